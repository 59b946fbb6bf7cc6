/*
 * Opens the main screen with no active network, so the activity builds itself only from the stored
 * login answer and local tables. start() writes the answer to both the preferences and App's
 * agent, builds the activity and runs posted work; groups() and page() then read the menu's group
 * names and the fragment in the centre. setUp empties the system message table before each test,
 * so the unread counts and message lists depend only on what that test saves. The organ id passed
 * to start() is the one input that changes the menu.
 */
package com.cyderia.esales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.esales.client.communication.CommunicationCI;
import com.cyderia.esales.client.communication.dao.impl.SysMessageDaoImpl;
import com.cyderia.esales.client.communication.fragment.SysMessageFragment;
import com.cyderia.esales.client.communication.service.SysMessageService;
import com.cyderia.esales.client.knowledge.fragment.KnowledgeFragment;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.main.fragment.EsalesMainPageF;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.obvivex.siri.service.SrifiService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The main screen after an offline login: the menu chosen by the agent's organ id, the main page,
 * the header buttons, the unread-message ticker and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class ESalesActivityTest {

	private App app;

	@Before
	public void setUp() {
		// The application is the app's own App, which holds the agent and the proposal the tests
		// set and check.
		app = (App) RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the activity treat the pad as offline during start-up.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Empties T_SYS_MESSAGE so that counts such as 未读消息(1) come only from the message saved in
		// the same test.
		new SysMessageDaoImpl(app).execSql("delete from T_SYS_MESSAGE", null);
	}

	/** Stores the login answer as LoginActivity does and opens the main screen. */
	private ESalesActivity start(String organId) {
		// Only the organ id varies between calls, and it alone decides which menu groups appear.
		String json = "{errorCode:'200',agentInfo:{agentCode:'A001',agentName:'张三',password:'x',organId:'"
				+ organId + "',branchType:'1'}}";
		// Both the stored string and App's agent are set, so code reading either one sees the same
		// agent A001.
		app.getSharedPreferences("login", 0).edit().putString("login_tag", json).commit();
		app.setAgent(((LoginResponse) JsonUtils.json2Obj(LoginResponse.class, json)).getAgentInfo());
		ESalesActivity activity = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		// Runs the work the activity posted during start-up, such as filling the menu and the
		// ticker, before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static String groups(ESalesActivity activity) {
		ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.main_menu))
				.getExpandableListAdapter();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Group names are read from the "NAME" entry of each group map and joined with commas,
			// giving for example "主页,客户管理,建议书".
			sb.append(i > 0 ? "," : "").append(((Map<?, ?>) adapter.getGroup(i)).get("NAME"));
		}
		return sb.toString();
	}

	private static Fragment page(ESalesActivity activity) {
		// The fragment in main_center is the page the agent currently sees.
		return activity.getFragmentManager().findFragmentById(R.id.main_center);
	}

	@Test
	public void tianjinAgentsGetTheNeedsAnalysisMenuAndTheMainPage() {
		ESalesActivity activity = start("86120001");
		// Organ 86120001 has 需求分析 as its second group; the same check for 86110001 below has no
		// such group.
		assertEquals("主页,需求分析,客户管理,建议书,电子投保,销售管理", groups(activity));
		assertTrue(page(activity) instanceof EsalesMainPageF);
		assertEquals("张三你好：", ((TextView) activity.findViewById(R.id.agent_name)).getText().toString());
		assertEquals("所属机构：86120001", ((TextView) activity.findViewById(R.id.mainpage_orgnize)).getText().toString());
	}

	@Test
	public void onlyListedOrgansGetTheUploadProposalGroup() {
		// Organ 86130001 gets the extra 上传建议书 group, while 86110001 ends at 销售管理.
		assertEquals("主页,客户管理,建议书,电子投保,销售管理,上传建议书", groups(start("86130001")));
		assertEquals("主页,客户管理,建议书,电子投保,销售管理", groups(start("86110001")));
	}

	@Test
	public void headerButtonsOpenMessagesAndKnowledge() throws IOException {
		// The message carries agentCode A001, the same agent that start() logs in, so it counts as
		// one of this agent's messages.
		new CommunicationCI().saveSysMessageSservice(app, "{list:[{id:5,agentCode:'A001',title:'培训通知',"
				+ "content:'c',digest:'d',releaseOrgan:'o',releaseTime:'2024-01-01',releaseUser:'u',"
				+ "messageReceiveDate:'2024-01-01 10:00:00'}]}");
		// The file sits in a sub-folder, and the list later shows its path relative to
		// KNOWLEDGE_PATH, "产品/条款.html".
		File dir = new File(Env.KNOWLEDGE_PATH + "产品");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "条款.html"));
		w.write("<p>条款</p>");
		w.close();
		ESalesActivity activity = start("86110001");

		activity.findViewById(R.id.header_communication).performClick();
		// The page change is only committed once the main looper runs, so page() is read after
		// idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(activity) instanceof SysMessageFragment);
		ListView messages = (ListView) activity.findViewById(R.id.message_listView);
		// Header views are subtracted so that only message rows are counted: one saved message
		// gives exactly 1.
		assertEquals(1, messages.getAdapter().getCount() - messages.getHeaderViewsCount());

		activity.findViewById(R.id.header_knowledge).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page(activity) instanceof KnowledgeFragment);
		ListView files = (ListView) activity.findViewById(R.id.knowledge_listView);
		assertEquals("产品/条款.html", files.getAdapter().getItem(0));
	}

	@Test
	public void theTickerFollowsUnreadMessages() {
		// One unread message with id 1; the ticker shows its title and a count of 1.
		new CommunicationCI().saveSysMessageSservice(app, "{list:[{id:1,agentCode:'A001',title:'培训通知',"
				+ "messageReceiveDate:'2024-01-01 10:00:00'}]}");
		ESalesActivity activity = start("86110001");
		TextView unread = (TextView) activity.findViewById(R.id.news_not_read);
		assertEquals("未读消息(1)", unread.getText().toString());
		assertEquals("培训通知", ((TextView) activity.findViewById(R.id.news)).getText().toString());

		// After the message is marked read and the looper runs, the same TextView shows 0, so the
		// ticker refreshes without reopening the screen.
		new SysMessageService(app).updateStatus2Readed("1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("未读消息(0)", unread.getText().toString());
	}

	@Test
	public void theMainScreenStartsTheBubbleThatShowsTheWorkLogPrompt() {
		// the visit reminder that the work log's analysis also sends was shown today already
		app.getSharedPreferences("schedule_file", 0).edit()
				.putString("schedule_login", DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss")).commit();
		ESalesActivity activity = start("86110001");
		// Finds the intent the activity used to start the bubble service; get() fails the test if
		// it was never started.
		Intent started = shadowOf(app).getAllStartedServices().stream()
				.filter(i -> SrifiService.class.getName().equals(i.getComponent().getClassName())).findFirst().get();
		// The runner records started services but does not run them, so the test creates the
		// service from that same intent.
		SrifiService bubble = Robolectric.buildService(SrifiService.class, started).create().get();
		JobScreens.openMenu(activity, "工作日志");
		// The bubble adds its views through the window manager, so they are read from its shadow
		// and picked out by the srifi_relativelayout id.
		View shown = ((ShadowWindowManagerImpl) Shadow.extract(bubble.getSystemService(Context.WINDOW_SERVICE))).getViews()
				.stream().filter(v -> v.getId() == R.id.srifi_relativelayout).findFirst().get();
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals("成功从好的习惯开始，好的习惯从记录工作日志开始", JobScreens.texts(shown.findViewById(R.id.srifi_textview)));
	}

	@Test
	public void exitAsksFirstThenClearsTheProposalAndEnds() {
		ESalesActivity activity = start("86110001");
		// The proposal is set after start-up, so the null check below can only pass if exit clears
		// it.
		app.setProposalBO(new ProposalBO());
		activity.findViewById(R.id.bottom_menu_button_exit).performClick();
		// Pressing exit only opens this confirmation; the proposal is cleared and the activity
		// finishes only after OK.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定要退出系统吗？",
				((TextView) dialog.getWindow().findViewById(R.id.message_dialog_centerText)).getText().toString());
		dialog.getWindow().findViewById(R.id.message_dialog_ok).performClick();
		assertNull(app.getProposalBO());
		assertTrue(activity.isFinishing());
	}
}
