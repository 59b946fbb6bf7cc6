/*
 * Runs the crash-log DAO through insert, get, raw and paged queries, counts, the upload-flag
 * update, and delete against T_ERROR_MSG. The table is emptied first, so every count and position
 * in the test comes only from the three rows inserted here. Rows are pending when isUpload is '0'.
 * updateMsgList turns that to '1', and deleteUploadMsg removes only the rows marked '1'.
 */
package com.cyderia.esales.client.pub.exception.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.pub.exception.model.ErrorMsg;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ahibernate ORM through the crash-log DAO: T_ERROR_MSG is created from the annotations.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorMsgDaoImplTest {

	/**
	 * Only the message text and creation time vary between rows. Every row starts with isUpload
	 * '0', so it counts as pending until updateMsgList changes it.
	 */
	private static ErrorMsg msg(String text, String time) {
		ErrorMsg m = new ErrorMsg();
		m.setAgentCode("A001");
		m.setErrorMsg(text);
		m.setDeviceType("pad");
		m.setCreatTime(time);
		m.setIsUpload('0');
		return m;
	}

	@Test
	public void insertGetUpdateDeleteAndCount() {
		ErrorMsgDaoImpl dao = new ErrorMsgDaoImpl(RuntimeEnvironment.getApplication());
		// Empties the table so that the counts of 3 and 2, and the row positions used below, do
		// not depend on rows left over from earlier runs.
		dao.execSql("delete from T_ERROR_MSG", null);

		// insertMsg returns the new row's ID, which the test later uses for get, update,
		// query2MapList and delete.
		long id = dao.insertMsg(msg("boom", "2024-01-01"));
		assertTrue(id > 0);
		dao.insertMsg(msg("bang", "2024-01-02"));
		dao.insertMsg(msg("bust", "2024-01-03"));

		// get takes an int, so the long ID is narrowed here.
		ErrorMsg got = dao.get((int) id);
		assertEquals("boom", got.getErrorMsg());
		assertEquals('0', got.getIsUpload());
		assertEquals(Long.valueOf(id), got.getId());

		// newest first, as the DAO orders them
		List<ErrorMsg> unsent = dao.findUnuploadMsg();
		assertEquals("bust", unsent.get(0).getErrorMsg());

		// With rows ordered by ID, limit 2 offset 2 skips the first two of the three rows and
		// returns only the third, "bust".
		List<ErrorMsg> page2 = dao.rawQuery("select * from T_ERROR_MSG order by ID limit ? offset ?",
				new String[] { "2", "2" });
		assertEquals(1, page2.size());
		assertEquals("bust", page2.get(0).getErrorMsg());

		assertEquals(3, dao.findRecordTotalCount("select count(*) from T_ERROR_MSG"));
		// findRecordTotalCount also accepts a plain select and counts its rows. Only the two rows
		// with a creation time after the first row's match.
		assertEquals(2, dao.findRecordTotalCount("select * from T_ERROR_MSG where CREAT_TIME > '2024-01-01'"));

		got.setErrorMsg("fixed");
		// Besides saving the new text, updateMsgList sets isUpload to '1', as the next assertions
		// check.
		dao.updateMsgList(java.util.Collections.singletonList(got));
		ErrorMsg updated = dao.get((int) id);
		assertEquals("fixed", updated.getErrorMsg());
		assertEquals('1', updated.getIsUpload());

		List<Map<String, String>> rows = dao.query2MapList("select ERROR_MSG, is_upload from T_ERROR_MSG where ID = ?",
				new String[] { String.valueOf(id) });
		// The map keys come back in lower case even though the select names ERROR_MSG in upper
		// case.
		assertEquals("fixed", rows.get(0).get("error_msg"));
		assertEquals("1", rows.get(0).get("is_upload"));

		// delete returns the number of rows it removed, which is 1 for this ID.
		assertEquals(1, dao.delete(id));
		assertNull(dao.get((int) id));
		assertFalse(dao.isExist("select * from T_ERROR_MSG where ID = ?", new String[] { String.valueOf(id) }));
		// The only row marked '1' has just been deleted, so the two rows still at '0' are left for
		// the count below.
		dao.deleteUploadMsg();
		assertEquals(2, dao.findRecordTotalCount("select count(*) from T_ERROR_MSG")); // the pending ones stay
	}
}
