/*
 * Shows a dialog where the user ticks which data sets to refresh and picks customer and job-record
 * date ranges, then turns the ticked boxes into a queue of background tasks that run one after
 * another. The confirm button rebuilds mapType from the check boxes. If no main database exists,
 * it queues a type "00" file task first, then one file task or text-request task per selected
 * code, and hands progress display to a ShowDownLoadMessageDialog. Each task's listener posts a
 * Message to the hander field, and the handler's finished and error cases call startNextTask,
 * which executes the head of downLoadList, so tasks never overlap. A failed main-database download
 * deletes the database file and empties the queue.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.download.DownloadFileTask;
import com.cyderia.esales.client.system.download.DownloadListener;
import com.cyderia.esales.client.system.download.DownloadTask;
import com.cyderia.esales.client.system.download.RequestListener;
import com.cyderia.esales.client.system.download.RequestTextTask;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.watched.BaseContentWatched;
import com.cyderia.esales.client.system.watched.BaseInputStreamWatched;
import com.cyderia.esales.client.system.watched.CoverBaseWatched;
import com.cyderia.esales.client.system.watched.WatchedFactory;
import com.cyderia.esales.client.system.watched.Watcher;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.MessageDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 数据增量更新对话框
 * 
 */
public class DataDownloadDialog extends Dialog {

	/**
	 * Bundle key for the BaseContentWatched sent by text-request listeners; the handler reads it
	 * only when the "entry" key holds no DownloadRecord.
	 */
	private final String downloadResult = "result";

	/**
	 * Bundle key for the raw response text or exception message that accompanies a text-request
	 * result.
	 */
	private final String downloadResult_Message = "result_message";

	private Activity mActivity;

	public App app;

	/**
	 * Keys and values are the same type code. initMapType rewrites it on every confirm click, so
	 * an unticked box removes its code instead of leaving it over from an earlier click.
	 */
	private Map<String, String> mapType = new HashMap<String, String>();

	/**
	 * Set by downloadExceptionError when the failing watcher has type "00". The handler's case 4
	 * reads it to decide whether to delete the database and drop the queue, then resets it.
	 */
	boolean isMainDb = false;

	/**
	 * Pending tasks in start order. startNextTask executes index 0 and then removes it, so each
	 * queued AsyncTask is executed once from here.
	 */
	private List<AsyncTask> downLoadList = new ArrayList<AsyncTask>();

	public DataDownloadDialog(Activity activity, final Handler handler) {

		super(activity, R.style.dialog);
		this.mActivity = activity;
		app = (App) mActivity.getApplication();
		setContentView(R.layout.data_download);
		setCanceledOnTouchOutside(true);
		((CheckBox) findViewById(R.id.system_greeting_update)).setChecked(true);
		((CheckBox) findViewById(R.id.system_knolwege_update)).setChecked(false);
		((CheckBox) findViewById(R.id.system_product_update)).setChecked(true);
		((CheckBox) findViewById(R.id.system_codetable_update)).setChecked(true);
		((CheckBox) findViewById(R.id.system_proposal_cover)).setChecked(true);
		((CheckBox) findViewById(R.id.system_templete_update)).setChecked(true);
		
		// A missing font file, or one whose size differs from the fixed expected byte count, locks
		// the template box in its ticked state and makes the app force the font download. Only an
		// exact size match lets the user untick it.
		File fontFile = new File(Env.TEMPLATE_FONTS_PATH);
		FileInputStream fis = null;
		try {
			if(fontFile.exists()){
				fis = new FileInputStream(fontFile);
				/* 取字体包大小，大小不符时强制下载 */
				long fileSize = fis.available();
				LogUtils.logInfo("LS", "fileSize=="+fileSize);	
				// available() on a freshly opened FileInputStream reports the bytes left to read,
				// which here is the whole file, so this compares the file length.
				if(fileSize != 10512288){
					((CheckBox) findViewById(R.id.system_templete_update)).setClickable(false);	
					app.setForceDownloadFontPackage(true);
				}else{
					((CheckBox) findViewById(R.id.system_templete_update)).setClickable(true);
					app.setForceDownloadFontPackage(false);
				}				
			}else{
				((CheckBox) findViewById(R.id.system_templete_update)).setClickable(false);	
				app.setForceDownloadFontPackage(true);
			}

		}catch (FileNotFoundException e) {
			e.printStackTrace();

		}catch (IOException e) {
			e.printStackTrace();
		}
		((CheckBox) findViewById(R.id.system_info_update)).setChecked(true);
		((CheckBox) findViewById(R.id.system_customer_update)).setChecked(true);
		((CheckBox) findViewById(R.id.system_jobrecord_update)).setChecked(true);

		((TextView) findViewById(R.id.system_customer_begin)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(new Date(),
				"yyyy-MM-dd"));
		((TextView) findViewById(R.id.system_customer_begin)).setOnClickListener(new ViewOnClickListener());
		((TextView) findViewById(R.id.system_customer_end)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(new Date(),
				"yyyy-MM-dd"));
		((TextView) findViewById(R.id.system_customer_end)).setOnClickListener(new ViewOnClickListener());
		((TextView) findViewById(R.id.system_jobrecord_begin)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(new Date(),
				"yyyy-MM-dd"));
		((TextView) findViewById(R.id.system_jobrecord_begin)).setOnClickListener(new ViewOnClickListener());
		((TextView) findViewById(R.id.system_jobrecord_end)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(new Date(),
				"yyyy-MM-dd"));
		((TextView) findViewById(R.id.system_jobrecord_end)).setOnClickListener(new ViewOnClickListener());
		((Button) findViewById(R.id.data_download_sure)).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Without a network connection nothing is queued and only a popup is shown.
				if (com.cyderia.esales.client.system.utils.Tool.isConnect(mActivity)) {
					initMapType();
					// mapType is empty only when every box is unticked, in which case the user is
					// asked to pick a task.
					if (!mapType.isEmpty()) {
						WatchedFactory factory = new WatchedFactory((App) mActivity.getApplication());
						//判断是否更新主数据库
						boolean isUpdateMainDb= !com.cyderia.esales.client.system.utils.Tool.isMainDbExist();
						LogUtils.logDebug(DataDownloadDialog.class, "isUpdateMainDb>>>"+isUpdateMainDb);
						if(isUpdateMainDb){
								Watcher gWatched = factory.getInstance("00", new PubURL());
								DownloadFileTask downloadFileTask = new DownloadFileTask((App) mActivity.getApplication(), gWatched, new DownloadListenerImpl());
								downLoadList.add(downloadFileTask);
								LogUtils.logDebug(DataDownloadDialog.class, "isUpdateMainDb1111111>>>"+isUpdateMainDb);
						 }
						// Created before startNextTask, which dereferences this dialog without a
						// null check.
						showDownLoadMessageDialog = new ShowDownLoadMessageDialog(mActivity, mapType,isUpdateMainDb);
						Iterator<Map.Entry<String, String>> iterator = mapType.entrySet().iterator();
						showDownLoadMessageDialog.setHandler(handler);
						// HashMap iteration order is not defined, so the order among the selected
						// types is not fixed. Only the "00" task is guaranteed to lead.
						while (iterator.hasNext()) {
							Map.Entry<String, String> value = iterator.next();
							// Types "10" and "11" are text requests that carry the begin and end
							// dates exactly as shown in their TextViews. Every other code goes
							// through the factory as a file download.
							if (value.getValue().equals("10")) {
								String beginDate = ((TextView) findViewById(R.id.system_customer_begin)).getText().toString();
								String endDate = ((TextView) findViewById(R.id.system_customer_end)).getText().toString();
								BaseContentWatched baseContentWatch = new BaseContentWatched(mActivity, "10", beginDate, endDate, "downloadCustomers");
								com.cyderia.esales.client.system.download.RequestTextTask requestTextTask = new com.cyderia.esales.client.system.download.RequestTextTask(mActivity, baseContentWatch, new RequestListenerImpl());
								downLoadList.add(requestTextTask);
							} else if(value.getValue().equals("11")){
								String beginDate = ((TextView) findViewById(R.id.system_jobrecord_begin)).getText().toString();
								String endDate = ((TextView) findViewById(R.id.system_jobrecord_end)).getText().toString();
								BaseContentWatched baseContentWatch = new BaseContentWatched(mActivity, "11", beginDate, endDate, "downloadJobRecord");
								com.cyderia.esales.client.system.download.RequestTextTask requestTextTask = new com.cyderia.esales.client.system.download.RequestTextTask(mActivity, baseContentWatch, new RequestListenerImpl());
								downLoadList.add(requestTextTask);
								
							}else {
									Watcher watched = factory.getInstance(value.getValue(), new PubURL());
									DownloadFileTask downloadFileTask = new DownloadFileTask((App) mActivity.getApplication(), watched, new DownloadListenerImpl());
									downLoadList.add(downloadFileTask);
								
							}
						}
						// Starts the first task, then closes this selection dialog. Progress
						// continues in showDownLoadMessageDialog.
						startNextTask();
						cancel();
					} else {
						((ESalesActivity) mActivity).startMessagePopupWindow(v, "请选择下载任务", 1);
					}
				} else {
					((ESalesActivity) mActivity).startMessagePopupWindow(v, "无网络连接，请先检查网络", 3);
				}

			}
		});
	}

	/**
	 * Maps file-task callbacks to handler messages: what 1 is started, 2 is progress, 3 is
	 * finished, and 4 is error or pause. Each message carries the watcher's DownloadRecord under
	 * "entry".
	 */
	private class DownloadListenerImpl implements DownloadListener {

		@Override
		public void downloadEnded(DownloadTask job) {
			com.cyderia.esales.client.pub.utils.LogUtils.logDebug("down  compeletedddsdsadsadsad", "xia  zai  compeleted");
			job.getWatcher().getDownloadRecord().setComplete(job.getWatcher().getDownloadRecord().getComplete());
			job.getWatcher().getDownloadRecord().setStauts("04");
			com.cyderia.esales.client.pub.utils.LogUtils.logDebug("down  compeletedddsdsadsadsad",
					"job.getWatcher().getDownloadRecord()==" + job.getWatcher().getDownloadRecord().getStauts());
			// loadedUpdate("") applies the downloaded file, and its boolean picks the success or
			// failure message. The status is "04" either way.
			if (job.getWatcher().loadedUpdate("")) {
				job.getWatcher().getDownloadRecord().setMessage("更新成功");
			} else {
				job.getWatcher().getDownloadRecord().setMessage("更新失败");
			}
			// Messages go through hander instead of touching the dialog directly, so they are
			// handled on the Looper of the thread that constructed this dialog.
			Message msg = hander.obtainMessage();
			msg.what = 3;
			msg.getData().putSerializable("entry", job.getWatcher().getDownloadRecord());
			hander.sendMessage(msg);

		}

		@Override
		public void downloadStarted(DownloadTask job) {
			job.getWatcher().onLoadingUpdate();
			Message msg = hander.obtainMessage();
			msg.what = 1;
			job.getWatcher().getDownloadRecord().setMessage("准备更新");
			msg.getData().putSerializable("entry", job.getWatcher().getDownloadRecord());
			hander.sendMessage(msg);

		}

		@Override
		public void onDownload(DownloadTask job, int downloaded_size) {
			LogUtils.logDebug("tag", "已下载：" + downloaded_size);
			// Copies the downloaded byte count into the record so the progress dialog can show it.
			job.getWatcher().getDownloadRecord().setComplete(downloaded_size);
			Message msg = hander.obtainMessage();
			job.getWatcher().getDownloadRecord().setMessage("更新中");
			msg.what = 2;
			msg.getData().putSerializable("entry", job.getWatcher().getDownloadRecord());
			hander.sendMessage(msg);

		}

		@Override
		public void downloadExceptionError(com.cyderia.esales.client.system.watched.Watcher watcher, NetException e) {

			// Only a BaseInputStreamWatched exposes a type. For any other watcher, isMainDb keeps
			// its previous value.
			if (watcher instanceof BaseInputStreamWatched) {
				BaseInputStreamWatched baseInputStreamWatched = (BaseInputStreamWatched) watcher;
				isMainDb = "00".equals(baseInputStreamWatched.getType());
			}

			LogUtils.logDebug(DataDownloadDialog.class, "下载出现异常");
			watcher.getDownloadRecord().setStauts("03");
			watcher.getDownloadRecord().setMessage(e.getMessage());
			Message msg = hander.obtainMessage();
			watcher.getDownloadRecord().setMessage(e.getMessage() + "");
			msg.what = 4;
			msg.getData().putSerializable("entry", watcher.getDownloadRecord());
			hander.sendMessage(msg);

		}

		@Override
		public void downloadPause(DownloadTask job) {
			// A pause is sent as what 4, like an error, so the handler also moves on to the next
			// task.
			job.getWatcher().getDownloadRecord().setStauts("02");
			Message msg = hander.obtainMessage();
			msg.what = 4;
			msg.getData().putSerializable("entry", job.getWatcher().getDownloadRecord());
			hander.sendMessage(msg);
		}

		@Override
		public void downloadEnded(String result, com.cyderia.esales.client.system.watched.Watcher watcher) {
			Message msg = hander.obtainMessage();
			watcher.getDownloadRecord().setStauts("04");
			if (!com.cyderia.esales.client.pub.utils.StringUtils.isNullOrEmpty(result)) {
				BaseResponse baseResponse = (BaseResponse) com.cyderia.esales.client.pub.utils.JsonUtils.json2Obj(BaseResponse.class, result);
				StringBuffer stringbuffer = new StringBuffer("");
				if (baseResponse.errorMessage != null && baseResponse.errorMessage.length > 0) {
					for (String str : baseResponse.errorMessage) {
						stringbuffer.append(str);
					}
				}
				watcher.getDownloadRecord().setMessage(stringbuffer.toString());
				watcher.getDownloadRecord().setErrorCode(baseResponse.errorCode);
				if (baseResponse.errorCode.equals("200")) {
					// Download types "01" and "04" apply the full response text, and "02" applies
					// without attachments through CoverBaseWatched. Any other type applies nothing
					// but is still marked successful.
					if (watcher.getDownloadRecord().getDownloadType().equals("01") || watcher.getDownloadRecord().getDownloadType().equals("04")) {
						watcher.loadedUpdate(result);
					} else if (watcher.getDownloadRecord().getDownloadType().equals("02")) {
						((CoverBaseWatched) watcher).loadedUpdateNoAttach();
					}
					watcher.getDownloadRecord().setMessage("更新成功");

				}
			}

			msg.what = 3;
			msg.getData().putSerializable("entry", watcher.getDownloadRecord());
			hander.sendMessage(msg);
		}
	}

	/**
	 * Sends the watched object and the raw text instead of a DownloadRecord, so the handler takes
	 * its null-"entry" branch and reports by type.
	 */
	private class RequestListenerImpl implements RequestListener {

		@Override
		public void responseResult(String str, BaseContentWatched watched) {
			// The response is applied before the message is posted, so the result is already
			// stored when the next task starts.
			watched.loadedUpdate(str);
			Message msg = hander.obtainMessage();
			msg.what = 3;
			msg.getData().putSerializable(downloadResult, watched);
			msg.getData().putSerializable(downloadResult_Message, str);
			hander.sendMessage(msg);

		}

		@Override
		public void responseException(NetException e, BaseContentWatched watched) {
			Message msg = hander.obtainMessage();
			msg.what = 4;
			msg.getData().putSerializable(downloadResult, watched);
			msg.getData().putSerializable(downloadResult_Message, e.getMessage());
			hander.sendMessage(msg);
		}

	}

	/**
	 * Cases 1 and 2 only refresh a row. Cases 3 and 4 refresh the row and then call startNextTask,
	 * which is what chains the queue. Every case is skipped while the progress dialog is hidden,
	 * so closing it stops further tasks from starting and leaves the queue intact.
	 */
	private Handler hander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				if (showDownLoadMessageDialog != null && showDownLoadMessageDialog.isShowing()) {
					DownloadRecord downloadRecord = (DownloadRecord) msg.getData().getSerializable("entry");
					showDownLoadMessageDialog.setMessage(downloadRecord, 1);
				}
				break;
			case 2:
				if (showDownLoadMessageDialog != null && showDownLoadMessageDialog.isShowing()) {
					DownloadRecord downloadRecord = (DownloadRecord) msg.getData().getSerializable("entry");
					showDownLoadMessageDialog.setMessage(downloadRecord, 2);
				}
				break;
			case 3:
				if (showDownLoadMessageDialog != null && showDownLoadMessageDialog.isShowing()) {
					DownloadRecord downloadRecord = (DownloadRecord) msg.getData().getSerializable("entry");
					// A null record means the message came from RequestListenerImpl.
					if (downloadRecord == null) {
						BaseContentWatched baseContent = (BaseContentWatched) msg.getData().getSerializable(downloadResult);
						String str = (String) msg.getData().getSerializable(downloadResult_Message);
						showDownLoadMessageDialog.setMessage(baseContent.getType(), 3, str);
					} else {
						showDownLoadMessageDialog.setMessage(downloadRecord, 3);
					}
					startNextTask();
				}
				break;
			case 4:
				if (showDownLoadMessageDialog != null && showDownLoadMessageDialog.isShowing()) {
					DownloadRecord downloadRecord = (DownloadRecord) msg.getData().getSerializable("entry");
					if (downloadRecord == null) {
						LogUtils.logDebug(DataDownloadDialog.class, "downloadRecord is null");
						BaseContentWatched baseContent = (BaseContentWatched) msg.getData().getSerializable(downloadResult);
						String str = (String) msg.getData().getSerializable(downloadResult_Message);
						showDownLoadMessageDialog.setMessage(baseContent.getType(), 4, str);
					} else {
						LogUtils.logDebug(DataDownloadDialog.class, "downloadRecord is not null");
						showDownLoadMessageDialog.setMessage(downloadRecord, 4);
					}
					
					// After a main-database failure, any esales.sqlite file at the database path
					// is deleted. The queue is cleared so that startNextTask shows the button
					// instead of running the remaining types.
					if(isMainDb){
						LogUtils.logDebug(DataDownloadDialog.class, "主数据库下载出现异常");
						String mianDBPath=Env.DB_PATH + "esales.sqlite";
						if(com.cyderia.esales.client.pub.utils.FileUtils.isFileExist(mianDBPath)){
							com.cyderia.esales.client.pub.utils.FileUtils.deleteFile(new File(mianDBPath));
						}
						downLoadList.clear();
					}
					// Reset here so that a later failure of another type does not delete the
					// database.
					isMainDb=false;
					startNextTask();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * The picked date is parsed as "yyyy-MM-dd" and reformatted with formatDate. It is stored only
	 * when beginDataAfterEndDate returns true for the begin and end pair with the new value
	 * substituted. Otherwise the field is unchanged and a popup explains why.
	 */
	private class OnDateListener implements DateDialog.OnSetListener {

		@Override
		public void onSetDate(String date, int widgetId) {
			switch (widgetId) {
			case R.id.system_customer_begin:

				// For a new begin date the helper receives (new begin, current end); the end-date
				// cases pass (current begin, new end).
				if (com.cyderia.esales.client.pub.utils.DateUtils.beginDataAfterEndDate(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils
						.parseDate(date, "yyyy-MM-dd")), ((TextView) findViewById(R.id.system_customer_end)).getText().toString())) {
					((TextView) findViewById(R.id.system_customer_begin)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils.parseDate(
							date, "yyyy-MM-dd")));

				} else {
					((ESalesActivity) mActivity).startMessagePopupWindow(findViewById(R.id.system_customer_begin), "开始日期 不能小于于结束日期", 2);
				}
				break;
			case R.id.system_customer_end:
				if (com.cyderia.esales.client.pub.utils.DateUtils.beginDataAfterEndDate(((TextView) findViewById(R.id.system_customer_begin)).getText().toString(),
						com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils.parseDate(date, "yyyy-MM-dd")))) {
					((TextView) findViewById(R.id.system_customer_end)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils.parseDate(
							date, "yyyy-MM-dd")));
				} else {
					((ESalesActivity) mActivity).startMessagePopupWindow(findViewById(R.id.system_customer_end), "结束日期不能少于开始日 期 ", 2);
				}
				break;

			case R.id.system_jobrecord_begin:

				if (com.cyderia.esales.client.pub.utils.DateUtils.beginDataAfterEndDate(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils
						.parseDate(date, "yyyy-MM-dd")), ((TextView) findViewById(R.id.system_jobrecord_end)).getText().toString())) {
					((TextView) findViewById(R.id.system_jobrecord_begin)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils
							.parseDate(date, "yyyy-MM-dd")));

				} else {
					((ESalesActivity) mActivity).startMessagePopupWindow(findViewById(R.id.system_jobrecord_begin), "开始日期 不能小于于结束日期", 2);
				}
				break;
			case R.id.system_jobrecord_end:
				if (com.cyderia.esales.client.pub.utils.DateUtils.beginDataAfterEndDate(((TextView) findViewById(R.id.system_jobrecord_begin)).getText().toString(),
						com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils.parseDate(date, "yyyy-MM-dd")))) {
					((TextView) findViewById(R.id.system_jobrecord_end)).setText(com.cyderia.esales.client.pub.utils.DateUtils.formatDate(com.cyderia.esales.client.pub.utils.DateUtils.parseDate(
							date, "yyyy-MM-dd")));
				} else {
					((ESalesActivity) mActivity).startMessagePopupWindow(findViewById(R.id.system_jobrecord_end), "结束日期不能少于开始日 期 ", 2);
				}
				break;				
			default:
				break;
			}
		}

	}

	/**
	 * Opens a date picker with the clicked view's id, which DateDialog returns as widgetId to
	 * onSetDate so the right field is updated.
	 */
	private class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.system_customer_begin: {
				showDateDialog(R.id.system_customer_begin);
				break;
			}
			case R.id.system_customer_end: {
				showDateDialog(R.id.system_customer_end);
				break;
			}
			case R.id.system_jobrecord_begin: {
				showDateDialog(R.id.system_jobrecord_begin);
				break;
			}
			case R.id.system_jobrecord_end: {
				showDateDialog(R.id.system_jobrecord_end);
				break;
			}
			default:
				break;
			}

		}

	}

	/**
	 * If the storage root is not writable, or a "/sdcard" storage path is not mounted, a message
	 * is shown and the queue is cleared, so the call ends in showButton. For example, a queue [A,
	 * B] runs A and leaves [B]. A's finish message runs B and leaves []. B's finish message then
	 * shows the button.
	 */
	private void startNextTask() {
		MessageDialog messageDialog = new MessageDialog(mActivity);
		File file = new File(Env.DEFAULT_ROOT_STORAGE_DIRECTORY);
		if (!file.canWrite()) {
			messageDialog.show("请关闭USB存储设备后重新下载", 2);
			downLoadList.clear();
		}
		// This check applies only when the configured storage directory contains "/sdcard".
		if (Env.DEFAULT_STORAGE_DIRECTORY.contains("/sdcard") && !Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {       
			messageDialog.show("sdcard未挂载，请关闭USB存储设备后重新下载", 2);
			downLoadList.clear();
		}
		if (!downLoadList.isEmpty()) {
			AsyncTask newdownloadFileTask = downLoadList.get(0);
			// The task is started before it is removed from the queue, and its row is marked
			// started (state 1) right away, before any listener callback.
			newdownloadFileTask.execute();
			if (newdownloadFileTask instanceof DownloadFileTask) {
				showDownLoadMessageDialog.setMessage(((DownloadFileTask) newdownloadFileTask).getWatcher().getDownloadRecord(), 1);
			} else if (newdownloadFileTask instanceof RequestTextTask) {
				showDownLoadMessageDialog.setMessage(((RequestTextTask) newdownloadFileTask).getWatcher().getType(), 1, "");
			}
			// The progress dialog is shown on the first task and then stays open for the rest.
			if (!showDownLoadMessageDialog.isShowing()) {
				showDownLoadMessageDialog.show();
			}
			downLoadList.remove(0);
		} else {
			// An empty queue ends the chain; showButton is reached only here.
			showDownLoadMessageDialog.showButton();
		}
	}

	/**
	 * Anchors the dialog to the bottom-left corner, using the width argument as the x offset and a
	 * fixed y offset of 30.
	 */
	public void windowDeploy(Window window, int width, int height) {

		window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
		WindowManager.LayoutParams wl = window.getAttributes();

		wl.gravity = Gravity.BOTTOM | Gravity.LEFT;// 对话框停靠在屏幕左下角
		wl.x = width;// 这里是设置dialog的x坐标，正值为向屏幕右边移动，负值为左边
		wl.y = 30;

		window.setAttributes(wl);
	}

	/**
	 * Maps each check box to its type code: customer "10", job record "11", product "07", code
	 * table "03", template "05", info "04", knowledge "06", proposal cover "02", greeting "01".
	 */
	public void initMapType() {
		if (((CheckBox) findViewById(R.id.system_customer_update)).isChecked()) {
			mapType.put("10", "10");
		} else {
			mapType.remove("10");
		}
		if (((CheckBox) findViewById(R.id.system_jobrecord_update)).isChecked()) {
			mapType.put("11", "11");
		} else {
			mapType.remove("11");
		}
		if (((CheckBox) findViewById(R.id.system_product_update)).isChecked()) {
			mapType.put("07", "07");
		} else {
			mapType.remove("07");
		}
		if (((CheckBox) findViewById(R.id.system_codetable_update)).isChecked()) {
			mapType.put("03", "03");
		} else {
			mapType.remove("03");
		}
		if (((CheckBox) findViewById(R.id.system_templete_update)).isChecked()) {
			mapType.put("05", "05");

		} else {
			mapType.remove("05");
		}

		if (((CheckBox) findViewById(R.id.system_info_update)).isChecked()) {
			mapType.put("04", "04");
		} else {
			mapType.remove("04");
		}

		if (((CheckBox) findViewById(R.id.system_knolwege_update)).isChecked()) {
			mapType.put("06", "06");
		} else {
			mapType.remove("06");
		}

		if (((CheckBox) findViewById(R.id.system_proposal_cover)).isChecked()) {
			mapType.put("02", "02");
		} else {
			mapType.remove("02");
		}

		if (((CheckBox) findViewById(R.id.system_greeting_update)).isChecked()) {
			mapType.put("01", "01");
		} else {
			mapType.remove("01");
		}

	}

	/**
	 * 显示选择日期对话框
	 */
	private void showDateDialog(int id) {
		// The view id passed to show comes back to OnDateListener, which uses it to pick the field
		// and its paired date.
		DateDialog dateDialog;
		dateDialog = new DateDialog(mActivity);
		dateDialog.setListener(new OnDateListener());
		dateDialog.show(id);
	}

	/**
	 * Null until the first confirm click, which is why every handler case tests for null before
	 * use.
	 */
	ShowDownLoadMessageDialog showDownLoadMessageDialog;

	/**
	 * The window must be positioned before show() so that the bottom-left gravity and offsets are
	 * applied when the dialog appears.
	 */
	public void showDialog(int left, int bottom) {
		Window popWindow = this.getWindow();
		windowDeploy(popWindow, left, bottom);
		this.show();
	}

}
