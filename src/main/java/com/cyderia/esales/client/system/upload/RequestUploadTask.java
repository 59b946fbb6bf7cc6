/*
 * Runs one HTTP request off the UI thread and reports the outcome to a RequestListener.
 * doInBackground reads a 200 response body as GBK text, returns the sentinel "400" for any other
 * status, and stores failure text in backgroundError. onPostExecute then reads that field on the
 * UI thread, parses the body as a BaseResponse, and calls either responseResult or
 * responseException.
 */
package com.cyderia.esales.client.system.upload;

import android.content.Context;
import android.os.AsyncTask;

import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * 访问服务
 */
public class RequestUploadTask extends AsyncTask<PubURL,Integer,String> {
	
    private Context mContext;
    private RequestListener requestListener;// 异步回调监听器
    private String type;
    /**
     * Set in doInBackground and read afterwards in onPostExecute to carry the failure text across
     * threads.
     */
    private String backgroundError;
    
    public String getType() {
		return type;
	}

	/**
	 * type is read when the callbacks fire, so changing it before completion changes the tag the
	 * listener receives.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
     * 构造函数
     * @param context
     * @param requestListener
     * @param type
     */
    public RequestUploadTask(Context context,RequestListener requestListener,String type)
    {
        this.mContext = context;
        this.requestListener = requestListener;
        this.type=type;
    }
    
    @Override
    protected void onCancelled() {
    	super.onCancelled();
    }

    @Override
    protected void onPostExecute(String result)
    {
    	super.onPostExecute(result);
    	// Null means an exception was caught in doInBackground, or the stream was null with no
    	// error recorded, which is why the fallback text exists.
    	if(result==null)
    	{
    		requestListener.responseException(backgroundError!=null?backgroundError:"请求网络异常", type);
    		return;
    	}else if(result.equals("400"))
    	{
    		requestListener.responseException(backgroundError, type);
    		return;
    	}
    	BaseResponse baseResponse=null;
    	try{
    		baseResponse= (BaseResponse) JsonUtils.json2Obj(BaseResponse.class, result);
    	}catch(Exception e)
    	{
    		requestListener.responseException("json解析有误", type);
    		return;
    	}
    	//成功
    	if(baseResponse==null||baseResponse.errorCode.equals("200")||baseResponse.errorCode.equals("201"))
    	{
    		requestListener.responseResult(result, type);
    		return;
    	}
    	StringBuffer strBuffer=new StringBuffer("");
    	// With an error code but no messages, the text has no server messages.
    	if(baseResponse.errorMessage!=null)
    	{
    		// Messages are joined with no separator, e.g. ["a","b"] gives "ab".
    		for (String errorText:baseResponse.errorMessage) {
    			strBuffer.append(errorText);
			}
    	}
    		
    	// Every other error code is reported with this same login wording around the joined
    	// messages.
    	requestListener.responseException("用户密码错误:"+strBuffer.toString()+":请重新登陆", type);
    	return;
    }
	@Override
	protected String doInBackground(PubURL... params) {
		
        PubHttpRequest httpRequest;
        HttpResponse httpResponse;
        String data = null;
        String result = null;
        LogUtils.logDebug(RequestUploadTask.class," -------------请求网络---------------");
        try {
        	httpRequest=new PubHttpRequest(mContext);
        	// Only params[0] is used; any further URLs passed to execute are ignored.
        	httpRequest.setGalurl(params[0]);
           	httpResponse= httpRequest.requestHttp(true,true);
            if (httpResponse.getStatusLine().getStatusCode()!=200) {
            	// The message is reported to the listener on the UI thread in onPostExecute.
            	backgroundError = "网络返回码:"+httpResponse.getStatusLine().getStatusCode();
               
                result = "400";
            } else {
                InputStream is = httpRequest.getISFromRespone(httpResponse);//获取流
                if (is != null) {
                	try{
                		// Decoded as GBK whatever charset the response declares. Each line gets a
                		// trailing newline, so a non-empty result always ends with "\n".
                		BufferedReader reader = new BufferedReader(new InputStreamReader(is,"GBK"));
                		StringBuffer buffer = new StringBuffer();
                		while (true) {
                			data = reader.readLine();
                			if (data == null) {
                				break;
                			}
                			buffer.append(data).append("\n");
                		}
                	
                		result = buffer.toString();
                		LogUtils.logDebug(RequestUploadTask.class," data.toString()=="+result);
                		
                	}catch (Exception e) {
                		// A read failure leaves result null, so onPostExecute reports this text.
                		backgroundError = "请求网络异常:请检查网络:"+e.getMessage();
                	}
                }
            }
        } catch (Exception e) {
        	// Covers failures while building or sending the request, including a null response
        	// from requestHttp.
        	backgroundError = "请求网络异常:请检查网络:"+e.getMessage();
        }
		return result;
	}
}
