/*
 * Walks through the work log from the main menu. The add button opens ScheduleDetailActivity, the
 * filled-in visit is returned as an activity result, and the commit button submits today's log.
 * The outcome is read back through JobRecordService, which must show the committed state and the
 * visit's customer.
 */
package com.cyderia.esales.client.schedule.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.schedule.activity.ScheduleDetailActivity;
import com.cyderia.esales.client.schedule.dao.impl.JobRecordDaoImpl;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.service.JobRecordService;
import com.cyderia.esales.client.schedule.view.MultiChoiceSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EsalesServer;

/**
 * The work log from the menu: a visit added on the detail screen joins today's log, which is
 * submitted to the server and comes back as committed.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void aVisitIsAddedAndTodaysLogSubmitted() {
		ESalesActivity activity = JobScreens.mainScreen();
		// Empties the job record table so that the record found for today is the one this test
		// creates.
		new JobRecordDaoImpl(activity).execSql("delete from T_JOB_RECORD", null);
		Fragment page = JobScreens.openMenu(activity, "工作日志");
		assertTrue(page instanceof ScheduleFragment);

		activity.findViewById(R.id.schedule_add).performClick();
		// The add button only starts an intent. Robolectric does not run the target activity, so
		// the test builds it from this intent on the next lines.
		Intent add = shadowOf(activity).getNextStartedActivity();
		assertEquals(ScheduleDetailActivity.class.getName(), add.getComponent().getClassName());
		ScheduleDetailActivity detail = Robolectric.buildActivity(ScheduleDetailActivity.class, add).setup().get();
		// The visit times are built from today's date so the visit belongs to today's log, which
		// findJobRecord(today) looks up at the end.
		String today = DateUtils.formatDate(DateUtils.getCurrentDate());
		((EditText) detail.findViewById(R.id.schedule_customerName)).setText("张建国");
		((EditText) detail.findViewById(R.id.schedule_phone)).setText("13900000001");
		((TextView) detail.findViewById(R.id.schedule_visitTime1)).setText(today + " 09:00");
		((TextView) detail.findViewById(R.id.schedule_visitTime2)).setText(today + " 10:00");
		((TextView) detail.findViewById(R.id.schedule_revisitTime)).setText(today + " 16:00");
		((MultiChoiceSpinner) detail.findViewById(R.id.schedule_visit_content)).setSelectedItems("02");
		detail.findViewById(R.id.schedule_detail_sure).performClick();
		// Pressing confirm finishes the detail screen with a result intent. This checks it
		// finished rather than staying open on a validation error.
		assertTrue(detail.isFinishing());
		// Robolectric does not pass the finished activity's result back on its own, so it is
		// handed to the main activity by hand, against the same intent that started it.
		shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		JobScreens.settle();

		activity.findViewById(R.id.schedule_commit).performClick();
		JobScreens.settle();
		JobRecordService records = new JobRecordService(activity);
		JobRecord stored = records.findJobRecord(today);
		// After the commit the record is in state "03". A record that has only been created
		// locally shows "01", as JobRecordServiceTest checks.
		assertEquals("03", stored.getState());
		assertEquals("张建国", records.findJobActivityByRecordId(stored.getId()).get(0).getCustomerName());
	}
}
