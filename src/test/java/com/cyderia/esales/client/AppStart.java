/*
 * Runs the app's login and main screens under Robolectric with native graphics and writes each
 * screen to a PNG file. AsyncTasks run on JobScreens.BACKGROUND, and JobScreens.settle waits for
 * them between steps, so the login request reaches EsalesServer and its result starts the next
 * activity. Robolectric only records a started intent, so the test builds ESalesActivity from that
 * intent itself.
 */
package com.cyderia.esales.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;

import com.cyderia.esales.client.login.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Instant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.server.EsalesServer;

/**
 * The start (README "Start"): Robolectric hosts the app on a landscape pad screen. Starts the server
 * stand-in, opens the launcher, logs in as the stand-in's agent 8611000001 through the login screen,
 * opens the main screen that the login starts, and saves a PNG of each screen under target/.
 * The main looper is only idled, never run ahead: the unread-message ticker restarts itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		EsalesServer.ensureRunning();
		// The pad's clock shows today, as a device's would (Robolectric's starts in 1970).
		SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
		// AsyncTasks go to JobScreens.BACKGROUND, and settle later waits for that work.
		ShadowPausedAsyncTask.overrideExecutor(JobScreens.BACKGROUND);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_un_et)).setText("8611000001");
		((EditText) login.findViewById(R.id.login_pw_et)).setText("111111");
		// The login screen is captured with both fields filled, before the click.
		save(login.getWindow().getDecorView(), "start-1-login.png");
		login.findViewById(R.id.login_bt).performClick();
		// Waits for the login's background work before looking for the started activity.
		JobScreens.settle();

		// Login must have started ESalesActivity; its recorded intent is then used to build the
		// activity.
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ESalesActivity.class.getName(), next.getComponent().getClassName());
		ESalesActivity main = Robolectric.buildActivity(ESalesActivity.class, next).setup().get();
		JobScreens.settle();
		save(main.getWindow().getDecorView(), "start-2-main.png");
		// A dialog is captured only if it is still showing after the main screen settles.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), "start-3-dialog.png");
		}
	}

	/** Draws a window's decor view into a bitmap of its size and writes it to target/name. */
	private static void save(View decor, String name) throws IOException {
		// The decor view must already be laid out, because its width and height size the bitmap
		// and a zero size makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The target directory must exist, since FileOutputStream does not create it.
		FileOutputStream out = new FileOutputStream(new File("target", name));
		// PNG is lossless, so a quality of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
