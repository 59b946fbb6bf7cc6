package com.cyderia.esales.client;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.ComplexCharMap;
import com.cyderia.esales.client.analysis.fragment.RecommendInsuranceFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationChartFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.EnsureAchartMap;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_1;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_2;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_3;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_4;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page1;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page2;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page3;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page4;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalChartFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalHasPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalNormalHasPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalNormalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireChartFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetirePartnerHasPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetirePartnerShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfHasPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfShouldPrepareFragment;
import com.cyderia.esales.client.communication.activity.SysMessageContentAcitvity;
import com.cyderia.esales.client.communication.form.QueryForm;
import com.cyderia.esales.client.communication.service.SysMessageService;
import com.cyderia.esales.client.main.fragment.EsalesMainPageF;
import com.cyderia.esales.client.main.fragment.HeaderFragment;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;
import com.cyderia.esales.client.pub.exception.IUncaughtExceptionHandler;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.activity.DownloadActivity;
import com.cyderia.esales.client.system.dialog.APKDownloadDialog;
import com.cyderia.esales.client.system.dialog.DataDownloadDialog;
import com.cyderia.esales.client.system.dialog.ModifyPasswordDialog;
import com.cyderia.esales.client.system.dialog.UploadDialog;
import com.cyderia.esales.client.system.download.RequestServerTime;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.UpdateInfo;
import com.cyderia.esales.client.system.response.ApkUpdateResponpse;
import com.cyderia.esales.client.system.response.CurrentTimeResponse;
import com.cyderia.esales.client.system.response.DataUpdateResponse;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.system.watched.Watcher;
import com.cyderia.esales.client.view.ErrorMessageDialog;
import com.cyderia.esales.client.view.MessagePopupWindow;
import com.cyderia.esales.client.view.ProgressDialog;
import com.obvivex.androidpn.ServiceManager;
import com.obvivex.siri.service.SrifiService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 主页面
 */
public class ESalesActivity extends GenericActivity {

	protected static final int TIME = 0;

	private List<Map<String, String>> sysMessage;

	private static boolean isApkForceUpdate = false;
	/** 系统状态栏，滚动显示未读系统消息标题 */
	private TextView messageText;
	/** 设置动画 */
	private Animation statusBarAnim;
	/** 界面头部菜单选项显示区 */
	private HeaderFragment headerFragment;

	private LinearLayout mainLinearLayout;
	public App app;
	private RelativeLayout mainCenter;
	private TextView headerMessage;
	private LinearLayout bottomMenuDetail;
	private ToggleButton menu;
	private Animation anim;
	private SysMessageService sysMessageService;
	/** 未读消息个数 */
	private TextView unresdMsg;
	private TextView countText;
	private TextView upDataPrompt;
	private DownloadInfoDBService downloadInfoDBService;
	private ToggleButton downloadToggleButton;
	private final String ID = "id";
	private final String TITLE = "title";
	private int messageIndex = -1;
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj instanceof Boolean) {

			} else {
				GenericFragment mFragment = (GenericFragment) msg.obj;
				if (mFragment instanceof EsalesMainPageF
						|| mFragment instanceof ComplexCharMap
						|| mFragment instanceof AnalysisGalleryListFragment
						|| mFragment instanceof FamilyEnsureFragment_1
						|| mFragment instanceof FamilyEnsureFragment_2
						|| mFragment instanceof FamilyEnsureFragment_3
						|| mFragment instanceof FamilyEnsureFragment_4
						|| mFragment instanceof FamilyEnsureFragment_page1
						|| mFragment instanceof FamilyEnsureFragment_page2
						|| mFragment instanceof FamilyEnsureFragment_page3
						|| mFragment instanceof FamilyEnsureFragment_page4
						|| mFragment instanceof EnsureAchartMap
						|| mFragment instanceof ChildEducationChartFragment
						|| mFragment instanceof ChildEducationFragment
						|| mFragment instanceof ChildEducationPreparedFragment
						|| mFragment instanceof AnalysisGalleryListFragment
						|| mFragment instanceof MedicalChartFragment
						|| mFragment instanceof MedicalCridicalHasPrepareFragment
						|| mFragment instanceof MedicalCridicalShouldPrepareFragment
						|| mFragment instanceof MedicalNormalHasPrepareFragment
						|| mFragment instanceof MedicalNormalShouldPrepareFragment
						|| mFragment instanceof RecommendInsuranceFragment
						|| mFragment instanceof RetirePartnerHasPreparedFragment
						|| mFragment instanceof RetirePartnerShouldPrepareFragment
						|| mFragment instanceof RetireSelfHasPreparedFragment
						|| mFragment instanceof RetireSelfShouldPrepareFragment
						|| mFragment instanceof RetireChartFragment) {
					mainLinearLayout
							.setBackgroundResource(R.drawable.analysis_main_bg);
					mainCenter.setBackgroundDrawable(null);
				} else {
					mainCenter.setBackgroundResource(R.drawable.main_bg2);
				}
			}
			if (msg.what == 300) {
				GenericFragment fragment = (GenericFragment) msg.obj;
				headerFragment.showFragment(fragment);
			}
			if (msg.what == 3) {
				GenericFragment fragment = (GenericFragment) msg.obj;
				LogUtils.logDebug(ESalesActivity.class, fragment);
			} else if (msg.what == 4) {
				GenericFragment fragment = (GenericFragment) msg.obj;
				headerFragment.showFragment(fragment);
			} else if (msg.what == 333) {
				GenericFragment fragment = (GenericFragment) msg.obj;
				headerFragment.showFragment(fragment);
			} else if (msg.what == 1000) {
				handleDataupdate((Boolean) msg.obj);
			}
			if (msg.what == 88) {
				stopProgressDialog();
			}
		}

	};
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.esales_main);
		app = (App) this.getApplication();
		agentPicName = app.getAgent().getAgentCode() + "_" + "160" + ".jpg";
		LogUtils.logError(getClass(), "" + agentPicName);
		downLoadAgentPhoto();
		getLatestApkVersionAndIsForceUpdate();
		ServiceManager serviceManager = new ServiceManager(this);
		serviceManager.setNotificationIcon(R.drawable.icon);
		serviceManager.startService();
		initWidget();
		updateData();
		try {
			contrastTime();
		} catch (Exception e) {
			LogUtils.logDebug(ESalesActivity.class, e.getMessage());
		}
		headerFragment.showMainPageF();
		registerUncaughtExceptionHandler();
	}

	private void registerUncaughtExceptionHandler() {
		IUncaughtExceptionHandler crashHandler = IUncaughtExceptionHandler
				.getInstance();
		crashHandler.init(this);
		crashHandler.uploadMsg();
	}

	String agentPicName = "";

	private void downLoadAgentPhoto() {
		LogUtils.logError("downLoadAgentPhoto", "downLoadAgentPhoto");
		new AsyncTask<String, Void, Bitmap>() {
			protected Bitmap doInBackground(String... params) {
				Bitmap bitmap;
				try {
					String iconpath = params[0];
					URL url = new URL(iconpath);
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.setConnectTimeout(5000);
					InputStream is = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
				} catch (Exception e) {
					e.printStackTrace();
					bitmap = null;
				}
				return bitmap;
			}

			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					FileOutputStream fos;
					try {
						File f = new File(Env.GENT_PICTURE_PATH);
						if (!f.exists()) {
							f.mkdir();
						}
						File saveFile = new File(f, agentPicName);
						fos = new FileOutputStream(saveFile);
						result.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}.execute("http://imgstatic.baidu.com/img/image/shouye/qingchun0816.jpg"
				+ agentPicName);
		LogUtils.logError(
				getClass(),
				"avatar:http://imgstatic.baidu.com/img/image/shouye/qingchun0816.jpg"
						+ agentPicName);
	}

	private void initWidget() {
		sysMessageService = new SysMessageService(app);
		downloadInfoDBService = new DownloadInfoDBService(this);
		unresdMsg = (TextView) this.findViewById(R.id.news_not_read);
		mainCenter = (RelativeLayout) this.findViewById(R.id.main_center);
		mainLinearLayout = (LinearLayout) this.findViewById(R.id.main_top);
		bottomMenuDetail = (LinearLayout) this
				.findViewById(R.id.bottom_menu_detail);
		menu = (ToggleButton) this.findViewById(R.id.bottom_menu);
		findViewById(R.id.bottom_menu_button_down_data)
				.setOnClickListener(new ViewClickListener());
		findViewById(R.id.bottom_menu_button_down_soft)
				.setOnClickListener(new ViewClickListener());
		upDataPrompt = (TextView) findViewById(R.id.toggleBottom_item_count_text_view);
		headerMessage = (TextView) findViewById(R.id.header_message);
		anim = AnimationUtils.loadAnimation(this, R.anim.header_message_anim);
		headerMessage
				.setText("您有重要资料需要更新，系统菜单锁定，更新后才能使用。请手动点击下方红色按钮后，在弹出的窗口中选择\"数据下载\"，开始更新，谢谢");
		headerMessage.startAnimation(anim);
		findViewById(R.id.bottom_menu_button_modify_password)
				.setOnClickListener(new ViewClickListener());
		findViewById(R.id.bottom_menu_button_upload_data)
				.setOnClickListener(new ViewClickListener());
		findViewById(R.id.bottom_menu_button_exit)
				.setOnClickListener(new ViewClickListener());
		countText = (TextView) this
				.findViewById(R.id.bottom_item_count_text_view);
		downloadToggleButton = (ToggleButton) this
				.findViewById(R.id.bottom_download);
		downloadToggleButton.setOnClickListener(new ViewClickListener());
		downloadToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					Intent intent = new Intent(ESalesActivity.this,DownloadActivity.class);
					startActivity(intent);
				}
			}});
		menu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtils.logDebug(this.getClass(), "MessageReceiver");
				if (isChecked) {
					bottomMenuDetail.setVisibility(View.VISIBLE);
				} else {
					bottomMenuDetail.setVisibility(View.INVISIBLE);
				}
			}
		});

		headerFragment = (HeaderFragment) this.getFragmentManager()
				.findFragmentById(R.id.header);
		initSysStatusBar();
	}

	/**
	 * 初始化系统状态栏
	 */
	private void initSysStatusBar() {
		unresdMsg.setOnClickListener(new ViewClickListener());
		setUnreadMessageTextValue("");
		initStatusBarAnim();
	}

	/**
	 * 初始化动画，读取系统未读消息，写入状态栏
	 */
	private void initStatusBarAnim() {
		messageIndex = -1;
		messageText = (TextView) this.findViewById(R.id.news);
		QueryForm form = new QueryForm();
		form.setAgentCode(app.getAgent().getAgentCode());
		form.setHasRead("N");
		sysMessage = sysMessageService.querySysMessage(form);
		if (sysMessage == null) {
			messageText.setText(" ");
		} else if (sysMessage.size() == 0) {
			messageText.setText(" ");
		} else if (sysMessage.size() == 1) {
			messageText.setOnClickListener(new ViewClickListener());
			messageText.setText(sysMessage.get(0).get(TITLE));
			messageText.setTag(sysMessage.get(0).get(ID));
		} else {
			statusBarAnim = AnimationUtils.loadAnimation(this,
					R.anim.sys_message_in);
			LogUtils.logDebug(this.getClass(),
					"sysMessage;:" + sysMessage.size());
			if (sysMessage.size() > 0) {
				messageText.clearAnimation();
				messageText.setOnClickListener(new ViewClickListener());
				statusBarAnim.setRepeatCount(sysMessage.size());
				statusBarAnim.setRepeatMode(Animation.REVERSE);
				messageText.setAnimation(statusBarAnim);
				statusBarAnim.setAnimationListener(new AnimListener());
			} else {
				messageText.setText(" ");
			}
		}
	}

	/**
	 * 启动信息Window。
	 * 
	 * @param message
	 *            String 需要显示的信息。
	 * @param errorType
	 *            int 信息类型。
	 */
	public void startMessagePopupWindow(String message, int errorType) {
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(mainCenter, message, errorType);
	}

	/**
	 * 在指定控件处启动信息Window(对话框中使用)。
	 */
	public void startMessagePopupWindow(View view, String message, int errorType) {
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(view, message, errorType);
	}

	/**
	 * 启动信息Window。
	 * 
	 * @param message
	 *            List<String> 需要显示的信息。
	 * @param errorType
	 *            int 信息类型。
	 */
	public void startMessagePopupWindow(List<String> message, int errorType) {
		if (messeagePopupWindow == null) {
			messeagePopupWindow = new MessagePopupWindow(this);
		}
		messeagePopupWindow.showAsDropDown(mainCenter, message, errorType);
	}

	/**
	 * 停止信息Window。
	 */
	@Override
	public void stopMessagePopupWindow() {
		if (messeagePopupWindow != null) {
			messeagePopupWindow.stop();
		}
	}

	/**
	 * 设置未读取的系统消息
	 * 
	 * @param text
	 *            未使用
	 */
	public void setUnreadMessageTextValue(String text) {
		QueryForm form = new QueryForm();
		form.setAgentCode(app.getAgent().getAgentCode());
		form.setHasRead("N");
		int total = sysMessageService.findRecordTotalCount(form);
		unresdMsg.setText("未读消息(" + total + ")");
	}

	/**
	 * 退出系统
	 */
	public void showSystemOutDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(PopupDialogMessageCst.QUIT_APPLICATION);
		textView.setText("确定要退出系统吗？");
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				app.setProposalBO(null);
				// 置空投保单
				ProductPool.loadProducts();
				// 重新加载产品池
				File apk = new File(Env.DOWNLOAD_PATH + "eSales_android.apk");
				if (apk.exists() && apk.isFile()) {
					apk.delete();
				}
				dlg.cancel();
				exit();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int hight = this.getResources().getDisplayMetrics().heightPixels;
		if (ev.getX() <= bottomMenuDetail.getMeasuredWidth()
				&& ev.getY() >= hight - bottomMenuDetail.getMeasuredHeight()) {

		} else {
			if (bottomMenuDetail.getVisibility() == View.VISIBLE) {
				bottomMenuDetail.setVisibility(View.INVISIBLE);
				menu.setChecked(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private class ViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);

			int viewWidth = v.getMeasuredWidth();
			int viewHight = v.getMeasuredHeight();
			LogUtils.logDebug(ESalesActivity.class, "locX" + loc[0] + "locY"
					+ loc[1]);
			LogUtils.logDebug(ESalesActivity.class, "viewWidth" + viewWidth
					+ "" + "viewHight" + viewHight);
			switch (v.getId()) {
			case R.id.news_not_read:
				headerFragment.showNotReadSysMessages();
				break;
			case R.id.news:
				TextView msg = (TextView) v;
				if (msg != null && msg.getTag() != null) {
					try {

						SysMessageService sysMessageService = new SysMessageService(
								app);
						sysMessageService.updateStatus2Readed(msg.getTag()
								.toString());
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtils.logDebug(ESalesActivity.class, msg.getTag());
					Intent intent = new Intent(ESalesActivity.this,
							SysMessageContentAcitvity.class);
					intent.putExtra("ID", msg.getTag().toString());
					ESalesActivity.this.startActivity(intent);
				}
				break;
			case R.id.bottom_menu_button_down_soft:
				Dialog apkDialog = new APKDownloadDialog(ESalesActivity.this);
				((APKDownloadDialog) apkDialog).showDialog(loc[0]
						+ viewWidth, (int) (v.getY() / 2));

				break;
			case R.id.bottom_menu_button_down_data:
				Dialog dialog = new DataDownloadDialog(ESalesActivity.this,
						handler);
				((DataDownloadDialog) dialog).showDialog(loc[0]
						+ viewWidth, (int) (v.getY() / 2));
				break;
			case R.id.bottom_menu_button_upload_data:
				Dialog uploadDialog = new UploadDialog(ESalesActivity.this);
				((UploadDialog) uploadDialog).showDialog(loc[0] + viewWidth,
						(int) (v.getY() / 2));

				break;
			case R.id.bottom_menu_button_modify_password:
				Dialog modifyPasswordDialog = new ModifyPasswordDialog(
						ESalesActivity.this);
				((ModifyPasswordDialog) modifyPasswordDialog).showDialog(
						loc[0] + viewWidth, (int) (v.getY() / 2));

				break;
			case R.id.bottom_menu_button_exit:
				showSystemOutDialog();
				break;
			case R.id.bottom_menu:
				bottomMenuDetail.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_POWER) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENDCALL) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_CALL) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_PLUS) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MINUS) {
			return true;
		}
		return true;
	}

	private static ProgressDialog progressDialog;

	/**
	 * 显示进度条。
	 * 
	 * @param message
	 *            String 显示在等待框上的文字。
	 * @param context
	 *            Context 上下文。
	 */
	public static void startProgressDialog(String message, Context context,
			AsyncTask task) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.createDialog(context, task);
			if (message == null) {
				message = "请稍候";
			}
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	/**
	 * 停止进度条。
	 */
	public static void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onStop() {
		try {
			app.setDownloadObserver(null);
			app.setMessageObserver(null);
			Intent serviceStop = new Intent();
			serviceStop.setClass(this, SrifiService.class);
			this.stopService(serviceStop);
		} catch (Exception e) {
			LogUtils.logError(ESalesActivity.class, e.getMessage());
		}

		super.onStop();
	}

	@Override
	protected void onResume() {
		app.setDownloadObserver(mObserver);
		app.setMessageObserver(messageOberserver);
		super.onResume();
		downloadToggleButton.setChecked(false);
	}

	@Override
	public void onStart() {
		super.onStart();
		startService(new Intent(this, SrifiService.class));
	}

	private App.DownlaodDataObserver mObserver = new App.DownlaodDataObserver() {

		@Override
		public void onChange(DownloadRecord downloadRecord) {
			LogUtils.logDebug(ESalesActivity.class, "onChange   dowloand......");
			Message msg = hander.obtainMessage();
			msg.what = 1;
			hander.sendMessage(msg);

		}

		@Override
		public void onNotify(Watcher obj) {
			Message msg = hander.obtainMessage();
			msg.what = 2;
			msg.getData().putSerializable("entry", obj.getDownloadRecord());
			hander.sendMessage(msg);
		}

	};

	private Handler hander = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				countText.setText(downloadInfoDBService
						.findunCompleteDownloadRecord()
						+ "");
				break;
			case 2:
				DownloadRecord downloadRecord = (DownloadRecord) msg.getData()
						.getSerializable("entry");
				if (downloadRecord != null
						&& isNotNull(downloadRecord.getMessage())) {
					startMessagePopupWindow(downloadRecord.getMessage() + "", 2);

				}
				break;
			case 3:
				setUnreadMessageTextValue("");
				initStatusBarAnim();
				break;
			}
		}

	};

	private App.MessageObserver messageOberserver = new App.MessageObserver() {

		@Override
		public void onNotify() {
			Message msg = hander.obtainMessage();
			msg.what = 3;
			hander.sendMessage(msg);
		}
	};

	private class AnimListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
			messageText.setText("");
			statusBarAnim.reset();
			if (messageIndex < sysMessage.size()) {
				if (messageIndex == sysMessage.size() - 1) {
					messageIndex = -1;
					statusBarAnim.start();
				} else {
					statusBarAnim.start();
				}
			} else {
				messageIndex = -1;
				statusBarAnim.start();
			}

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			messageIndex++;
			if (messageIndex < sysMessage.size()) {
				messageText.setText(sysMessage.get(messageIndex).get(TITLE));
				messageText.setTag(sysMessage.get(messageIndex).get(ID));
			}

		}
	}

	/**
	 * 检查数据更新
	 */
	private void updateData() {
		if (Tool.isConnect(this)) {
			if (app != null && app.getAgent() != null) {
				RequestTask requestTask = new RequestTask(this,
						new RequestListener() {
							@Override
							public void responseResult(String result) {
								if (result != null && !result.equals("")) {
									DataUpdateResponse dataResponse = (DataUpdateResponse) JsonUtils
											.json2Obj(DataUpdateResponse.class,
													result);
									if (dataResponse != null) {
										if (dataResponse.errorCode != null
												&& dataResponse.errorCode
														.equals("200")) {
											if (dataResponse.needUpdate != null
													&& dataResponse.needUpdate
															.equals("Y")) {
												LogUtils.logError(
														ESalesActivity.class,
														"upDataPrompt>>>"
																+ String.valueOf(upDataPrompt));
												upDataPrompt
														.setVisibility(View.VISIBLE);
												Drawable count = getResources()
														.getDrawable(
																R.drawable.count_dot);
												downloadToggleButton
														.setCompoundDrawables(
																null, count,
																null, null);

											} else {
												upDataPrompt
														.setVisibility(View.GONE);
											}
											if (!StringUtils
													.isNullOrEmpty(dataResponse.forceUpdate)
													&& dataResponse.forceUpdate
															.equals("Y")) {
												if (num == 0) {
													headerFragment
															.setMenuUneable(false);
												}
											}
											File fontFile = new File(
													Env.TEMPLATE_FONTS_PATH);
											try {
												if (fontFile.exists()) {
													FileInputStream in = new FileInputStream(
															fontFile);
													if (in.available() != 10512288) {
														if (num == 0) {
															headerFragment
																	.setMenuUneable(false);
															app.setForceDownloadFontPackage(true);
														}

													}
													in.close();
												} else {
													if (num == 0) {
														headerFragment
																.setMenuUneable(false);
														app.setForceDownloadFontPackage(true);
													}

												}
											} catch (FileNotFoundException e) {
												e.printStackTrace();
											} catch (IOException e) {
												e.printStackTrace();
											}

										} else if (dataResponse.errorMessage != null
												&& dataResponse.errorMessage.length > 0) {

											StringBuffer strb = new StringBuffer(
													"");
											for (String strs : dataResponse.errorMessage) {
												strb.append(strs);
												strb.append(",");
											}
											startMessagePopupWindow(
													strb.toString(), 1);
											return;
										}
									}
								}
							}

							@Override
							public void responseException(String errorMessage) {
								if (errorMessage != null) {
									startMessagePopupWindow(errorMessage, 1);
								}
							}

						}, true, "请稍侯，正在检查更新...", "");
				PubURL pubUrl = new PubURL();
				pubUrl.setUrl("http://app-server.example:8080/systemController.do");
				Map<String, String> postData = new HashMap<String, String>();
				postData.put("method", "checkData");
				postData.put("agentCode", app.getAgent().getAgentCode());
				try {
					postData.put("version",
							Tool.getVersionName(app));
				} catch (Exception e1) {
					LogUtils.logError(ESalesActivity.class, e1.getMessage() + "");
				}
				postData.put("pwd", app.getAgent().getPassword());
				DownloadInfoDBService downLoadInfo = new DownloadInfoDBService(
						app);
				List<UpdateInfo> list = downLoadInfo.findUpdateInfo();
				try {
					postData.put("lastUpdateTime",
							JsonUtils.obj2Json(list));
				} catch (JSONException e) {
					LogUtils.logError(this.getClass(), "更新数据对像为空-----"
							+ e.getMessage());
				}
				postData.put("clientType", "01");
				pubUrl.setPostData(postData);
				requestTask.execute(pubUrl);
			}
		}

	}

	/**
	 * 判断远程服务器时间和PAD时间
	 */

	private void contrastTime() {
		if (Tool.isConnect(this)) {
			new AsyncTask() {

				@Override
				protected Object doInBackground(Object... params) {
					RequestServerTime requestServerTime = new RequestServerTime();
					CurrentTimeResponse currentTime = null;
					try {
						currentTime = requestServerTime
								.getServerLatestDateTime(ESalesActivity.this,
										app.getAgent().getAgentCode(), app
												.getAgent().getPassword());
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (currentTime != null
							&& isNotNull(currentTime.currentTime)) {

						String curretnTime_string = DateUtils.formatDate(
								DateUtils.getCurrentDate(), "yyyy-MM-dd");
						String currentTime_remote = DateUtils.formatDate(
								DateUtils.parseDate(currentTime.currentTime),
								"yyyy-MM-dd");

						if (curretnTime_string.equals(currentTime_remote)) {
							return true;
						} else {
							return false;
						}

					} else {
						return null;
					}
				}

				@Override
				protected void onPostExecute(Object result) {
					LogUtils.logDebug(this.getClass(), "是否是boolean" + result);
					if (result != null && !((Boolean) result)) {
						final ErrorMessageDialog messageDialog = new ErrorMessageDialog(ESalesActivity.this, "请调整pad时间");
						messageDialog
								.setMessage("本地时间“"
										+ DateUtils.formatDate(
										DateUtils.getCurrentDate(),
										"yyyy-MM-dd")
										+ "”不正确，为了不影响您的工作，请务必调整pad时间");
						
						messageDialog.setClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View paramView) {
								messageDialog.dismiss();
								goToSetSystemDate();
							}
						});
						
					}
				}

			}.execute();
		}
	}


	/**
	 * 修改pad时间
	 */
	private void goToSetSystemDate() {

		Intent intent = new Intent(Settings.ACTION_DATE_SETTINGS);
		startActivity(intent);

	}

	public void getLatestApkVersionAndIsForceUpdate() {
		RequestListener requestListener = new RequestListener() {

			@Override
			public void responseResult(String result) {
				ApkUpdateResponpse baseResponse = (ApkUpdateResponpse) JsonUtils.json2Obj(
						ApkUpdateResponpse.class, result);
				if (baseResponse != null
						&& !StringUtils.isNullOrEmpty(baseResponse.forceUpdate)
						&& "Y".equals(baseResponse.forceUpdate)) {
					isApkForceUpdate = true;
					headerFragment.setMenuUneable(false);
					num++;

				}
			}

			@Override
			public void responseException(String errorMessage) {
			}
		};
		RequestTask requestTask = new RequestTask(getApplicationContext(),
				requestListener, false, null, null);

		PubURL pubURL = new PubURL();
		pubURL.setUrl("http://app-server.example:8080/systemController.do");
		Map<String, String> postData = new HashMap<String, String>();
		postData.put("method", "checkVersion");
		postData.put("clientType", "01");
		App app = (App) getApplication();
		postData.put("agentCode", app.getAgent().getAgentCode());
		postData.put("pwd", app.getAgent().getPassword());
		try {
			postData.put("version",
					Tool.getVersionName(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		pubURL.setPostData(postData);
		if (Tool.isConnect(getApplicationContext())) {
			requestTask.execute(pubURL);
		}
	}

	public void handleDataupdate(boolean isSuccess) {

		LogUtils.logError(ESalesActivity.class, "获取当前应用程序的版本号" + isSuccess);
		if (!isSuccess) {
			headerMessage
					.setText("您好，您的资料更新不成功，请重新进行以上操作，若连续3次以上更新不成功请联系管理员");
		} else {
			if (isApkForceUpdate) {
				headerMessage
						.setText("您好，恭喜您数据更新成功，您还有一步就完成了，请手动点击下方红色按钮后，在弹出窗口中选择\"软件下载\"更新程序，谢谢");
			} else {
				headerMessage.setText("您好，恭喜您已经完全更新成功，可以正常使用");
				headerFragment.setMenuUneable(true);
				upDataPrompt.setVisibility(View.GONE);
			}
		}
		headerMessage.startAnimation(anim);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
