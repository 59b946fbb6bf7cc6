/*
 * Android service that takes start intents carrying a PubURL or a DownloadRecord plus an operation
 * type, builds a Watcher through WatchedFactory and hands it to DownloadToolsTask with a fresh
 * listener. Waiting DownloadTask jobs live in the vector held by App, while the job that has been
 * started sits on the downloadJobMap stack. The inner listener drives the flow: downloadStarted
 * appends a job to the shared queue and calls execDownloadTask, which moves the head job onto the
 * stack and runs it only when isRunTask finds no active job on top. downloadEnded and
 * downloadPause update the record status, notify the App observers and call execDownloadTask again
 * to pick up the next job.
 */
package com.cyderia.esales.client.system.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.watched.ToolsWatched;
import com.cyderia.esales.client.system.watched.WatchedFactory;
import com.cyderia.esales.client.system.watched.Watcher;

import java.util.LinkedList;
import java.util.Vector;

public class DownloadService extends Service {
	/**
	 * activity 之間傳遞參數key
	 */
	public static final String EXTRA_DOWNLOADRECORD_ENTRY = "entry";

	/**
	 * activity 之間傳遞參數PubURL  key
	 */
	public static final String EXTRA_PUBURL_ENTRY = "pubURL";
	
	/**
	 * activity 之間傳遞參數type key
	 */
	public static final String SERVICE_TYPE = "opt_type";
	
	/**
	 * activity 之間傳遞參數類型 key
	 */
	public static final String DOWNLOAD_TYPE = "opt_kind";
	
	/**
	 * activity 可同时执行的线程数.
	 */
	public static final int DOWNLOAD_SIZE = 1;
	
	/**
	 * 任务队列
	 */
	private LinkedList<DownloadTask> downloadJobMap = new LinkedList<DownloadTask>();
	
	
	/**
	 * onStart handles only intents with this action; ACTION_ADD_TO_START is not read anywhere in
	 * this class.
	 */
	public static final String ACTION_ADD_TO_DOWNLOAD = "com.cyderia.esales.client.system.download.DownloadService";
	public static final String ACTION_ADD_TO_START = "com.cyderia.esales.client.system.download";
	
	/**
	 * Replaced by a new instance on every data_start, 08 or 09 request, each time built from the
	 * App.
	 */
	public WatchedFactory watchedFactory;
	
	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so callers reach the service only through start intents handled in
		// onStart.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.logDebug(DownloadService.class, "DownloadService onStart");
		// Intents without this action, including a null intent, are ignored.
		if(intent != null && ACTION_ADD_TO_DOWNLOAD.equals(intent.getAction())) {
			// type picks the operation in addToDownloadQueue and is passed on without any check.
			String type=intent.getStringExtra(DownloadService.SERVICE_TYPE);
			String kind=intent.getStringExtra(DownloadService.DOWNLOAD_TYPE);
			// kind "0" carries a PubURL, anything else a DownloadRecord
			if(!StringUtils.isNullOrEmpty(kind) && kind.equals("0")){
				PubURL pubURL = (PubURL) intent.getSerializableExtra(EXTRA_PUBURL_ENTRY);
				addToDownloadQueue(pubURL,startId,type);
			}else{
				DownloadRecord downloadrecord  = (DownloadRecord) intent.getSerializableExtra(EXTRA_DOWNLOADRECORD_ENTRY);
				addToDownloadQueue(downloadrecord,startId,type);
			}
		}
	}

	/**
	 * 启动任务，Download引擎到这里来取要做的任务。
	 */
	private void execDownloadTask(){
		LogUtils.logDebug("execDownloadTask","execDownloadTask  getQueuedDownloads().isEmpty()  is:"+this.getQueuedDownloads().isEmpty());
			if(!this.getQueuedDownloads().isEmpty()){
				// Only the head of the shared queue is considered; if it is already running or
				// another job is active, nothing starts until a later listener callback calls this
				// again.
				DownloadTask downloadJob = (DownloadTask)this.getQueuedDownloads().get(0);
				DownloadListener downloadListener = new DownloadListenerImpl();
				if(!downloadJob.isRun() && !isRunTask()){
					LogUtils.logDebug("execDownloadTask", "执行新的任务");
					try {
						// The job leaves the shared queue before it runs and is pushed on the
						// stack so that isRunTask and a data_pause request can find it.
						this.getQueuedDownloads().remove(0);
						downloadJobMap.push(downloadJob);
						downloadJob.getWatcher().getDownloadRecord().setStauts("01");
						// download blocks this thread until the job finishes or pauses, and its
						// listener callbacks call execDownloadTask again from inside this call.
						downloadJob.download(downloadListener);
					} catch(RuntimeException e) {
						e.printStackTrace();
						// Any failure while starting, including an InterruptedException from the
						// polling sleep, is handled as a pause, which takes the job off the stack
						// and tries the next queued job.
						downloadListener.downloadPause(downloadJob);
					} catch (Exception e) {
						e.printStackTrace();
						downloadListener.downloadPause(downloadJob);
					}
				}
			}
			
	}
	/**
	 * 判断是否在执行任务数已经达到限定数量。
	 * @return
	 */
	private boolean isRunTask(){
		// Checks the top by popping it and pushing it back only if it is neither paused nor
		// finished, so a stale entry is dropped as a side effect; for example, a stack [A] with
		// A.isPause true becomes empty and the method returns false.
		boolean isRun = false;
		if(!downloadJobMap.isEmpty()){
			DownloadTask downloadJob = downloadJobMap.pop();
			if(!downloadJob.isPause && !downloadJob.isFinish()){
				downloadJobMap.push(downloadJob);
				isRun =true;
			}
		}
		
		return isRun;
	}
	public void sendBroadCastforTools(DownloadRecord downloadRecord){
		// Forwards to the tools observer held by App; when none is registered the update is
		// dropped.
		App app = (App)this.getApplication();
		LogUtils.logInfo("yjl", "sendBroadCastforTools-downloadRecord-app.getToolsDownloadObserver() :"+app.getToolsDownloadObserver());
		if(app.getToolsDownloadObserver() != null){
			app.getToolsDownloadObserver().onChange(downloadRecord);
		}
	}
	public void sendBroadCastforTools(Watcher watcher){
		App app = (App)this.getApplication();
		LogUtils.logInfo("yjl", "sendBroadCastforTools-watcher-app.getToolsDownloadObserver() :"+app.getToolsDownloadObserver());
		if(app.getToolsDownloadObserver() != null){
			app.getToolsDownloadObserver().onNotify(watcher);
		}
	}
	public void sendBroadCast(DownloadRecord downloadRecord){
		// Same pattern as the tools variants but for the general observer: the record overload
		// calls onChange and the watcher overload calls onNotify.
		App app = (App)this.getApplication();
		LogUtils.logInfo("yjl", "sendBroadCast-downloadRecord-app.getDownloadObserver() :"+app.getDownloadObserver());
		if(app.getDownloadObserver() != null){
			app.getDownloadObserver().onChange(downloadRecord);
		}
	}
	public void sendBroadCast(Watcher watcher){
		App app = (App)this.getApplication();
		LogUtils.logInfo("yjl", "sendBroadCast-watcher-app.getDownloadObserver() :"+app.getDownloadObserver());
		if(app.getDownloadObserver() != null){
			app.getDownloadObserver().onNotify(watcher);
		}
	}
	
	/**
	 * 将任务插到执行队列里来.
	 * @param downloadRecord
	 */
	public void addToDownloadQueue(DownloadRecord downloadRecord,int startId,String service_type){
		// data_del does nothing, data_start wraps the record in a watcher and runs
		// DownloadToolsTask, and data_pause acts on the job at the top of the stack.
		if(service_type.equals("data_del")){
			
		}else if(service_type.equals("data_start")) {
			watchedFactory = new WatchedFactory((App)this.getApplication());
			Watcher watched = watchedFactory.getInstance(downloadRecord);
			DownloadToolsTask downloadToolsTask = new DownloadToolsTask((App)this.getApplication(),watched,new DownloadListenerImpl());
			downloadToolsTask.execute();
		}else if(service_type.equals("data_pause")){
			if(!downloadJobMap.isEmpty()){
				// Popping takes the active job off the stack, and isPause makes its polling loop
				// exit and report downloadPause, whose remove then finds nothing left to take out.
				DownloadTask downLoadTask = downloadJobMap.pop();
				downLoadTask.isPause = true;
				downLoadTask.getWatcher().getDownloadRecord().setStauts("02");
				sendBroadCast(downLoadTask.getWatcher().getDownloadRecord());
				sendBroadCast(downLoadTask.getWatcher());
			}
		}
	}
	/**
	 * 将任务插到执行队列里来.
	 * @param pubURL
	 */
	public void addToDownloadQueue(PubURL pubURL,int startId,String service_type){
		// Types 08 and 09 follow the same steps and differ only in the type given to getInstance;
		// any other type is ignored.
		if(service_type.equals("09")){
			watchedFactory = new WatchedFactory((App)this.getApplication());
			Watcher watched = watchedFactory.getInstance(service_type, pubURL);
			DownloadToolsTask downloadToolsTask = new DownloadToolsTask((App)this.getApplication(),watched,new DownloadListenerImpl());
			downloadToolsTask.execute();
		}
		if(service_type.equals("08")){
			watchedFactory = new WatchedFactory((App)this.getApplication());
			Watcher watched = watchedFactory.getInstance(service_type, pubURL);
			DownloadToolsTask downloadToolsTask = new DownloadToolsTask((App)this.getApplication(),watched,new DownloadListenerImpl());
			downloadToolsTask.execute();
		}
	}
	
	
	/**
	 * 获取当前队列中的运行任务
	 * @return
	 */
	public Vector<DownloadTask> getQueuedDownloads(){
		// The queue lives in App, not in the service, so it is shared with any other code that
		// reads getmQueuedDownloads.
		App app = (App)this.getApplication();
		return app.getmQueuedDownloads();
	}
	
	/**
	 * 异步下载侦听接口,由任务队列执行该 接口
	 */
	private class DownloadListenerImpl implements DownloadListener{

		@Override
		public void downloadEnded(DownloadTask job) {
			LogUtils.logDebug("downloadEnded", " downloadEnded：  下载结束");
			
			// Relies on the ended job being the top entry that execDownloadTask pushed.
			downloadJobMap.pop();
			job.getWatcher().getDownloadRecord().setStauts("04");
			job.getWatcher().onLoadingUpdate();
			sendBroadCastforTools(job.getWatcher().getDownloadRecord());
			sendBroadCast(job.getWatcher().getDownloadRecord());
			LogUtils.logInfo("yjl", job.getWatcher());
			// The next queued job starts before loadedUpdate runs for this one, and because
			// download is synchronous that next job runs inside this call.
			execDownloadTask();
			job.getWatcher().loadedUpdate(job.getWatcher().getDownloadRecord().getRelationRecord());
		}

		@Override
		public void downloadStarted(DownloadTask job) {
			// Only here does a job enter the shared queue; a ToolsWatched watcher goes to the
			// tools observer and any other to the general one, while the record always goes to the
			// general observer.
			job.getWatcher().getDownloadRecord().setStauts("00");
			job.getWatcher().onLoadingUpdate();
			getQueuedDownloads().add(job);
			if(job.getWatcher().isNewDownLoad()){
				job.getWatcher().getDownloadRecord().setMessage("添加入下载队列");
			}else{
				job.getWatcher().getDownloadRecord().setMessage(null);
			}
			if(job.getWatcher() instanceof ToolsWatched){
				sendBroadCastforTools(job.getWatcher());
			}else {
				sendBroadCast(job.getWatcher());
			}
			sendBroadCast(job.getWatcher().getDownloadRecord());
			// If another job is active, the new one just waits in the queue.
			execDownloadTask();
		}

		@Override
		public void onDownload(DownloadTask job, int downloaded_size) {
			// downloaded_size is the sum of all workers' progress from the polling loop, stored as
			// the record's completed amount about every 1.2 seconds.
			job.getWatcher().getDownloadRecord().setComplete(downloaded_size);
			job.getWatcher().onLoadingUpdate();
			sendBroadCast(job.getWatcher().getDownloadRecord());
		}

		@Override
		public void downloadExceptionError(Watcher watcher, NetException e) {
			// The error path marks the record and notifies, but leaves the stack as it is and
			// starts no further job.
			watcher.getDownloadRecord().setStauts("03");
			watcher.getDownloadRecord().setMessage(e.getMessage());
			watcher.onLoadingUpdate();
			sendBroadCast(watcher);
		}

		@Override
		public void downloadPause(DownloadTask job) {
			//下载暂停
			job.getWatcher().getDownloadRecord().setStauts("02");
			job.getWatcher().onLoadingUpdate();
			// Removes this job if it is still held; a user pause may already have taken it out.
			downloadJobMap.remove(job);
			sendBroadCast(job.getWatcher().getDownloadRecord());
			sendBroadCast(job.getWatcher());
			execDownloadTask();
		}

		@Override
		public void downloadEnded(String result, Watcher watcher) {
			// The status is set before the result is checked, so an empty result still marks the
			// record but sends no broadcast.
			watcher.getDownloadRecord().setStauts("05");
			
			if (!StringUtils.isNullOrEmpty(result)) {
				BaseResponse baseResponse = (BaseResponse) JsonUtils.json2Obj(BaseResponse.class, result);
				StringBuffer stringbuffer = new StringBuffer("");
	
				if (baseResponse.errorMessage != null && baseResponse.errorMessage.length > 0) {
					for (String message : baseResponse.errorMessage) {
						stringbuffer.append(message);
					}
				}
	
				// Example: errorCode "200" with no messages stores the no-update text, while "200"
				// with messages ["a","b"] stores "ab", since they are joined without a separator.
				if (baseResponse.errorCode.equals("200") && stringbuffer.toString().equals("")) {
					watcher.getDownloadRecord().setMessage("无文件更新");
				} else {
					watcher.getDownloadRecord().setMessage(stringbuffer.toString());
				}
				watcher.getDownloadRecord().setErrorCode(baseResponse.errorCode);
				sendBroadCast(watcher);
			}
		}

	}
}
