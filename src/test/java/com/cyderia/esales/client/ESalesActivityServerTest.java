/*
 * Starts the main screen with the server running and the network left as the test runner provides
 * it, so the start-up checks really run. Before the start, the test stores one error message and
 * writes a font file of the wrong size. It then drains every queued background task and
 * main-looper message, and checks the results: the badge and header message are shown, the menu
 * and news are locked, a font download is forced and no stored error is left to upload.
 */
package com.cyderia.esales.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.exception.model.ErrorMsg;
import com.cyderia.esales.client.pub.exception.service.MsgService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EsalesServer;

/**
 * The main screen's start against the server stand-in on a pad that has downloaded nothing yet:
 * checkData and checkVersion, the font check and the upload of stored error messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ESalesActivityServerTest {

	@BeforeClass
	public static void startServer() throws Exception {
		// Runs once for the class, before any test builds the activity whose start-up calls go to
		// this server.
		EsalesServer.ensureRunning();
	}

	@Test
	public void aFreshPadGetsTheBadgeAndTheMenuLockAndUploadsStoredErrors() throws IOException {
		// login also routes AsyncTasks to the paused executor, so nothing from start-up runs until
		// settle() drains it.
		App app = JobScreens.login("8611000001", "111111", "86110100");
		ErrorMsg error = new ErrorMsg();
		error.setAgentCode("8611000001");
		error.setErrorMsg("java.lang.NullPointerException");
		error.setDeviceType("pad");
		MsgService msgService = new MsgService(app);
		// The message is stored before the activity starts so that start-up finds it; the last
		// assertion expects it to be gone.
		msgService.insertMsg(error);
		// a font file of the wrong size (the template package's is 10,512,288 bytes)
		File font = new File(Env.TEMPLATE_FONTS_PATH);
		font.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(font);
		// 1024 zero bytes, so the size check fails and App is made to force the font package
		// download.
		out.write(new byte[1024]);
		out.close();

		ESalesActivity activity = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		// Runs the start-up tasks and their main-thread results until nothing is left, so the
		// assertions see the finished screen.
		JobScreens.settle();

		assertEquals(View.VISIBLE, activity.findViewById(R.id.toggleBottom_item_count_text_view).getVisibility());
		assertFalse(activity.findViewById(R.id.main_menu).isEnabled());
		assertFalse(activity.findViewById(R.id.header_news).isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_message).getVisibility());
		assertTrue(app.isForceDownloadFontPackage());
		assertTrue(msgService.findUnuploadMsg().isEmpty());
	}
}
