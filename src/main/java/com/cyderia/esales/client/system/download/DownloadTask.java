/*
 * Downloads one resource into a file sized up front by splitting it into equal byte ranges, one
 * per MultiThreadDownload worker, and resumes each range from progress stored through
 * DownloadInfoDBService. The constructor creates and sizes the file and computes the block length.
 * download then loads saved progress, deletes the old rows, starts the workers, saves their new
 * state and polls every 1.2 seconds to report and store progress until all workers finish or
 * isPause is set. It ends by calling the listener's downloadEnded or downloadPause.
 */
package com.cyderia.esales.client.system.download;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.dao.DownloadInfoImpl;
import com.cyderia.esales.client.system.model.DownloadThreadInfo;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载类,支持多线程下载，支持断点续传.
 */
public class DownloadTask {
	public static final String TAG = "tag";
	private DownloadInfoDBService downloadInfoDBService;
	/**
	 * Maps a thread index to its completed byte count read from the database; a worker with no row
	 * gets null from get.
	 */
	private Map<Integer, Integer> downloadedLength = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Bytes per worker, rounded up so that the ranges cover the whole file.
	 */
	private int block;
	private String path;
	private String params;
	private Watcher watcher;
	private File savedFile;
	public int fileSize;
	private MultiThreadDownload[] threads;
	/**
	 * Public flag set by the service on a data_pause request and by download on failure; it ends
	 * the polling loop.
	 */
	public boolean isPause;
	public boolean isRun;
	DownloadInfoImpl dao;

	public Watcher getWatcher() {
		return watcher;
	}

	public void setWatcher(Watcher watcher) {
		this.watcher = watcher;
	}

	public boolean isRun() {
		return isRun;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public DownloadTask(Watcher watcher, int threadNum, Context context, int fileSize) throws RuntimeException, IOException {
		downloadInfoDBService = new DownloadInfoDBService(context);

		this.watcher = watcher;
		this.isRun = false;
		this.threads = new MultiThreadDownload[threadNum];
		this.path = watcher.getDownloadRecord().getUrl();
		this.params = watcher.getDownloadRecord().getParams();
		this.fileSize = fileSize;
		
		LogUtils.logInfo(TAG, "fileSize(threads) " + fileSize);

		// A size of zero or less is rejected before any file is touched, so callers must know the
		// length in advance.
		if (this.fileSize <= 0) {
			throw new RuntimeException("file is incorrect!");
		}

		watcher.getDownloadRecord().setFileSize(this.fileSize);
		watcher.getDownloadRecord().setStauts("01");
		String downLoadFileName = null;
		if (StringUtils.isNullOrEmpty(watcher.getDownloadRecord().getFileName())) {
			// With no file name on the record, type 09 gets a fixed apk name and any other type a
			// random .zip name; the name is stored on the record, so a later task for that record
			// keeps it.
			if (watcher.getDownloadRecord().getDownloadType().equals("09")) {
				downLoadFileName = "eSales_android.apk";
			} else {
				downLoadFileName = UUID.randomUUID().toString() + ".zip";
			}
			watcher.getDownloadRecord().setFileName(downLoadFileName);
		}

		File file = new File(Env.DOWNLOAD_PATH);
		if (!file.exists()){
			file.mkdirs();
		}

		this.savedFile = new File(file, watcher.getDownloadRecord().getFileName());
		// rwd mode writes content to storage synchronously, and setLength reserves the full size
		// so that each worker can write into its own range.
		RandomAccessFile doOut = new RandomAccessFile(savedFile, "rwd");
		doOut.setLength(this.fileSize);
		doOut.close();
		// Example: fileSize 10 with threadNum 3 gives block 4, so workers get 0-4, 4-8 and 8-12,
		// and the last range extends past the end of the file.
		this.block = (this.fileSize % threadNum) == 0 ? this.fileSize / threadNum : this.fileSize / threadNum + 1;
	}

	/**
	 * 获取每条线程已经下载的文件长度
	 * 
	 * @param ID
	 * @return
	 */
	private Map<Integer, Integer> getDownloadedLength(String ID) {
		// Rows are merged into the existing map, not replacing it; on error it logs and returns
		// null, and download ignores the return value and uses whatever the map holds.
		try {
			List<DownloadThreadInfo> downloadThreadInfos = downloadInfoDBService.findThreadRecord(ID);
			for (DownloadThreadInfo downloadThreadInfo : downloadThreadInfos) {
				this.downloadedLength.put(downloadThreadInfo.getId(), downloadThreadInfo.getCompeleteSize());
			}
			return this.downloadedLength;
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), "getDownloadedLength error: " + e.getMessage());
			return null;
		}
	}

	public void download(DownloadListener listener) throws RuntimeException, InterruptedException {

		this.getDownloadedLength(watcher.getDownloadRecord().getID());
		this.isRun = true;
		try {
			// Saved progress is already in memory, so the old rows are deleted before
			// saveDownloading writes new ones.
			deleteDownloading();
			for (int i = 0; i < this.threads.length; i++) {
				try {
					// Worker i gets start i*block, end (i+1)*block and its saved count as the
					// resume point.
					this.threads[i] = new MultiThreadDownload(i, savedFile, (i * block + 0), (i + 1) * block, path, params, this.downloadedLength.get(i), this);
					new Thread(this.threads[i]).start();
				} catch(Exception e) {
					// A thread that fails to start pauses the whole task with status "03", with or without
					// a listener, but the loop still goes on and starts the remaining threads.
					this.updateDownloading(threads);
					this.isPause = true;
					this.getWatcher().getDownloadRecord().setStauts("03");
					if(listener != null) {
						listener.downloadPause(this);
					}
				}
			}
			
			this.saveDownloading(this.threads);
			// Each round reports the summed progress and stores the per-thread state; an interrupt
			// during the sleep escapes download as InterruptedException.
			while (!isFinish(this.threads) && !isPause) {
				Thread.sleep(1200);
				if(listener != null)
					listener.onDownload(this, this.getDownloadedSize(threads));
				this.updateDownloading(this.threads);
			}

			// A finished job deletes its rows so that a later run starts from zero, while a paused
			// job keeps them for resuming.
			if (!isPause) {
				this.deleteDownloading();
				if(listener != null)
					listener.downloadEnded(this);
			}else {
				if(listener != null)
					listener.downloadPause(this);
			}
		} catch (RuntimeException e) {
			// State is saved, the message recorded and the pause reported only when a listener is
			// present.
			if(listener != null) {
				this.updateDownloading(threads);
				watcher.getDownloadRecord().setMessage("" + e.getMessage());
				listener.downloadPause(this);
			}
		}
	}

	/**
	 * 将下载过程中的现场数据保存到数据库.
	 * 
	 * @param threads
	 */
	private void saveDownloading(MultiThreadDownload[] threads) {
		try {
			downloadInfoDBService.saveDownloading(threads, watcher.getDownloadRecord());
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), "saveDownloading error: " + e.getMessage());
		}
	}

	/**
	 * 将下载线程数据从数据库中删除
	 */
	private void deleteDownloading() {
		try {
			downloadInfoDBService.deleteDownloading(watcher.getDownloadRecord());
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), "deleteDownloading error: " + e.getMessage());
		}
	}
	
	/**
	 * 更新下载过程中的现场数据至数据库.
	 * 
	 * @param threads
	 */
	private void updateDownloading(MultiThreadDownload[] threads) {
		try {
			downloadInfoDBService.updateDownloading(threads, watcher.getDownloadRecord());
		} catch (Exception e) {
			LogUtils.logError(this.getClass(), "updateDownloading error: " + e.getMessage());
		}
	}

	/**
	 * 获取已经下载的数据大小.
	 * 
	 * @param threads
	 * @return
	 */
	private int getDownloadedSize(MultiThreadDownload[] threads) {
		int downloaded_size = 0;
		for (int i = 0, len = threads.length; i < len; i++) {
			downloaded_size += threads[i].currentDownloadSize;
		}
		return downloaded_size;
	}

	/**
	 * 判断是否结束下载.
	 * 
	 * @return
	 */
	public boolean isFinish() {
		// Public check used by the service: a null array counts as finished, and an exception
		// while reading, such as a slot not yet filled, counts as unfinished.
		try {
			if (threads != null) {
				for (int i = 0, len = threads.length; i < len; i++) {
					if (!threads[i].finished) {
						return false;
					}
				}
				return true;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 判断是否结束下载.
	 * 
	 * @return
	 */
	@SuppressWarnings("finally")
	private boolean isFinish(MultiThreadDownload[] threads) {
		// Check used by the polling loop; any exception leaves the result false.
		boolean isFinish = false;
		try {
			for (int i = 0, len = threads.length; i < len; i++) {
				if (!threads[i].finished) {
					return isFinish;
				}
			}
			isFinish = true;
		} catch (Exception e) {
		} finally {
			return isFinish;
		}
	}
}
