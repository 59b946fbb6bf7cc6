/*
 * Performs a general network request for a BaseContentWatched off the main thread and reads the
 * whole body as text. Back on the main thread it parses that text as a BaseResponse. Bodies whose
 * errorCode is 200 or 201 go to the RequestListener's responseResult. Other codes show a failure
 * dialog whose confirm button opens the login screen. Network and read errors are reported through
 * responseException from the background thread, and doInBackground then returns null, so
 * onPostExecute does nothing.
 */
package com.cyderia.esales.client.system.download;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.watched.BaseContentWatched;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * 通用网络请求异步任务
 * 
 */
public class RequestTextTask extends AsyncTask {
	private BaseContentWatched watcher;
	private RequestListener requestListener;
	private Context mContext;

	public RequestTextTask(Context context, BaseContentWatched watcher, RequestListener requestListener) {
		mContext = context;
		this.requestListener = requestListener;
		this.watcher = watcher;
	}

	public BaseContentWatched getWatcher() {
		return watcher;
	}

	public void setWatcher(BaseContentWatched watcher) {
		this.watcher = watcher;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(final Object result) {
		if (result != null) {
			BaseResponse res;
			try {
				// The parse is used only to check errorCode and errorMessage; the listener
				// receives the raw text, not the parsed object.
				res = (BaseResponse) JsonUtils.json2Obj(BaseResponse.class, result.toString());
			} catch (Exception e) {
				requestListener.responseException(new NetException(new RuntimeException("解析有误"), "解析有误"), watcher);
				return;
			}
			// A null parse result counts as success and is passed on.
			if (res != null && !((res.errorCode.equals("200")) || ((res.errorCode.equals("201"))))) {
				StringBuffer sb = new StringBuffer("");
				if (res.errorMessage != null) {
					// Messages are joined without separators after the bracketed code; for
					// example, code "500" with messages ["a","b"] shows "[500]ab".
					for (String s : res.errorMessage) {
						sb.append(s);
					}
				}

				// No listener callback is made in this branch. The dialog is built on mContext, so
				// that context must be able to show a window.
				new AlertDialog.Builder(mContext).setTitle("下载失败").setMessage("[" + res.errorCode + "]" + sb.toString())// 设置内容
						.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {// 设置确定按钮

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent1 = new Intent(mContext, LoginActivity.class);
								// NEW_TASK lets the login screen start even when mContext is not
								// an Activity.
								intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								mContext.startActivity(intent1);
							}
						})
						.show(); // 显示对话框
			} else {
				requestListener.responseResult(result.toString(), watcher);
			}

		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		LogUtils.logDebug(RequestTask.class, " 请求网络---------------");
		try {
			PubHttpRequest request = new PubHttpRequest(mContext);
			request.setGalurl(watcher.getPubUrl());
			HttpResponse response = request.requestHttp(true, true);
			// A non-200 status is reported here and falls through to return null.
			if (response.getStatusLine().getStatusCode() != 200)
				requestListener.responseException(new NetException(new RuntimeException("返回码错误" + response.getStatusLine().getStatusCode()), "网络请求"), watcher);
			else {

				InputStream is = request.getISFromRespone(response);
				if (is != null) {
					try {
						BufferedReader baos = new BufferedReader(new InputStreamReader(is, Cst.CHARSET));
						StringBuffer sb = new StringBuffer();
						String data;
						while ((data = baos.readLine()) != null) {
							// Each line gets a trailing newline, so the text handed on ends with
							// one.
							sb.append(data + "\n");
						}
						LogUtils.logDebug(RequestTask.class, " data.toString()==" + sb.toString());
						return sb.toString();
					} catch (Exception e) {
						requestListener.responseException(new NetException(e, "网络请求"), watcher);
					}
				}
			}
		} catch (Exception e) {
			requestListener.responseException(new NetException(e, "网络请求"), watcher);
		}
		return null;
	}
}
