/*
 * Turns the PubURL held in galurl into one HTTP exchange. requestHttp copies its field map into
 * name-value pairs, puts them in a form body for POST or in the query string for GET, and runs the
 * request through a client it builds for that call. setGalurl or requestWithURL must come before
 * requestHttp or setPostValueForKey, because both read galurl. startAsynRequestString runs
 * requestHttp, getISFromRespone and readAll in turn on a worker thread and hands the parsed object
 * back on the main thread.
 */
package com.cyderia.esales.client.pub.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HTTP client of the app: sends a PubURL's form fields (UTF-8) by POST or GET with Apache
 * HttpClient and hands back the response; the caller reads the body.
 */
public class PubHttpRequest {

	/** Connect and read timeouts in milliseconds. */
	private static final int TIMEOUT = 30000;

	private Context context;

	/**
	 * The request this object sends. It is null until setGalurl is called. It is reused by every
	 * later call, so fields added by setPostValueForKey stay for repeated sends.
	 */
	private PubURL galurl;

	public PubHttpRequest(Context context) {
		this.context = context;
	}

	public void setGalurl(PubURL galurl) {
		this.galurl = galurl;
	}

	/**
	 * Sends the request; with timeout, a connect or read that takes longer than 30 s fails
	 * (ConnectTimeoutException or SocketTimeoutException).
	 */
	public HttpResponse requestHttp(boolean isPost, boolean timeout) throws Exception {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		Map<String, String> postData = galurl.getPostData();
		// A map set to null through setPostData sends no fields.
		if (postData != null) {
			for (Map.Entry<String, String> entry : postData.entrySet()) {
				fields.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}
		HttpUriRequest request;
		if (isPost) {
			HttpPost post = new HttpPost(galurl.getUrl());
			post.setEntity(new UrlEncodedFormEntity(fields, "UTF-8"));
			request = post;
		} else {
			// URIBuilder appends the fields to any query already in the URL, so "a?x=1" with field
			// y=2 becomes "a?x=1&y=2".
			request = new HttpGet(new URIBuilder(galurl.getUrl()).addParameters(fields).build());
		}
		// Only plain http is registered: HttpClient's TLS socket factory clashes with the older
		// org.apache.http.conn.ssl classes that Android itself carries (every server URL is http).
		HttpClientBuilder builder = HttpClientBuilder.create().setConnectionManager(
				new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build()));
		if (timeout) {
			builder.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(TIMEOUT)
					.setSocketTimeout(TIMEOUT).build());
		}
		// A new client and connection manager are built on every call, so no connection is shared
		// between requests.
		CloseableHttpClient client = builder.build();
		LogUtils.logDebug(PubHttpRequest.class, "request " + galurl.getUrl());
		// The response comes back unread, and the caller must consume its entity (for example
		// through getISFromRespone) to get the body.
		return client.execute(request);
	}

	/** The body stream of the response, or null when it cannot be opened. */
	public InputStream getISFromRespone(HttpResponse response) {
		try {
			// A response with no entity gives null here instead of a NullPointerException.
			return response.getEntity() == null ? null : response.getEntity().getContent();
		} catch (IOException e) {
			LogUtils.logError(PubHttpRequest.class, e.getMessage());
			return null;
		}
	}

	/** A request to url. */
	public static PubHttpRequest requestWithURL(Context context, String url) {
		PubHttpRequest request = new PubHttpRequest(context);
		PubURL pubURL = new PubURL();
		pubURL.setUrl(url);
		request.setGalurl(pubURL);
		return request;
	}

	public void setPostValueForKey(String key, String value) {
		// Writes straight into the PubURL's map, so the field goes out with the next requestHttp;
		// a repeated key replaces the earlier value.
		galurl.getPostData().put(key, value);
	}

	/**
	 * Posts in the background, reads the GBK body as JSON of the class cls and passes the object
	 * (null on any failure) to the callback on the main thread.
	 */
	public void startAsynRequestString(final Class cls, final HttpLoadTextCallBack callBack) {
		// The Handler is bound to the main looper when the call is made, so the callback runs on
		// the UI thread whichever thread started the request.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Object result = null;
				try {
					// This is always a POST with the 30 s timeouts.
					HttpResponse response = requestHttp(true, true);
					InputStream is = getISFromRespone(response);
					// Only status 200 with a body is parsed. Any other status leaves result null,
					// so the callback cannot tell a server error from a network failure.
					if (response.getStatusLine().getStatusCode() == 200 && is != null) {
						// The body is decoded as GBK, not as the UTF-8 used for the request
						// fields.
						String text = new String(readAll(is), "GBK");
						result = JsonUtils.json2Obj(cls, text);
					}
				} catch (Exception e) {
					LogUtils.logError(PubHttpRequest.class, "startAsynRequestString: " + e.getMessage());
				}
				final Object obj = result;
				// The post sits outside the try, so textLoaded runs exactly once per call, with
				// null after any exception.
				handler.post(new Runnable() {
					public void run() {
						callBack.textLoaded(obj);
					}
				});
			}
		}.start();
	}

	/**
	 * Reads the stream to its end and then closes it; the 4096-byte buffer only sets the chunk
	 * size, not a limit on the body.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toByteArray();
	}

	public interface HttpLoadTextCallBack {
		void textLoaded(Object obj);
	}
}
