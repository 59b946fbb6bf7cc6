/*
 * Lets an agent request password recovery by entering agent code, ID number and mobile number,
 * which are then posted to the server. initWidget wires the two buttons and a focus listener. When
 * the agent-code field loses focus, a login record cached in the "login" preferences can pre-fill
 * the other two fields. The confirm button runs check and then netModifyPassword, whose
 * RequestTask callback parses a LoginResponse and reports the outcome through
 * showErrorMessageDialog.
 */
package com.cyderia.esales.client.login.activity;

import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.utils.Tool;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordActivity extends GenericActivity {

	/**
	 * Bound in initWidget, which onCreate calls right after setContentView because findViewById
	 * needs the layout in place.
	 */
	private EditText username, idNo, mobile;
	/**
	 * Agent last read from preferences by the focus listener; it stays null until a cached record
	 * has been loaded.
	 */
	private Agent user;
	private final String USERNAME_ERROR = "请将用户名填写完整！！！";
	/**
	 * Despite its name, this is the message shown when the ID number field is empty.
	 */
	private final String PASSWORD_ERROR = "请将证件号码填写完整！！！";
	private final String MOBILE_ERROR = "请将手机号填写完整！！！";
	public App app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_forget_password);
		initWidget();
		app = (App) getApplication();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		username = (EditText) findViewById(R.id.login_un_et2);
		idNo = (EditText) findViewById(R.id.login_idNo_et);
		mobile = (EditText) findViewById(R.id.login_mobile_et);
		findViewById(R.id.login_sure_bt).setOnClickListener(
				new ViewClickListener());
		findViewById(R.id.login_exit2).setOnClickListener(
				new ViewClickListener());
		username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs only on focus loss, so the lookup happens once the agent code has been
				// entered rather than on every keystroke.
				if (!hasFocus) {
					SharedPreferences loginsp = getSharedPreferences("login", Context.MODE_PRIVATE);
					if (loginsp.contains("login_tag")) {
						user = loadAgent(loginsp);
						String name = username.getText().toString();
						if (null != user && null != name && !"".equals(name)) {
							// Pre-fills only on an exact, case-sensitive match with the cached
							// agent code. For example, typed "A100" against cached "A100" fills ID
							// number and mobile, while "a100" fills nothing.
							if (name.equals(user.getAgentCode())) {
								LogUtils.logDebug(getClass(), "---"+ user.getIdNo() + "----"+ user.getAgentCode());
								idNo.setText(user.getIdNo());
								mobile.setText(user.getPhone());
							}
						}
					}
				}
			}
		});
	}

	/**
	 * login 处理事件
	 */
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_sure_bt:
				String name = username.getText().toString();
				String idNoStr = idNo.getText().toString();
				String mobileStr = mobile.getText().toString();
				// check shows a popup and returns false for the first empty field, so no request
				// is sent until all three fields are filled.
				if (check(name, idNoStr, mobileStr))
					netModifyPassword(name, idNoStr, mobileStr);
				break;
			case R.id.login_exit2:
				// Returns by starting LoginActivity explicitly and finishing this one, with a
				// slide-right transition.
				Intent intent = new Intent();
			    intent.setClass(ForgetPasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_out,R.anim.push_right_in);
				finish();
				break;
			}
		}
	}

	/**
	 * check the paroperties 
	 * @param username
	 * @param idNo
	 * @param mobile
	 * @return
	 */
	private boolean check(String username, String idNo, String mobile) {
		// Fields are checked in the order agent code, ID number, mobile. Only the first empty one
		// is reported, and each popup is anchored at the confirm button.
		boolean z = false;
		if (username == null || "".equals(username)) {
			startMessagePopupWindow(findViewById(R.id.login_sure_bt),USERNAME_ERROR, 2);
		} else if (idNo == null || "".equals(idNo)) {
			startMessagePopupWindow(findViewById(R.id.login_sure_bt),PASSWORD_ERROR, 2);
		} else if (mobile == null || "".equals(mobile)) {
			startMessagePopupWindow(findViewById(R.id.login_sure_bt),MOBILE_ERROR, 2);
		} else {
			z = true;
		}
		return z;
	}

	/**
	 * load agent 从本地获取agent对象。
	 * @param loginsp
	 * @return
	 */
	private Agent loadAgent(SharedPreferences loginsp) {
		Agent agent=null;
		// Reads the cached login reply JSON. Null is returned when isNotNull rejects the string or
		// json2Obj cannot parse it.
		String agentInfo = loginsp.getString("login_tag", "");
		if (isNotNull(agentInfo)) {
			LoginResponse loginResponse = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, agentInfo);
			if(loginResponse!=null)
			agent = loginResponse.getAgentInfo();
		}
		return agent;
	}

	@Override
	public void onBackPressed() {
		// Finishes with the reverse slide animation; unlike the exit button, it does not start
		// LoginActivity itself.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	
	/**
	 * netModifyPassword 联网修改用户密码
	 * @param username
	 * @param idNo
	 * @param mobile
	 */
	private void netModifyPassword(String username, String idNo, String mobile) {
		// With no connection the method only logs: the user sees no message and no request is
		// made.
		if (!Tool.isConnect(ForgetPasswordActivity.this)) {
			LogUtils.logDebug(getClass(),"联网检测是否有可用网络:----------------"
					+ Tool.isConnect(this));
		} else {
			RequestTask requestTask = new RequestTask(ForgetPasswordActivity.this,new RequestListener() {
						@Override
						public void responseResult(String str) {
							LoginResponse loginResponse = (LoginResponse) JsonUtils
									.json2Obj(LoginResponse.class, str);
							// A "200" code alone does not mean success. With it, a non-empty
							// errorMessage is reported as failure, and a null or empty one as
							// success.
							if (loginResponse != null && loginResponse.errorCode != null
									&& loginResponse.errorCode.equals("200")) {
								if (loginResponse.errorMessage != null
										&& loginResponse.errorMessage.length > 0) {
									showErrorMessageDialog("找回密码失败！",loginResponse.errorMessage);
									LogUtils.logDebug(getClass(),"===============有错误信息===============");
								} else {
									showErrorMessageDialog("找回密码成功！",loginResponse.errorMessage);
									LogUtils.logDebug(getClass(),"===============发送消息成功-------");

								}
							} else {
								// Any other code, or an unparsable body, is shown as failure with
								// whatever messages came back, or none.
								showErrorMessageDialog("找回密码失败！",loginResponse != null ? loginResponse.errorMessage : null);
								LogUtils.logDebug(getClass(),"============有错误信息===============");
							}

						}

						@Override
						public void responseException(String errorMessage) {

						}
					}, true,null, "Forgot Password");
			PubURL pubUrl = new PubURL();
			pubUrl.setUrl("http://esales.example:8080/agentController.do");
			Map<String, String> postData = new HashMap<String, String>();
			// The server dispatches on the method field. The three inputs are sent exactly as
			// typed, without trimming.
			postData.put("method", "pwdGetBack");
			postData.put("agentCode", username);
			postData.put("idNo", idNo);
			postData.put("mobile", mobile);
			postData.put("clientType", "01");
			pubUrl.setPostData(postData);
			requestTask.execute(pubUrl);
		}
	}
	
	/**
	 * 显示消息对话框
	 * @param title
	 * @param errorMessage
	 */
	public void showErrorMessageDialog(String title, String[] errorMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final AlertDialog dlg = builder.create();
		// show() comes before setContentView so the window exists and the message_dialog layout
		// replaces the default dialog content.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(title);
		// Messages are joined with no separator, so ["a","b"] shows "ab"; a null array leaves the
		// text empty.
		StringBuffer strBuffer = new StringBuffer("");
		if (errorMessage != null)
			for (String str : errorMessage)
				strBuffer.append(str);
		textView.setText(strBuffer);
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		// Only the OK button stays visible, and it just dismisses the dialog.
		cancel.setVisibility(View.GONE);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

}
