/*
 * Enters one row on each of the four medical pages for a customer of 40 and checks the two pies on
 * the chart page. The add() helper selects the first real type, types (field, value) pairs and
 * adds the row; next() asserts which page follows. The pies' slices are read by reflection from
 * the chart objects inside the views. The second test builds the PDF from the recommendation page,
 * then checks its text order, that the saved chart JPEG is embedded byte for byte, and the viewer
 * Intent.
 */
package com.cyderia.esales.client.analysis.fragment.medical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.pub.Env;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfReader;

import org.achartengine.model.CategorySeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The four medical pages of a customer of 40, one row each, then the two pies: critical illness
 * needs 300,000 + 120,000 + 80,000 (self, mate, dependants) against 200,000 prepared (gap 300,000);
 * normal illness needs 2万 plus 20 days at 500 a day (3万) against 1万 (gap 2万).
 * The PDF of that analysis made from the recommendation page: each table under its own
 * heading, the saved chart, then the viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalChartFragmentTest {

	/**
	 * Set in start() and read by every helper.
	 */
	private ESalesActivity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Arguments must come in (view id, amount) pairs, and the amounts are typed as whole numbers.
	 * Spinner position 1 is selected before typing.
	 */
	private void add(int... fieldsAndValues) {
		((Spinner) activity.findViewById(R.id.sp_type)).setSelection(1);
		for (int i = 0; i < fieldsAndValues.length; i += 2) {
			type(fieldsAndValues[i], String.valueOf(fieldsAndValues[i + 1]));
		}
		AnalysisScreens.click(activity, R.id.loan_addTOTable);
	}

	private void next(Class<?> page) {
		AnalysisScreens.click(activity, R.id.nextPageBtn);
		assertEquals(page, AnalysisScreens.page(activity).getClass());
	}

	/**
	 * Leaves the activity on the first of the four pages, where both tests begin.
	 */
	private void start() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "03", new Object[] { "00", "李明", "0", 40 });
		AnalysisScreens.show(activity, MedicalCridicalShouldPrepareFragment.newInstance());
	}

	/**
	 * The pages must come in this order, since each next() asserts the following page.
	 */
	private void fillTheFourPages() throws Exception {
		// Needs sum to 300,000 + 120,000 + 80,000 = 500,000.
		add(R.id.et_self, 300000, R.id.et_partner, 120000, R.id.et_donors, 80000);
		next(MedicalNormalShouldPrepareFragment.class);
		// 2万 plus 20 days × 500 = 10,000, or 1万, gives 3万 of normal-illness needs.
		add(R.id.et_shouldFee, 2, R.id.et_everyFee, 500, R.id.et_day, 20);
		next(MedicalCridicalHasPrepareFragment.class);
		add(R.id.et_business, 200000);
		next(MedicalNormalHasPrepareFragment.class);
		add(R.id.et_social, 1);
		next(MedicalChartFragment.class);
	}

	/** The slices of a pie the page shows (name to amount). */
	private static Map<String, Double> slices(View pie) throws Exception {
		// Reads the private "chart" field of the pie view, then the "series" field of that chart.
		// A rename of either field breaks this lookup with NoSuchFieldException.
		Field chart = pie.getClass().getDeclaredField("chart");
		chart.setAccessible(true);
		Object pieChart = chart.get(pie);
		Field series = pieChart.getClass().getDeclaredField("series");
		series.setAccessible(true);
		CategorySeries s = (CategorySeries) series.get(pieChart);
		// LinkedHashMap keeps the slice order; a repeated category name would keep only the last
		// value.
		Map<String, Double> map = new LinkedHashMap<String, Double>();
		for (int i = 0; i < s.getItemCount(); i++) {
			map.put(s.getCategory(i), s.getValue(i));
		}
		return map;
	}

	@Test
	public void refusesARowOfZeroThenChartsNeedsAgainstCover() throws Exception {
		start();
		// A sum of 0 is refused with a popup and no row is added, so the page stays where
		// fillTheFourPages expects it.
		add(R.id.et_self, 0);
		assertTrue(AnalysisScreens.popup(activity).contains("请保证您输入的金额之和大于0"));
		fillTheFourPages();

		assertEquals(1, AnalysisScreens.analyses().size());
		ViewGroup chart = (ViewGroup) activity.findViewById(R.id.ll_chart);
		// The last child of ll_chart holds a row with the critical pie at index 0 and the normal
		// pie at index 1.
		ViewGroup row = (ViewGroup) ((ViewGroup) chart.getChildAt(chart.getChildCount() - 1)).getChildAt(0);
		Map<String, Double> critical = slices(row.getChildAt(0));
		// 500,000 needed − 200,000 prepared = 300,000.
		assertEquals(300000.0, critical.get("差额"), 1e-9);
		assertEquals(200000.0, critical.get("已备费用"), 1e-9);
		assertEquals(500000.0, critical.get("应备费用"), 1e-9);
		Map<String, Double> normal = slices(row.getChildAt(1));
		// 3 needed − 1 prepared = 2.
		assertEquals(2.0, normal.get("差额"), 1e-9);
		assertEquals(3.0, normal.get("应备费用"), 1e-9);
		assertTrue(AnalysisScreens.awaitSnapshot(activity, "medical_ensure/medical_ensure.jpg").length() > 0);
	}

	@Test
	public void writesThePdfWithTheSavedChartAndOpensItInTheViewer() throws Exception {
		AnalysisScreens.pdfData();
		start();
		fillTheFourPages();
		File chart = AnalysisScreens.awaitSnapshot(activity, "medical_ensure/medical_ensure.jpg");
		// From the chart page this button leads to the recommendation page, which holds the PDF
		// button.
		AnalysisScreens.click(activity, R.id.analysis_design_child_right);
		assertTrue(AnalysisScreens.page(activity) instanceof RecommendInsuranceFragment);
		AnalysisScreens.click(activity, R.id.createPdfBtn_analysis);

		File pdf = new File(Env.ANALYSIS_PDF_PATH + App.analysisVO.getId() + ".pdf");
		PdfReader reader = new PdfReader(pdf.getPath());
		String all = AnalysisScreens.pdfText(reader);
		assertTrue(all.contains("李明 先生") && all.contains("40岁"));
		assertTrue(all.contains("80000.0万元"));
		// each row named as its page's pick list names it, not by its code
		assertTrue(all.contains("重大疾病治疗费 300000.0万元") && all.contains("门诊费用 2.0万元")
				&& all.contains("商业重疾保险 0.0万元") && all.contains("社会医疗保险 1.0万元 0.0万元 0.0万元"));
		// 20天 must fall after the 普通疾病应备费用 heading and before 重大疾病已备费用. The 0 <= check also rules
		// out a missing heading, which indexOf reports as −1.
		int days = all.indexOf("20天");
		assertTrue(0 <= all.indexOf("普通疾病应备费用") && all.indexOf("普通疾病应备费用") < days);
		assertTrue(days < all.indexOf("重大疾病已备费用"));
		byte[] jpg = Files.readAllBytes(chart.toPath());
		// Set when any stream's raw bytes equal the saved JPEG exactly.
		boolean embedded = false;
		for (int i = 1; i < reader.getXrefSize(); i++) {
			PdfObject o = reader.getPdfObject(i);
			embedded |= o instanceof PRStream && Arrays.equals(jpg, PdfReader.getStreamBytesRaw((PRStream) o));
		}
		assertTrue(embedded);

		// Clears the queued Intents so the next one read is the viewer's.
		shadowOf(activity).clearNextStartedActivities();
		AnalysisScreens.click(activity, R.id.openPdfBtn_analysis);
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("application/pdf", viewer.getType());
		// The viewer gets the same file path that was written and read above.
		assertEquals(pdf.getPath(), viewer.getData().getPath());
	}
}
