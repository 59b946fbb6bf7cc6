/*
 * Fetches the code-table package once by a direct request, then has DownloadTask fetch it again
 * with two threads and compares the saved file byte for byte with the direct copy. The record
 * given through the Watcher carries the URL and the same form, and the saved file is looked up by
 * the record's file name after the run. Finding t_code.sqlite in the result as a zip is a second
 * check that the ranges were joined in order.
 */
package com.cyderia.esales.client.system.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.EsalesServer;

/**
 * The resumable download of system.download against the server stand-in: two threads fetch the
 * code-table package by byte ranges into one file, which must be the whole zip.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskServerTest {

	private static final String URL = "http://update.example:8080/systemController.do";

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	/** The first, size-asking request of DownloadFileTask (downloadType=0, no range). */
	private static byte[] post(String params) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(URL).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.getOutputStream().write(params.getBytes("GBK"));
		// Fails at once if the reply is not a zip.
		assertEquals("application/zip", conn.getContentType());
		try (InputStream in = conn.getInputStream()) {
			byte[] body = in.readAllBytes();
			// The body must match Content-Length, since its length is handed to the task as the
			// total size.
			assertEquals(conn.getContentLength(), body.length);
			return body;
		}
	}

	@Test
	public void twoThreadsFetchTheCodeTablePackageByRanges() throws Exception {
		// Agent code and encoded password are DES-encrypted, then URL-encoded in GBK; the same
		// string goes into the record, so both fetches send identical parameters.
		String params = "method=updateCodeTable&clientType=01&lastUpdateTime=&downloadType=0"
				+ "&agentCode=" + URLEncoder.encode(DES.encryptDES("8612000001"), "GBK")
				+ "&pwd=" + URLEncoder.encode(DES.encryptDES(PasswordEncoder.encode("222222")), "GBK");
		byte[] whole = post(params);

		final DownloadRecord record = new DownloadRecord();
		record.setID("0386120000012025");
		record.setDownloadType("03");
		record.setUrl(URL);
		record.setParams(params);
		record.setFileName("");
		// Only getDownloadRecord and isNewDownLoad give real values; the other callbacks do
		// nothing or return null, so only the transfer itself is tested.
		Watcher watcher = new Watcher() {
			public PubURL getPubURL() { return null; }
			public DownloadRecord getDownloadRecord() { return record; }
			public void onLoadingUpdate() { }
			public boolean loadedUpdate(String loadedJson) { return true; }
			public void setBackPath(String path) { }
			public void setType(String type) { }
			public void setResPath(String path) { }
			public void setRequestTime(String time) { }
			public Class getResponseClass() { return null; }
			public String getUpdateTime() { return null; }
			public boolean isNewDownLoad() { return true; }
		};

		// The test expects download(null) to return only after the file is complete, since it
		// reads the file right after.
		DownloadTask task = new DownloadTask(watcher, 2, RuntimeEnvironment.getApplication(), whole.length);
		task.download(null);

		File saved = new File(Env.DOWNLOAD_PATH, record.getFileName());
		assertArrayEquals(whole, Files.readAllBytes(saved.toPath()));
		try (ZipFile zip = new ZipFile(saved)) {
			assertNotNull(zip.getEntry("t_code.sqlite"));
		}
	}
}
