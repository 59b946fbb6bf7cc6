/*
 * Sets up the files the screen tests read and drives the main menu. install loads the product
 * data, turns the code, occupation and bank SQL dumps into SQLite files and deletes the main
 * database. It then makes sure the test server is running and unpacks its template and product
 * packages, so it must run before proposal, apply or menu rely on that data. proposal builds and
 * saves a proposal, apply turns a fresh saved proposal into an application, and menu clicks
 * entries by the text they show.
 */
package com.cyderia.esales.client.apply;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.bo.QuestionSurveyBO;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import stubs.server.EsalesServer;

/**
 * For the screen tests of the application: the downloaded data the screens read (products with
 * their clause and spec PDFs, code tables, banks, and the declaration templates and notes of the
 * server's template package), a proposal saved as the design screens save it, and the main menu
 * clicked as the agent does.
 */
public final class ApplyScreens {

	/**
	 * A relative path, so it resolves against the working directory of the test run.
	 */
	private static final String CODES = "stubs/server/data/download/updateCodeTable/";

	private ApplyScreens() {
	}

	public static void install() throws Exception {
		ProductTestData.install();
		for (String t : new String[] { "t_code", "T_OCCUPATION", "t_bank" }) {
			// Each dump t.sql becomes t.sqlite under the database path, for example t_bank.sql
			// becomes t_bank.sqlite.
			ProductTestData.sqlToDb(new File(CODES + t + ".sql"), new File(Env.DB_PATH + t + ".sqlite"));
		}
		// Deleting the main database keeps rows saved by an earlier test out of this one.
		new File(Env.DB_PATH + "esales.sqlite").delete();
		// The server must be up before the two downloads that follow post to it.
		EsalesServer.ensureRunning();
		download("downloadTemplate", Env.TEMPLATE_PATH, "");
		download("updateProductDefine", Env.PRODUCT_DEFINE_PATH, ".pdf");
	}

	/**
	 * Unpacks the entries ending with ext of the server's package as the data download fetches it
	 * (the template package without the font; of the products only their clause and spec PDFs).
	 */
	private static void download(String method, String dir, String ext) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://update.example:8080/systemController.do").openConnection();
		// setDoOutput turns the request into a POST whose form body is written on the next line.
		conn.setDoOutput(true);
		// The body is encoded in GBK, and the agent code and encoded password are DES-encrypted
		// and then URL-encoded in that same charset.
		conn.getOutputStream().write(("method=" + method + "&clientType=01&lastUpdateTime=2000-01-01 00:00:00&downloadType=0"
				+ "&agentCode=" + URLEncoder.encode(DES.encryptDES("8611000001"), "GBK")
				+ "&pwd=" + URLEncoder.encode(DES.encryptDES(PasswordEncoder.encode("111111")), "GBK")).getBytes("GBK"));
		// The response body is read as a zip, and both streams close when the block ends, even on
		// failure.
		try (InputStream in = conn.getInputStream(); ZipInputStream zip = new ZipInputStream(in)) {
			// getNextEntry moves the stream to the next entry's data, so Files.copy from zip
			// copies only that entry's bytes. Entries that do not match are skipped by the next
			// call.
			for (ZipEntry e; (e = zip.getNextEntry()) != null;) {
				if (e.getName().endsWith(ext)) {
					// Entry names are appended to dir as they are, so dir must end with a
					// separator, and nested names get their folders from mkdirs.
					File f = new File(dir + e.getName());
					f.getParentFile().mkdirs();
					// REPLACE_EXISTING lets install run again over files left by an earlier test.
					Files.copy(zip, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/** A saved proposal: a man of 30 insuring himself with 112223, 10000 over 10/20 years. */
	public static ProposalBO proposal(Activity activity) {
		ProposalBO bo = ProductTestData.proposal(30, "0");
		bo.getProposal().setAgentCode("8611000001");
		bo.getProposal().setIsPrint("Y");
		Applicant applicant = new Applicant();
		applicant.setRealName("张三");
		applicant.setSex("0");
		// The applicant takes the insurant's birthday, so the applicant and the first insurant
		// describe the same person.
		applicant.setBirthday(bo.getInsurantBOList().get(0).getInsurant().getBirthday());
		applicant.setRelationToFirstInsurant("00");
		ApplicantBO applicantBO = new ApplicantBO();
		applicantBO.setApplicant(applicant);
		bo.setApplicantBO(applicantBO);
		bo.setQuestionSurveyBO(new QuestionSurveyBO());
		// The premium is set by hand on the added insurance before the save, so the stored
		// proposal carries 920.00.
		ProductTestData.add(activity, bo, "112223", null, "10000", "10", "20").getInsurance().setPrem("920.00");
		// Saving through ProposalCI stores the proposal the way the design screens do, so
		// transferApply in apply works from a stored proposal.
		new ProposalCI().saveProposal(activity, bo);
		return bo;
	}

	/** The application that the proposal's "转投保" step builds from a saved proposal. */
	public static ApplyVO apply(Activity activity) {
		ApplyVO apply = new ApplyVO();
		// Every call builds and saves a new proposal first, so two calls give two separate
		// applications.
		proposal(activity).transferApply(apply, activity);
		return apply;
	}

	/** Clicks the child of the main menu's group, as the agent does. */
	public static void menu(ESalesActivity activity, String group, String child) {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.main_menu);
		ExpandableListAdapter adapter = menu.getExpandableListAdapter();
		// Groups are matched on the NAME entry of the adapter's group map. A name that matches no
		// group clicks nothing, and no error is raised.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if (!group.equals(((Map<?, ?>) adapter.getGroup(g)).get("NAME"))) {
				continue;
			}
			// The group view is clicked at its flat list position, which makes the expandable list
			// toggle the group as a tap would, so its children can then be clicked.
			View groupView = adapter.getGroupView(g, false, null, menu);
			menu.performItemClick(groupView, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
			// With child null only the group is clicked. Otherwise every child whose texts contain
			// child is clicked, not just the first one.
			for (int c = 0; child != null && c < adapter.getChildrenCount(g); c++) {
				View childView = adapter.getChildView(g, c, false, null, menu);
				if (JobScreens.texts(childView).contains(child)) {
					menu.performItemClick(childView, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
				}
			}
		}
		// Settled once after all clicks, so the caller sees the screen the clicks lead to.
		JobScreens.settle();
	}
}
