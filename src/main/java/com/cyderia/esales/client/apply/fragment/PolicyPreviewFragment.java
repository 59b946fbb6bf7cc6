/*
 * Shows an application (ApplyVO) in a WebView preview and records whether it will be signed
 * electronically. newInstance puts the ApplyVO into the fragment arguments. onCreateView reads it
 * back, turns it into a JSON string through JsonUtils and PreviewPolicyService, exposes that
 * string to the page's JavaScript and then loads an HTML page. initWedget binds the Yes/No radio
 * group, restores any saved signing flag and locks the choice once SharedPreferences marks the
 * application as committed. RadioClickListener writes each new choice into the ApplyVO and saves
 * it through ApplyService.
 */
package com.cyderia.esales.client.apply.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.PreviewPolicyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.ElectSigntureVO;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;

import org.json.JSONException;

public class PolicyPreviewFragment extends GenericFragment {
	private ApplyVO apply;
	private ApplyService applyService;
	private RadioGroup electSignGroup;
	private RadioButton electSignButtonYes;
	private RadioButton electSignButtonNo;
	private WebView webView;
	/**
	 * JSON text handed to the page by loadJson; it stays null until onCreateView builds it.
	 */
	private String josn = null;
	Handler handler = new Handler();

	/**
	 * Storing the ApplyVO in the arguments Bundle lets onCreateView and onStart read it again
	 * after the fragment is recreated, so ApplyVO must be Serializable.
	 */
	public static PolicyPreviewFragment newInstance(ApplyVO apply) {

		PolicyPreviewFragment policyPreviewFragment = new PolicyPreviewFragment();
		Bundle args = new Bundle();
		args.putSerializable("apply", apply);
		policyPreviewFragment.setArguments(args);

		return policyPreviewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With no container the fragment has no place in the layout, so no view is built and
		// nothing below runs.
		if (container == null) {
			return null;
		}
		apply = (ApplyVO) getArguments().getSerializable("apply");

		applyService = new ApplyService(getActivity());

		
		// get(0) needs at least one insured; an empty list throws IndexOutOfBoundsException here
		// before any view is inflated.
		LogUtils.logDebug(PolicyPreviewFragment.class,"getOccupationCode"+
				apply.getInsuredList().get(0).getInsurant()
				.getOccupationCode());
		LogUtils.logDebug(PolicyPreviewFragment.class,"getOccupationCode"+
				apply.getApplicant()
				.getOccupationCode());
		
		View view = inflater.inflate(R.layout.apply_uncommit_policy_preview,
				null);

		// initWedget reads apply, so apply must be set above before this call.
		initWedget(view);
		
		// If either conversion throws JSONException, only a stack trace is printed. josn then
		// keeps its value from before the failing step (null if the first step fails), and
		// loadJson hands that value to the page.
		try {
			josn = JsonUtils.obj2JsonReplaceSpeciaCharacters(apply);
			PreviewPolicyService previewService = new PreviewPolicyService(getActivity());
			josn = previewService.applyTOJosn(josn);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Registered before loadUrl so the page's script can call applyJson.loadJson() as soon as
		// it runs. On newer Android versions only methods annotated with @JavascriptInterface are
		// visible to JavaScript.
		webView.addJavascriptInterface(new Object() {
			/*
			 * 要传送的数据，是一个Json
			 */
			@SuppressWarnings("unused")
			@JavascriptInterface
			public String loadJson() {
				return josn;
			}
		}, "applyJson");
		
		//加载目录中的文件
		File f = new File(Env.APPLY_PATH);
		// A file at Env.APPLY_PATH takes priority; otherwise the bundled asset product.htm is
		// shown.
		if (f.exists()) { // 判断地址
			webView.loadUrl("file://" + Env.APPLY_PATH); 
		} else {
			webView.loadUrl("file:///android_asset/product.htm");
		}
		
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public View getVideoLoadingProgressView() {
				return super.getVideoLoadingProgressView();
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}

			// Shows each JavaScript alert as a Toast. Returning true stops the WebView from
			// opening its own alert dialog.
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				Toast.makeText(getActivity(), message, Toast.LENGTH_LONG)
						.show();
				return true;
			}
		});

		return view;

	}
	//请求出单页面签名状态栏
	private void initWedget(View view) {
		electSignGroup = (RadioGroup) view.findViewById(R.id.apply_uncommit_preview_sign);
		electSignButtonYes = (RadioButton) view.findViewById(R.id.apply_uncommit_preview_sign_yes);
		electSignButtonNo = (RadioButton) view.findViewById(R.id.apply_uncommit_preview_sign_no);
		electSignGroup.setOnCheckedChangeListener(new RadioClickListener());
		// JavaScript must be enabled for the page script and the applyJson bridge to run.
		webView = (WebView) view.findViewById(R.id.apply_uncommit_preview_webview);
		webView.getSettings().setJavaScriptEnabled(true);


		/**
		 * 电子签名标记
		 */
		if (apply.getBaseInfo().getElecSignNameFlag() != null) {
			// If the inherited isNotNull check fails for the flag, the user is asked to choose a
			// signing method and neither button is preselected.
			if (!isNotNull(apply.getBaseInfo().getElecSignNameFlag())) {
				((ESalesActivity) getActivity()).startMessagePopupWindow("请选择签名方式", 3);
			} else {
				// Only "Y" selects Yes; any other value selects No. The listener is already
				// attached, so setChecked fires onCheckedChanged, which saves apply again and for
				// Yes also shows the notice dialog.
				if (apply.getBaseInfo().getElecSignNameFlag().equals("Y")) {
					electSignButtonYes.setChecked(true);
				} else {
					electSignButtonNo.setChecked(true);
				}
			}
		} else {
			LogUtils.logInfo("LS",
					"apply.getBaseInfo().getElecsignnameflag()===is null====");
		}

		SharedPreferences sp = getActivity().getSharedPreferences("login",
				Context.MODE_PRIVATE);
		// The key is apply.getId() + "isCommit" in the "login" preferences, with false when it is
		// absent. When it is true, both buttons are disabled so the signing choice can no longer
		// change.
		if (sp.getBoolean(apply.getId() + "isCommit", false)) {
			electSignButtonYes.setEnabled(false);
			electSignButtonNo.setEnabled(false);
		} else {
			electSignButtonYes.setEnabled(true);
			electSignButtonNo.setEnabled(true);
		}

	}

	private class RadioClickListener implements
			RadioGroup.OnCheckedChangeListener {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			BaseInfo baseInfo = apply.getBaseInfo();
			ElectSigntureVO electSigntureVO  = ((App)getActivity().getApplication()).electSigntureVO;
			if(electSigntureVO == null)
				electSigntureVO = new ElectSigntureVO();
			
			// Recreated here because the listener can fire when applyService has not been set.
			if (applyService == null) {
				applyService = new ApplyService(getActivity());
			}
			
			switch (checkedId) {
			// Yes stores "Y", saves the whole application and then tells the user to sign the
			// electronic documents before submitting.
			case R.id.apply_uncommit_preview_sign_yes:
				apply.getBaseInfo().setElecSignNameFlag("Y");
				apply.setBaseInfo(apply.getBaseInfo());
				applyService.insertOrUpdate(apply);
				showErrorMessageDialog("友情提示：", "您本次投保选择的为电子签名，请您根据系统提示在电子单据上签名后进行投保单提交。");
				break;

			// No stores "N" and saves it, without showing a dialog.
			case R.id.apply_uncommit_preview_sign_no:
				baseInfo.setElecSignNameFlag("N");
				apply.setBaseInfo(baseInfo);
				applyService.insertOrUpdate(apply);
				break;
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (apply == null && getArguments() != null)
			apply = (ApplyVO) getArguments().getSerializable("apply");
	}

	@Override
	public void onStop() {
		super.onStop();
		// apply is cleared when the fragment stops and read again from the arguments in onStart,
		// before the radio listener can fire.
		if (apply != null)
			apply = null;
	}

	/**
	 * 错误弹出框
	 * @param errorMessage
	 */
	public void showErrorMessageDialog(String title, String errorMessage) {

		// 初始化整个Dialog（声明一个Dialog对象），后面的操作都是围绕的这个Dialog对象
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// The dialog is shown before setContentView because AlertDialog builds its default layout
		// in show(), which would replace content set earlier.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,message_dialog.xml文件中定义view内容
		window.setContentView(R.layout.message_dialog);

		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(title);
		textView.setText(errorMessage);

		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		// The cancel button is hidden, so OK is the only way to close the dialog from the layout.
		cancel.setVisibility(View.GONE);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

}
