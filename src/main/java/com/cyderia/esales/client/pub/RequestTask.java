/*
 * Runs one HTTP POST off the UI thread and reports the outcome to a RequestListener.
 * doInBackground edits the PubURL's post data, sends it, and returns either the GBK-decoded body
 * as a String or a NetException. onPostExecute closes the optional progress dialog and routes that
 * value. A body whose BaseResponse errorCode is neither "200" nor "201" goes to a modal dialog
 * instead of the listener.
 */
package com.cyderia.esales.client.pub;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.view.ProgressDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class RequestTask extends AsyncTask<PubURL, Integer, Object> {		//发送网络请求
	
	private Context mContext;
	private boolean isShowProssDialog = true;
	private String showDialogText;
	/**
	 * Decides two things: exactly "Forgot Password" skips pwd encryption, and Cst.TYPE_REQUEST
	 * keeps the user logged in when a server error dialog is closed.
	 */
	private String typeRequest;
	
	/**
	 * AsyncTask skips onPostExecute after cancellation, so a cancelled task reaches neither
	 * listener method and the progress dialog is not dismissed here.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// progressDialog stays null when isShowProssDialog was false.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		if(result == null){
			requestListener.responseException("请求网络异常");
		}else if(result instanceof NetException){
			requestListener.responseException(((NetException)result).getMessage());
		}else {
			
			BaseResponse baseResponse = null;
			try {
				// A body that does not parse as BaseResponse JSON is reported as a parse error,
				// and the listener gets no result.
				baseResponse = (BaseResponse) JsonUtils.json2Obj(BaseResponse.class, result.toString());
			} catch (Exception e2) {
				 requestListener.responseException("解析有误");
				 return;
			} 
			
			// Example: errorCode "500" with errorMessage ["A", "B"] shows "[500]AB" and skips the
			// listener. "200" and "201" pass the raw body string to responseResult, and the
			// listener parses it further.
			if(baseResponse!=null && ( !baseResponse.errorCode.equals("200") && !baseResponse.errorCode.equals("201"))){
				//如果服务器当中返回errorCode错误码,直接弹出提示对话框
						StringBuffer strBuffer = new StringBuffer("");
						if(baseResponse.errorMessage!=null){
							for(String str:baseResponse.errorMessage){
								strBuffer.append(str);
							}
						}
						 showDeleteAllDialog(baseResponse, strBuffer);
						 return;
			}else{
				//获取到当序列化的Response对象后,准备返回参数
				requestListener.responseResult(result.toString());
			}
		}
	}
	/**
	 * The title is always PopupDialogMessageCst.LOGIN_FAIL whatever the request was, and only the
	 * OK button stays visible.
	 */
	public void showDeleteAllDialog(BaseResponse baseResponse, StringBuffer strBuffer){
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create(); 
		dlg.show(); 

		// The custom layout is set after show() so it replaces the content the AlertDialog
		// installs when shown.
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		
		TextView  textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(PopupDialogMessageCst.LOGIN_FAIL);
		textView.setText("["+baseResponse.errorCode+"]"+strBuffer.toString());
		
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unless typeRequest equals Cst.TYPE_REQUEST, OK wipes the "login"
				// SharedPreferences and starts LoginActivity. FLAG_ACTIVITY_NEW_TASK lets this
				// start from a Context that is not an Activity.
				if(StringUtils.isNullOrEmpty(typeRequest) || !typeRequest.equals(Cst.TYPE_REQUEST)){
					SharedPreferences pbSharePref = mContext.getSharedPreferences("login", Context.MODE_PRIVATE);        
				    SharedPreferences.Editor pbEditor = pbSharePref.edit();
				    pbEditor.clear();             
				    pbEditor.commit();
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(intent);
					dlg.cancel();
				}else{
					dlg.cancel();
				}
			}
		});
	} 
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if(isShowProssDialog){
			// Runs on the UI thread before doInBackground. The message falls back to "请稍候..." when
			// showDialogText is null or empty.
			progressDialog = ProgressDialog.createDialog(mContext,this);
			Log.d("AAAAAAAAAA",mContext.getClass().getName());
			if(StringUtils.isNullOrEmpty(showDialogText)){
				progressDialog.setMessage("请稍候...");
			}else 
				progressDialog.setMessage(showDialogText);
			progressDialog.show();
		}		
	}
	
	private RequestListener requestListener;

	public RequestTask(Context context, RequestListener requestListener,
			boolean isShowProssDialog ,String showDialogText , String typeRequest) {
		super();
		this.mContext = context;
		this.requestListener = requestListener;
		this.isShowProssDialog = isShowProssDialog;
		this.showDialogText = showDialogText;
		this.typeRequest = typeRequest;
	}

	private ProgressDialog progressDialog;

	@Override
	protected Object doInBackground(PubURL... params) {
		LogUtils.logDebug(RequestTask.class, " -------------请求网络---------------");
		
		try {
			PubHttpRequest pubHttpRequest = new PubHttpRequest(mContext);
			
			// Only params[0] is used; further PubURL arguments are ignored.
			pubHttpRequest.setGalurl(params[0]);
			
			HttpResponse response = null;
			
			//1.添加clientType
			params[0].getPostData().put("clientType", "01");
			
			
			//2.DES加密
			try {
				// The post data is rewritten in place, so another task on the same PubURL would
				// pass already-encrypted values through DES.encryptDES again. A failure here
				// returns a NetException before any request is sent.
				params[0].getPostData().put("agentCode", DES.encryptDES((String)params[0].getPostData().get("agentCode")));
			} catch (Exception e1) {
				//des加密失败
				return new NetException(e1,"des加密失败");
			}
			
			// A null or empty typeRequest still gets pwd encrypted.
			if(StringUtils.isNullOrEmpty(typeRequest) || !typeRequest.equals("Forgot Password") ){
				try {
					LogUtils.logDebug(RequestTask.class," 密码");
					params[0].getPostData().put("pwd", DES.encryptDES((String)params[0].getPostData().get("pwd")));
				} catch (Exception e1) {
					//des加密失败
					return new NetException(e1,"des加密失败");
				}
			}
			
			//3.请求参数
			response = pubHttpRequest.requestHttp(true, true);
			
			//4.请求成功
			int responseCode =  response.getStatusLine().getStatusCode();
			// Example: a 404 status gives the message "请求返回码错误404".
			if(responseCode != 200 ){
				return new NetException(new RuntimeException("请求返回码错误"),"请求返回码错误"+response.getStatusLine().getStatusCode());
			}else{

				//5.读取网络返回流
				InputStream is = pubHttpRequest.getISFromRespone(response);

				if(is == null){
					return new NetException(new RuntimeException("读取服务器IOException"),"网络超时,读取流异常");
				}else{
					
					//将输入流封装成为一个BufferedReader
					
					try {
						// Each line, including the last, gets a trailing newline, so lines "a" and
						// "b" yield "a\nb\n".
						BufferedReader data = new BufferedReader(new InputStreamReader(is,"GBK"));
						StringBuffer  sb = new StringBuffer("");
						String output;
						while((output = data.readLine()) != null){
							sb.append(output+"\n");
						}
						LogUtils.logError(RequestTask.class," data.toString()=="+sb.toString());
						return sb.toString();
					} catch (Exception e) {
						return new NetException(e,e==null?"":e.getMessage());
					}
				}
			}
		}catch(Exception e){
			// Every failure comes back as a returned NetException, so no exception escapes to
			// AsyncTask.
			return new NetException(e,e==null?"":e.getMessage());
		}
	}
	
}
