/*
 * Callbacks for a download: start, progress, pause, completion with either the DownloadTask or a
 * text reply and its watcher, and failures wrapped in NetException.
 */
package com.cyderia.esales.client.system.download;

import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.watched.Watcher;

public interface DownloadListener {
	public void downloadStarted(DownloadTask task);

	public void onDownload(DownloadTask task, int progress);

	public void downloadPause(DownloadTask task);

	public void downloadEnded(DownloadTask task);

	public void downloadEnded(String result, Watcher watcher);

	public void downloadExceptionError(Watcher task, NetException netException);

}
