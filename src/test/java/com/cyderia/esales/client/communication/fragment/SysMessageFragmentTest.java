/*
 * Seeds two unread system messages for one agent through CommunicationCI, opens the main screen
 * and taps the header's communication button. Choreographer frames are paused, so the test
 * advances the main looper by hand in 50 ms steps whenever the page has to redraw. Tapping the row
 * at adapter position 2 must start SysMessageContentAcitvity with ID "7", and it must leave only
 * the other message unread for that agent. A third message saved afterwards reaches the adapter
 * only after three things: a pull-down gesture, the background jobs running and the main looper
 * being idled again.
 */
package com.cyderia.esales.client.communication.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.communication.CommunicationCI;
import com.cyderia.esales.client.communication.activity.SysMessageContentAcitvity;
import com.cyderia.esales.client.communication.dao.impl.SysMessageDaoImpl;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.service.SysMessageService;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The system-message list from the header button: a tapped row opens that message and marks it
 * read.
 */
@RunWith(RobolectricTestRunner.class)
public class SysMessageFragmentTest {

	@Test
	public void aTapOpensTheTappedMessageAndMarksItRead() {
		// two unread messages start the ticker's endless animation: frames only on the test's clock
		ShadowChoreographer.setPaused(true);
		App app = (App) RuntimeEnvironment.getApplication();
		// Emptying the table leaves only the rows saved below. The tapped position and the count
		// of one unread message both depend on that.
		new SysMessageDaoImpl(app).execSql("delete from T_SYS_MESSAGE", null);
		// Keys are unquoted in this payload. Id 8 has the later messageReceiveDate, so under
		// newest-first ordering it comes before id 7.
		new CommunicationCI().saveSysMessageSservice(app, "{list:["
				+ "{id:7,agentCode:'8611000001',title:'培训通知',content:'c7',digest:'d7',releaseOrgan:'总公司',"
				+ "releaseTime:'2024-01-01',releaseUser:'管理员',messageReceiveDate:'2024-01-01 09:00:00'},"
				+ "{id:8,agentCode:'8611000001',title:'开门红',content:'c8',digest:'d8',releaseOrgan:'总公司',"
				+ "releaseTime:'2024-01-02',releaseUser:'管理员',messageReceiveDate:'2024-01-02 09:00:00'}]}");
		ESalesActivity activity = JobScreens.mainScreen();

		activity.findViewById(R.id.header_communication).performClick();
		// the page fades in on the clock's frames
		for (int i = 0; i < 20; i++) {
			// Twenty steps of 50 ms move the paused clock one second in all, letting the queued
			// frames and delayed posts run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// newest first, after the list's pull-down hint row
		ListView list = (ListView) activity.findViewById(R.id.message_listView);
		ListAdapter adapter = list.getAdapter();
		// Position 0 is the hint row and id 8 is at position 1, so position 2 is id 7. The clicked
		// view comes from the adapter rather than from the list's children.
		list.performItemClick(adapter.getView(2, null, list), 2, adapter.getItemId(2));

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SysMessageContentAcitvity.class.getName(), opened.getComponent().getClassName());
		assertEquals("7", opened.getStringExtra("ID"));
		QueryForm unread = new QueryForm();
		unread.setAgentCode("8611000001");
		unread.setHasRead("N");
		// Querying with hasRead "N" returns only unread rows for the agent. One row left, titled
		// as id 8, shows that id 7 was marked read.
		List<Map<String, String>> left = new SysMessageService(app).querySysMessage(unread);
		assertEquals(1, left.size());
		assertEquals("开门红", left.get(0).get("title"));

		// a newer message is shown by pulling the list down; the rows change only on the UI thread
		new CommunicationCI().saveSysMessageSservice(app, "{list:[{id:9,agentCode:'8611000001',title:'新品上市',"
				+ "content:'c9',digest:'d9',releaseOrgan:'总公司',releaseTime:'2024-01-03',releaseUser:'管理员',"
				+ "messageReceiveDate:'2024-01-03 09:00:00'}]}");
		// The count is taken before the gesture. The assertion after runAll then shows that the
		// background work alone leaves the adapter unchanged, and the one after idling shows that
		// exactly one row is added.
		int rows = adapter.getCount();
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The down event at y 10 and the up event at y 200 make a 190-pixel downward drag with no
		// move events between them: the pull the list refreshes on.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 200, 0));
		JobScreens.BACKGROUND.runAll();
		assertEquals(rows, adapter.getCount());
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertEquals(rows + 1, adapter.getCount());
		// With the hint row at 0, the newest message, id 9, is expected at position 1.
		assertTrue(JobScreens.texts(adapter.getView(1, null, list)).contains("新品上市"));
	}
}
