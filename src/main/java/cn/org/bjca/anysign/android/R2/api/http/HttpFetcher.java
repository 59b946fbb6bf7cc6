/*
 * Fetches HTTP responses into files through FileHelper. One path POSTs the output file name as a
 * UTF-8 body and writes the response with FileHelper.writeToFile. The other path skips the request
 * when outputDir + outputFileName already exists; otherwise it GETs the URL and saves the body
 * with FileHelper.downloadToFile. Both request helpers overwrite the shared url field on each
 * call. They print any exception and return null instead of throwing, and the callers turn the
 * outcome into 0 for success, -1 for failure, and 1 for an already existing file.
 */
package cn.org.bjca.anysign.android.R2.api.http;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 
 * HTTP取数类
 * 
 */
public final class HttpFetcher {

	private FileHelper codec;
	private URL url = null;

	public HttpFetcher() {
		new FileHelper();
	}

	/**
	 * 向HTTP服务器发起POST请求（以输出文件名作为请求数据），并将响应报文体写入文件
	 * 
	 * @param urlAddr
	 *            URL
	 * 
	 * @param outputDir
	 *            输出目录
	 * 
	 * @param outputFileName
	 *            输出文件名
	 * 
	 * @return 执行状态
	 * 
	 */
	private int fetchToFile(String urlAddr, String outputDir,
			String outputFileName) {
		InputStream bodyInputStream = null;
		try {
			// The output file name doubles as the request body; the resulting stream, null if the
			// request failed, goes straight to writeToFile.
			bodyInputStream = postForStream(urlAddr, outputFileName);
			File outputFile = FileHelper.writeToFile(
					bodyInputStream, outputDir, outputFileName);
			return null == outputFile ? -1 : 0;
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			try {
				bodyInputStream.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 通过 <code>GET</code> 方式向HTTP服务器发送请求
	 * 
	 * 
	 * @param urlAddr
	 *            HTTP请求URL
	 * 
	 * @return HTTP响应输入流
	 * 
	 * @throws MalformedURLException
	 * 
	 * @throws IOException
	 */
	private InputStream openStream(String urlAddr)
			throws MalformedURLException, IOException {
		InputStream inputStream = null;
		try {
			// Overwrites the shared url field, as postForStream also does.
			url = new URL(urlAddr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.connect();
			inputStream = connection.getInputStream();
			return inputStream;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, including a malformed URL or an HTTP error status on getInputStream, is
			// printed and becomes a null return, so the declared exceptions are not thrown from
			// here.
			return null;
		}
	}

	/**
	 * 通过 <code>POST</code> 方式向HTTP服务器发送请求
	 * 
	 * 
	 * @param strUrlAddr
	 *            HTTP请求URL
	 * 
	 * @param strData
	 *            发送数据
	 * 
	 * @return HTTP响应输入流
	 */
	private InputStream postForStream(String strUrlAddr,
			String strData) {
		InputStream inputStream = null;
		try {
			url = new URL(strUrlAddr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestProperty("Connection", "Keep-Alive");
			// Waits at most 15 s to connect and 30 s per read; a timeout lands in the catch below
			// and the method returns null.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.connect();
			OutputStream os = connection.getOutputStream();
			// The body is just the UTF-8 bytes of strData, with no Content-Type set here.
			byte[] byteData = strData.getBytes("utf-8");
			os.write(byteData);
			os.flush();
			os.close();
			inputStream = connection.getInputStream();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return inputStream;
	}

	/**
	 * 向HTTP服务器发起请求，如果位置文件不存在，则下载至指定文件
	 * 
	 * @param urlAddr
	 *            URL
	 * 
	 * @param outputDir
	 *            输出目录
	 * 
	 * @param outputFileName
	 *            输出文件名
	 * 
	 * @return 执行状态：文件已存在为1，下载成功为0，失败为-1
	 * 
	 */
	private int downloadIfAbsent(String urlAddr,
			String outputDir, String outputFileName) {
		InputStream bodyInputStream = null;
		try {
			// Joined without a separator, so outputDir must already end with one, e.g. "dir/" +
			// "x.bin".
			String outputFilePath = outputDir + outputFileName;
			if (FileHelper.isFileExist(outputFilePath)) {
				// An existing file returns before any network access.
				return 1;
			}
			bodyInputStream = openStream(urlAddr);
			File outputFile = FileHelper.downloadToFile(
					bodyInputStream, outputDir, outputFileName);
			if (null == outputFile) {
				return -1;
			} else {
				return 0;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		} finally {
			// The stream is null when openStream failed, hence the check before closing.
			if (null != bodyInputStream) {
				try {
					bodyInputStream.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
