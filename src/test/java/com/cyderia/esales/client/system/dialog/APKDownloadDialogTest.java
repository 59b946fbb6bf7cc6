/*
 * Opens the software update from the bottom menu while the installed version is set older than the
 * server's. The dialog must show the offered version, its description and its release date, with
 * the confirm button visible. Confirming starts DownloadService, which is run by hand. The test
 * then checks that the APK was written to the download path and that an install intent opened it.
 */
package com.cyderia.esales.client.system.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.system.download.DownloadService;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/**
 * The software update from the bottom menu: an older app is offered the stand-in's version, and
 * confirming downloads the APK through DownloadService and asks to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class APKDownloadDialogTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void anOlderAppDownloadsTheNewVersionAndOpensItsInstaller() {
		ESalesActivity activity = JobScreens.mainScreen();
		App app = activity.app;
		// The installed version is forced to 0.9 so the server's 1.0 counts as newer and the
		// dialog offers the download.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";

		activity.findViewById(R.id.bottom_menu_button_down_soft).performClick();
		// The dialog is taken as soon as it opens. Its fields are filled only after settle lets
		// the server's answer arrive.
		Dialog dialog = ShadowDialog.getLatestDialog();
		JobScreens.settle();
		assertEquals("1.0", ((TextView) dialog.findViewById(R.id.apk_download_version)).getText().toString());
		assertEquals("当前发布版本", ((TextView) dialog.findViewById(R.id.apk_download_decr)).getText().toString());
		assertEquals("2025-06-01", ((TextView) dialog.findViewById(R.id.apk_release_date)).getText().toString());
		View sure = dialog.findViewById(R.id.apk_download_sure);
		assertEquals(View.VISIBLE, sure.getVisibility());

		sure.performClick();
		// Confirming only starts an intent for DownloadService, so the service is built and
		// started by hand on the next lines.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		JobScreens.settle();

		File apk = new File(Env.DOWNLOAD_PATH + "eSales_android.apk");
		// A non-empty file shows the service downloaded something to the path the install intent
		// is expected to point at.
		assertTrue(apk.length() > 0);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
