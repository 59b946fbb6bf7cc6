package com.cyderia.esales.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.cyderia.esales.client.login.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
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
		ShadowPausedAsyncTask.overrideExecutor(JobScreens.BACKGROUND);

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_un_et)).setText("8611000001");
		((EditText) login.findViewById(R.id.login_pw_et)).setText("111111");
		save(login, "start-1-login.png");
		login.findViewById(R.id.login_bt).performClick();
		JobScreens.settle();

		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(ESalesActivity.class.getName(), next.getComponent().getClassName());
		ESalesActivity main = Robolectric.buildActivity(ESalesActivity.class, next).setup().get();
		JobScreens.settle();
		save(main, "start-2-main.png");
	}

	/** Draws the activity's window into a screen-sized bitmap and writes it to target/name. */
	private static void save(Activity activity, String name) throws IOException {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(new File("target", name));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
