/*
 * Runs one asynchronous POST for a caller: it shows a progress dialog, builds the request for the
 * given method path with the caller's parameters plus the agent's code and password, and passes
 * cls to the loader. When text arrives, the callback stores the result and closes the dialog, so
 * getObj returns that result only after the callback has run; before then it returns null or the
 * previous result.
 */
package com.cyderia.esales.client.pub;

import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.view.ProgressDialog;

import java.util.Iterator;
import java.util.Map;

public class BaseRequest { 
	//e销根路径
	  private  String url = "http://esales.example:8080/";
	private Object obj;
	private PubHttpRequest request;
	private Context context;
	private ProgressDialog dialog;
	private App app;

	public BaseRequest(Context context) {
		this.context = context;
		dialog = new ProgressDialog(this.context);
		app =new App();
	}

	public void startRequest(@SuppressWarnings("rawtypes") Class cls, String method,
			Map<String, String> params) {
		dialog.show();
		this.url += method;	
		request = PubHttpRequest.requestWithURL(context, method);
		PubURL purl = new PubURL();  
		purl.setUrl(method);
		purl.setPostData(params);   //设置请求参数
		request.setGalurl(purl);
		// The agent code and password come from a freshly created App instance and are set after
		// the caller's parameters are attached through PubURL.
		request.setPostValueForKey("agentCode", app.getAgent().getAgentCode());
		request.setPostValueForKey("pwd", app.getAgent().getPassword());
		request.startAsynRequestString(cls,
				new PubHttpRequest.HttpLoadTextCallBack() {
					@Override
					public void textLoaded(Object _obj) { 
						obj = _obj;
						dialog.dismiss();
					}
				});
	}

	private void putParams(Map<String, String> params) {
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			request.setPostValueForKey((String) entry.getKey(),
					(String) entry.getValue());
		}
	}

	public Object getObj() {
		return obj;
	}

}
