/*
 * Stores system messages through CommunicationCI.saveSysMessageSservice from a JSON-like list and
 * reads them back through SysMessageService. setUp empties T_SYS_MESSAGE, message builds one entry
 * with an id, agent code, title and receive time, and form builds a QueryForm by agent and read
 * flag. The read flag picks the query: "N" unread, "Y" read, "Q" keyword search, null all. The
 * tests cover counting, marking read with its notification, search, deletion, and paging in both
 * scroll directions.
 */
package com.cyderia.esales.client.communication;

import static org.junit.Assert.assertEquals;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.communication.dao.impl.SysMessageDaoImpl;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.service.SysMessageService;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * System messages (T_SYS_MESSAGE): stored through CommunicationCI, read, filtered, paged and
 * deleted through SysMessageService.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunicationCITest {

	private App app;
	private SysMessageService service;

	@Before
	public void setUp() {
		app = (App) RuntimeEnvironment.getApplication();
		new SysMessageDaoImpl(app).execSql("delete from T_SYS_MESSAGE", null);
		service = new SysMessageService(app);
	}

	/**
	 * Keys are unquoted and values single-quoted; the content carries the id, and the receive time
	 * orders the lists.
	 */
	private static String message(int id, String agent, String title, String receiveTime) {
		return "{id:" + id + ",agentCode:'" + agent + "',title:'" + title + "',content:'正文" + id
				+ "',digest:'摘要',releaseOrgan:'总公司',releaseTime:'2024-01-01',releaseUser:'管理员',"
				+ "messageReceiveDate:'" + receiveTime + "'}";
	}

	private static QueryForm form(String agent, String hasRead) {
		QueryForm form = new QueryForm();
		form.setAgentCode(agent);
		form.setHasRead(hasRead);
		return form;
	}

	@Test
	public void messagesAreStoredMarkedReadSearchedAndDeleted() {
		int saved = new CommunicationCI().saveSysMessageSservice(app, "{list:["
				+ message(1, "A001", "开门红", "2024-01-01 09:00:00") + ","
				+ message(2, "A001", "培训通知", "2024-01-02 09:00:00") + ","
				+ message(3, "A001", "开门红追踪", "2024-01-03 09:00:00") + ","
				+ message(4, "B002", "别人的消息", "2024-01-03 09:00:00") + "]}");
		// The save returns how many messages it stored: all four, including the one for another
		// agent.
		assertEquals(4, saved);
		// Three unread for A001; B002's message is not counted.
		assertEquals(3, service.findRecordTotalCount(form("A001", "N")));

		final int[] notified = { 0 };
		// An observer registered on the App; marking a message read must notify it exactly once.
		app.setMessageObserver(new App.MessageObserver() {
			@Override
			public void onNotify() {
				notified[0]++;
			}
		});
		service.updateStatus2Readed("2");
		assertEquals(1, notified[0]);
		assertEquals(2, service.findRecordTotalCount(form("A001", "N")));
		// After the update, only the message with id 2 is read.
		assertEquals("培训通知", service.querySysMessage(form("A001", "Y")).get(0).get("title"));

		// "Q" with a key matches the titles that contain it: ids 1 and 3, the newer receive time
		// first.
		QueryForm search = form("A001", "Q");
		search.setKey("开门红");
		List<Map<String, String>> found = service.querySysMessage(search);
		assertEquals(2, found.size());
		assertEquals("3", found.get(0).get("id"));

		// deleteReadedMsgs removes id 2 and delMessage removes id 1, leaving id 3 unread for A001
		// and B002's message untouched.
		service.deleteReadedMsgs();
		service.delMessage(1);
		List<Map<String, String>> left = service.querySysMessage(form("A001", null));
		assertEquals(1, left.size());
		assertEquals("开门红追踪", left.get(0).get("title"));
		assertEquals("N", left.get(0).get("has_read"));
		assertEquals(1, service.findRecordTotalCount(form("B002", null)));
	}

	@Test
	public void pullingUpLoadsTheOlderPageAndPullingDownOnlyNewerOnes() {
		StringBuilder json = new StringBuilder("{list:[");
		// Twelve messages a second apart; %02d keeps the seconds two digits wide so the times sort
		// as text.
		for (int i = 1; i <= 12; i++) {
			json.append(i > 1 ? "," : "").append(message(i, "A001", "消息" + i, String.format("2024-01-01 10:00:%02d", i)));
		}
		new CommunicationCI().saveSysMessageSservice(app, json.append("]}").toString());

		List<Map<String, String>> first = service.querySysMessage(form("A001", null));
		// The first page holds 10 rows, newest first.
		assertEquals(10, first.size());
		assertEquals("消息12", first.get(0).get("title"));

		QueryForm up = form("A001", null);
		up.setScollWay("UP");
		// UP with the receive time of the last row gives the older rest: messages 2 and 1, message
		// 2 first.
		up.setReceiveTime(first.get(9).get("receive_time"));
		List<Map<String, String>> older = service.querySysMessage(up);
		assertEquals(2, older.size());
		assertEquals("消息2", older.get(0).get("title"));

		QueryForm down = form("A001", null);
		down.setScollWay("DOWN");
		// DOWN with the newest time finds nothing newer.
		down.setReceiveTime(first.get(0).get("receive_time"));
		assertEquals(0, service.querySysMessage(down).size());
	}
}
