/*
 * A bottom-left dialog that lets the logged-in agent change their password. The constructor loads
 * the layout, then initView shows the agent code and wires the OK button; showDialog places the
 * window and shows it. On OK, the listener checks that all three fields are filled and that both
 * new entries match, then passes PasswordEncoder-encoded values to netModifyPassword.
 * netModifyPassword DES-encrypts them into a form posted through RequestTask, and its listener
 * either shows the server's messages or saves the returned agent data and offers a way back to
 * LoginActivity. The host must be an ESalesActivity, since popups are raised through it.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.login.service.AgentService;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;
import com.cyderia.esales.client.system.response.ModifyPasswordRespnse;
import com.cyderia.esales.client.system.utils.Tool;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordDialog extends Dialog{
	private EditText oldPassWord;
	private EditText newPassWord; 
	private EditText confirmPassWord;
	private TextView agentCode;
	/**
	 * Host activity: it is cast to ESalesActivity for popups, supplies the "login" preferences,
	 * and is finished after a successful change.
	 */
	private Activity mActivity ; 
	/**
	 * setContentView must run before initView, because initView looks up views from this layout.
	 */
	public ModifyPasswordDialog(Activity context) {
		super(context, R.style.dialog);
		mActivity = context;
		setContentView(R.layout.modify_password);
		//点击窗体外部区域时关闭
		setCanceledOnTouchOutside(true);	
		initView();
	}
	
	public void initView(){
		oldPassWord = (EditText)findViewById(R.id.modify_oldPassWord);
		newPassWord = (EditText)findViewById(R.id.modify_newPassWord);
		confirmPassWord = (EditText)findViewById(R.id.modify_againPassWord);
		agentCode = (TextView)findViewById(R.id.modify_agentCode);
		// The code comes from the application-wide agent, so a login must already have set it; the
		// same text is later sent as agentCode.
		App app =(App)getContext().getApplicationContext() ;  
		agentCode.setText(app.getAgent().getAgentCode());
		findViewById(R.id.modify_ok).setOnClickListener(new ViewClickListener());
	}
	
	/**
	 * Anchors the window to the bottom-left: x is the given left offset and y is 9% of the display
	 * height above the bottom edge. For example, an 1000 px tall display gives y = 90.
	 */
	public void windowDeploy(Window win,int left,int top) {
		Window dialogWindow = this.getWindow();
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim); 
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); 
		lp.gravity = Gravity.BOTTOM|Gravity.LEFT;
	    Display d =dialogWindow.getWindowManager().getDefaultDisplay(); 
	    int height = d.getHeight();
		lp.x = left; 
		lp.y = (int) (height*0.09);
		dialogWindow.setAttributes(lp);
	}
	
	private class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {switch (v.getId()) {
			case R.id.modify_ok:
				LogUtils.logDebug(getClass(), "点击了按钮");
				String username = agentCode.getText().toString();
				// Both values are encoded before validation, so these results are simply dropped
				// when the checks below fail; the checks look at the raw field text.
				String oldWord = PasswordEncoder.encode(oldPassWord.getText().toString());
				String newWord = PasswordEncoder.encode(newPassWord.getText().toString());
				//1.判断是否填写完整
				if(oldPassWord.getText().toString().equals("")||oldPassWord.getText().toString()==null||newPassWord.getText().toString().equals("")||newPassWord.getText().toString()==null||confirmPassWord.getText().toString().equals("")||confirmPassWord.getText().toString()==null){
					((ESalesActivity)mActivity).startMessagePopupWindow(v, "请填写完整内容", 2);
					LogUtils.logDebug(getClass(), "有空值");
				}
				//判断两边新密码是否一致
				else if(confirmPassWord.getText().toString().equals(newPassWord.getText().toString())){
					LogUtils.logDebug(getClass(), "------两次新密码输入一致=====");
					//去修改密码
					netModifyPassword(username,oldWord,newWord);
				}else{
					LogUtils.logDebug(getClass(), "传入的view"+v.getId()+"====2131493841");
					((ESalesActivity)mActivity).startMessagePopupWindow(v, "两次新密码输入不一致，请重新输入", 2);
					LogUtils.logDebug(getClass(), "两次新密码输入不一致，请重新输入");
					// On a mismatch only the two new-password fields are cleared, so the old
					// password stays filled in.
					newPassWord.setText(null);
					confirmPassWord.setText(null);
				}
				break;
			}
		}
	}
	/**
	 * Returns with only a log line when Tool.isConnect reports no network. Otherwise the
	 * RequestTask listener handles the reply asynchronously after execute.
	 */
	private void netModifyPassword(String username,String pwd,String newPwd){
		if (!Tool.isConnect(getContext())) {
			LogUtils.logDebug(getClass(), "联网检测是否有可用网络:----------------"+ Tool.isConnect(getContext()));
			return;
		}else{
			LogUtils.logDebug(getClass(), "修改密码的时候返回的code值为：111111111");
			RequestTask requestTask = new RequestTask(getContext(), new RequestListener() {
				// Opened when the listener is created, so saveAgent writes into the same "login"
				// store the app reads at login.
				SharedPreferences loginsp = mActivity.getSharedPreferences("login",Context.MODE_PRIVATE);  
				@Override
				public void responseResult(String result) {
					// Server messages are joined with no separator, so {"a","b"} becomes "ab";
					// this text is the body of the failure dialog.
					StringBuffer strBuffer = new StringBuffer("");
					ModifyPasswordRespnse modifyPasswordRespnse = (ModifyPasswordRespnse) JsonUtils.json2Obj(ModifyPasswordRespnse.class, result);
					 if(modifyPasswordRespnse.errorMessage!=null&&!modifyPasswordRespnse.errorMessage.equals("")){
						for(String message:modifyPasswordRespnse.errorMessage){
							strBuffer.append(message);
						}
					}
					LogUtils.logDebug(getClass(), "修改密码的时候返回的code值为："+modifyPasswordRespnse.errorCode);
					// Success means code "200" with no messages. Code "200" with messages also
					// clears the old-password field; any other code only shows the joined
					// messages. Both failure paths use the default failure title.
					if(modifyPasswordRespnse.errorCode!=null&&modifyPasswordRespnse.errorCode.equals("200")){
						if(modifyPasswordRespnse.errorMessage!=null&&modifyPasswordRespnse.errorMessage.length>0){
							showErrorMessageDialog(null, strBuffer.toString(), false);
							LogUtils.logDebug(getClass(), "===============有错误信息===============");
							oldPassWord.setText(null);
						}else{
							LogUtils.logDebug(getClass(), "===============修改密码成功-------");
							AgentService service = new AgentService(mActivity);
							// The whole response string is handed to saveAgent, so the stored
							// agent data comes from this reply.
							service.saveAgent(loginsp, result);
							showErrorMessageDialog("密码修改成功", "恭喜，密码修改成功！", true);
						}
					}else{
						showErrorMessageDialog(null, strBuffer.toString(), false);
						LogUtils.logDebug(getClass(), "============有错误信息===============");
					}
				}
				
				@Override
				public void responseException(String exceptionMessage) {
					((ESalesActivity)mActivity).startMessagePopupWindow(exceptionMessage, 1);
					LogUtils.logDebug(getClass(), "============错误信息===============" + exceptionMessage);
				}
				
				}, true, null, null);
				PubURL url = new PubURL();
				url.setUrl("http://app-server.example:8080/agentController.do");
				// Each encryption sits in its own try block, so a failure only leaves that key out
				// and the rest of the form is still sent.
				Map<String, String> postData = new HashMap<String, String>();
				postData.put("method", "modifyPwd");
				postData.put("agentCode", username);
				try {
					postData.put("pwd",DES.encryptDES(pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					postData.put("oldPwd",DES.encryptDES(pwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					postData.put("newPwd",DES.encryptDES(newPwd));
				} catch (Exception e) {
					e.printStackTrace();
				}
				postData.put("clientType", "01");
				url.setPostData(postData);
				requestTask.execute(new PubURL[]{url});
		}
	}
	
	/**
	 * The AlertDialog is shown first and its window content is then replaced with message_dialog,
	 * so the lookups below find views from that layout. A null title falls back to the failure
	 * title. The cancel button is hidden, which leaves OK as the only button.
	 */
	public  void showErrorMessageDialog(String title,String errorMessage,final boolean isBack) {
	     final AlertDialog dlg = new AlertDialog.Builder(getContext()).create();     
	     dlg.show();      
	     Window window = dlg.getWindow(); 
	     window.setContentView(R.layout.message_dialog);
	     TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
	     TextView titleTextView = (TextView) window.findViewById(R.id.message_dialog_title);
	     if (title == null) {
	    	 titleTextView.setText("修改密码失败！");
		 } else {
			titleTextView.setText(title);
		 }
	     textView.setText(errorMessage);
	     Button button = (Button)window.findViewById(R.id.message_dialog_cancel);
	     button.setVisibility(View.GONE);
	     Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
	     ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isBack) {
					// Only on success: LoginActivity starts with autoLogin set to true, and the
					// host activity is finished so Back cannot return to it.
					Intent intent = new Intent(mActivity, LoginActivity.class);
					intent.putExtra("autoLogin", true);
					mActivity.startActivity(intent);
					mActivity.finish();
					dlg.cancel();
				} else {
					dlg.cancel();
				}
			}
	     });
	}
	
	/**
	 * windowDeploy runs before show, so the dialog first appears already at its bottom-left
	 * position.
	 */
	public void showDialog(int x,int y) {
		Window win =this.getWindow();
		windowDeploy(win,x,y);
		this.show();
	}
}
