/*
 * Sets up the analysis screen tests and reads their results. mainScreen turns SQL scripts into the
 * code, occupation and organ tables, deletes esales.sqlite, logs in the Tianjin agent and starts
 * the main screen offline with no analysis in App. show and click drive pages through the activity
 * and then settle. member and family save customers and build App.analysisVO as the family list
 * would leave it. pdfData, pdfText and analyses read what the pages produce: the PDF's text and
 * the T_ANALYSIS rows.
 */
package com.cyderia.esales.client.analysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.pub.Env;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * For the analysis screen tests: the code and occupation tables from the server stand-in's data,
 * a fresh esales.sqlite, and the main screen of the Tianjin agent 8612000001 (organ 86120100),
 * whose menu holds the needs analysis.
 */
public final class AnalysisScreens {

	/**
	 * A relative path, so it is resolved against the directory the tests run from.
	 */
	private static final String CODES = "stubs/server/data/download/updateCodeTable/";

	private AnalysisScreens() {
	}

	public static ESalesActivity mainScreen() throws Exception {
		// Each SQL script is turned into its own sqlite file under Env.DB_PATH, where the app
		// reads the code tables.
		ProductTestData.sqlToDb(new File(CODES + "t_code.sql"), new File(Env.DB_PATH + "t_code.sqlite"));
		ProductTestData.sqlToDb(new File(CODES + "T_OCCUPATION.sql"), new File(Env.DB_PATH + "T_OCCUPATION.sqlite"));
		ProductTestData.sqlToDb(new File(CODES + "t_manage_com.sql"), new File(Env.DB_PATH + "t_manage_com.sqlite"));
		// The analysis database is deleted so that analyses() only returns rows the current test
		// writes.
		new File(Env.DB_PATH + "esales.sqlite").delete();
		App app = JobScreens.login("8612000001", "111111", "86120100");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// App.analysisVO is static, so it is cleared before start-up to keep an earlier test's
		// analysis from showing.
		App.analysisVO = null;
		ESalesActivity activity = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The network is put back after start-up; unlike JobScreens.mainScreen, the services
		// started so far are kept.
		shadowOf(cm).setActiveNetworkInfo(online);
		return activity;
	}

	/** Shows fragment as the pages do (handler message 300). */
	public static void show(ESalesActivity activity, GenericFragment fragment) {
		// The message only queues on the activity's handler; settle() then runs it and whatever
		// the new page starts.
		Message message = new Message();
		message.what = 300;
		message.obj = fragment;
		activity.handler.sendMessage(message);
		JobScreens.settle();
	}

	public static Fragment page(ESalesActivity activity) {
		return activity.getFragmentManager().findFragmentById(R.id.main_center);
	}

	public static void click(ESalesActivity activity, int id) {
		activity.findViewById(id).performClick();
		JobScreens.settle();
	}

	/** Text of the latest message popup. */
	public static String popup(ESalesActivity activity) {
		// Reads the latest popup window the application recorded and joins its texts with texts().
		return JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
	}

	/**
	 * The chart pages register their snapshot listener from a thread started in onResume: lays the
	 * page out again until the snapshot file appears (or 5 s pass).
	 */
	public static File awaitSnapshot(ESalesActivity activity, String path) throws InterruptedException {
		File file = new File(Env.ANALYSIS_CHART_PATH + path);
		View root = activity.getWindow().getDecorView();
		// Up to 250 rounds of 20 ms each; each round asks for a new layout and runs it, so the
		// listener, once registered, sees a layout pass. The file is returned even when it never
		// appears, so callers check exists().
		for (int i = 0; i < 250 && !file.exists(); i++) {
			Thread.sleep(20);
			root.requestLayout();
			shadowOf(Looper.getMainLooper()).idle();
		}
		return file;
	}

	/** A customer born age years (and a month) ago, saved as the family list does. */
	public static CustomerVO member(Context context, String relation, String name, String sex, int age) {
		CustomerVO c = new CustomerVO();
		c.setRealName(name);
		c.setSex(sex);
		// Taking off 30 more days keeps today away from the birthday, so the age worked out comes
		// to exactly age: 35 gives a birthday 35 years and 30 days ago.
		c.setBirthday(LocalDate.now().minusYears(age).minusDays(30).toString());
		c.setOccupationCode("8010103");
		c.setRelationToSelf(relation);
		// The id returned by saving the customer is set back on the object, so later lookups by id
		// find the saved customer.
		c.setId(new CustomerCI(context).saveOrUpdateAnalysisCustomer(c));
		return c;
	}

	/**
	 * App.analysisVO as the family list leaves it for members given as {relation, name, sex, age}:
	 * the first is the agent's customer ("00").
	 */
	public static AnalysisVO family(Context context, String category, Object[]... members) {
		AnalysisVO vo = new AnalysisVO();
		List<CustomerVO> all = new ArrayList<CustomerVO>();
		List<Customer> children = new ArrayList<Customer>();
		// -1 and an empty name stay when no member has relation "01" or "02".
		vo.setMateAge(-1);
		vo.setMateName("");
		for (Object[] m : members) {
			CustomerVO c = member(context, (String) m[0], (String) m[1], (String) m[2], (Integer) m[3]);
			all.add(c);
			// Members with relation "05" or "06" go to the children list; "01" or "02" set the
			// mate's age and name, the last one winning if there are several; every member goes
			// into the customer list.
			if ("05".equals(m[0]) || "06".equals(m[0])) {
				children.add(c);
			} else if ("01".equals(m[0]) || "02".equals(m[0])) {
				vo.setMateAge(c.getAge());
				vo.setMateName(c.getRealName());
			}
		}
		vo.setCustomerList(all);
		vo.setChildrenList(children);
		// The first member is taken as the customer the analysis is for, so at least one member
		// must be given.
		vo.setCustomerId(all.get(0).getId());
		vo.setCustomerName(all.get(0).getRealName());
		vo.setCustomerAge(all.get(0).getAge());
		vo.setAgentCode("8612000001");
		vo.setAgentName("张三");
		vo.setAnalysisCategory(category);
		// Set on App's static field, which the analysis pages read as the current analysis.
		App.analysisVO = vo;
		return vo;
	}

	/** The template font and the product data that 生成PDF reads. */
	public static void pdfData() throws Exception {
		File font = new File(Env.TEMPLATE_FONTS_PATH);
		font.getParentFile().mkdirs();
		// Copies a font from a fixed system path, so that file must exist on the machine running
		// the tests.
		Files.copy(Paths.get("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"), font.toPath(), StandardCopyOption.REPLACE_EXISTING);
		ProductTestData.install();
	}

	/** The text of all the PDF's pages. */
	public static String pdfText(PdfReader reader) throws IOException {
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs up to and including getNumberOfPages().
		for (int i = 1; i <= reader.getNumberOfPages(); i++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, i));
		}
		return text.toString();
	}

	/** Rows of T_ANALYSIS (ID, ANALYSIS_CATEGORY, ANALYSIS_DETAIL). */
	public static List<String[]> analyses() {
		// Opens the file read-only and directly, outside the app's own services, and closes it
		// after reading.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(Env.DB_PATH + "esales.sqlite", null, SQLiteDatabase.OPEN_READONLY);
		List<String[]> rows = new ArrayList<String[]>();
		Cursor c = db.rawQuery("select ID, ANALYSIS_CATEGORY, ANALYSIS_DETAIL from T_ANALYSIS", null);
		while (c.moveToNext()) {
			rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
		}
		c.close();
		db.close();
		return rows;
	}
}
