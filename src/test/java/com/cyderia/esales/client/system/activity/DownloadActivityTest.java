/*
 * Checks the download centre. In the first test, the first half of the real APK is written to
 * disk, and a paused download record and its thread row are saved pointing at that byte.
 * DownloadActivity must list the record at 50%, resume it through DownloadService to the full
 * bytes, and then offer an install intent for the file. In the second test, three finished records
 * are listed and two are deleted from their rows. Both the list and the database must keep only
 * the untouched one.
 */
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
 * stopped, the row follows it to the end, and its install button opens the file; deleted rows leave
 * the others listed, each row deleting its own record.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	/**
	 * The same URL goes into the download record and its thread row, so the resumed request goes
	 * where the full download came from.
	 */
	private static final String URL = "http://esales.example:8080/systemController.do";

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void aPausedDownloadResumesAndInstalls() throws Exception {
		App app = JobScreens.login("8611000001", "111111", "86110100");
		// The agent code and password are DES-encrypted, then URL-encoded in GBK. The same string
		// is stored as the record's params, so the resume sends an identical request.
		String params = "method=downloadVersion&clientType=01&version=1.0&agentCode="
				+ URLEncoder.encode(DES.encryptDES("8611000001"), "GBK") + "&pwd="
				+ URLEncoder.encode(DES.encryptDES(PasswordEncoder.encode("111111")), "GBK");
		HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(params.getBytes("GBK"));
		byte[] whole;
		// The whole APK is fetched directly first, to give the file size, the halfway point, and
		// the expected final bytes.
		try (InputStream in = conn.getInputStream()) {
			whole = in.readAllBytes();
		}
		// Integer division: for an odd length such as 1001, half is 500.
		int half = whole.length / 2;
		File apk = new File(Env.DOWNLOAD_PATH, "eSales_android.apk");
		apk.getParentFile().mkdirs();
		// setLength(0) drops anything left from an earlier run, so the file holds exactly the
		// first half bytes.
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
		// fileSize and complete set the progress the row shows: half out of whole.length.
		paused.setFileSize(whole.length);
		paused.setComplete(half);
		DownloadInfoDBService records = new DownloadInfoDBService(app);
		records.saveOrUpdateDownLoadRecord(paused);
		DownloadInfoImpl threads = new DownloadInfoImpl(app);
		// Removes every other log row so the paused record is the first row in the list.
		threads.execSql("delete from T_DOWNLOAD_LOG where ID <> '09-paused'", null);
		// One thread covers the whole file from 0 to whole.length with half already complete, so
		// the service continues writing at byte half.
		threads.execSql("INSERT INTO T_DOWNLOAD_THREAD(SOFT_ID,ID,START_POS,END_POS,COMPELETE_SIZE,URL)"
				+ " values(?,?,?,?,?,?)", new Object[] {"09-paused", 0, 0, whole.length, half, URL});

		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.system_listView);
		// Data rows start after any header views, so the first record sits at index
		// getHeaderViewsCount().
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("50%", ((TextView) row.findViewById(R.id.system_downitem_status)).getText().toString());
		row.findViewById(R.id.system_downitem_start).performClick();
		// The start button only asks for DownloadService. Robolectric does not run it, so the
		// service is built and started by hand from the captured intent.
		Intent start = shadowOf(app).getNextStartedService();
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		JobScreens.settle();

		// The file equals the full download, so the resumed bytes were written after the first
		// half rather than overwriting it.
		assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
		assertEquals("100%", ((TextView) row.findViewById(R.id.system_downitem_status)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.system_downitem_install).getVisibility());
		// Clears activities started earlier, so the next one taken from the queue is the install
		// intent.
		shadowOf(app).clearNextStartedActivities();
		row.findViewById(R.id.system_downitem_install).performClick();
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(apk.getPath(), install.getData().getPath());
	}

	/** The titles of the rows as the list builds them. */
	private static String titles(ListView list) {
		// The loop covers only data rows: the count minus header and footer views, each offset
		// past the headers.
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
			titles.append(((TextView) row.findViewById(R.id.system_downitem_title)).getText()).append(' ');
		}
		return titles.toString().trim();
	}

	@Test
	public void deletedRowsLeaveTheOthersListed() throws Exception {
		App app = JobScreens.login("8611000001", "111111", "86110100");
		// Empties the download log so only the three records below are listed.
		new DownloadInfoImpl(app).execSql("delete from T_DOWNLOAD_LOG", null);
		// Each record's complete size equals its file size, and the ID is built from the file
		// name, so each row maps to a distinct record.
		for (String name : new String[] { "一.doc", "二.doc", "三.doc" }) {
			DownloadRecord tool = new DownloadRecord();
			tool.setID("08-" + name);
			tool.setDownloadType("08");
			tool.setStauts("04");
			tool.setFileName(name);
			tool.setFileSize(1024);
			tool.setComplete(1024);
			new DownloadInfoDBService(app).saveOrUpdateDownLoadRecord(tool);
		}
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.system_listView);
		assertEquals("一.doc 二.doc 三.doc", titles(list));

		// Deleting the first row leaves the second and third.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.system_downitem_del).performClick();
		assertEquals("二.doc 三.doc", titles(list));
		// Index 1 is now the last record, so only the middle one remains.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.system_downitem_del).performClick();
		assertEquals("二.doc", titles(list));
		// The remaining database record is the one whose row was never deleted, which shows each
		// button removed its own record.
		assertEquals("08-二.doc", new DownloadInfoDBService(app).findDownloadRecord().get(0).getID());
		assertEquals(1, new DownloadInfoDBService(app).findDownloadRecord().size());
	}
}
