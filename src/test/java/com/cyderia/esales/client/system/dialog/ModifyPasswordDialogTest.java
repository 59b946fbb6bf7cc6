/*
 * Changes the password through the dialog from the bottom menu and checks it three ways: the
 * success message, a direct login request with the new encoded password, and the saved login
 * preference. Confirming the message must then start LoginActivity with autoLogin set. The finally
 * block posts a change back to the old password, so the server account stays as other tests expect
 * even when an assert fails.
 */
package com.cyderia.esales.client.system.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/** The password change from the main screen's bottom menu, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordDialogTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	/**
	 * Sends the form in GBK and decodes the reply in GBK; getInputStream sends the request and
	 * throws on an HTTP error status instead of returning a body.
	 */
	private static String post(String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL("http://app-server.example:8080/agentController.do")
				.openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(form.getBytes("GBK"));
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), "GBK");
		}
	}

	@Test
	public void theNewPasswordIsStoredOnTheServerAndTheAgentLogsInAgain() throws Exception {
		ESalesActivity activity = JobScreens.mainScreen();
		activity.findViewById(R.id.bottom_menu_button_modify_password).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ModifyPasswordDialog);
		((EditText) dialog.findViewById(R.id.modify_oldPassWord)).setText("111111");
		((EditText) dialog.findViewById(R.id.modify_newPassWord)).setText("654321");
		((EditText) dialog.findViewById(R.id.modify_againPassWord)).setText("654321");
		try {
			dialog.findViewById(R.id.modify_ok).performClick();
			JobScreens.settle();

			AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
			assertEquals("恭喜，密码修改成功！", JobScreens.texts(done.getWindow().findViewById(R.id.message_dialog_centerText)));
			// A login with the new password answering errorCode 200 shows the server stored it.
			assertTrue(post("method=login&agentCode=8611000001&pwd=" + PasswordEncoder.encode("654321"))
					.contains("\"errorCode\":\"200\""));
			assertTrue(activity.getSharedPreferences("login", 0).getString("login_tag", "")
					.contains(PasswordEncoder.encode("654321")));
			done.getWindow().findViewById(R.id.message_dialog_ok).performClick();
			Intent next = shadowOf(activity).getNextStartedActivity();
			assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
			assertTrue(next.getBooleanExtra("autoLogin", false));
		} finally {
			// Uses the server's own change method with the new password as the old one, so later
			// logins with the original password work.
			post("method=modifyPwd&agentCode=8611000001&oldPwd=" + PasswordEncoder.encode("654321") + "&newPwd="
					+ PasswordEncoder.encode("111111"));
		}
	}
}
