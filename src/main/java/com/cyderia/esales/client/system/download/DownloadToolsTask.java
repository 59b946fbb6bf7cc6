/*
 * Runs in the background to prepare a file download for a Watcher. For a new download it adds
 * client fields and DES-encrypted agent credentials to the watcher's post data and posts the
 * request. It then either returns a text reply, or stores the URL, parameters and size in the
 * watcher's download record. It finally builds a DownloadTask from that record and hands it to the
 * DownloadListener's downloadStarted. Failures are reported through downloadExceptionError from
 * the background thread, and onPostExecute forwards only String results, to downloadEnded.
 */
package com.cyderia.esales.client.system.download;

import android.os.AsyncTask;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.dialog.DataDownloadDialog;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;

/**
 * 下载异步任务
 */
public class DownloadToolsTask extends AsyncTask {
	/**
	 * Carries the request URL, the post data and the download record that this task reads and
	 * fills in.
	 */
	private Watcher watcher;
	/**
	 * Receives start, text-result and error callbacks, from both doInBackground and onPostExecute.
	 */
	private DownloadListener downloadListener;
	/**
	 * Source of the agent code and password that are encrypted into the post data.
	 */
	private App app;

	public Watcher getWatcher() {
		return watcher;
	}

	public void setWatcher(Watcher watcher) {
		this.watcher = watcher;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	public DownloadToolsTask(App app, Watcher watcher, DownloadListener downloadListener) {
		this.watcher = watcher;
		this.app = app;
		this.downloadListener = downloadListener;
	}

	/**
	 * Only a String result is forwarded. A Watcher or NetException returned by doInBackground is
	 * ignored here, because the start or error callback was already made. An exception thrown
	 * inside downloadEnded becomes an error callback.
	 */
	@Override
	protected void onPostExecute(Object result) {
		try {
			if (result != null && result instanceof String) {
				downloadListener.downloadEnded(result.toString(), this.watcher);
			}
		} catch (Exception e) {
			downloadListener.downloadExceptionError(this.watcher, new NetException(e, "返回数据有误"));
			LogUtils.logError(getClass(), "" + e.getMessage());
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		LogUtils.logDebug("url===watcher", "执行后台请求下载文件大小---------------------");
		try {
			// A download that is not new skips the request entirely and starts from the size
			// already stored in its record.
			if (this.watcher.isNewDownLoad()) {// 新下载
				this.watcher.getPubURL().getPostData().put("clientType", "01");
				try {
					// Each encryption failure reports an error and returns null, so no request is
					// sent.
					this.watcher.getPubURL().getPostData().put("agentCode", DES.encryptDES(app.getAgent().getAgentCode()));
				} catch (Exception e) {
					downloadListener.downloadExceptionError(this.watcher, new NetException(e, "des加密失败"));
					return null;
				}

				try {
					this.watcher.getPubURL().getPostData().put("pwd", DES.encryptDES(app.getAgent().getPassword()));
				} catch (Exception e) {
					downloadListener.downloadExceptionError(this.watcher, new NetException(e, "des加密失败"));
					return null;
				}

				LogUtils.logDebug("time", "time--------------" + this.watcher.getPubURL().getUrl() + "===" + this.watcher.getPubURL().getPostData().get("method"));

				PubHttpRequest request = new PubHttpRequest(app);
				request.setGalurl(this.watcher.getPubURL());
				HttpResponse response = request.requestHttp(true, true);
				// Any status other than 200 is reported and then returned as a NetException
				// carrying the status code as text.
				if (response.getStatusLine().getStatusCode() == 200) {

				} else {
					downloadListener.downloadExceptionError(this.watcher, new NetException(new RuntimeException("" + response.getStatusLine().getStatusCode()), "返回码错误"));
					return new NetException(new RuntimeException("" + response.getStatusLine().getStatusCode()), "返回码错误");
				}
				// With no content type header, both branches are skipped and the size check below
				// runs.
				if(response.getEntity().getContentType() != null){
					LogUtils.logDebug("response.getEntity().getContentType()", response.getEntity().getContentType());
					// A zip content type falls through to the size check. Any other declared type
					// is read as text and returned instead of starting a download.
					if(response.getEntity().getContentType().getValue().indexOf("application/zip") >= 0){
						
					}else{
						InputStream is = request.getISFromRespone(response);
						if(is == null)
							return null;
						BufferedReader baos = new BufferedReader(new InputStreamReader(is, Cst.CHARSET));
						try
						{
							StringBuffer sb = new StringBuffer();
							String data;
							while((data = baos.readLine()) != null){
								// Every line, including the last, gets a trailing newline, so line
								// endings in the returned text become \n.
								sb.append(data+"\n");
							}
							LogUtils.logDebug("返回", "返回"+sb.toString());
							return sb.toString();
						}catch (Exception e){
							LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
							downloadListener.downloadExceptionError(this.watcher, new NetException(e, "读服务器流异常"));
							return new NetException(e, "读服务器流异常");
						}
					}
				}
				// Content length is -1 when the server sends none. The fallback then uses
				// available(), the bytes readable without blocking, which can be fewer than the
				// whole file.
				int fileSize = (int) response.getEntity().getContentLength();
				if (fileSize <= 0) {
					fileSize = response.getEntity().getContent().available();
				}
				LogUtils.logDebug(DataDownloadDialog.class, "   fileSize ===" + fileSize);
				if (fileSize > 0) {
					// For download type "08" with a non-null "name" field, the saved file name
					// becomes that name plus ".zip"; for example, "abc" gives "abc.zip".
					if (this.watcher.getDownloadRecord().getDownloadType().equals("08") && (this.watcher.getPubURL().getPostData().containsKey("name")) && (this.watcher.getPubURL().getPostData().get("name") != null))
						this.watcher.getDownloadRecord().setFileName(this.watcher.getPubURL().getPostData().get("name") + ".zip");
					this.watcher.getDownloadRecord().setUrl(this.watcher.getPubURL().getUrl());
					this.watcher.getDownloadRecord().setStauts("00");
					// The stored parameters include the encrypted credentials added above, as a
					// query string built by getParams.
					this.watcher.getDownloadRecord().setParams(getParams(this.watcher.getPubURL()));
					this.watcher.getDownloadRecord().setFileSize(fileSize);
				} else {
					downloadListener.downloadExceptionError(this.watcher, new NetException(new RuntimeException("文件大小有误"), "文件大小有误"));
					return new NetException(new RuntimeException("文件大小有误"), "文件大小有误");
				}
			}
			// Reached both by new downloads after their record is filled and by resumed ones, so
			// the size always comes from the record.
			DownloadTask downloadJob = new DownloadTask(this.watcher, 1, app, this.watcher.getDownloadRecord().getFileSize());
			downloadListener.downloadStarted(downloadJob);
			return this.watcher;
		} catch (RuntimeException e) {
			e.printStackTrace();
			LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
			downloadListener.downloadExceptionError(this.watcher, new NetException(e, "文件大小有误"));
			return new NetException(e, "文件大小有误");
		} catch (Exception e) {
			e.printStackTrace();
			downloadListener.downloadExceptionError(this.watcher, new NetException(e, "文件大小有误"));
			LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
			return new NetException(e, "文件大小有误");
		}
	}

	/**
	 * Joins the post data as key=URL-encoded-value pairs separated by '&', dropping the final '&'.
	 * A null value adds no pair but still adds a separator. For example, {a="1", b=null} goes
	 * "a=1&", then "a=1&&", and ends as "a=1&". An empty map returns "".
	 */
	private String getParams(PubURL pubURL) {

		StringBuffer postData = new StringBuffer("");

		Iterator<Map.Entry<String, String>> iter = pubURL.getPostData().entrySet().iterator();

		while (iter.hasNext()) {

			Map.Entry<String, String> entry = iter.next();
			try {
				if (entry.getValue() != null)
					postData.append(entry.getKey() + "=" + URLEncoder.encode(entry.getValue(), Cst.CHARSET));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			postData.append("&");
		}
		// Trims only when more than one character is present, so a lone "&" from a single null
		// value is kept.
		if (postData.length() > 1)
			postData.deleteCharAt(postData.length() - 1);

		LogUtils.logDebug(DownloadService.class, " getParams=========== " + postData.toString());
		return postData.toString();
	}
}
