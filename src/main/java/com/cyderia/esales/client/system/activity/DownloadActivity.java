/*
 * Shows the download records as a right-docked window where each entry can be started, paused,
 * deleted or installed. Records are loaded once from DownloadInfoDBService into the adapter. While
 * the activity is started, an observer registered with App passes each changed record through a
 * Handler to the adapter, which redraws the cached row for that record's ID. Each row button
 * carries its record and position as view tags, and one click listener turns a tap into a
 * DownloadService intent, a database delete or an installer launch. The observer is set in onStart
 * and cleared in onStop, so updates arrive only between them.
 */
package com.cyderia.esales.client.system.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.cst.DownloadContentType;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.pub.utils.ToastUtils;
import com.cyderia.esales.client.system.download.DownloadService;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.system.watched.Watcher;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.PullListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 窗口下载中心
 * 
 */
public class DownloadActivity extends GenericActivity {
	private ListView listView;

	DownloadLoadAdapter downloadLoadAdapter;

	private DownloadInfoDBService downloadInfoDBService;

	private App app;

	private MessageDialog messageDialog;

	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views whichever thread calls the observer. For what 1, the record under "entry"
	 * redraws its row; an error code of "201" first shows the record's message in the dialog.
	 */
	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 更新进度
				DownloadRecord downloadRecord = (DownloadRecord) msg.getData().getSerializable("entry");
				if (downloadRecord != null) {
					if (isNotNull(downloadRecord.getErrorCode())) {
						if (downloadRecord.getErrorCode().equals("201")) {
							messageDialog.show(downloadRecord.getMessage() + "", 2);
						}
					}
					downloadLoadAdapter.updateProgress(downloadRecord);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initWindow has to run before initWedget because it calls setContentView; the
		// findViewById lookups in initWedget depend on that layout.
		initWindow();
		downloadInfoDBService = new DownloadInfoDBService(this);
		app = (App) getApplication();
		initWedget();
		messageDialog = new MessageDialog(this);
		view = findViewById(R.id.system_no_exit);
	}

	// 触摸点在窗口左侧之外时关闭
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Touch coordinates are relative to this window, so a negative x is a touch left of the
		// right-docked window; the event is still dispatched after finish is called.
		if (ev.getX() < 0) {
			finish();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 阻止屏幕其它控件
		return true;
	}

	View view;

	// 初始化控件
	private void initWedget() {
		listView = (PullListView) findViewById(R.id.system_listView);
		// The database list is copied into a Vector that the adapter keeps as its data, so a null
		// result just gives an empty list.
		Vector<DownloadRecord> vector = new Vector<DownloadRecord>();
		List<DownloadRecord> list = downloadInfoDBService.findDownloadRecord();
		if (list != null) {
			for (DownloadRecord downloadRecord : list) {
				vector.add(downloadRecord);
			}
		}
		downloadLoadAdapter = new DownloadLoadAdapter(getApplicationContext(), vector);
		listView.setAdapter(downloadLoadAdapter);
		findViewById(R.id.download_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	public void onStop() {
		try {
			// Clearing the observer stops onChange from posting to the Handler while the activity
			// is stopped; an exception here is only logged, so super.onStop still runs.
			app.setDownloadObserver(null);
		} catch (Exception e) {
			LogUtils.logError(DownloadActivity.class, e.getMessage());
		}
		super.onStop();
	}

	/**
	 * App calls this observer only between onStart and onStop; it hands each record to the Handler
	 * as a Serializable under "entry" instead of touching views itself.
	 */
	private App.DownlaodDataObserver mObserver = new App.DownlaodDataObserver() {

		@Override
		public void onChange(DownloadRecord downloadRecord) {
			Message msg = hander.obtainMessage();
			msg.what = 1;
			msg.getData().putSerializable("entry", downloadRecord);
			hander.sendMessage(msg);
		}

		@Override
		public void onNotify(Watcher watcher) {
			// 这里接收一个监视类
			Message msg = hander.obtainMessage();
			msg.what = 2;
			msg.getData().putSerializable("entry", watcher.getDownloadRecord());
			hander.sendMessage(msg);
		}
	};

	@Override
	public void onStart() {
		// Registration is undone in onStop, so progress only arrives while the activity is
		// started.
		app.setDownloadObserver(mObserver);
		super.onStart();
	}

	private void initWindow() {
		Window w = getWindow();
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.y = -19;
		w.setAttributes(wl);
		// Docks the window against the right edge, leaving the area to its left outside the window
		// (see dispatchTouchEvent).
		w.setGravity(Gravity.RIGHT);
		setContentView(R.layout.system_notifiy);
	}

	public class DownloadLoadAdapter extends BaseAdapter {

		/**
		 * Row views keyed by list position. getView returns the cached view for a position and
		 * ignores convertView, so a row is inflated and tagged once and then reused until delItem
		 * clears the map.
		 */
		private Map<Integer, View> viewMap = new HashMap<Integer, View>();

		private Vector<DownloadRecord> mData = new Vector<DownloadRecord>();

		private LayoutInflater layoutInflater;

		public DownloadLoadAdapter(Context ctx, Vector<DownloadRecord> data) {
			mData = data;
			layoutInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadRecord info = mData.get(position);
			return createForAllDownloadRecord(info, position, convertView);
		}

		/**
		 * Linear search for the first record whose ID equals softid; it returns -1 when none
		 * matches, and updateProgress then finds no cached view and does nothing.
		 */
		public int getPosByid(String softid) {
			int pos = -1;
			for (int i = 0; i < mData.size(); i++) {
				DownloadRecord info = mData.get(i);
				if (info.getID().equals(softid)) {
					pos = i;
					break;
				}
			}
			return pos;
		}

		/**
		 * Only rows already built by getView (present in viewMap) are updated; a record whose row
		 * was never shown, or whose ID is not in the list, leaves mData unchanged. The cached view
		 * is redrawn in place and stored under the same key, and the later getView call returns
		 * that same view.
		 */
		public void updateProgress(final DownloadRecord downloadRecord) {
			int pos = getPosByid(downloadRecord.getID());
			View oldView = viewMap.get(pos);
			if (oldView != null) {
				ViewHolder holder = (ViewHolder) oldView.getTag();
				updateView(holder, downloadRecord);
				mData.set(pos, downloadRecord);

				if (viewMap.containsKey(pos)) {
					viewMap.remove(pos);
				}
				viewMap.put(pos, oldView);
				notifyDataSetChanged();
			}
		}

		public View createForAllDownloadRecord(DownloadRecord info, int position, View convertView) {
			// A cached view short-circuits everything below, so the button tags and listeners are
			// set only when a position is first shown.
			View itemView = viewMap.get(position);
			if (itemView == null) {
				itemView = layoutInflater.inflate(R.layout.system_listitem, null);
				ViewHolder holder = new ViewHolder();
				itemView.setTag(holder);
				holder.titleTV = (TextView) itemView.findViewById(R.id.system_downitem_title);
				holder.statusTitle = (TextView) itemView.findViewById(R.id.system_downitem_status);
				holder.progressBar = (ProgressBar) itemView.findViewById(R.id.system_downitem_downloadbar);
				holder.sizeValue = (TextView) itemView.findViewById(R.id.system_downitem_size);
				holder.delbutton = (Button) itemView.findViewById(R.id.system_downitem_del);
				// Each button carries three tags keyed by resource ids: the record, the button's
				// own id for the click switch, and the row position used by delItem. They are set
				// only at inflation, so they hold the record as it was then.
				holder.delbutton.setTag(R.id.system_downitem_linear, info);
				holder.delbutton.setTag(R.id.system_downitem_title, R.id.system_downitem_del);
				holder.delbutton.setTag(R.id.system_downitem_downloadbar, position);
				
				holder.pausebutton = (Button) itemView.findViewById(R.id.system_downitem_pause);
				holder.pausebutton.setTag(R.id.system_downitem_linear, info);
				holder.pausebutton.setTag(R.id.system_downitem_title, R.id.system_downitem_pause);
				holder.pausebutton.setTag(R.id.system_downitem_downloadbar, position);
				
				holder.startbutton = (Button) itemView.findViewById(R.id.system_downitem_start);
				holder.startbutton.setTag(R.id.system_downitem_linear, info);
				holder.startbutton.setTag(R.id.system_downitem_title, R.id.system_downitem_start);
				holder.startbutton.setTag(R.id.system_downitem_downloadbar, position);
				
				holder.installbutton = (Button) itemView.findViewById(R.id.system_downitem_install);
				holder.installbutton.setTag(R.id.system_downitem_linear, info);
				holder.installbutton.setTag(R.id.system_downitem_title, R.id.system_downitem_install);
				holder.installbutton.setTag(R.id.system_downitem_downloadbar, position);
				
				// Every button gets its own listener instance; ButtonOnClickListener tells them
				// apart by the id tag, not by the view id.
				holder.startbutton.setOnClickListener(new ButtonOnClickListener());
				holder.pausebutton.setOnClickListener(new ButtonOnClickListener());
				holder.delbutton.setOnClickListener(new ButtonOnClickListener());
				holder.installbutton.setOnClickListener(new ButtonOnClickListener());

				if (info != null) {
					holder.titleTV.setText(DownloadContentType.getTypeName(info.getDownloadType()));
					holder.sizeValue.setText("   文件大小:" + Tool.formatFileSize(info.getFileSize().intValue()));
					updateView(holder, info);
				}
				itemView.setTag(holder);
			}
			ViewHolder tag = (ViewHolder) itemView.getTag();

			if (viewMap.containsKey(position)) {
				viewMap.remove(position);
			}
			viewMap.put(position, itemView);
			return itemView;
		}
		

		public void updateView(ViewHolder holder, DownloadRecord info) {
			if (info != null) {
				// Download type "08" shows the file name as the title; every other type shows the
				// name DownloadContentType gives for the type.
				if("08".equals(info.getDownloadType())){
					holder.titleTV.setText(info.getFileName());
				}else{
					holder.titleTV.setText(DownloadContentType.getTypeName(info.getDownloadType()));
				}
				holder.sizeValue.setText("   文件大小:" + Tool.formatFileSize(info.getFileSize().intValue()));
				// Clicks on start, pause and delete disable the button, so each redraw enables
				// them again.
				holder.delbutton.setEnabled(true);
				holder.startbutton.setEnabled(true);
				holder.pausebutton.setEnabled(true);
				// Progress is complete divided by file size, passed through NumberUtils.round,
				// scaled by 100 and cut to int for both the text and the bar with max 100; 512 of
				// 1024 bytes gives a ratio of 0.5 before rounding. The percentage text is only
				// written once some bytes are complete.
				if (info.getComplete() > 0) {
					double fileSize = info.getFileSize().intValue();
					double compSize = info.getComplete();
					double per = NumberUtils.round(compSize / fileSize) * 100;
					holder.progressBar.setMax(100);
					holder.statusTitle.setText((int) per + "%");
					holder.progressBar.setProgress((int) per);
				} else {
					holder.progressBar.setMax(100);
					holder.progressBar.setProgress(0);
				}
				// The install button is visible only for download type "09" and is hidden for
				// every other type.
				if("09".equals(info.getDownloadType())){
					holder.installbutton.setVisibility(View.VISIBLE);
				}else{
					if(holder.installbutton.getVisibility() == View.VISIBLE){
						holder.installbutton.setVisibility(View.GONE);
					}
				}
				
				
				// The delete background is reset first so the del_03 image set for status "01"
				// does not stay on a row whose status has changed.
				holder.delbutton.setBackgroundResource(R.drawable.download_delbutton);
				// Statuses "04" and "00" hide both pause and start, "01" shows only pause and
				// makes delete unclickable, and any other status shows only start. Delete is
				// clickable in every case except "01".
				if (info.getStauts().equals("04")) {
					holder.pausebutton.setVisibility(View.GONE);
					holder.startbutton.setVisibility(View.GONE);
					holder.delbutton.setClickable(true);
				} else if (info.getStauts().equals("01")) {
					holder.pausebutton.setVisibility(View.VISIBLE);
					holder.startbutton.setVisibility(View.GONE);
					holder.delbutton.setBackgroundResource(R.drawable.del_03);
					holder.delbutton.setClickable(false);
				} else if (info.getStauts().equals("00")) {
					holder.pausebutton.setVisibility(View.GONE);
					holder.startbutton.setVisibility(View.GONE);
					holder.delbutton.setClickable(true);
				} else {
					holder.pausebutton.setVisibility(View.GONE);
					holder.startbutton.setVisibility(View.VISIBLE);
					holder.delbutton.setClickable(true);
				}
			}

		}

		/**
		 * 按下标删除下载
		 * 
		 * @param position
		 */
		public void delItem(int position) {
			// The rows after this position move up, so every row view is built again for its new
			// position and its buttons get the right record and position tags.
			mData.remove(position);
			viewMap.clear();
			LogUtils.logDebug(" mData size = ", mData.size() + "");
			notifyDataSetChanged();
		}

		/**
		 * Replaces the record at position without touching the cached row view or its button tags.
		 */
		public void updateItem(int position, DownloadRecord downloadRecord) {
			mData.set(position, downloadRecord);
			notifyDataSetChanged();
		}

		class ViewHolder {
			TextView titleTV;
			TextView statusTitle;
			ProgressBar progressBar;
			TextView sizeValue;
			Button startbutton;
			Button pausebutton;
			Button delbutton;
			Button installbutton;
		}

	}

	public class ButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Only views tagged with a DownloadRecord are handled; such a view must also carry
			// Integer tags for the button id and position, since both are unboxed here.
			if (v.getTag(R.id.system_downitem_linear) != null && v.getTag(R.id.system_downitem_linear) instanceof DownloadRecord) {
				DownloadRecord dowLoadRecord = (DownloadRecord) v.getTag(R.id.system_downitem_linear);
				int viewId = (Integer) v.getTag(R.id.system_downitem_title);
				int position = (Integer) v.getTag(R.id.system_downitem_downloadbar);

				switch (viewId) {
				case R.id.system_downitem_start:// 下载
					// The tapped button stays disabled until the next updateView for that row
					// enables it again. Start and pause send DownloadService the same action,
					// package, opt_kind "1" and record under "entry"; only opt_type differs.
					v.setEnabled(false);
					Intent intent = new Intent();
					intent.setAction("com.cyderia.esales.client.system.download.DownloadService");
					intent.setPackage(getPackageName()); // 隐式 Service Intent 须指定包名
					intent.putExtra("opt_type", "data_start");
					intent.putExtra("opt_kind", "1");
					intent.putExtra("entry", dowLoadRecord);
					startService(intent);
					break;

				case R.id.system_downitem_pause:// 暂停
					v.setEnabled(false);
					Intent intent2 = new Intent();
					intent2.setAction("com.cyderia.esales.client.system.download.DownloadService");
					intent2.setPackage(getPackageName()); // 隐式 Service Intent 须指定包名
					intent2.putExtra("opt_type", "data_pause");
					intent2.putExtra("opt_kind", "1");
					intent2.putExtra("entry", dowLoadRecord);
					startService(intent2);
					break;
				case R.id.system_downitem_del:// 删除
					// Both database calls run before delItem drops the row at the tagged position
					// and clears the view cache, so the remaining rows are rebuilt with new
					// position tags.
					v.setEnabled(false);
					downloadInfoDBService.deleteDownloading(dowLoadRecord);
					downloadInfoDBService.deleteDownloadRecordByID(dowLoadRecord);
					downloadLoadAdapter.delItem(position);
					break;
				case R.id.system_downitem_install:// 安装
					// The installer opens the tapped row's file under DOWNLOAD_PATH.
					// It is started through the application context,
					// which is why FLAG_ACTIVITY_NEW_TASK is set. The download service is stopped
					// after the installer is launched.
					File apkFile=new File(Env.DOWNLOAD_PATH+dowLoadRecord.getFileName());
					if(apkFile.exists()&&apkFile.isFile()){
						Uri uri = Uri.fromFile(apkFile);
						Intent intent3=new Intent(Intent.ACTION_VIEW);
						intent3.setDataAndType(uri, "application/vnd.android.package-archive");
						intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						app.startActivity(intent3);
						Intent dintent = new Intent(getApplicationContext(),DownloadService.class);
						dintent.setAction("com.cyderia.esales.client.system.download.DownloadService");
						app.stopService(dintent);
						LogUtils.logError(getClass(), "stopService");
					}else{
						ToastUtils.show(DownloadActivity.this, "您要安装的文件不存在，请重新下载");
					}
					LogUtils.logDebug(DownloadActivity.class, "开始安装");
					break;
				case R.id.download_exit:
					DownloadActivity.this.finish();
				}
			}
		}

	}
}
