/*
 * Runs one file download off the UI thread for the watcher it was built with, reporting every
 * outcome through the DownloadListener. For a new download it gets the server time, fills the
 * watcher's post data with credentials, the last update time and flags, may fetch extra parameters
 * for type "02", and sends the request. A text reply ends the task with that text, while a binary
 * reply has its length and request saved in the download record. New and resumed downloads then
 * hand the record to a DownloadTask.
 */
package com.cyderia.esales.client.system.download;

import android.os.AsyncTask;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.net.PubHttpRequest;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.system.dialog.DataDownloadDialog;
import com.cyderia.esales.client.system.exception.NetException;
import com.cyderia.esales.client.system.response.CoverResponse;
import com.cyderia.esales.client.system.response.CurrentTimeResponse;
import com.cyderia.esales.client.system.watched.CoverBaseWatched;
import com.cyderia.esales.client.system.watched.Watcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;

public class DownloadFileTask extends AsyncTask {
	private Watcher watcher = null;
	private DownloadListener downloadListener = null;
	private App app;

	public Watcher getWatcher() {
		return watcher;
	}

	public void setWatcher(Watcher watcher) {
		this.watcher = watcher;
	}

	protected void onCancelled() {
		super.onCancelled();

	};

	public DownloadFileTask(App app, Watcher watcher, DownloadListener de) {
		this.watcher = watcher;
		this.app = app;
		this.downloadListener = de;
	}

	/**
	 * Only a String result, the text reply read in doInBackground, triggers downloadEnded here;
	 * errors were already reported in the background, so null, watcher and NetException results
	 * are ignored.
	 */
	protected void onPostExecute(Object result) {
		try {
			if (result != null) {

				if (result instanceof String) {
					// 执行成功后的回调函数,给各个watched对象;
					downloadListener.downloadEnded(result.toString(), watcher);
				}

			}
		} catch (Exception e) {
			downloadListener.downloadExceptionError(watcher, new NetException(e, "返回数据有误"));
			LogUtils.logError(this.getClass(), "" + e.getMessage());
		}

	}

	@Override
	protected Object doInBackground(Object... params) {

		Object result = null;

		LogUtils.logDebug("url===watcher", "执行后台请求下载文件大小---------------------");

		try {

			// 新的下载先取服务器时间并查询文件大小，否则直接续传已有记录
			if (watcher.isNewDownLoad()) {
				// The server time is stored both as requestTime in the request and as the record's
				// download time; a null response or any exception stops the task before anything
				// else is sent.
				try {
					RequestServerTime request = new RequestServerTime();
					CurrentTimeResponse response = (CurrentTimeResponse) request.getServerLatestDateTime(app, app
							.getAgent().getAgentCode(), app.getAgent().getPassword());
					if (response == null) {
						downloadListener.downloadExceptionError(watcher,
								new NetException(new RuntimeException("请求网络超时"), "请求服务器时间异常"));

						return new NetException(new RuntimeException("请求网络超时"), "请求服务器时间异常");
					}
					watcher.getPubURL().getPostData().put("requestTime", response.currentTime);
					watcher.getDownloadRecord().setDownloadTime(response.currentTime);// 保存需要更新数据的发送时间
				} catch (Exception e) {
					downloadListener.downloadExceptionError(watcher, new NetException(e, "请求服务器时间异常"));
					return new NetException(e, "请求服务器时间异常");
				}

				// The cover-directory check here lasts only until the update time is reread for
				// the per-type check below, so it is what the post data holds while the type "02"
				// branch runs.
				String updateTime = watcher.getUpdateTime(); // 表示获取响应更新状态
				updateTime = checkFile(updateTime, Env.PROPOSAL_COVER_PATH);

				// 需将更新时间和客户类型信息发送过去
				watcher.getPubURL().getPostData().put("clientType", "01");
				watcher.getPubURL().getPostData().put("lastUpdateTime", updateTime);

				LogUtils.logDebug("watcher.getUpdateTime()", "watcher.getUpdateTime()=====" + watcher.getUpdateTime());

				try {
					// A DES failure reports the error and returns null, which onPostExecute
					// ignores.
					watcher.getPubURL().getPostData().put("agentCode", DES.encryptDES(app.getAgent().getAgentCode()));
				} catch (Exception e1) {
					downloadListener.downloadExceptionError(watcher, new NetException(e1, "des加密失败"));
					return null;
				}

				try {
					watcher.getPubURL().getPostData().put("pwd", DES.encryptDES(app.getAgent().getPassword()));
				} catch (Exception e1) {
					downloadListener.downloadExceptionError(watcher, new NetException(e1, "des加密失败"));
					return null;
				}
				watcher.getPubURL().getPostData().put("downloadType", "0");
				LogUtils.logDebug("time", "time--------------" + watcher.getPubURL().getUrl() + "==="
						+ watcher.getPubURL().getPostData().get("method"));
				// Type "02" needs an extra request whose reply, a CoverResponse with errorCode
				// "200", supplies the cover list and further parameters; this branch assumes the
				// watcher is a CoverBaseWatched.
				if (watcher.getDownloadRecord().getDownloadType().equals("02")) { // 如果是建议书封面
					// 请求服务器返回
					String responseMsg = new RequestCover().startRequest(app, watcher);
					result = responseMsg;
					if (StringUtils.isNullOrEmpty(responseMsg)) {
						downloadListener.downloadExceptionError(watcher,
								new NetException(new RuntimeException("请求服务器建议书封面返回异常"), "请求服务器时间异常"));
						return null;
					}

					CoverResponse response = (CoverResponse) JsonUtils.json2Obj(CoverResponse.class, responseMsg);
					if (!response.errorCode.equals("200")) {
						downloadListener.downloadExceptionError(watcher,
								new NetException(new RuntimeException(responseMsg), "请求服务器时间异常"));
						return null;
					}
					LogUtils.logDebug("coverResponse.getDownloadParam()", "coverResponse.getDownloadParam()--------------"
							+ response.getDownloadParam());
					((CoverBaseWatched) watcher).setCoveList(response.getCoverList());
					// With no download parameters the cover list alone is the result, so the task
					// ends here through downloadEnded and never requests a file.
					if (StringUtils.isNullOrEmpty(response.getDownloadParam())) {
						downloadListener.downloadEnded(responseMsg, watcher);
						return null;
					}

					// Parses a query-like string into post data, e.g. "a=1&b=2" adds a=1 and b=2;
					// pieces without exactly one "=", such as "flag" or "a=b=c", are skipped.
					String[] methodArray = response.getDownloadParam().split("&");
					if (methodArray != null) {
						for (String tempStr : methodArray) {
							String[] methodItems = tempStr.split("=");
							if (methodItems.length == 2) {
								watcher.getPubURL().getPostData().put(methodItems[0], methodItems[1]);
							}
						}
					}

				}
				LogUtils.logDebug(DownloadFileTask.class, "getDownloadType>>>>S" + watcher.getDownloadRecord().getDownloadType());
				String type = watcher.getDownloadRecord().getDownloadType();
				// Rereads the update time and clears it when local data for the type is absent:
				// the template directory for "05", the product definition directory for "07", or
				// any code table named in codeTableName.txt for "03".
				updateTime = watcher.getUpdateTime(); // 表示获取响应更新状态

				if ("05".equals(type)) {
					updateTime = checkFile(updateTime, Env.TEMPLATE_PATH);
				} else if ("07".equals(type)) {
					updateTime = checkFile(updateTime, Env.PRODUCT_DEFINE_PATH);
				} else if ("03".equals(type)) {
					File file2 = new File(Env.DB_PATH);
					File[] array = file2.listFiles();
					// If the database directory cannot be listed, or the list file has no ";", no
					// file check is made and the update time is kept.
					if (array != null) {
						HashMap<String, String> fileNameFromSdcard = new HashMap<String, String>();
						for (int i = 0; i < array.length; i++) {
							File f = array[i];
							fileNameFromSdcard.put(f.getName(), f.getName());
							LogUtils.logDebug(DownloadFileTask.class, "fileNameFromSdcard>>>>S" + f.getName());
						}
						InputStream inputStream = app.getAssets().open("codeTableName.txt");
						String fileNameFromTxt = FileUtils.getStreamString(inputStream);
						if (fileNameFromTxt != null && fileNameFromTxt.contains(";")) {
							LogUtils.logDebug(DownloadFileTask.class, "fileNameFromTxt>>>>S" + fileNameFromTxt);
							String[] fileNameFromTxtArray = fileNameFromTxt.split(";");

							if (fileNameFromTxtArray != null) {

								// 本地缺少任一码表文件时全量下载
								for (int i = 0; i < fileNameFromTxtArray.length; i++) {
									String fileName = fileNameFromTxtArray[i];
									if (!fileNameFromSdcard.containsKey(fileName)) {
										updateTime = null;
									}
								}
							}
						}
					}
				}
				// Replaces the lastUpdateTime put earlier with the per-type result.
				watcher.getPubURL().getPostData().put("lastUpdateTime", updateTime);
				// 强制更新字体库
				if (app.isForceDownloadFontPackage()) {
					watcher.getPubURL().getPostData().put("forceDownloadFontPackage", "Y");
				} else {
					watcher.getPubURL().getPostData().put("forceDownloadFontPackage", "N");
				}

				PubHttpRequest netServices = new PubHttpRequest(app);
				netServices.setGalurl(watcher.getPubURL());
				HttpResponse response = netServices.requestHttp(true, true);
				LogUtils.logDebug("url", watcher.getDownloadRecord().getUrl());
				LogUtils.logDebug("response.getStatusLine().getStatusCode() ", "response.getStatusLine().getStatusCode() "
						+ response.getStatusLine().getStatusCode());
				// Any status other than 200 is reported and ends the task before the body is read.
				if (response.getStatusLine().getStatusCode() != 200) {
					downloadListener.downloadExceptionError(watcher,
							new NetException(new RuntimeException(response.getStatusLine().getStatusCode() + ""), "返回码错误"));
					return new NetException(new RuntimeException(response.getStatusLine().getStatusCode() + ""), "返回码错误");
				}
				BufferedReader reader = null;
				if (response.getEntity().getContentType() != null) {
					LogUtils.logDebug("response.getEntity().getContentType()", response.getEntity().getContentType()
							+ "");
					String ipStr = response.getEntity().getContentType().getValue();
					// A reply with a content type other than zip is read whole as text and
					// returned as a String; zip replies and replies without a content type fall
					// through to the file download.
					if (ipStr.indexOf("application/zip") < 0) {
						InputStream is = netServices.getISFromRespone(response);
						if (is == null) {
							return null;
						}

						reader = new BufferedReader(new InputStreamReader(is, Cst.CHARSET));

						try {
							StringBuffer strBuffer = new StringBuffer();
							String line = "";

							while ((line = reader.readLine()) != null) {
								strBuffer.append(line + "\n");
							}
							LogUtils.logDebug("返回", "返回" + strBuffer.toString());
							return strBuffer.toString();
						} catch (Exception e) {
							LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
							downloadListener.downloadExceptionError(watcher, new NetException(e, "读服务器流异常"));
							return new NetException(e, "读服务器流异常");
						} finally {
							reader.close();
							is.close();
						}
					}
				}
				// Content length is -1 when the server omits it; the fallback uses available() on
				// the body stream, and a length still at or below zero is reported as an error.
				int filelength = (int) response.getEntity().getContentLength();
				if (filelength <= 0) {
					filelength = response.getEntity().getContent().available();
				}

				LogUtils.logError(DataDownloadDialog.class, "   fileSize ===" + filelength);
				if (filelength <= 0) {
					downloadListener.downloadExceptionError(watcher, new NetException(new RuntimeException("文件大小有误"),
							"文件大小有误"));
					return new NetException(new RuntimeException("文件大小有误"), "文件大小有误");

				}
				// The record keeps the URL, encoded parameters and size, so a run with
				// isNewDownLoad false, which skips this branch, still has the size to pass to
				// DownloadTask.
				watcher.getDownloadRecord().setUrl(watcher.getPubURL().getUrl());

				watcher.getDownloadRecord().setParams(getParams(watcher.getPubURL()));
				watcher.getDownloadRecord().setFileSize(filelength); // 总长记录
			}
			DownloadTask downloadJob = new DownloadTask(watcher, 1, app, watcher.getDownloadRecord().getFileSize());
			downloadListener.downloadStarted(downloadJob);
			try {
				downloadJob.download(downloadListener);
			} catch (RuntimeException e) {
				e.printStackTrace();
				LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
				downloadListener.downloadExceptionError(watcher, new NetException(e, "文件大小有误"));
				return new NetException(e, "文件大小有误");
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
				downloadListener.downloadExceptionError(watcher, new NetException(e, "文件大小有误"));
				return new NetException(e, "文件大小有误");
			}

			// A finished download returns the watcher rather than a String, so onPostExecute makes
			// no further call.
			result = watcher;
		} catch (RuntimeException rte) {
			rte.printStackTrace();
			LogUtils.logError(DownloadService.class, " Exception " + rte.getMessage());
			downloadListener.downloadExceptionError(watcher, new NetException(rte, "文件大小有误"));
			result = new NetException(rte, "文件大小有误");
		} catch (Exception e) {
			e.printStackTrace();
			downloadListener.downloadExceptionError(watcher, new NetException(e, "文件大小有误"));
			LogUtils.logError(DownloadService.class, " Exception " + e.getMessage());
			result = new NetException(e, "文件大小有误");
		}
		return result;
	}

	/**
	 * Returns null when the target path does not exist or FileUtils.isDirNull reports it,
	 * otherwise the given update time unchanged.
	 */
	private String checkFile(String updateTime, String targetPath) {
		if (FileUtils.isFileExist(targetPath)) {
			if (FileUtils.isDirNull(targetPath)) {
				updateTime = null;
			}
		} else {
			updateTime = null;
		}
		return updateTime;
	}

	/**
	 * Rebuilds the post data as a URL-encoded query string in the map's iteration order, e.g.
	 * {a="1", c="x y"} gives "a=1&c=x+y"; a null value adds only a separator, so {a="1", b=null}
	 * gives "a=1&&", trimmed to "a=1&". A non-String value throws ClassCastException, which
	 * reaches doInBackground's catch.
	 */
	private String getParams(PubURL url) {
		StringBuffer data = new StringBuffer("");
		Iterator it = url.getPostData().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			try {
				if (entry.getValue() != null) {
					data.append((String) entry.getKey() + "="
							+ URLEncoder.encode((String) entry.getValue(), Cst.CHARSET));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			data.append("&");
		}
		// Removes the trailing separator; a single null-valued entry leaves just "&", which this
		// length check keeps.
		if (data.length() > 1) {
			data.deleteCharAt(data.length() - 1);
		}
		LogUtils.logDebug(DownloadService.class, " getParams==========="+data.toString());
		return data.toString();
	}
}
