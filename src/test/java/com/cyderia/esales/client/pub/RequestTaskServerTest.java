/*
 * Drives RequestTask against the server that EsalesServer.ensureRunning brings up, using a bare
 * Robolectric activity as its context. Every test goes through request, which posts a fixed agent
 * code with a given method and password, blocks until the task is done, and then drains the main
 * looper so that callbacks and dialogs have run. The listener only records into the result and
 * exception fields, so a null there means the task never answered through that callback. Text
 * shown to the agent is read from the latest AlertDialog's message view.
 */
package com.cyderia.esales.client.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.EsalesServer;

/**
 * RequestTask against the server stand-in, by the URL the login screen uses: a good login, a
 * wrong password, and an error code the app shows in its dialog (a stale password on a later call,
 * which sends the agent back to the login screen).
 */
@RunWith(RobolectricTestRunner.class)
public class RequestTaskServerTest {

	private Activity activity;
	/**
	 * JUnit creates a new instance for each test, so this field and exception start out null in
	 * every test and are set only by the listener.
	 */
	private String result;
	private String exception;

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, before any test sends a request.
		EsalesServer.ensureRunning();
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * The two arguments after the listener are passed as false and null in every call, so only the
	 * URL, method, password and typeRequest change between tests.
	 */
	private void request(String url, String method, String pwd, String typeRequest) throws Exception {
		RequestTask task = new RequestTask(activity, new RequestListener() {
			@Override
			public void responseResult(String str) {
				result = str;
			}

			@Override
			public void responseException(String errorMessage) {
				exception = errorMessage;
			}
		}, false, null, typeRequest);
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl(url);
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("method", method);
		postData.put("agentCode", "8611000001");
		postData.put("pwd", pwd);
		postData.put("version", "1.0");
		pubUrl.setPostData(postData);
		// get() blocks the test thread until the background work finishes. Idling the main looper
		// afterwards runs what the task posted back, such as the listener call or the error
		// dialog. Without the idle, result, exception and the dialog would still be unset when the
		// assertions run.
		task.execute(pubUrl).get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String dialogText() {
		// If no dialog has been shown, this is null and the next line throws a
		// NullPointerException.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.getWindow().findViewById(R.id.message_dialog_centerText)).getText().toString();
	}

	@Test
	public void goodLoginAnswersTheAgentWithTheEncodedPassword() throws Exception {
		// The password goes in already encoded and is expected back in that same form, so both
		// sides of the later comparison are encode results, not plain text.
		request("http://esales.example:8080/agentController.do", "login", PasswordEncoder.encode("111111"), Cst.TYPE_REQUEST);

		LoginResponse response = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, result);
		assertEquals("200", response.errorCode);
		assertEquals("8611000001", response.getAgentInfo().getAgentCode());
		assertEquals(PasswordEncoder.encode("111111"), response.getAgentInfo().getPassword());
		assertEquals("86110100", response.getAgentInfo().getOrganId());
	}

	@Test
	public void wrongPasswordShowsTheServerMessageInsteadOfAnswering() throws Exception {
		request("http://esales.example:8080/agentController.do", "login", PasswordEncoder.encode("wrong"), Cst.TYPE_REQUEST);

		// Neither callback fires for the rejected login, so a non-200 answer reaches the agent
		// only through the dialog.
		assertNull(result);
		assertNull(exception);
		assertEquals("[401]用户名或密码错误", dialogText());
	}

	@Test
	public void errorCodeOnALaterCallClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		// Seeds a stored login so the test can show it being removed. commit writes synchronously,
		// so the value is in place before the request runs.
		activity.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("login_tag", "{}").commit();

		// Unlike the login calls, this call uses a different controller and passes null as
		// typeRequest. The dialog shows the same error code, but with the re-login suffix.
		request("http://app-server.example:8080/systemController.do", "checkVersion", PasswordEncoder.encode("old"), null);
		assertEquals("[401]用户名或密码错误，请重新登录", dialogText());
		// Clearing login_tag and starting LoginActivity are checked only after this OK click, so
		// the assertions below depend on it.
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.message_dialog_ok).performClick();

		assertFalse(activity.getSharedPreferences("login", Context.MODE_PRIVATE).contains("login_tag"));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertNull(result);
	}
}
