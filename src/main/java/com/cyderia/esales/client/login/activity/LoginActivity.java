/*
 * Signs an agent in, first against a login record cached in the "login" preferences and otherwise
 * through a network request. The login button encodes the password with PasswordEncoder.
 * checkLoginWithNativePreferences then compares code and encoded password with the cached agent: a
 * match opens ESalesActivity directly, and anything else falls through to netLoading. A successful
 * network reply sets the agent on App, is saved through AgentService and opens ESalesActivity.
 * With the "autoLogin" extra, cached credentials are filled in and checked after a one-second
 * delay.
 */
package com.cyderia.esales.client.login.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.login.response.LoginResponse;
import com.cyderia.esales.client.login.service.AgentService;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录模块接面
 */
public class LoginActivity extends GenericActivity {

	private EditText username,password;
	/**
	 * Taken from the launching Intent's "autoLogin" extra; false when the extra is absent.
	 */
	private boolean isAutoLogin;
	private final String USERNAME_ERROR="请将用户名填写完整！！！";
	private final String PASSWORD_ERROR="请将密码填写完整！！！";
	Handler myHandler;
	App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isAutoLogin = getIntent().getBooleanExtra("autoLogin", false);
		setContentView(R.layout.login_login);
		initWidget();
		app=(App)getApplication();
		// Pre-fills only the agent code from the cache; the password field stays empty unless auto
		// login runs.
		SharedPreferences loginsp = getSharedPreferences("login", Context.MODE_PRIVATE);
		if (loginsp.contains("login_tag")) {
			Agent user=loadAgent(loginsp);
			if(null !=user && user.getAgentCode()!=null)
			username.setText(user.getAgentCode().toString());
		}
		  if(isAutoLogin){	
					// A 1000 ms timer with a 1000 ms interval fires onFinish once after about a
					// second. onTick is empty, so the timer only delays autologon.
					new CountDownTimer(1000, 1000) {
						
						@Override
						public void onTick(long millisUntilFinished) {
							
						}
						
						@Override
						public void onFinish() {
							autologon();
						}
					}.start();
		  }
	}
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		username = (EditText) findViewById(R.id.login_un_et);
		password= (EditText) findViewById(R.id.login_pw_et);
		findViewById(R.id.login_bt).setOnClickListener(new ViewClickListener());
		findViewById(R.id.login_forget_pw).setOnClickListener(new ViewClickListener());
		findViewById(R.id.login_exit).setOnClickListener(new ViewClickListener());
	}
	/**
	 * login 处理事件
	 */
	private class ViewClickListener implements View.OnClickListener {
		Intent intent;
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_bt:
				String name=username.getText().toString();
				String pw=password.getText().toString();
				if(checkLogin(name, pw)){
					// The local check compares this encoded form, so a cached password matches
					// only if it was stored encoded. The same value is sent as pwd by netLoading.
					String password=PasswordEncoder.encode(pw);
					//调用本地登陆，判断当前的用户和本地存的值是否一样，如果一样就验证那密码是否一致
					//一致就直接登录，本地不成功就去联网验证
					checkLoginWithNativePreferences(name, password);
				}
				break;
			case R.id.login_forget_pw:
				// Finishes this activity on the way out, which is why the recovery screen's exit
				// button starts LoginActivity again.
				intent=new Intent(LoginActivity.this,ForgetPasswordActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				finish();
				break;
			case R.id.login_exit:
				exit();
				break;
			}
		}
	}
	/**
	 * 对传入的用户信息比较，判断信息是否填写完整
	 * @param username
	 * @param password
	 * @return
	 */
	private boolean checkLogin(String username,String password) {
		// Agent code is checked before password, and both popups are anchored at the
		// forgot-password view.
		boolean z = false;
		if (username == null || "".equals(username)) {
			startMessagePopupWindow(findViewById(R.id.login_forget_pw), USERNAME_ERROR, 2);
		} else if (password == null || "".equals(password)) {
			startMessagePopupWindow(findViewById(R.id.login_forget_pw), PASSWORD_ERROR, 2);
		} else {
			z = true;
		}
		return z;
	}
	/**
	 * 比较登录者和本地保存的值是否相同
	 * @param username
	 * @param password
	 */
	private void checkLoginWithNativePreferences(String username,String password){
		SharedPreferences loginsp = getSharedPreferences("login", Context.MODE_PRIVATE);
		// Only one path skips the network: a cached record with the same agent code and a matching
		// encoded password. For example, input "A1" against cached "A1" with equal passwords opens
		// ESalesActivity offline. A missing or unparsable record, a different code, empty stored
		// values or a wrong password all call netLoading.
		if (loginsp.contains("login_tag")) {
			Agent agent=loadAgent(loginsp);
			if(agent !=null && username.equals(agent.getAgentCode())){//判断当前的用户和本地存的值是否一样
				if(isNotNull(agent.getAgentCode()) && isNotNull(agent.getPassword())){
					if(username.equals(agent.getAgentCode()) && password.equals(agent.getPassword())){
						// The cached agent becomes the session agent on App, just as a network
						// login would set it.
						app.setAgent(agent);
						LogUtils.logDebug(getClass(),"----------------本地登陆验证成功-----------------------");
						Intent intent = new Intent(this, ESalesActivity.class);
						startActivity(intent);
						finish();
					}else{
						LogUtils.logDebug(getClass(),"----------------本地验证不成功，将启动联网登陆-----------------------");
						netLoading(username, password,loginsp);
					}
				}else{
					LogUtils.logDebug(getClass(),"---------------本地登陆验证失败，原因用户名密码为空-----------------------");
					netLoading(username, password,loginsp);
				}
			}else{
				LogUtils.logDebug(getClass(),"----------------agent is null-----------------------");
				netLoading(username, password,loginsp);
			}
		}else{
			LogUtils.logDebug(getClass(),"----------------联网登陆-----------------------");
			netLoading(username, password,loginsp);
		}
	}

	/**
	 * 联网登录验证
	 * @param username
	 * @param password
	 * @param loginsp
	 */
	private void netLoading(String username, String password,final SharedPreferences loginsp) {
		// When offline, a dialog tells the user and no request is made.
		if (!Tool.isConnect(LoginActivity.this)) {
			LogUtils.logDebug(getClass(),"网络不可用:----------------"+ Tool.isConnect(this));
			new MessageDialog(this).show("网络不可用,请检查网络设置",2);
		}else{
			RequestTask requestTask = new RequestTask(this, new RequestListener(){
				@Override
				public void responseResult(String str) {
					LoginResponse loginResponse = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class,str);
					// An unparsable reply is reported as a generic failure before any field is
					// read.
					if (loginResponse == null) {
						new MessageDialog(LoginActivity.this).show("登录失败", 2);
						return;
					}
					// Even with code "200", a non-empty errorMessage means failure, and only its
					// first entry is shown.
					if (loginResponse.errorCode != null && loginResponse.errorCode.equals("200")) {
						if (loginResponse.errorMessage != null&& loginResponse.errorMessage.length > 0) {
							LogUtils.logDebug(getClass(),"有错误信息==============="+ loginResponse.errorMessage);
							new MessageDialog(LoginActivity.this).show("" + loginResponse.errorMessage[0], 2);
						} else {
							LogUtils.logDebug(getClass(),"===============登陆联网成功-------"+ str);
							// On success: set the session agent, clear any earlier proposal, cache
							// the raw reply, then open ESalesActivity and close this screen.
							app.setAgent(loginResponse.getAgentInfo());
							app.setProposalBO(null);
							new AgentService(app).saveAgent(loginsp, str);
							Intent intent = new Intent(LoginActivity.this,ESalesActivity.class);
							startActivity(intent);
							finish();
						}
					} else {
						LogUtils.logDebug(getClass(),"有错误信息==============="+ loginResponse.errorMessage+ "====code==="+ loginResponse.errorCode+ "====="+ "上一个判断为 ：====="+ (loginResponse.errorCode != null&& loginResponse.errorCode.equals("200")));
						// For other codes, the first server message is shown, or the generic
						// failure text when none came back.
						new MessageDialog(LoginActivity.this).show(loginResponse.errorMessage != null && loginResponse.errorMessage.length > 0 ? "" + loginResponse.errorMessage[0] : "登录失败", 2);
					}
				}
				@Override
				public void responseException(String errorMessage) {
					new MessageDialog(LoginActivity.this).show(errorMessage,2);
				}
			}, true,"正在登录", Cst.TYPE_REQUEST);
			PubURL pubUrl = new PubURL();
			pubUrl.setUrl("http://esales.example:8080/agentController.do");
			Map<String, String> postData = new HashMap<String, String>();
			postData.put("method", "login");
			postData.put("agentCode", username);
			postData.put("pwd", password);
			// If the version name cannot be read, the version field is left out and the login
			// still proceeds.
			try {
				postData.put("version", Tool.getVersionName(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
			postData.put("clientType", "01");
			pubUrl.setPostData(postData);
			requestTask.execute(pubUrl);
		}
	}
	
	/**
	 * 从本地获取agent对象
	 * @param loginsp
	 * @return
	 */
	private Agent loadAgent(SharedPreferences loginsp) {
		Agent agent=null;
		String agentInfo = loginsp.getString("login_tag", "");
		if (isNotNull(agentInfo)) {
			LogUtils.logDebug("LoginActivity loadAgent method>>","from SharedPreferences agent string loaded");
			LoginResponse loginResponse = (LoginResponse) JsonUtils.json2Obj(LoginResponse.class, agentInfo);
			if(loginResponse!=null)
				agent = loginResponse.getAgentInfo();
		}
		return agent;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		exit();
	}

	private void autologon(){
		SharedPreferences loginsp = getSharedPreferences("login", Context.MODE_PRIVATE);
		// Without a cached record, auto login does nothing and the screen waits for input.
		if (loginsp.contains("login_tag")) {
			Agent user=loadAgent(loginsp);
			if(null !=user){
				username.setText(user.getAgentCode());
				// The stored password goes in as is, without PasswordEncoder, because the local
				// check compares against the stored form.
				password.setText(user.getPassword());
			}
			// Uses the same local-then-network path as the login button but skips checkLogin, so
			// empty fields raise no popup here.
			checkLoginWithNativePreferences(username.getText().toString(), password.getText().toString());
		}
	}
}
