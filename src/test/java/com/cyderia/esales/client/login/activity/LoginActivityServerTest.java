/*
 * Runs the login and forget-password screens against the server in stubs.server, started once for
 * the class. Before each test, AsyncTask work is routed to JobScreens.BACKGROUND, so that
 * JobScreens.settle() can wait for the request and its answer. login() builds a fresh
 * LoginActivity, fills both fields, presses the button and settles. The tests then read the
 * started Intent, the "login" preferences, the App's agent and the latest alert dialog.
 */
package com.cyderia.esales.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.pub.utils.JsonUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.EsalesServer;

/**
 * Login and password recovery against the server stand-in, with nothing stored on the pad.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Before
	public void setUp() {
		// Must be in place before login() builds the activity, because the button press starts the
		// task.
		ShadowPausedAsyncTask.overrideExecutor(JobScreens.BACKGROUND);
	}

	private LoginActivity login(String agentCode, String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_un_et)).setText(agentCode);
		((EditText) activity.findViewById(R.id.login_pw_et)).setText(password);
		activity.findViewById(R.id.login_bt).performClick();
		JobScreens.settle();
		return activity;
	}

	/**
	 * Reads only the most recent AlertDialog, so it must be called after the dialog under test is
	 * shown.
	 */
	private static String dialogText(int id) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.getWindow().findViewById(id)).getText().toString();
	}

	@Test
	public void aGoodLoginStoresTheServersAnswerAndOpensTheMainScreen() {
		LoginActivity activity = login("8612000001", "222222");

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ESalesActivity.class.getName(), next.getComponent().getClassName());
		// The server's whole answer is kept as JSON under login_tag; parsing it back as
		// LoginResponse recovers the agent it named.
		String stored = activity.getSharedPreferences("login", 0).getString("login_tag", null);
		Agent agent = ((LoginResponse) JsonUtils.json2Obj(LoginResponse.class, stored)).getAgentInfo();
		assertEquals("8612000001", agent.getAgentCode());
		assertEquals("86120100", agent.getOrganId());
		assertEquals("李静", ((App) activity.getApplication()).getAgent().getAgentName());
		// The login screen closes itself once the main screen is started.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aWrongPasswordShowsTheServersError() {
		LoginActivity activity = login("8612000001", "999999");

		assertNull(shadowOf(activity).getNextStartedActivity());
		// The error text shows the server's code in brackets before its message.
		assertEquals("[401]用户名或密码错误", dialogText(R.id.message_dialog_centerText));
		// A failed login stores nothing, so there is no stored agent to check an offline login
		// against.
		assertFalse(activity.getSharedPreferences("login", 0).contains("login_tag"));
	}

	@Test
	public void forgetPasswordSendsTheDetailsAndShowsTheAnswer() {
		ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_un_et2)).setText("8613000001");
		((EditText) activity.findViewById(R.id.login_idNo_et)).setText("130101198207074567");
		// a mobile number that is not the agent's: the server keeps the password and says why
		((EditText) activity.findViewById(R.id.login_mobile_et)).setText("13900000000");
		activity.findViewById(R.id.login_sure_bt).performClick();
		JobScreens.settle();

		assertEquals("找回密码失败！", dialogText(R.id.message_dialog_title));
		assertEquals("工号、证件号码或手机号不正确", dialogText(R.id.message_dialog_centerText));
	}
}
