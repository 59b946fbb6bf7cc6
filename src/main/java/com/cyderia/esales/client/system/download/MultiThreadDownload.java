/*
 * Downloads one byte range of a file with an HTTP POST and writes it into a local file at the same
 * offset, so several instances can fill one file in parallel. Progress is kept in
 * currentDownloadSize and completion in finished, both public for the owning DownloadTask. That
 * task's isPause flag stops the read loop, and any failing instance sets it.
 */
package com.cyderia.esales.client.system.download;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分段下载线程
 */
public final class MultiThreadDownload implements Runnable {
	public int id;
	private String path;
	public String params;
	public int start;
	public int end;
	/**
	 * Bytes of this segment already on disk. It is seeded from downlength when resuming and grows
	 * with each write.
	 */
	public int currentDownloadSize = 0;
	private RandomAccessFile savedFile;
	public boolean finished;
	private final DownloadTask downloadTask;

	public MultiThreadDownload(int id, File tableFile, int start, int end, String path, String params, Integer downlength, DownloadTask downloadTask) throws Exception {
		this.id = id;
		this.path = path;
		// Every segment request adds downloadType=1 to the given parameters.
		this.params = params+"&downloadType="+"1";

		if (downlength != null)
			currentDownloadSize = downlength;
		// In "rwd" mode each write to the file content is made synchronously to the device.
		savedFile = new RandomAccessFile(tableFile, "rwd");
		this.downloadTask = downloadTask;
		// When resuming, the start offset moves past bytes already saved. For example, start 0,
		// end 1023 and downlength 512 give start 512, so the request asks for bytes=512-1023.
		this.start = currentDownloadSize + start;
		this.end = end;
	}

	@Override
	public void run() {
		try {
			LogUtils.logInfo("tag", "Thread " + (id + 1) + "path" + this.path + "?" + this.params);
			HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
			conn.setConnectTimeout(100000);
			conn.setReadTimeout(100000);
			LogUtils.logError("setConnectTimeout::setReadTimeout", "100000::100000");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Accept-Ranges", "bytes");
			// 下载指定区域的内容
			conn.setRequestProperty("RANGE", "bytes=" + start + "-" + end);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.getOutputStream().write(params.getBytes(Cst.CHARSET));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();
			InputStream in = conn.getInputStream();

			byte[] buffer = new byte[1024];
			int len = 0;
			savedFile.seek(start);
			// isPause is checked before each read, so a pause stops the segment after at most the
			// buffer already in progress.
			while (!downloadTask.isPause && ((len = in.read(buffer)) != -1)) {
				savedFile.write(buffer, 0, len);
				currentDownloadSize += len;
			}
			savedFile.close();
			in.close();
			conn.disconnect();
			// finished is set only when the stream ran to its end without a pause. A paused
			// segment keeps its byte count for resuming.
			if (!downloadTask.isPause) {
				LogUtils.logInfo("tag", "Thread " + (id + 1) + "finished");
				this.finished = true;
			}
			LogUtils.logInfo("tag", "Thread " + (id + 1) + "is  finished");

		} catch (Exception e) {
			e.printStackTrace();
			// A failure in one segment sets the shared pause flag, which also stops the loops of
			// the other segments of the same task.
			downloadTask.isPause = true;
		}
	}
}
