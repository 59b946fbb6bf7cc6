/*
 * Sends the watcher's request on the calling thread and returns the response body as text, with a
 * newline after every line. It returns null when the status is not 200, when no stream is
 * available, or when reading fails. Exceptions from the request itself propagate to the caller.
 */
package com.cyderia.esales.client.system.download;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

/**
 * 阻塞请求
 */
public class RequestCover {

		public String startRequest(App app, Watcher watcher) throws Exception{
			String data = null;
			PubHttpRequest request = new PubHttpRequest(app);
			request.setGalurl(watcher.getPubURL());
			HttpResponse response = request.requestHttp(true, true);
			LogUtils.logDebug("url",watcher.getDownloadRecord().getUrl());
				if (response.getStatusLine().getStatusCode() == 200) {
					InputStream is = request.getISFromRespone(response);
					if(is != null){
						BufferedReader baos = new BufferedReader(new InputStreamReader(is, Cst.CHARSET));
							try
							{
								StringBuffer sb = new StringBuffer();
								String buffer;
								while((buffer = baos.readLine()) != null){
									sb.append(buffer+"\n");
								}
								data = sb.toString();
								LogUtils.logDebug("返回", "返回"+sb.toString());
								return data;
							}catch (Exception e){
								// A read failure is only logged, and the still-null data is
								// returned below.
								LogUtils.logError(RequestCover.class, " Exception " + e.getMessage());
							}
					}
				}else{
					if(response.getStatusLine().getStatusCode() != 200)
						LogUtils.logDebug("response.getStatusLine().getStatusCode() ", response.getStatusLine().getStatusCode());
				}
			return data;
		}
}
