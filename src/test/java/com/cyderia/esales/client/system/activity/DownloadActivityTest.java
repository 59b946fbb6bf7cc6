package com.cyderia.esales.client.system.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.system.dao.DownloadInfoImpl;
import com.cyderia.esales.client.system.download.DownloadService;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EsalesServer;

/**
 * The download centre: a paused APK download listed with its progress is resumed from where it
 * stopped, the row follows it to the end, and its install button opens the file.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	private static final String URL = "http://esales.example:8080/systemController.do";

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void aPausedDownloadResumesAndInstalls() throws Exception {
		App app = JobScreens.login("8611000001", "111111", "86110100");
		String params = "method=downloadVersion&clientType=01&version=1.0&agentCode="
				+ URLEncoder.encode(DES.encryptDES("8611000001"), "GBK") + "&pwd="
				+ URLEncoder.encode(DES.encryptDES(PasswordEncoder.encode("111111")), "GBK");
		HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.getBytes("GBK"));
		byte[] whole;
		try (InputStream in = conn.getInputStream()) {
			whole = in.readAllBytes();
		}
		int half = whole.length / 2;
		File apk = new File(Env.DOWNLOAD_PATH, "eSales_android.apk");
		apk.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(apk, "rw")) {
			f.setLength(0);
			f.write(whole, 0, half);
		}
		DownloadRecord paused = new DownloadRecord();
		paused.setID("09-paused");
		paused.setDownloadType("09");
		paused.setUrl(URL);
		paused.setParams(params);
		paused.setStauts("02");
		paused.setFileName("eSales_android.apk");
		paused.setFileSize(whole.length);
		paused.setComplete(half);
		DownloadInfoDBService records = new DownloadInfoDBService(app);
		records.saveOrUpdateDownLoadRecord(paused);
		DownloadInfoImpl threads = new DownloadInfoImpl(app);
		threads.execSql("delete from T_DOWNLOAD_LOG where ID <> '09-paused'", null);
		threads.execSql("INSERT INTO T_DOWNLOAD_THREAD(SOFT_ID,ID,START_POS,END_POS,COMPELETE_SIZE,URL)"
				+ " values(?,?,?,?,?,?)", new Object[] {"09-paused", 0, 0, whole.length, half, URL});

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.system_listView);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("50%", ((TextView) row.findViewById(R.id.system_downitem_status)).getText().toString());
		row.findViewById(R.id.system_downitem_start).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		JobScreens.settle();

		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		assertEquals("100%", ((TextView) row.findViewById(R.id.system_downitem_status)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.system_downitem_install).getVisibility());
		shadowOf(app).clearNextStartedActivities();
		row.findViewById(R.id.system_downitem_install).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}
}
