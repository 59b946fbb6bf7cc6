/*
 * Asks the server for its current time with a blocking POST. The method field is getCurrentTime,
 * and the agentCode and pwd fields are DES-encrypted. The whole body is then parsed as JSON into a
 * CurrentTimeResponse. It returns null when no response stream is available, and exceptions from
 * the request or parsing reach the caller.
 */
package com.cyderia.esales.client.system.download;

import android.content.Context;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.response.CurrentTimeResponse;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

public class RequestServerTime {


    /**
     * 获取后台服务器时间
     * 
     * @param context
     *            上下文Context
     * @param agentcode
     *            业务员号码
     * @param pwd
     *            密码
     * @throws Exception
     *             异常
     */
    public CurrentTimeResponse getServerLatestDateTime(final Context context, final String agentcode, final String pwd) throws Exception {
    	CurrentTimeResponse res = null;
        PubHttpRequest request = new PubHttpRequest(context);
        PubURL pbuUrl  = new PubURL();
        pbuUrl.setUrl("http://service.example:8080/systemController.do");
        Map<String, String> postData = new HashMap<String, String>();
        postData.put("method", "getCurrentTime");
		// If encryption throws, the field is left out and the request is still sent without it.
		try {
			postData.put("agentCode", DES.encryptDES(agentcode));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			postData.put("pwd", DES.encryptDES(pwd));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        pbuUrl.setPostData(postData);
        request.setGalurl(pbuUrl);
        HttpResponse response = request.requestHttp(true, true);
        // The status code is read but not checked, so the body is parsed whatever the status.
        @SuppressWarnings("unused")
		int statuscode = response.getStatusLine().getStatusCode();
        InputStream is = request.getISFromRespone(response);
        // Without a stream the method skips parsing and returns null.
        if (is != null) {
        	 BufferedReader baos = new BufferedReader(new InputStreamReader(is, Cst.CHARSET));
        	StringBuffer sb = new StringBuffer();
            String data;
            while ((data = baos.readLine()) != null) {
                sb.append(data + "\n");
            }
            if (sb.toString() == null && !sb.toString().equals("")) {
                LogUtils.logDebug(RequestServerTime.class,sb.toString());
                return res;
            } else{
            	// The body text, trailing newlines included, goes to JsonUtils, and any exception
            	// it throws leaves this method.
            	res = (CurrentTimeResponse)JsonUtils.json2Obj(CurrentTimeResponse.class,sb.toString());
            }
        }
        return res;
    }
    
}
