/*
 * Posts a work log to the sell controller as one agent, then logs in as the manager and opens that
 * log in ScheduleReviewActivity in editable mode. The test enters an approval opinion, presses the
 * approve button, and reads the log back from the server to confirm its new state and the opinion.
 * The post helper talks to the server directly, without the app, so both the setup and the final
 * check avoid the screens under test.
 */
package com.cyderia.esales.client.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.schedule.cst.ScheduleCst;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/** The manager 8611000009 opens a submitted work log of 8611000001 and approves it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReviewActivityTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	/**
	 * Prepends the agent's code and encoded password to every form, writes the body in GBK and
	 * decodes the whole reply in GBK. Any form values must already be URL-encoded in GBK by the
	 * caller.
	 */
	private static String post(String agent, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://portal.example:8080/sellController.do")
				.openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(("agentCode=" + agent + "&pwd=" + PasswordEncoder.encode("111111") + "&" + form)
				.getBytes("GBK"));
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "GBK");
		}
	}

	@Test
	public void theManagerApprovesASubmittedLog() throws Exception {
		// nanoTime makes a fresh log ID on each run, so repeated runs against a server that is
		// still running do not hit an existing record.
		String id = "JR" + System.nanoTime();
		// The log has an empty jobActivityList. The review screen only has to show the agent name
		// and morning plan.
		post("8611000001", "method=submitJobRecord&jobRecord=" + URLEncoder.encode("{id:'" + id
				+ "',recordDate:'2025-07-01',agentCode:'8611000001',morningPlan:'拜访客户',jobActivityList:[]}", "GBK"));
		JobScreens.login("8611000009", "111111", "86110100");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleReviewActivity.class)
				.putExtra(ScheduleCst.JOB_RECORD_ID, id).putExtra(ScheduleCst.EDITABLE, true);
		ScheduleReviewActivity activity = Robolectric.buildActivity(ScheduleReviewActivity.class, intent).setup().get();
		// Lets the screen's load of the log from the server finish before its fields are read.
		JobScreens.settle();
		assertEquals("王明", ((TextView) activity.findViewById(R.id.schedule_review_agentName)).getText().toString());
		assertEquals("拜访客户", ((TextView) activity.findViewById(R.id.schedule_review_morningPlan)).getText().toString());

		((EditText) activity.findViewById(R.id.schedule_review_approveOpinion)).setText("计划清楚");
		activity.findViewById(R.id.schedule_review_03).performClick();
		JobScreens.settle();
		assertTrue(JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("审批意见已提交"));
		// Reads the log back as the manager, without the app, to check that the server stored
		// state "04" together with the opinion typed above.
		String detail = post("8611000009", "method=queryJobRecordDetail&jobRecordId=" + id);
		assertTrue(detail, detail.contains("\"state\":\"04\"") && detail.contains("计划清楚"));
	}
}
