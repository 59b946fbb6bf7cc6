/*
 * Saves two visits for the same agent on the same day through JobRecordService.insertOrUpdate and
 * checks that they share one work log record. The second call returns the first call's ID, and the
 * stored record keeps state "01" with both visits attached. The App has a current agent set, and
 * the job record table is emptied first, so today's record starts out absent.
 */
package com.cyderia.esales.client.schedule.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.schedule.dao.impl.JobRecordDaoImpl;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.model.JobRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A day's work log (T_JOB_RECORD) and its visits (T_JOB_ACTIVITY) through JobRecordService.
 */
@RunWith(RobolectricTestRunner.class)
public class JobRecordServiceTest {

	/**
	 * Every visit has the same content and times. Only the customer name varies.
	 */
	private static JobActivity visit(String customer) {
		JobActivity activity = new JobActivity();
		activity.setCustomerName(customer);
		activity.setVisitContent("02,07");
		activity.setVisitStartTime("2024-03-05 09:00");
		activity.setVisitEndTime("2024-03-05 10:00");
		return activity;
	}

	@Test
	public void aSecondVisitOnTheSameDayJoinsThatDaysRecord() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Agent agent = new Agent();
		agent.setAgentCode("8612000001");
		((App) activity.getApplication()).setAgent(agent);
		// Empties the table so the first insertOrUpdate creates today's record instead of joining
		// one left by an earlier run.
		new JobRecordDaoImpl(activity).execSql("delete from T_JOB_RECORD", null);
		JobRecordService service = new JobRecordService(activity);
		String today = DateUtils.formatDate(DateUtils.getCurrentDate());

		JobRecord record = new JobRecord();
		record.setRecordDate(today);
		record.setAgentCode("8612000001");
		// insertOrUpdate returns the ID of the record that the visit was attached to.
		String id = service.insertOrUpdate(record, visit("张三"));

		JobRecord again = new JobRecord();
		again.setRecordDate(today);
		again.setAgentCode("8612000001");
		// A second record for the same date and agent does not create a new row: the visit joins
		// the existing record and its ID comes back.
		assertEquals(id, service.insertOrUpdate(again, visit("李四")));

		JobRecord stored = service.findJobRecord(today);
		assertEquals(id, stored.getId());
		assertEquals("01", stored.getState());
		assertEquals(2, service.findJobActivityByRecordId(id).size());
	}
}
