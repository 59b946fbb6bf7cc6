/*
 * Runs the signing step of an insurance application on one fragment with four tabs: SMS
 * verification, a prompt page, an insure page and an agent tab. The prompt and insure tabs host
 * WebViews whose JavaScript calls back into Java; each call is routed through the fragment's
 * Handler to the signature API objects stored in App.signtureApi under applyId + "_1" (prompt) and
 * applyId + "_2" (insure). Captured photos and signatures are written as image files under
 * Env.IMAGES/applyId/04 or /05 and pushed back into the pages. When the user leaves a tab, the
 * signing data is exported as JSON text files. Submission then checks the rules, uploads the
 * application in an AsyncTask and branches on the server's state code into payment, customer-merge
 * questions or result dialogs. The tabs after the SMS tab stay locked until the SharedPreferences
 * flag applyId + "messageCheck" is set by a successful code check.
 */
package com.cyderia.esales.client.apply.fragment;

import android.content.Context;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.BioType;
import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R2.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R2.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R2.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.plugins.AnySignFaceDetector;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ElectSignture;
import com.cyderia.esales.client.apply.adapter.ApplyRepaymentBankAdapter;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.BankService;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.apply.vo.CustomerUnionAnswerVO;
import com.cyderia.esales.client.apply.vo.CustomerUnionQuestionVO;
import com.cyderia.esales.client.apply.vo.ElectSigntureVO;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.dao.impl.SpinnerDaoImpl;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.view.ErrorMessageDialog;
import com.cyderia.esales.client.view.InsureMessageDialog;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.fileexplorer.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Panes are inflated lazily from ViewStubs the first time their tab is chosen, so most view fields
 * stay null until then; preView always names the pane shown last, so its data can be saved when
 * the user switches tabs.
 */
public class ElectSignatureFragment extends GenericFragment {

	private App app;
	private View view;
	private View preView;
	private RadioGroup menuGroup;
	private ViewStub insuranceBookStub;
	private ViewStub messageEnsureStub;
	private ViewStub promptBookStub;
	private View massageInfo;
	private View promptInfo;
	private View insuresureInfo;
	private View agentInfo;
	private RadioButton menumessageRadio;
	private RadioButton menuPromptRadio;
	private RadioButton menuInsureRadio;
	private RadioButton menuAgentRadio;
	/**
	 * Application being signed, read from the fragment arguments in onCreateView; its id names the
	 * image folders, the preference keys and the signature API entries.
	 */
	private ApplyVO apply;
	private String applyId;
	private EditText messagePhone;
	private Button sendMeassage;
	private Button messageCommit;
	private EditText getMessage;
	private Button meaasgeTime;
	/**
	 * Countdown timer for the resend button; a new Timer is created by taskTime() after each
	 * successful code request and cancelled by the handler when the count reaches zero.
	 */
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left in the SMS countdown; the timer task posts the value and then decrements it,
	 * and the handler resets it to 180 when it reaches zero.
	 */
	private int time = 180;
	/**
	 * Id of the tab radio button that was checked last; it is updated only when a tab switch is
	 * accepted, not when a locked tab bounces the user back.
	 */
	public int currnetId = R.id.apply_uncommit_signature_menu_01;
	private WebView promptWebView;
	private WebView insureWebView;
	/**
	 * Photo or signature id last reported by a page's photoClick call (via msg.arg1); the 201/2023
	 * action dialogs and their button listeners read it when they run, not when they are built.
	 */
	private int id = 0;
	/**
	 * Data type of the most recent captured photo (53, 54 or 55); it is kept until the matching
	 * signature result arrives, so both images are written together.
	 */
	private int photoType;
	/**
	 * Raw photo bytes from the most recent onDataSaved; writeFile casts this object to byte[] when
	 * it writes the paired photo.
	 */
	private Object photoObj;
	private ApplyService applyService;
	/**
	 * Dialog shown when the server answers state "-5"; its OK button is routed through
	 * ViewClickListener's message_dialog_ok branch, which dismisses it and clears this field.
	 */
	private ErrorMessageDialog backToProposal;
	/**
	 * Second argument passed to the page's refershHtml after a delete, naming the photo file
	 * removed with the signature (0 when no photo was tied to it).
	 */
	int photoId = 0;
	/**
	 * Flag values for showMessageDialog: SUBMIT_POLICY makes OK submit the application, PAYMENT
	 * makes OK start the payment checks.
	 */
	private final int SUBMIT_POLICY = 0;
	private final int PAYMENT = 1;
	/**
	 * Rows for the saved-bank list in repayment(), one map per customer bank account; the "flag"
	 * entry is "1" only for the selected row.
	 */
	private List<Map<String, String>> mData;
	/**
	 * Premium total built up by the PAYMENT branch of showMessageDialog; repayment() compares the
	 * same total against the bank's single-payment limit.
	 */
	private double prem = 0.0;
	private ApplyRepaymentBankAdapter bankAdapter;
	/**
	 * 用来存储之前选中的item position
	 */
	private int prePosition = -1;
	private SpinnerDaoImpl spinnerImpl;

	/**
	 * Passes the application through the fragment arguments as a Serializable, so onCreateView can
	 * read it back under the key "apply".
	 */
	public static ElectSignatureFragment newInstance(ApplyVO apply) {
		ElectSignatureFragment electSignatureFragment = new ElectSignatureFragment();
		Bundle args = new Bundle();
		args.putSerializable("apply", apply);
		electSignatureFragment.setArguments(args);
		return electSignatureFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters here: the App state and signature APIs must exist before initWidget and
		// showMessageEnsure, because the SMS pane shown first reads apply and the later tabs reach
		// the APIs through App.
		view = inflater.inflate(R.layout.apply_uncommit_elect_signature, null);
		app = (App) getActivity().getApplication();
		spinnerImpl = new SpinnerDaoImpl(getActivity());
		// One ElectSigntureVO is shared through App, and it is created only when none exists yet,
		// so the flags set on it by earlier fragments survive.
		if (app.electSigntureVO == null) {
			app.electSigntureVO = new ElectSigntureVO();
		}
		apply = (ApplyVO) getArguments().getSerializable("apply");
		applyId = apply.getId();
		applyService = new ApplyService(getActivity());
		// Both signature API entries are recreated whenever either one is missing, so the prompt
		// API (_1) and the insure API (_2) always come from the same init_api call pair.
		if (app.signtureApi.get(applyId + "_1") == null
				|| app.signtureApi.get(applyId + "_2") == null) {
			app.signtureApi.put(applyId + "_1",
					ElectSignture.init_api(getActivity(), apply, null));
			app.signtureApi.put(applyId + "_2",
					ElectSignture.init_api(getActivity(), apply, null));
		}
		initWidget(view);
		showMessageEnsure();
		// Set again after showMessageEnsure, which already assigned it, so the next tab switch
		// treats the SMS pane as the one to save.
		preView = massageInfo;
		return view;
	}

	/**
	 * Looks the widgets up in the field view, which onCreateView has set just before this call;
	 * the menu listener is attached here, so tab changes work from the first click.
	 */
	private void initWidget(View rootView) {
		menuGroup = (RadioGroup) view
				.findViewById(R.id.apply_uncommit_signature_menu);
		menuGroup.setOnCheckedChangeListener(new MenuClickListener());
		messageEnsureStub = (ViewStub) view
				.findViewById(R.id.message_ensureStub);
		promptBookStub = (ViewStub) view.findViewById(R.id.prompt_BookStub);
		insuranceBookStub = (ViewStub) view
				.findViewById(R.id.insurance_BookStub);
		menumessageRadio = (RadioButton) view
				.findViewById(R.id.apply_uncommit_signature_menu_01);
		menuPromptRadio = (RadioButton) view
				.findViewById(R.id.apply_uncommit_signature_menu_02);
		menuInsureRadio = (RadioButton) view
				.findViewById(R.id.apply_uncommit_signature_menu_03);
		menuAgentRadio = (RadioButton) view
				.findViewById(R.id.apply_uncommit_signature_menu_04);
	}

	/**
	 * Shows the SMS verification pane, inflating its ViewStub only on the first call; a ViewStub
	 * can be inflated once, so the stub reference is dropped right after.
	 */
	private void showMessageEnsure() {
		if (massageInfo == null) {
			massageInfo = messageEnsureStub.inflate();
			messageEnsureStub = null;
			initMessageInfoWidget();
		}
		// When a countdown has already run out, this restores the send button and the countdown
		// label before the pane is shown again.
		if (timer != null) {
			if (time == 0) {
				time = 180;
				sendMeassage.setText("获取验证码");
				meaasgeTime.setText("倒计时3分钟");
				meaasgeTime.setEnabled(true);
				sendMeassage.setClickable(true);
				timer.cancel();
			}
		}
		// The popup text depends only on the persisted per-application flag, so verification done
		// in an earlier session still counts.
		SharedPreferences sp = this.getActivity().getSharedPreferences("login",
				0);
		if (sp.getBoolean(applyId + "messageCheck", false)) {
			((ESalesActivity) getActivity()).startMessagePopupWindow("短信验证完成",
					3);
		} else {
			((ESalesActivity) getActivity()).startMessagePopupWindow("请进行短信验证",
					3);
		}
		// Set before setMenuVisibility, so saveData receives the SMS pane, which has no export,
		// rather than the previous tab.
		preView = massageInfo;
		setMenuVisibility(massageInfo);
	}

	/**
	 * Hides every pane and shows the chosen one, exporting the previous pane's signing data on the
	 * way. Example: switching from the prompt tab with preView == promptInfo writes the _1 JSON
	 * file before the new pane appears.
	 */
	private void setMenuVisibility(View cunrentView) {
		setVisibility(massageInfo);
		setVisibility(promptInfo);
		setVisibility(insuresureInfo);
		setVisibility(agentInfo);
		saveData(preView);
		if (preView != null) {
			preView.destroyDrawingCache();
		}
		cunrentView.setVisibility(View.VISIBLE);

	}

	/**
	 * Null-safe because panes that have never been opened have no inflated view yet.
	 */
	private void setVisibility(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the SMS pane controls; both buttons share one ViewClickListener type, which dispatches
	 * on the view id, and the phone field starts filled with the applicant's mobile number.
	 */
	private void initMessageInfoWidget() {
		messagePhone = (EditText) massageInfo.findViewById(R.id.Et_phone);
		sendMeassage = (Button) massageInfo.findViewById(R.id.bt_sendInsure);
		getMessage = (EditText) massageInfo.findViewById(R.id.et_getInsure);
		meaasgeTime = (Button) massageInfo.findViewById(R.id.bt_time);
		messageCommit = (Button) massageInfo.findViewById(R.id.btn_commit);
		sendMeassage.setOnClickListener(new ViewClickListener());
		messageCommit.setOnClickListener(new ViewClickListener());
		messagePhone.setText(apply.getApplicant().getMobile());
	}

	/**
	 * Builds a fresh Timer and task each time, because a cancelled java.util.Timer cannot schedule
	 * again; the caller must schedule the task.
	 */
	public void taskTime() {
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// Runs on the timer thread, so the value goes to the UI thread through the handler
				// as message 1. The post-decrement sends 180 first, then 179, and so on, one per
				// second.
				Message message = handler.obtainMessage(1, time--);
				handler.sendMessage(message);
			}
		};
	}

	/**
	 * Asks the server to send a verification code to the given phone, after checking that a
	 * network connection exists; the countdown starts only when the server answers with code
	 * "200".
	 */
	private void netLoading(final String phone) {
		if (!Tool.isConnect(getActivity())) {
			new MessageDialog(getActivity()).show("网络不可用,请检查网络设置", 2);
		} else {
			RequestTask requestTask = new RequestTask(getActivity(),
					new RequestListener() {
						@Override
						public void responseResult(String str) {
							BaseResponse loginResponse = (BaseResponse) JsonUtils
									.json2Obj(BaseResponse.class, str);
							// An answer that cannot be parsed into a BaseResponse ends the request
							// with a popup and no countdown.
							if (loginResponse == null) {
								((ESalesActivity) getActivity()).startMessagePopupWindow("解析有误", 3);
								return;
							}
							// Both branches show errorMessage[0], so a response without at least
							// one message would throw here.
							if (loginResponse.errorCode != null
									&& loginResponse.errorCode.equals("200")) {
								ESalesActivity activity = (ESalesActivity) getActivity();
								activity.startMessagePopupWindow(
										loginResponse.errorMessage[0], 3);
								taskTime();
								// Starts ticking at once with a one-second period; the handler's
								// message 1 case stops the timer when the count reaches zero.
								timer.schedule(task, 0, 1000);
							} else {
								LogUtils.logDebug(getClass(),
										Boolean.valueOf("有错误信息==============="
												+ loginResponse.errorMessage
												+ "====code==="
												+ loginResponse.errorCode
												+ "=====上一个判断为 ："
												+ loginResponse.errorCode != null
												&& loginResponse.equals("200")));
								ESalesActivity activity = (ESalesActivity) getActivity();
								activity.startMessagePopupWindow(
										loginResponse.errorMessage[0], 3);
							}
						}

						@Override
						public void responseException(String errorMessage) {
							MessageDialog messageDialog = new MessageDialog(
									getActivity());
							messageDialog.show(errorMessage, 2);
						}
					}, true, "正在获取验证码", Cst.TYPE_ENSURE);
			PubURL pubUrl = new PubURL();
			pubUrl.setUrl("http://app.example:8080/applyController.do");
			// The request is a POST form with the agent's credentials and method name
			// getVerifyCode; any exception while building or starting it is only printed.
			Map<String, String> params = new HashMap<String, String>();
			try {
				params.put("agentCode", app.getAgent().getAgentCode());
				params.put("pwd", app.getAgent().getPassword());
				params.put("clientType", "01");
				params.put("method", "getVerifyCode");
				params.put("mobile", phone);
				pubUrl.setPostData(params);
				requestTask.execute(pubUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Chooses the prompt page URL from the first four characters of the organ id by an exact match
	 * against a fixed list of codes; several codes map to the same Env.BEIJING page. Example:
	 * "8611" returns Env.BEIJING. A code not in the list returns null, and a null organId throws
	 * NullPointerException at the first equals call.
	 */
	public String getWebViewUrl(String organId) {
		return organId.equals("3302") ? Env.NINGBO : organId.equals("8611") ? Env.BEIJING
				: organId.equals("8612") ? Env.TIANJIN : organId
						.equals("8613") ? Env.HEBEI : organId.equals("8614") ? Env.SHANXI
						: organId.equals("8615") ? Env.NEIMENGGU : organId
								.equals("8621") ? Env.LIAONING : organId
								.equals("8623") ? Env.BEIJING : organId
								.equals("8631") ? Env.SHANGHAI : organId
								.equals("8632") ? Env.JIANGSU : organId
								.equals("8633") ? Env.ZHEJIANG : organId
								.equals("8634") ? Env.BEIJING : organId
								.equals("8635") ? Env.FUJIAN : organId
								.equals("8636") ? Env.JIANGXI : organId
								.equals("8637") ? Env.SHANDONG : organId
								.equals("8641") ? Env.HENAN : organId
								.equals("8642") ? Env.HUBEI : organId
								.equals("8643") ? Env.HUNAN : organId
								.equals("8644") ? Env.BEIJING : organId
								.equals("8645") ? Env.GUANGXI : organId
								.equals("8650") ? Env.BEIJING : organId
								.equals("8651") ? Env.SICHUAN : organId
								.equals("8661") ? Env.SHAN_XI : organId
								.equals("8690") ? Env.XIAMEN : organId
								.equals("8691") ? Env.DALIAN : null;

	}

	/**
	 * Called from the pages' JavaScript bridge to restore images already on disk. Key 1 refills
	 * the prompt page from folder 04 (photo 53, signature 20); key 2 refills the insure page from
	 * folder 05 and also tells it whether the main product needs the agent signature 30. Other
	 * keys do nothing.
	 */
	public void coverData(int key) {
		if (key == 1) {
			final String imagePath = Env.IMAGES + applyId + File.separator
					+ "04" + File.separator;
			File out = new File(imagePath, "53.jpg");
			if (out.exists()) {
				// JavascriptInterface methods run on a WebView background thread, while WebView
				// methods must be called on the UI thread, so every loadUrl here is posted to the
				// view.
				promptWebView.post(new Runnable() {
					@Override
					public void run() {
						// The random query value makes each URL different, so the page loads the
						// current file instead of an earlier copy of the same path.
						String path = imagePath + "53.jpg" + "?param="
								+ Math.random();
						promptWebView.loadUrl("javascript:promptTakePhotoHtml('"
								+ path + "')");
					}
				});
			}
			File signturePath = new File(imagePath, "20.jpg");
			if (signturePath.exists()) {
				promptWebView.post(new Runnable() {
					@Override
					public void run() {
						String path = imagePath + "20.jpg" + "?param="
								+ Math.random();
						promptWebView.loadUrl("javascript:promptSigntureHtml('"
								+ path + "')");
					}
				});
			}
		} else if (key == 2) {
			final String imagePath = Env.IMAGES + applyId + File.separator
					+ "05" + File.separator;
			// Only when the first insured has a product listed as a main product does the page get
			// Main_Insure() and the agent signature 30; otherwise the shared flag is cleared and
			// MainInsure() is called instead.
			if (getMainInsureName()) {
				app.electSigntureVO.setInsuresureFlag(true);
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						insureWebView.loadUrl("javascript:Main_Insure()");
					}
				});
				File path = new File(imagePath, "30.jpg");
				if (path.exists()) {
					insureWebView.post(new Runnable() {
						@Override
						public void run() {
							String path = imagePath + "30.jpg" + "?param="
									+ Math.random();
							insureWebView
									.loadUrl("javascript:updateAgent_Html('"
											+ path + "')");
						}
					});
				}
			} else {
				app.electSigntureVO.setInsuresureFlag(false);
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						insureWebView.loadUrl("javascript:MainInsure()");
					}
				});
			}

			File path = new File(imagePath, "54.jpg");
			if (path.exists()) {
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						String path = imagePath + "54.jpg" + "?param="
								+ Math.random();
						insureWebView.loadUrl("javascript:photo_54('" + path
								+ "')");
					}
				});
			}

			File pathTo = new File(imagePath, "55.jpg");
			if (pathTo.exists()) {
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						String path = imagePath + "55.jpg" + "?param="
								+ Math.random();
						insureWebView.loadUrl("javascript:photo_55('" + path
								+ "')");
					}
				});
			}

			File pathSign = new File(imagePath, "21.jpg");
			if (pathSign.exists()) {
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						String path = imagePath + "21.jpg" + "?param="
								+ Math.random();
						insureWebView.loadUrl("javascript:signture_21('" + path
								+ "')");
					}
				});
			}
			File pathSignTwo = new File(imagePath, "22.jpg");
			if (pathSignTwo.exists()) {
				insureWebView.post(new Runnable() {
					@Override
					public void run() {
						String path = imagePath + "22.jpg" + "?param="
								+ Math.random();
						insureWebView.loadUrl("javascript:signture_22('" + path
								+ "')");
					}
				});
			}
		}
	}

	/**
	 * Attaches the photo and signature listeners to the API entry applyId + key, with key "_1" or
	 * "_2". The listeners chain photo capture into the signature dialog and then write both images
	 * to disk.
	 */
	public void getData(String key) {
		app.signtureApi.get(applyId + key).setRecordStatusListener(
				new FdRecorderStatusListener() {
					@Override
					public void onStartRecording(int data_type) {
					}

					@Override
					public void onStopRecording(int data_type) {
					}

					@Override
					public void onDataSaved(int data_type, Object data,
							BioType bioType) {
						// Maps each captured photo type to the signature that must follow it: 53
						// opens signature 20, 54 opens 21 and 55 opens 22. Any other type leaves
						// 0, which the handler treats as message 0 and uses to start the submit
						// check.
						int signType = 0;
						photoType = data_type;
						if (photoType == 53) {
							signType = 20;
						} else if (photoType == 54) {
							signType = 21;
						} else if (photoType == 55) {
							signType = 22;
						}
						// Sent through the handler because this callback may run off the UI thread
						// and the handler's cases open the signature dialogs.
						Message msg = new Message();
						msg.what = signType;
						handler.sendMessage(msg);
						LogUtils.logInfo("yjl", "onDataSaved:" + photoType
								+ ":" + data);
						LogUtils.logInfo("yjl",
								"FdRecorderStatusListener ,thread:"
										+ Thread.currentThread().getName()
										+ "photoType:" + photoType);
						// Kept until onSignatureResult, which writes this photo and its signature
						// together.
						photoObj = data;
					}

					@Override
					public void onGeoProviderDisabled(int data_type, int err,
							String provider) {
					}

					@Override
					public void onGeoObtained(int data_type, int provider_type,
							Location location) {
					}

					@Override
					public void onGeoRequestTimeout(int data_type,
							int err_timeout) {
					}
				});
		app.signtureApi.get(applyId + key).setOnSignatureResultListener(
				new OnSignatureResultListener() {
					@Override
					public void onSignatureResult(int data_type,
							Bitmap signature) {
						LogUtils.logInfo("yjl", "onSignatureResult:"
								+ data_type + ":" + signature);
						LogUtils.logInfo("yjl",
								"OnSignatureResultListener,thread:"
										+ Thread.currentThread().getName());
						// 签名完成后对数据进行处理
						if (data_type != 30) {
							// Signature 30 has no photo before it, so for it only the signature is
							// written; every other signature first writes the photo kept from
							// onDataSaved.
							writeFile(photoObj, photoType, null);
						}
						writeFile(null, data_type, signature);
					}

					@Override
					public void onDialogCancel(int data_type) {
					}

					@Override
					public void onBufferSaved(boolean res) {
					}

					@Override
					public void onDataDeleted(int data_type, boolean res) {
					}

					@Override
					public void onDialogDismiss(int data_type) {
					}

					@Override
					public void onLowMemory() {
					}

				});
	}

	/**
	 * Saves one image as name + ".jpg" and refreshes the page element for that name. When image is
	 * null, obj must be a byte array and is decoded to a bitmap; if that decode gives null,
	 * nothing is written.
	 */
	public void writeFile(Object obj, int name, Bitmap image) {
		if (image == null) {
			byte[] bit = (byte[]) obj;
			image = BitmapFactory.decodeByteArray(bit, 0, bit.length);
		}
		if (image != null) {
			String imagePath = null;
			// Types 53 and 20 belong to the prompt page and go to folder 04; every other type,
			// including 30, 21, 22, 54 and 55, goes to folder 05. Example: name 21 writes
			// Env.IMAGES + applyId + "/05/21.jpg" and then calls signture_21 in the insure page.
			if (name == 53 || name == 20) {
				imagePath = Env.IMAGES + applyId + File.separator + "04"
						+ File.separator;
			} else {
				imagePath = Env.IMAGES + applyId + File.separator + "05"
						+ File.separator;
			}
			String fileName = name + ".jpg";
			File out = new File(imagePath);
			// mkdirs creates any missing parent folders, so the first image of an application can
			// be written without setup.
			if (!out.exists()) {
				out.mkdirs();
			}
			File out1 = new File(imagePath, fileName);
			FileOutputStream outputStream;
			try {
				outputStream = new FileOutputStream(out1);
				image.compress(Bitmap.CompressFormat.PNG, 90, outputStream);
				outputStream.flush();
				// The random query value forces the WebView to reload the file instead of showing
				// a cached image of the same path.
				final String path = imagePath + fileName + "?param="
						+ Math.random();
				if (out1.exists()) {
					// Each case calls the page function that displays that image; a type without a
					// case is written to disk but not shown.
					switch (name) {
					case 53:
						LogUtils.logInfo("LS",
								"Signture=======" + Thread.currentThread().getName());
						promptWebView.post(new Runnable() {
							@Override
							public void run() {
								promptWebView.loadUrl("javascript:promptTakePhotoHtml('"
										+ path + "')");
								LogUtils.logInfo("LS",
										"WebView======="
												+ Thread.currentThread()
														.getName());
							}
						});
						break;
					case 20:
						promptWebView.post(new Runnable() {
							@Override
							public void run() {
								promptWebView.loadUrl("javascript:promptSigntureHtml('"
										+ path + "')");
							}
						});
						break;
					case 30:
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								insureWebView.loadUrl("javascript:updateAgent_Html('"
										+ path + "')");
							}
						});
						break;

					case 54:
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								LogUtils.logInfo("yjl",
										"javascript:photo_54,thread:"
												+ Thread.currentThread()
														.getName());
								insureWebView
										.loadUrl("javascript:photo_54('" + path
												+ "')");
							}
						});
						break;
					case 55:
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								insureWebView
										.loadUrl("javascript:photo_55('" + path
												+ "')");
							}
						});
						break;
					case 21:
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								insureWebView
										.loadUrl("javascript:signture_21('"
												+ path + "')");
							}
						});
						break;
					case 22:
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								insureWebView
										.loadUrl("javascript:signture_22('"
												+ path + "')");
							}
						});
						break;
					default:
						break;
					}
				}
				outputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!image.isRecycled()) {
			}
		}
	}

	/**
	 * Builds an implicit VIEW intent for an image file, which lets any installed image viewer open
	 * the photo; NEW_TASK is added so it can start from this context.
	 */
	public android.content.Intent getImageIntent(String fullPath) {
		android.content.Intent intent = new android.content.Intent(
				"android.intent.action.VIEW");
		intent.addCategory("android.intent.category.DEFAULT");
		intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(fullPath));
		intent.setDataAndType(uri, "image/*");
		return intent;
	}

	/**
	 * Returns true as soon as one product code of the first insured is found by
	 * spinnerImpl.getMainProoduct under the "signture" group. It returns false for a missing or
	 * empty product list, and it throws if the insured list itself is empty, because of get(0).
	 */
	public boolean getMainInsureName() {
		boolean boo = false;
		List<Insured> insuredList = apply.getInsuredList();
		Insured insured = insuredList.get(0);
		if (insured != null && insured.getInsuranceList() != null
				&& !insured.getInsuranceList().isEmpty()) {
			List<Insurance> insuranceList = insured.getInsuranceList();
			if (insuranceList != null) {
				for (Insurance insurance : insuranceList) {
					String productCode = insurance.getProductCode();
					LogUtils.logInfo("LS", productCode + "==========");
					String mainInsure = productCode;
					boo = spinnerImpl.getMainProoduct("signture", mainInsure);
					if (boo) {
						return true;
					}
				}
			}
		}
		return boo;
	}

	/*
	 * 保存数据
	 */
	public void saveData(View preView) {
		// Hides the panes that can be exported before writing, then exports the signing data of
		// the pane that is being left; the SMS pane and a null preView export nothing.
		setVisibility(promptInfo);
		setVisibility(insuresureInfo);
		setVisibility(agentInfo);
		// The pane decides the API entry and the output file: the prompt pane writes _1 to
		// 04/enc_insurnotice.txt and the insure pane writes _2 to 05/enc_apply.txt.
		if (preView == promptInfo) {
			LogUtils.logInfo("LS", "====进来了==8==");
			getJsonBySignture(1, "_1");
		} else if (preView == insuresureInfo) {
			LogUtils.logInfo("LS", "====进来了==9==");
			getJsonBySignture(2, "_2");
		}

	}

	// 20/21/22: 弹出签名框, 53/54/55: 拍照, 201/2023: 图片操作对话框
	Handler handler = new Handler() {
		// Runs on the UI thread. All JavaScript bridge calls and SDK callbacks end up here,
		// because dialogs and WebView updates must happen on this thread.
		public void handleMessage(Message msg) {
			// Only photoClick messages carry arg1, so id keeps its last value for every other
			// message.
			if (msg.arg1 != 0) {
				id = msg.arg1;
			}
			switch (msg.what) {
			case 0:
				// Both exports must succeed before the submit confirmation appears, so if either
				// API is not ready to upload, nothing is shown.
				if (getJsonBySignture(1, "_1") && getJsonBySignture(2, "_2")) {
					showMessageDialog("确认提交投保单",
							new String[] { "请确认是否投保？" }, 0);
				}
				break;
			case 1:
				// This local name hides the field; the reset below writes the field through the
				// outer instance, so the next countdown starts again from 180.
				int time = (Integer) msg.obj;
				if (time > 0) {
					meaasgeTime.setText(time + "");
					meaasgeTime.setEnabled(false);
					sendMeassage.setClickable(false);
				} else {
					ElectSignatureFragment.this.time = 180;
					sendMeassage.setText("重新发送");
					meaasgeTime.setText("倒计时3分钟");
					meaasgeTime.setEnabled(true);
					sendMeassage.setClickable(true);
					timer.cancel();
				}
				break;
			// These cases let code outside the listener select a tab by message, which fires the
			// menu listener in the same way as a user tap.
			case R.id.apply_uncommit_signature_menu_01:
				menumessageRadio.setChecked(true);
				break;
			case R.id.apply_uncommit_signature_menu_02:
				menuPromptRadio.setChecked(true);
				break;
			case R.id.apply_uncommit_signature_menu_03:
				menuInsureRadio.setChecked(true);
				break;
			case R.id.apply_uncommit_signature_menu_04:
				menuAgentRadio.setChecked(true);
				break;
			// Signature dialogs: 20 uses the prompt API (_1), while 21 and 22 use the insure API
			// (_2). SDK errors are printed and the dialog does not open.
			case 20:
				try {
					LogUtils.logInfo("LS", "弹出前面框===1==="+Thread.currentThread().getName());
					app.signtureApi.get(applyId + "_1").showInputDialog(20);
					LogUtils.logInfo("LS", "弹出前面框===2==="+Thread.currentThread().getName());
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}
				break;
			case 21:
				try {
					LogUtils.logInfo("yjl", "showInputDialog(21),thread:"+Thread.currentThread().getName());
					app.signtureApi.get(applyId + "_2").showInputDialog(21);
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}
				break;
			case 22:
				try {
					app.signtureApi.get(applyId + "_2").showInputDialog(22);
				} catch (ConfigNotFoundException e) {
					e.printStackTrace();
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (DocumentNotSpecifiedException e) {
					e.printStackTrace();
				}
				break;
			// Photo capture for 53 (prompt) and 54 and 55 (insure); the saved photo comes back
			// through onDataSaved, which then opens the matching signature.
			case 53:
				try {
					app.signtureApi.get(applyId + "_1").takePicture(53);
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				}
				break;
			case 54:
				try {
					app.signtureApi.get(applyId + "_2").takePicture(54);
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				}
				break;
			case 55:
				try {
					app.signtureApi.get(applyId + "_2").takePicture(55);
				} catch (BadFormatException e) {
					e.printStackTrace();
				} catch (WrongContextIdException e) {
					e.printStackTrace();
				} catch (ApiNotInitializedException e) {
					e.printStackTrace();
				}
				break;
			// Action dialog for a prompt-page image. Only signature 20 gets the redo and delete
			// buttons; for any other id, only preview stays visible.
			case 201:
				final AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.create();
				dlg.show();
				Window window = dlg.getWindow();
				window.setContentView(R.layout.signture_dialog);
				TextView textViewtitle = (TextView) window
						.findViewById(R.id.message_dialog_title);
				textViewtitle.setText("选择您要进行的操作" + id);
				Button update = (Button) window
						.findViewById(R.id.message_dialog_update);
				Button preview = (Button) window
						.findViewById(R.id.message_dialog_preview);
				Button delete = (Button) window
						.findViewById(R.id.message_dialog_delete);
				if (id == 20) {
					update.setText("重新签名");
				} else {
					update.setVisibility(View.INVISIBLE);
					delete.setVisibility(View.INVISIBLE);
				}
				update.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// Redoing signature 20 starts again from photo 53, because the
							// signature dialog opens only after a photo is saved.
							switch (id) {
							case 20:
								app.signtureApi.get(applyId + "_1").takePicture(
										53);
								break;
							case 53:
								app.signtureApi.get(applyId + "_1").takePicture(
										53);
								break;
							default:
								break;
							}
						} catch (BadFormatException e) {
							e.printStackTrace();
						} catch (WrongContextIdException e) {
							e.printStackTrace();
						} catch (ApiNotInitializedException e) {
							e.printStackTrace();
						}
						dlg.cancel();
					}
				});
				delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Delete always removes both photo 53 and signature 20 in folder 04,
						// whichever image was tapped, and then tells the page which pair to clear.
						String imagePath53 = Env.IMAGES + applyId
								+ File.separator + "04" + File.separator + 53
								+ ".jpg";
						File file53 = new File(imagePath53);
						Util.delete(file53);
						String imagePathSignature = Env.IMAGES + applyId
								+ File.separator + "04" + File.separator + 20
								+ ".jpg";
						File path = new File(imagePathSignature);
						Util.delete(path);
						photoId = 53;
						promptWebView.post(new Runnable() {
							@Override
							public void run() {
								promptWebView
										.loadUrl("javascript:refershHtml('" + id
												+ "','" + photoId + "')");
							}
						});
						dlg.cancel();
					}
				});
				preview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Signature 20 is shown in an in-app dialog on a white background; photos
						// are handed to an external viewer through getImageIntent.
						String imagePath = Env.IMAGES + applyId + File.separator
								+ "04" + File.separator + id + ".jpg";
						if (id == 20) {
							Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
							ImageView iv = new ImageView(getActivity());
							iv.setBackgroundColor(Color.WHITE);
							iv.setImageBitmap(bitmap);
							new AlertDialog.Builder(getActivity()).setView(iv)
									.show();
						} else {
							android.content.Intent intent = getImageIntent(imagePath);
							ElectSignatureFragment.this.startActivity(intent);
						}
						dlg.cancel();
					}

				});
				break;
			// Action dialog for an insure-page image. Signatures 21 and 22 get redo and delete,
			// the agent signature 30 gets delete and preview, and any other id gets preview only.
			case 2023:
				final AlertDialog dlg2 = new AlertDialog.Builder(getActivity())
						.create();
				dlg2.show();
				Window window2 = dlg2.getWindow();
				window2.setContentView(R.layout.signture_dialog);
				TextView textView_title = (TextView) window2
						.findViewById(R.id.message_dialog_title);
				textView_title.setText("选择您要进行的操作" + id);
				Button update2 = (Button) window2
						.findViewById(R.id.message_dialog_update);
				Button preview2 = (Button) window2
						.findViewById(R.id.message_dialog_preview);
				Button delete2 = (Button) window2
						.findViewById(R.id.message_dialog_delete);
				// The button listeners below read id when they are clicked, so they act on
				// whatever id the latest photoClick set.
				if (id == 21 || id == 22) {
					update2.setText("重新签名");
				} else if (id == 30) {
					update2.setVisibility(View.INVISIBLE);
				} else {
					update2.setVisibility(View.INVISIBLE);
					delete2.setVisibility(View.INVISIBLE);
				}
				update2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							switch (id) {
							case 21:
								app.signtureApi.get(applyId + "_2").takePicture(
										54);
								break;
							case 22:
								app.signtureApi.get(applyId + "_2").takePicture(
										55);
								break;
							case 54:
								app.signtureApi.get(applyId + "_2").takePicture(
										54);
								break;
							case 55:
								app.signtureApi.get(applyId + "_2").takePicture(
										55);
								break;
							case 30:
								app.signtureApi.get(applyId + "_2")
										.showInputDialog(30);
								break;
							default:
								break;
							}
						} catch (BadFormatException e) {
							e.printStackTrace();
						} catch (WrongContextIdException e) {
							e.printStackTrace();
						} catch (ApiNotInitializedException e) {
							e.printStackTrace();
						} catch (ConfigNotFoundException e) {
							e.printStackTrace();
						} catch (DocumentNotSpecifiedException e) {
							e.printStackTrace();
						}
						dlg2.cancel();
					}
				});
				delete2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each signature is deleted together with the photo that came before it
						// (21 with 54, 22 with 55); the fallback branch removes only signature 30
						// and reports photo 0.
						if (id == 21) {
							String imagePath21 = Env.IMAGES + applyId
									+ File.separator + "05" + File.separator
									+ 21 + ".jpg";
							File path = new File(imagePath21);
							Util.delete(path);
							String imagePath54 = Env.IMAGES + applyId
									+ File.separator + "05" + File.separator
									+ 54 + ".jpg";
							File file54 = new File(imagePath54);
							Util.delete(file54);
							photoId = 54;
						} else if (id == 22) {
							String imagePath22 = Env.IMAGES + applyId
									+ File.separator + "05" + File.separator
									+ 22 + ".jpg";
							File path = new File(imagePath22);
							Util.delete(path);
							String imagePath55 = Env.IMAGES + applyId
									+ File.separator + "05" + File.separator
									+ 55 + ".jpg";
							File file55 = new File(imagePath55);
							Util.delete(file55);
							photoId = 55;
						} else {
							String imagePath30 = Env.IMAGES + applyId
									+ File.separator + "05" + File.separator
									+ 30 + ".jpg";
							File path = new File(imagePath30);
							Util.delete(path);
							photoId = 0;
						}
						insureWebView.post(new Runnable() {
							@Override
							public void run() {
								insureWebView.loadUrl("javascript:refershHtml('"
										+ id + "','" + photoId + "')");
							}
						});
						dlg2.cancel();
					}
				});
				preview2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Signatures 21, 22 and 30 open in an in-app dialog; photos 54 and 55 are
						// handed to an external viewer.
						String imagePath = Env.IMAGES + applyId + File.separator
								+ "05" + File.separator + id + ".jpg";
						if (id == 21 || id == 22) {
							Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
							ImageView iv = new ImageView(getActivity());
							iv.setBackgroundColor(Color.WHITE);
							iv.setImageBitmap(bitmap);
							new AlertDialog.Builder(getActivity()).setView(iv)
									.show();
						} else if (id == 30) {
							Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
							ImageView iv = new ImageView(getActivity());
							iv.setBackgroundColor(Color.WHITE);
							iv.setImageBitmap(bitmap);
							new AlertDialog.Builder(getActivity()).setView(iv)
									.show();
						} else {
							android.content.Intent intent = getImageIntent(imagePath);
							ElectSignatureFragment.this.startActivity(intent);
						}

						dlg2.cancel();
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取Json导出数据
	 * */
	public boolean getJsonBySignture(int key, String sign) {
		try {
			byte[] content = null;
			String jsonPath = "";
			String jsonPathDir = "";
			// Exports only when the SDK says the datagram is complete; otherwise it logs and
			// returns false, which also keeps message 0 from showing the submit dialog.
			if (app.signtureApi.get(apply.getId() + sign).isReadyToUpload()) {
				LogUtils.logInfo("LS", "========可生成json上传数据 ");
				String str = (String) app.signtureApi.get(apply.getId() + sign)
						.getUploadDataGram();
				content = str.getBytes();
				// Only keys 1 and 2 set a path; any other key leaves it empty, the write below
				// fails, the exception is caught and false is returned.
				if (key == 1) {
					jsonPathDir = Env.IMAGES + apply.getId() + File.separator
							+ "04";
					jsonPath = Env.IMAGES + apply.getId() + File.separator
							+ "04" + "/enc_insurnotice.txt";
				} else if (key == 2) {
					jsonPathDir = Env.IMAGES + apply.getId() + File.separator
							+ "05";
					jsonPath = Env.IMAGES + apply.getId() + File.separator
							+ "05" + "/enc_apply.txt";
				}
				Log.i("TAGTAG", jsonPath);
				if (jsonPath != null) {
					try {
						// mkdir creates only the last folder level, so Env.IMAGES + apply id must
						// already exist for this to succeed.
						File fileDir = new File(jsonPathDir);
						if (!fileDir.exists()) {
							fileDir.mkdir();
						}
						File file = new File(jsonPath);
						// An existing export is replaced, so the file always holds the latest
						// datagram.
						if (file.exists()) {
							file.delete();
							file.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(file);
						if (content != null) {
							fos.write(content);
						}
						fos.flush();
						fos.close();
						// true means the file exists after writing; a write failure is caught
						// below and reported as false.
						return file.exists();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				LogUtils.logInfo("LS", "====不====可生成json上传数据 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shared click handler that dispatches on the clicked view's id. The two-argument constructor
	 * ignores its arguments and exists so anonymous subclasses can be created elsewhere in this
	 * class with their own onClick.
	 */
	private class ViewClickListener implements android.view.View.OnClickListener {
		private ViewClickListener() {
		}

		ViewClickListener(ViewClickListener listener,
				ViewClickListener listener1) {
			this();
		}

		@Override
		public void onClick(View v) {
			// Read before the switch, so the field must exist even for the dialog OK case, which
			// does not use the phone.
			String phone = messagePhone.getText().toString();
			switch (v.getId()) {
			case R.id.bt_sendInsure:
				netLoading(phone);
				break;
			case R.id.btn_commit:
				netLoadingInsure(phone);
				break;
			// Return to the proposal: only when the proposal can be loaded does this post the
			// design fragment to the activity handler as message 4 and store the loaded ProposalBO
			// in App.
			case R.id.message_dialog_ok:
				LogUtils.logDebug(SubmitPolicyFragment.class,
						"message_dialog_ok");
				ProposalBO proposalBO = new ProposalBO();
				ProposalService proposalService = new ProposalService(
						getActivity().getApplicationContext());
				App app = (App) getActivity().getApplication();
				ESalesActivity activity = (ESalesActivity) getActivity();
				if (proposalService.findProposalBO(apply.getProposalId(),
						proposalBO, getActivity())) {
					ProposalDesignFragment fragment = ProposalDesignFragment
							.newInstance(null, 0);
					Message message = new Message();
					message.obj = fragment;
					message.what = 4;
					activity.handler.sendMessage(message);
					app.setProposalBO(proposalBO);
				}
				// The back-to-proposal dialog is closed and forgotten even when the proposal could
				// not be loaded.
				if (backToProposal != null) {
					backToProposal.dismiss();
					backToProposal = null;
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Checks the code the user typed against the server for the given phone; success marks this
	 * application as SMS-verified and moves the user to the prompt tab.
	 */
	private void netLoadingInsure(final String phone) {
		if (!Tool.isConnect(getActivity())) {
			new MessageDialog(getActivity()).show("网络不可用,请检查网络设置", 2);
		} else {
			RequestTask requestTask = new RequestTask(getActivity(),
					new RequestListener() {
						@Override
						public void responseResult(String str) {
							BaseResponse loginResponse = (BaseResponse) JsonUtils
									.json2Obj(BaseResponse.class, str);
							if (loginResponse == null) {
								((ESalesActivity) getActivity()).startMessagePopupWindow("解析有误", 3);
								return;
							}
							// As in netLoading, both branches show errorMessage[0], so the server
							// must send at least one message.
							if (loginResponse.errorCode != null
									&& loginResponse.errorCode.equals("200")) {
								ESalesActivity activity = (ESalesActivity) getActivity();
								activity.startMessagePopupWindow(
										loginResponse.errorMessage[0], 3);
								SimpleDateFormat formatter = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss");
								Date curDate = new Date(System
										.currentTimeMillis());// 获取当前时间
								String strCurrent = formatter.format(curDate);
								// The verified flag and its timestamp are persisted per
								// application id, so the locked tabs stay open after the fragment
								// or app is restarted.
								SharedPreferences sp = ElectSignatureFragment.this
										.getActivity()
										.getSharedPreferences("login", Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = sp.edit();
								editor.putBoolean(apply.getId()
										+ "messageCheck", true);
								editor.putString(apply.getId()
										+ "timerOperation", strCurrent);
								editor.commit();
								// Checking the radio button first runs the menu listener, which
								// inflates the prompt pane; setMenuVisibility after it then has a
								// non-null promptInfo to show.
								menuPromptRadio.setChecked(true);
								setMenuVisibility(promptInfo);
								app.electSigntureVO.setMessageFlag(true);
							} else {
								ESalesActivity activity = (ESalesActivity) getActivity();
								activity.startMessagePopupWindow(
										loginResponse.errorMessage[0], 3);
							}
						}

						@Override
						public void responseException(String errorMessage) {
							MessageDialog messageDialog = new MessageDialog(
									getActivity());
							messageDialog.show(errorMessage, 2);
						}
					}, true, "提交验证码", Cst.TYPE_ENSURE);
			PubURL pubUrl = new PubURL();
			pubUrl.setUrl("http://app.example:8080/applyController.do");
			Map<String, String> params = new HashMap<String, String>();
			try {
				params.put("agentCode", app.getAgent().getAgentCode());
				params.put("pwd", app.getAgent().getPassword());
				params.put("clientType", "01");
				params.put("method", "queryVerifyCode");
				params.put("mobile", phone);
				params.put("verifyCode", getMessage.getText().toString());
				pubUrl.setPostData(params);
				requestTask.execute(pubUrl);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Switches panes on tab changes. The prompt and insure tabs require the persisted SMS flag,
	 * and without it the SMS tab is checked again.
	 */
	private class MenuClickListener implements RadioGroup.OnCheckedChangeListener {
		@SuppressLint("SetJavaScriptEnabled")
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.apply_uncommit_signature_menu_01:
				currnetId = R.id.apply_uncommit_signature_menu_01;
				showMessageEnsure();
				break;
			case R.id.apply_uncommit_signature_menu_02:
				SharedPreferences sp = ElectSignatureFragment.this
						.getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
				if (sp.getBoolean(applyId + "messageCheck", false)) {
					currnetId = R.id.apply_uncommit_signature_menu_02;
					// The pane is built on the first visit, or again whenever the shared agent
					// flag is set; the ViewStub can be inflated only once, so later rebuilds reuse
					// the existing pane and only reload the page.
					if (promptInfo == null || app.electSigntureVO.isAgentFlag()) {
						if (promptBookStub != null) {
							promptInfo = promptBookStub.inflate();
						}
						promptBookStub = null;
						promptWebView = (WebView) promptInfo
								.findViewById(R.id.promptWebView);
						// Only the first four characters of the agent's organ id pick the page, so
						// an id shorter than four characters throws here.
						String param = app.getAgent().getOrganId().toString();
						String organid = param.substring(0, 4);
						String url = getWebViewUrl(organid);
						promptWebView.loadUrl(url);
						promptWebView.getSettings().setJavaScriptEnabled(true);
						promptWebView.getSettings().setDefaultTextEncodingName(
								"utf-8");
						// Exposed to the page as "javaprompt". These methods run on a WebView
						// thread, so they either post work or send handler messages instead of
						// touching views directly.
						promptWebView.addJavascriptInterface(new Object() {

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void getDataPrompt() {
								coverData(1);
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public String taktphone() {
								return null;
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void getSignture() {
								Message msg = new Message();
								msg.what = 53;
								handler.sendMessage(msg);
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void photoClick(int id, String path) {
								Message msg = new Message();
								msg.what = 201;
								msg.arg1 = id;
								handler.sendMessage(msg);
							}

						}, "javaprompt");
						// Listeners are attached after the page setup, so photos and signatures
						// taken on the prompt page are written to folder 04.
						getData("_1");
					}
					setMenuVisibility(promptInfo);
					preView = promptInfo;
				} else {
					((ESalesActivity) getActivity()).startMessagePopupWindow(
							"请进行短信验证", 3);
					menumessageRadio.setChecked(true);
				}
				break;
			case R.id.apply_uncommit_signature_menu_03:
				SharedPreferences sp2 = ElectSignatureFragment.this
						.getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
				// Same gate as the prompt tab: without the persisted SMS flag the user is sent
				// back to the SMS tab.
				if (sp2.getBoolean(applyId + "messageCheck", false)) {
					currnetId = R.id.apply_uncommit_signature_menu_03;
					// Built on the first visit or when the agent flag is set, like the prompt
					// pane, but always from the bundled baodan.html asset.
					if (insuresureInfo == null
							|| app.electSigntureVO.isAgentFlag()) {
						if (insuranceBookStub != null) {
							insuresureInfo = insuranceBookStub.inflate();
						}
						insuranceBookStub = null;
						insureWebView = (WebView) insuresureInfo
								.findViewById(R.id.insureWebView);
						insureWebView
								.loadUrl("file:///android_asset/promptbook/baodan.html");
						insureWebView.getSettings().setJavaScriptEnabled(true);
						insureWebView.getSettings().setDefaultTextEncodingName(
								"utf-8");
						insureWebView.addJavascriptInterface(new Object() {

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void getInsureData() {
								coverData(2);
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public String taktphone(int rekey) {
								return "";
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void getSignture(int id) {
								// The page asks for signatures 21 and 22 by id, but the photo (54
								// or 55) is taken first; the signature dialog follows
								// automatically from onDataSaved.
								Message msg = new Message();
								switch (id) {
								case 21:
									msg.what = 54;
									handler.sendMessage(msg);
									break;
								case 22:
									msg.what = 55;
									handler.sendMessage(msg);
									break;
								default:
									break;
								}
							}

							@SuppressWarnings("unused")
							@JavascriptInterface
							public void getMultSign() {
								// Signature 30 has no photo step, so its dialog is opened
								// directly, posted to the UI thread because this bridge call runs
								// on a WebView thread.
								handler.post(new Runnable() {
								@Override
								public void run() {
								try {
									app.signtureApi.get(applyId + "_2")
											.showInputDialog(30);
								} catch (ConfigNotFoundException e) {
									e.printStackTrace();
								} catch (BadFormatException e) {
									e.printStackTrace();
								} catch (ApiNotInitializedException e) {
									e.printStackTrace();
								} catch (WrongContextIdException e) {
									e.printStackTrace();
								} catch (DocumentNotSpecifiedException e) {
									e.printStackTrace();
								}
								}
								});
							}

							// Uses message 2023 rather than 201, so the insure page gets the
							// action dialog that works on folder 05 and the _2 API.
							@SuppressWarnings("unused")
							@JavascriptInterface
							public void photoClick(int id, String path) {
								Message msg = new Message();
								msg.what = 2023;
								msg.arg1 = id;
								handler.sendMessage(msg);
							}

						}, "insureinfo");
						// Attaches the photo and signature listeners to the insure API, so its
						// results reach writeFile.
						getData("_2");
					}
					setMenuVisibility(insuresureInfo);
					preView = insuresureInfo;
					break;
				} else {
					((ESalesActivity) getActivity()).startMessagePopupWindow(
							"请进行短信验证", 3);
					// Without a break, this falls into default, which does nothing further.
					menumessageRadio.setChecked(true);
				}
			default:
				break;
			}
		}
	}

	/**
	 * Initializes the SDK's face detector with the bundled cascade resource each time the fragment
	 * resumes, before any photo is taken on either page.
	 */
	@Override
	public void onResume() {
		super.onResume();
		AnySignFaceDetector.init(getActivity(), R.raw.haarcascade_frontalface_alt);
	}

	/*
	 * 弹出是否投保、交费
	 * 
	 * @param title
	 * 
	 * @param errorMessage错误信息
	 */
	public void showMessageDialog(String title, String[] errorMessage,
			final int flag) {
		// One dialog used for both submit and payment confirmation; flag decides the labels and
		// what OK does. In every branch OK also stores applyId + "isCommit" as true.
		LogUtils.logDebug(SubmitPolicyFragment.class, "弹出是否同意交费Dialog");
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(title);
		StringBuffer strBuffer = new StringBuffer("");
		if (errorMessage != null) {
			for (String str : errorMessage) {
				strBuffer.append(str);
			}
			textView.setText(strBuffer.toString());
		}
		Button cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		// PAYMENT (1) turns the buttons into yes/no and retitles the dialog; SUBMIT_POLICY (0)
		// keeps the layout and only sets the title.
		if (flag == PAYMENT) {
			ok.setText("是");
			cancle.setText("否");
			textViewtitle.setText("确认支付");
		}
		if (flag == SUBMIT_POLICY) {
			textViewtitle.setText("确认提交投保单");
		}
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == 1) {
				}
				dlg.cancel();
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flag == PAYMENT) {
					try {
						LogUtils.logDebug("yjl",
								"apply.getBaseInfo().getBankCode():"
										+ apply.getBaseInfo().getBankCode());

						// Sums the premiums of the first insured's products into prem, adding the
						// job surcharge where it is non-empty. Example: premiums "1000" and
						// "200.5" with one surcharge "50" add 1250.5.
						List<Insurance> insList = apply.getInsuredList()
								.get(0).getInsuranceList();
						Iterator<Insurance> it = insList.iterator();
						while (it.hasNext()) {// 判断是否有迭代元素
							Insurance ins = it.next();// 得到迭代器的下一个元素
							LogUtils.logDebug("yjl",
									"ins.getPremWithJob()"
											+ ins.getPremWithJob());
							LogUtils.logDebug(
									"yjl",
									"ins.getJobAddFeeWithJob()"
											+ ins.getJobAddFeeWithJob());
							prem += Double.valueOf(ins.getPremWithJob());
							if (ins.getJobAddFeeWithJob() != null
									&& !"".equals(ins.getJobAddFeeWithJob())) {

								prem += Double
										.valueOf(ins.getJobAddFeeWithJob());
							}

						}
						LogUtils.logDebug("yjl", apply.getBaseInfo()
								.getAccName());
						String currentBankCode = apply.getBaseInfo()
								.getBankCode();
						String currentbankAccNo = apply.getBaseInfo()
								.getBankAccNo();
						String bankShortName = new BankService(getActivity())
								.findBankShortName(currentBankCode);
						boolean isPrompt = false;
						LogUtils.logDebug("yjl", "currentBankCode"
								+ currentBankCode);
						LogUtils.logDebug("yjl", "currentbankAccNo"
								+ currentbankAccNo);

						List<BankItemDetail> isExistBank;
						// A 19-character account number looks up table "1", any other length looks
						// up table "2", in both cases by the first two characters of the bank
						// code; the first row's key is the single-payment limit.
						if (currentbankAccNo.length() == 19) {
							isExistBank = new BankService(getActivity())
									.findBankExistByCode(
											currentBankCode.substring(0, 2),
											"1");
						} else {
							isExistBank = new BankService(getActivity())
									.findBankExistByCode(
											currentBankCode.substring(0, 2),
											"2");
						}
						// Only a total above the limit raises the prompt; with no matching bank
						// row, payment goes ahead as usual.
						if (isExistBank != null) {
							if (prem > Double.valueOf(isExistBank.get(0).getKey())) {
								isPrompt = true;
							}
						}
						if (isPrompt) {
							// Row value "1" means the payment must move offline
							// (showPaymentPromptDialog); any other value offers a card change
							// through repayment().
							if (isExistBank.get(0).getValue().equals("1")) {
								showPaymentPromptDialog(null, null);
							} else {
								final AlertDialog paymentDlg = new AlertDialog.Builder(
										getActivity()).create();
								paymentDlg.show();
								paymentDlg.setCanceledOnTouchOutside(false);
								Window window = paymentDlg.getWindow();
								window.setContentView(R.layout.message_dialog);
								TextView paymenttextView = (TextView) window
										.findViewById(R.id.message_dialog_centerText);
								TextView paymenttextViewtitle = (TextView) window
										.findViewById(R.id.message_dialog_title);
								paymenttextView.setText("线上收费时，"
										+ bankShortName + "单笔金额超出"
										+ isExistBank.get(0).getKey() + "需要换卡");
								paymenttextViewtitle.setText("友情提示");
								Button paymentcancle = (Button) window
										.findViewById(R.id.message_dialog_cancel);
								Button paymentok = (Button) window
										.findViewById(R.id.message_dialog_ok);
								paymentok
										.setOnClickListener(new ViewClickListener(
												null, null) {
											@Override
											public void onClick(View v) {
												try {
													repayment();
													paymentDlg.cancel();

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								paymentcancle
										.setOnClickListener(new ViewClickListener(
												null, null) {
											@Override
											public void onClick(View v) {
												paymentDlg.cancel();
											}
										});
							}
						} else {
							// Within the limit, the stored account is charged directly and the
							// result goes to paymentRequestListener.
							applyService.request(
									apply.getBaseInfo().getPrintNo(),
									paymentRequestListener, "payment");
						}

					} catch (Exception e) {
						handleException(e, "支付出错，请重试");
						e.printStackTrace();
					}
				} else {
					if (flag == SUBMIT_POLICY) {
						submitPolicy();
					}
				}
				SharedPreferences sp = ElectSignatureFragment.this
						.getActivity().getSharedPreferences("login", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean(apply.getId() + "isCommit", true);
				editor.commit();
				dlg.cancel();
			}
		});
	}

	private void handleException(Exception e, String message) {
		applyService.handleException(e, message);
	}

	/**
	 * Tells the user the bank's single-payment limit was exceeded and, on OK, still sends the
	 * payment: with the given account when both arguments are non-null, otherwise with the
	 * application's stored account.
	 */
	public void showPaymentPromptDialog(final String bankCode, final String bankAccNo) {
		final AlertDialog paymentDlg = new AlertDialog.Builder(getActivity())
				.create();
		paymentDlg.show();
		paymentDlg.setCanceledOnTouchOutside(false);
		Window window = paymentDlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView paymenttextView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView paymenttextViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);

		// The limit shown is found in the same way as in showMessageDialog: the account length
		// picks table "1" or "2", and the first two characters of the bank code pick the row.
		if (bankCode != null && bankAccNo != null) {
			String bankShortName = new BankService(getActivity())
					.findBankShortName(bankCode);
			List<BankItemDetail> isExistBank;
			if (bankAccNo.length() == 19) {
				isExistBank = new BankService(getActivity())
						.findBankExistByCode(bankCode.substring(0, 2), "1");
			} else {
				isExistBank = new BankService(getActivity())
						.findBankExistByCode(bankCode.substring(0, 2), "2");
			}
			paymenttextView.setText("线上收费时，" + bankShortName + "单笔金额超出"
					+ isExistBank.get(0).getKey() + "需要转线下");
		} else {
			String currentBankCode = apply.getBaseInfo().getBankCode();
			String currentbankAccNo = apply.getBaseInfo().getBankAccNo();
			String bankShortName = new BankService(getActivity())
					.findBankShortName(currentBankCode);
			List<BankItemDetail> isExistBank;
			if (currentbankAccNo.length() == 19) {
				isExistBank = new BankService(getActivity())
						.findBankExistByCode(
								currentBankCode.substring(0, 2), "1");
			} else {
				isExistBank = new BankService(getActivity())
						.findBankExistByCode(
								currentBankCode.substring(0, 2), "2");
			}
			paymenttextView.setText("线上收费时，" + bankShortName + "单笔金额超出"
					+ isExistBank.get(0).getKey() + "需要转线下");
		}
		paymenttextViewtitle.setText("友情提示");
		Button paymentcancle = (Button) window
				.findViewById(R.id.message_dialog_cancel);
		Button paymentok = (Button) window.findViewById(R.id.message_dialog_ok);
		paymentok.setOnClickListener(new ViewClickListener(null, null) {
			@Override
			public void onClick(View v) {
				try {
					// A non-null account pair calls payment() with the new card; otherwise the
					// existing account is charged through request(..., "payment").
					if (bankCode != null && bankAccNo != null) {
						LogUtils.logDebug("yjl", "22222222222");
						applyService.payment(apply.getBaseInfo().getPrintNo(),
								bankCode, bankAccNo, paymentRequestListener);
					} else {
						LogUtils.logDebug("yjl", "11111111111");
						applyService.request(apply.getBaseInfo().getPrintNo(),
								paymentRequestListener, "payment");
					}
					paymentDlg.cancel();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		paymentcancle.setOnClickListener(new ViewClickListener(null, null) {
			@Override
			public void onClick(View v) {
				paymentDlg.cancel();
			}
		});
	}

	/**
	 * Only when every rule passes does this stamp the submit time, save the application locally
	 * and start the upload on a background task.
	 */
	private void submitPolicy() {
		if (checkRule()) {
			apply.setSubmitTime(DateUtils.formatTime(new Date()));
			applyService.insertOrUpdate(apply);
			new SubmitApplyTask().execute();
		}
	}

	/**
	 * Only states "-1" and "-2" may be submitted; any other state shows the repeat-submission
	 * dialog. Allowed states must still pass checkProposal.
	 */
	private boolean checkRule() {
		LogUtils.logDebug(SubmitPolicyFragment.class,
				"state>>>" + apply.getBaseInfo().getState());
		String state = apply.getBaseInfo().getState();
		if (("-1".equals(state) || "-2".equals(state))) {
			if (checkProposal()) {
				return true;
			}
		} else {
			new ErrorMessageDialog(getActivity(), "投保单提交失败")
					.setMessage("您不能重复提交投保单");
		}
		return false;
	}

	/**
	 * Blocks submission when the proposal's update time is more than 7 days old, or when a stored
	 * age no longer matches the age computed from the birthday today. Each failure shows its own
	 * dialog and returns false.
	 */
	private boolean checkProposal() {
		Date currentDate = new Date();
		Proposal proposal = applyService.findProposalById(apply.getProposalId());
		String proposalCreateTime = proposal.getUpdateTime();
		Date proposalCreateDate = DateUtils.parseDate(proposalCreateTime);
		if (DateUtils.getAgeByDay(proposalCreateDate, currentDate) > 7) {
			new ErrorMessageDialog(getActivity(), "投保单提交失败")
					.setMessage("建议书创建已超过7天，不能提交");
			return false;
		}
		// The applicant's age is checked only when the application has applicant disclosures;
		// every insured person is always checked.
		if (applyService.isHasAppntImpart(apply)) {
			Applicant applicant = apply.getApplicant();
			Date applicantBirthdayDate = DateUtils.parseDate(applicant
					.getBirthday());
			if (DateUtils
					.getAge(applicantBirthdayDate, currentDate) != applicant
					.getAge()) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
						.setMessage("投保人年龄有变化，您不能提交该投保单");
				return false;
			}
		}
		List<Insured> insuredList = apply.getInsuredList();
		for (Insured insured : insuredList) {
			Insurant insurant = insured.getInsurant();
			String birthday = insurant.getBirthday();
			Date birthdayDate = DateUtils.parseDate(birthday);
			if (insurant.getAge() != DateUtils.getAge(birthdayDate, currentDate)) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败").setMessage(
						"被保人" + insurant.getRealName() + "的年龄有变化，您不能提交该投保单");
				return false;
			}
		}
		return true;
	}

	/**
	 * Uploads the application off the UI thread behind a progress dialog; the server answer is
	 * handled on the UI thread in onPostExecute.
	 */
	private class SubmitApplyTask extends AsyncTask<Void, Void, ApplyResponse> {
		@Override
		protected void onPreExecute() {
			ESalesActivity
					.startProgressDialog("请稍候", getActivity(), null);
			super.onPreExecute();
		}

		@Override
		protected ApplyResponse doInBackground(Void... params) {
			return applyService.commitApply(apply);
		}

		@Override
		protected void onPostExecute(ApplyResponse result) {
			super.onPostExecute(result);
			LogUtils.logDebug(SubmitPolicyFragment.class, "提交投保单那执行了关闭对话框的操作");
			LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊6");
			ESalesActivity.stopProgressDialog();
			// A null response closes the progress dialog and stops, without any message to the
			// user.
			if (result == null) {
				LogUtils.logDebug(SubmitPolicyFragment.class, "result is null");
				return;
			}
			handleNewbizBack(result);
		}
	}

	/**
	 * Applies the server's answer to the local application and chooses the next dialog. Example:
	 * errorCode "200" with state "0" stores the numbers, disables editing, deletes the local
	 * images and then opens the payment confirmation.
	 */
	private void handleNewbizBack(ApplyResponse result) {
		LogUtils.logDebug(SubmitPolicyFragment.class,
				"result is not null PrtNo is >>>" + result.errorCode);
		// Code "206" means the image upload failed; nothing local changes, so the user can press
		// submit again.
		if ("206".equals(result.errorCode)) {
			LogUtils.logError(SubmitPolicyFragment.class,
					"result is not null PrtNo is ZIPFILE_UNSUCCESS >>>"
							+ result.errorCode);
			ErrorMessageDialog backMessageDialog = new ErrorMessageDialog(
					getActivity(), "投保单提交失败");
			backMessageDialog.setMessage("影像资料上传失败，请重新点击提交投保单按钮");
		} else {
			// The returned application number is stored as both the apply number and the print
			// number, and the print number is what later payment and merge requests send.
			if (isNotNull(result.getApplyNo())) {
				apply.getBaseInfo().setApplyNo(result.getApplyNo());
				apply.getBaseInfo().setPrintNo(result.getApplyNo());
				applyService.insertOrUpdate(apply);
			}

			String state = result.getState();
			// Any state other than "-1" or "-2" locks the application in App; onStop then reports
			// that it can no longer be changed.
			if (isNotNull(state) && !"-2".equals(state) && !"-1"
					.equals(state)) {
				((App) getActivity().getApplication()).setEnabled(false);
			}

			LogUtils.logError(SubmitPolicyFragment.class, ">>1");
			if (isNotNull(state) && !"-2".equals(state)) {
				LogUtils.logError(SubmitPolicyFragment.class, ">>2");
				// State "-5" returns the application to state "-2" with both numbers cleared and
				// offers the way back to the proposal; none of the steps below run.
				if ("-5".equals(state)) {
					apply.getBaseInfo().setState("-2");
					apply.getBaseInfo().setPrintNo(null);
					apply.getBaseInfo().setApplyNo(null);
					applyService.insertOrUpdate(apply);
					backToProposal = new ErrorMessageDialog(getActivity(),
							"返回建议书");
					backToProposal.setMessage(result.errorMessage);
					backToProposal.setClickListener(new ViewClickListener(null,
							null));
					return;
				}

				apply.getBaseInfo().setState(state);
				String code = applyService.insertOrUpdate(apply);
				if ("1".equals(code)) {
				}

				LogUtils.logError(SubmitPolicyFragment.class, ">>3");
				// Once the server has taken the application (state not "-1" or "-2"), the local
				// image folder and its zip are deleted.
				if (!"-1".equals(state) && !"-2".equals(state)) {
					LogUtils.logDebug(SubmitPolicyFragment.class, ">>4");
					File file = new File(Env.IMAGES + apply.getId());
					if (file.exists()) {
						FileUtils.deleteFile(file);
					}
					file = new File(Env.IMAGES + apply.getId() + ".zip");
					if (file.exists()) {
						FileUtils.deleteFile(file);
					}
					LogUtils.logError(SubmitPolicyFragment.class,
							file.getAbsolutePath() + "删除成功");
				}
			}

			LogUtils.logError(SubmitPolicyFragment.class, ">>5");
			// errorCode "200" branches on state: "0" asks to pay, "-4" asks the customer-merge
			// questions, and anything else shows the conclusion text.
			if ("200".equals(result.errorCode)) {
				LogUtils.logError(SubmitPolicyFragment.class, ">>6");
				LogUtils.logDebug(SubmitPolicyFragment.class, "state》》》》"
						+ state);
				if ("0".equals(state)) {
					LogUtils.logError(SubmitPolicyFragment.class, ">>7");
					LogUtils.logDebug(SubmitPolicyFragment.class, "自核通过开始交费");
					showMessageDialog("自核通过", result.errorMessage, 1);
				} else if ("-4".equals(state)) {
					showQuestionDialog(result.getCustomerUnionQuestionVOList());
				} else {
					InsureMessageDialog messageDialog = new InsureMessageDialog(
							getActivity(), "投保结论");
					messageDialog.setMessage(result.errorMessage);
				}
			} else if ("201".equals(result.errorCode)) {
				LogUtils.logDebug(SubmitPolicyFragment.class,
						"系统异常>>>>" + result.errorMessage);
				ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "系统异常");
				messageDialog.setMessage(result.errorMessage);
			} else {
				LogUtils.logDebug(SubmitPolicyFragment.class, "用户名错误>>>>"
						+ result.errorMessage);
				// Any code other than 200, 201 or 206 is treated as a login failure: the dialog
				// sends the user to LoginActivity and finishes this activity.
				final ErrorMessageDialog messageDialog = new ErrorMessageDialog(
						getActivity(), "用户名错误");
				messageDialog.setMessage(result.errorMessage);
				messageDialog
						.setClickListener(new android.view.View.OnClickListener() {
							@Override
							public void onClick(View paramView) {
								messageDialog.dismiss();
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
								getActivity().finish();
							}
						});
			}
		}

	}

	/**
	 * Lists one row per customer in the merge question and sends the answers to the server; the
	 * answer comes back through mergeCustomerRequestListener into handleNewbizBack.
	 */
	public void showQuestionDialog(
			List<CustomerUnionQuestionVO> customerUnionQuestionVOList) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.show_question_dialog);
		final LinearLayout rootLayout = (LinearLayout) window
				.findViewById(R.id.question_rootLayout);
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		// Each question_item row is added under rootLayout, and the OK handler later reads them
		// back by position.
		for (CustomerUnionQuestionVO questionVO : customerUnionQuestionVOList) {
			View view = inflater.inflate(R.layout.question_item, null);
			TextView text = (TextView) view
					.findViewById(R.id.question_customerType);
			text.setText(questionVO.getCustomerType());
			TextView text1 = (TextView) view
					.findViewById(R.id.question_customerNo);
			text1.setText(questionVO.getCustomerNo());
			TextView text2 = (TextView) view.findViewById(R.id.question_content);
			text2.setText(questionVO.getCustomerAddress());
			rootLayout.addView(view);
		}

		Button ok = (Button) window.findViewById(R.id.question_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<CustomerUnionAnswerVO> answers = new ArrayList<CustomerUnionAnswerVO>();
				try {
					final int childCoount = rootLayout.getChildCount();
					for (int i = 0; i < childCoount; i++) {
						CustomerUnionAnswerVO answerVO = new CustomerUnionAnswerVO();
						// Every child of rootLayout is cast to RelativeLayout, so the container
						// must hold only question rows whose root is a RelativeLayout.
						RelativeLayout parent = (RelativeLayout) rootLayout
								.getChildAt(i);
						TextView text = (TextView) parent
								.findViewById(R.id.question_customerType);
						answerVO.setCustomerType(text.getText().toString());
						TextView text3 = (TextView) parent
								.findViewById(R.id.question_customerNo);
						answerVO.setCustomerNo(text3.getText().toString());
						RadioGroup radioGroup = (RadioGroup) parent
								.findViewById(R.id.question_choice);
						int checkedId = radioGroup.getCheckedRadioButtonId();
						// The yes button gives flag "1" and any other checked button gives "0"; an
						// unanswered row is still sent, but without a flag.
						if (checkedId != -1) {
							if (checkedId == R.id.question_choice_yes) {
								answerVO.setUnionFlag("1");
							} else {
								answerVO.setUnionFlag("0");
							}
						}
						answers.add(answerVO);
					}
					LogUtils.logDebug(SubmitPolicyFragment.class, "answers"
							+ JsonUtils.obj2Json(answers));
					applyService.mergeCustomer(apply.getBaseInfo()
							.getPrintNo(), mergeCustomerRequestListener,
							JsonUtils.obj2Json(answers));
				} catch (Exception e) {
					handleException(e, "合并客户出错，请重试");
				}
				dlg.cancel();
			}
		});
	}

	/**
	 * Saves the application whenever the fragment stops, creating the service if needed; failures
	 * are only logged.
	 */
	@Override
	public void onStop() {
		super.onStop();
		try {
			App app = (App) getActivity().getApplication();
			if (applyService == null) {
				applyService = new ApplyService(getActivity());
			}
			applyService.insertOrUpdate(apply);
			// A disabled App means handleNewbizBack accepted the submission, so the user is told
			// the application can no longer be edited.
			if (app != null && !app.isEnabled()) {
				new ErrorMessageDialog(getActivity(), "投保单提交失败")
						.setMessage("该投保单已提交，不能修改");
			}
		} catch (Exception e) {
			LogUtils.logError(SubmitPolicyFragment.class, e.getMessage());
		}
	}

	/**
	 * Handles a cancellation answer: stores the returned state, then on dismiss posts a
	 * PolicySubmitedFragment to the activity handler as message 333.
	 */
	private RequestListener drawBackRequestListener = new RequestListener() {
		@Override
		public void responseResult(String json) {
			ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(
					ApplyResponse.class, json);
			apply.getBaseInfo().setState(applyResponse.getState());
			applyService.insertOrUpdate(apply);
			final ErrorMessageDialog messageDialog = new ErrorMessageDialog(
					getActivity(), "撤单结果");
			messageDialog.setMessage(applyResponse.errorMessage);
			messageDialog.setClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View paramView) {
					messageDialog.dismiss();
					PolicySubmitedFragment fragment = new PolicySubmitedFragment();
					ESalesActivity activity = (ESalesActivity) getActivity();
					Message message = new Message();
					message.obj = fragment;
					message.what = 333;
					activity.handler.sendMessage(message);
				}
			});

		}
		@Override
		public void responseException(String errorMessage) {
			applyService.handleException(null, errorMessage);
		}
	};

	/**
	 * Handles a payment answer after saving the returned state. State "0" offers another attempt
	 * through repayment(), "-6" shows the first message as an error, and any other state shows the
	 * result and then opens the submitted-policy screen.
	 */
	private RequestListener paymentRequestListener = new RequestListener() {
		@Override
		public void responseResult(String json) {
			final ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(
					ApplyResponse.class, json);
			apply.getBaseInfo().setState(applyResponse.getState());
			applyService.insertOrUpdate(apply);
			if ("0".equals(applyResponse.getState())) {
				final AlertDialog dlg = new AlertDialog.Builder(getActivity())
						.create();
				dlg.show();
				dlg.setCanceledOnTouchOutside(false);
				Window window = dlg.getWindow();
				window.setContentView(R.layout.message_dialog);
				TextView textView = (TextView) window
						.findViewById(R.id.message_dialog_centerText);
				TextView textViewtitle = (TextView) window
						.findViewById(R.id.message_dialog_title);
				textViewtitle.setText("确认支付");
				StringBuffer strBuffer = new StringBuffer("");
				if (applyResponse.errorMessage != null) {
					for (String str : applyResponse.errorMessage) {
						strBuffer.append(str);
					}
					textView.setText(strBuffer.toString());
				}
				Button cancle = (Button) window
						.findViewById(R.id.message_dialog_cancel);
				Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
				ok.setText("重新支付");
				cancle.setText("取消");
				textViewtitle.setText("继续支付");

				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dlg.cancel();
					}
				});

				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							repayment();
						} catch (Exception e) {
							handleException(e, "支付出错，请重试");
							e.printStackTrace();
						}
						dlg.cancel();
					}
				});
			} else {
				// Message 333 with a PolicySubmitedFragment in obj is how the activity is asked to
				// switch screens.
				if ("-6".equals(applyResponse.getState())) {
					handleException(null, applyResponse.errorMessage[0]);
				} else {
					final ErrorMessageDialog messageDialog = new ErrorMessageDialog(
							getActivity(), "支付结果");
					messageDialog.setMessage(applyResponse.errorMessage);
					messageDialog.setClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View paramView) {
							messageDialog.dismiss();
							PolicySubmitedFragment fragment = new PolicySubmitedFragment();
							ESalesActivity activity = (ESalesActivity) getActivity();
							Message message = new Message();
							message.obj = fragment;
							message.what = 333;
							activity.handler.sendMessage(message);
						}
					});
				}
			}
		}
		@Override
		public void responseException(String errorMessage) {
			handleException(null, errorMessage);
		}
	};

	/**
	 * Sends the merge answer through handleNewbizBack again, so a second "-4" state would open the
	 * questions again.
	 */
	private RequestListener mergeCustomerRequestListener = new RequestListener() {
		@Override
		public void responseResult(String json) {
			ApplyResponse applyResponse = (ApplyResponse) JsonUtils.json2Obj(
					ApplyResponse.class, json);
			handleNewbizBack(applyResponse);
		}

		@Override
		public void responseException(String errorMessage) {
			LogUtils.logDebug(SubmitPolicyFragment.class, errorMessage);
			applyService.handleException(null, errorMessage);
		}
	};

	/**
	 * Lets the user pick another bank and account, from the spinner or from the customer's saved
	 * accounts, and pay with it. The account goes through the same single-payment limit check as
	 * the first payment, against the prem total.
	 */
	public void repayment() {
		final Dialog dlg = new Dialog(getActivity(), R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();
		View dialogView = View
				.inflate(getActivity(), R.layout.apply_repayment_dialog, null);
		window.setContentView(dialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dlg.show();
		Button ok = (Button) dialogView.findViewById(R.id.apply_repayment_ok);
		Button cancel = (Button) dialogView.findViewById(R.id.apply_repayment_no);
		final Spinner bankCode = (Spinner) dialogView
				.findViewById(R.id.apply_repayment_bank);
		new BankService(getActivity()).setSpinnerContent(bankCode);
		// Starts with the application's stored bank and account, so OK without changes retries the
		// same account.
		bankCode.setSelection(apply.getBaseInfo().getBankCode());
		final EditText bankAccNo = (EditText) dialogView
				.findViewById(R.id.apply_repayment_account_no);
		bankAccNo.setText(apply.getBaseInfo().getBankAccNo());
		ListView bankList = (ListView) dialogView
				.findViewById(R.id.apply_repayment_listView);
		final RelativeLayout root = (RelativeLayout) dialogView
				.findViewById(R.id.apply_repayment_root);
		bankList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				LogUtils.logDebug(SubmitPolicyFragment.class,
						"choicePosition222222<<<<" + paramInt);
				// Tapping the selected row again does nothing. Example: choosing row 2 after row 0
				// sets row 2's flag to "1", row 0's flag to "0" and prePosition to 2, then copies
				// row 2's bank and account into the fields.
				if (paramInt != prePosition) {
					mData.get(paramInt).put("flag", "1");
					if (prePosition != -1) {
						mData.get(prePosition).put("flag", "0");
					}
					prePosition = paramInt;
					bankAdapter.notifyDataSetChanged();
					bankCode.setSelection(mData.get(paramInt).get("bankCode"));
					bankAccNo.setText(mData.get(paramInt).get("bankAccNo"));
				}
			}
		});
		bankList.setSelector(R.drawable.spinner_item);
		CustomerCI customerCI = new CustomerCI(getActivity());
		List<CustomerBank> customerBankList = customerCI
				.findCustomerBank(apply.getApplicant().getCustomerId());

		// The dialog size depends on how many saved accounts exist (none, one, or two or more) and
		// on a device check; the list is filled only when accounts exist.
		if (customerBankList == null || customerBankList.size() < 1) {
			if (isHuaWeiPad()) {
				root.setLayoutParams(new FrameLayout.LayoutParams(800, 600));
			} else {
				root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
			}

		} else {
			if (customerBankList.size() >= 2) {
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 550));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 300));
				}

			} else {
				if (isHuaWeiPad()) {
					root.setLayoutParams(new FrameLayout.LayoutParams(750, 500));
				} else {
					root.setLayoutParams(new FrameLayout.LayoutParams(500, 235));
				}

			}
			mData = new ArrayList<Map<String, String>>();
			for (CustomerBank customerBank : customerBankList) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("bankName", customerBank.getBankName());
				map.put("bankAccNo", customerBank.getBankAccNo());
				map.put("bankCode", customerBank.getBankCode());
				map.put("bankAccName", apply.getApplicant().getRealName());
				map.put("flag", "0");
				mData.add(map);
			}
			bankAdapter = new ApplyRepaymentBankAdapter(getActivity(), mData);
			bankList.setAdapter(bankAdapter);
		}

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both the bank code and the account number must be non-empty; otherwise a message
				// is shown and the dialog stays open.
				if (!StringUtils.isNullOrEmpty(bankCode.getValue())
						&& !StringUtils.isNullOrEmpty(bankAccNo.getText()
								.toString())) {
					try {
						String currentBankCode = bankCode.getValue();
						String currentbankAccNo = bankAccNo.getText()
								.toString();
						String bankShortName = new BankService(getActivity())
								.findBankShortName(currentBankCode);
						boolean isPrompt = false;
						LogUtils.logDebug("yjl", "currentBankCode"
								+ currentBankCode);
						LogUtils.logDebug("yjl", "currentbankAccNo"
								+ currentbankAccNo);

						List<BankItemDetail> isExistBank;
						// Same limit lookup as in showMessageDialog: the account length picks
						// table "1" or "2", and the first two characters of the bank code pick the
						// row.
						if (currentbankAccNo.length() == 19) {
							isExistBank = new BankService(getActivity())
									.findBankExistByCode(
											currentBankCode.substring(0, 2),
											"1");
						} else {
							isExistBank = new BankService(getActivity())
									.findBankExistByCode(
											currentBankCode.substring(0, 2),
											"2");
						}
						if (isExistBank != null) {
							if (prem > Double.valueOf(isExistBank.get(0).getKey())) {
								isPrompt = true;
							}
						}
						if (isPrompt) {
							if (isExistBank.get(0).getValue().equals("1")) {
								showPaymentPromptDialog(bankCode.getValue(),
										bankAccNo.getText().toString());
							} else {
								// The change-card path closes this dialog first, and its OK calls
								// repayment() to open a fresh one.
								dlg.cancel();
								final AlertDialog paymentDlg = new AlertDialog.Builder(
										getActivity()).create();
								paymentDlg.show();
								paymentDlg.setCanceledOnTouchOutside(false);
								Window window = paymentDlg.getWindow();
								window.setContentView(R.layout.message_dialog);
								TextView paymenttextView = (TextView) window
										.findViewById(R.id.message_dialog_centerText);
								TextView paymenttextViewtitle = (TextView) window
										.findViewById(R.id.message_dialog_title);
								paymenttextView.setText("线上收费时，"
										+ bankShortName + "单笔金额超出"
										+ isExistBank.get(0).getKey() + "需要换卡");
								paymenttextViewtitle.setText("友情提示");
								Button paymentcancle = (Button) window
										.findViewById(R.id.message_dialog_cancel);
								Button paymentok = (Button) window
										.findViewById(R.id.message_dialog_ok);
								paymentok
										.setOnClickListener(new ViewClickListener(
												null, null) {
											@Override
											public void onClick(View v) {
												try {
													if (bankCode != null
															&& bankAccNo != null) {
														LogUtils.logDebug(
																"yjl",
																"22222222222");
														repayment();
													}
													paymentDlg.cancel();

												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
								paymentcancle
										.setOnClickListener(new ViewClickListener(
												null, null) {
											@Override
											public void onClick(View v) {
												paymentDlg.cancel();
											}
										});
							}
						} else {
							// Within the limit, the chosen account is charged directly, with the
							// answer going to paymentRequestListener.
							applyService.payment(apply.getBaseInfo()
									.getPrintNo(), bankCode.getValue(),
									bankAccNo.getText().toString(),
									paymentRequestListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The selection is cleared whenever this dialog closes, so the next repayment
					// dialog starts with no row selected.
					prePosition = -1;
					dlg.cancel();
				} else {
					MessageDialog messageDialog = new MessageDialog(
							getActivity());
					messageDialog.show("银行代码或银行帐号为空", 2);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				prePosition = -1;
				dlg.cancel();
			}
		});
	}

}
