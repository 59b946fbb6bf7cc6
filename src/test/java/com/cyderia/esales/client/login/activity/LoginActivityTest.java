/*
 * Tests login with no network, checked against an agent stored by an earlier online login. setUp
 * writes a stored answer whose password is PasswordEncoder's encoding of "secret", then clears the
 * active network, so any online attempt fails. login() types only the password, because the stored
 * agent code fills the user-name field, and it presses the button without waiting. texts()
 * flattens a view tree's text so that messages in dialogs and popups can be searched.
 */
package com.cyderia.esales.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login against the agent stored by an earlier online login (prefs "login", key "login_tag");
 * the pad is offline, so nothing reaches a server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		// Only the encoded form is stored, so only typing "secret" matches it offline.
		String json = "{errorCode:'200',agentInfo:{agentCode:'A001',agentName:'张三',password:'"
				+ PasswordEncoder.encode("secret") + "',organId:'86110001',branchType:'1',idNo:'110101198001010011',"
				+ "phone:'13800000000'}}";
		// commit() writes at once, so the activity created next already sees the value.
		context.getSharedPreferences("login", 0).edit().putString("login_tag", json).commit();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the pad report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	private LoginActivity login(String password) {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_pw_et)).setText(password);
		activity.findViewById(R.id.login_bt).performClick();
		return activity;
	}

	/**
	 * A TextView gives its own text; a ViewGroup gives its children's text joined in order; any
	 * other view gives "".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	@Test
	public void theStoredAgentLogsInOfflineWithTheSamePassword() {
		LoginActivity activity = login("secret");
		// The user-name field was filled from the stored agent, since login() never types it.
		assertEquals("A001", ((EditText) activity.findViewById(R.id.login_un_et)).getText().toString());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ESalesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("张三", ((App) activity.getApplication()).getAgent().getAgentName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anotherPasswordGoesOnlineAndOfflineThatFailsWithAMessage() {
		LoginActivity activity = login("other");
		assertNull(shadowOf(activity).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A password that does not match the stored one falls through to the online path, which
		// finds no network.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("网络不可用"));
	}

	@Test
	public void anEmptyPasswordShowsItsMessage() {
		LoginActivity activity = login("");
		assertNull(shadowOf(activity).getNextStartedActivity());
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// An empty password is caught before any login attempt and reported in a popup window, not
		// a dialog.
		assertTrue(texts(popup.getContentView()).contains("请将密码填写完整"));
	}

	@Test
	public void autoLoginLogsInAgainFromTheStoredValues() {
		Intent intent = new Intent(context, LoginActivity.class).putExtra("autoLogin", true);
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// Auto-login starts nothing at once; the main screen follows only after the main looper
		// has run for a second.
		assertNull(shadowOf(activity).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ESalesActivity.class.getName(), next.getComponent().getClassName());
	}
}
