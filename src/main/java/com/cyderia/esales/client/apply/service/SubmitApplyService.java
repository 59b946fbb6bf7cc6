/*
 * Sends a multipart/form-data POST to uploadUrl and returns the first line of the server's reply,
 * decoded in Cst.CHARSET. Each entry of params becomes a text part. If srcPath is non-empty, the
 * file at srcPath follows as a part named "imageFile" with srcName as its filename. The closing
 * boundary ends the body, and the output and response streams are closed in the finally block.
 */
package com.cyderia.esales.client.apply.service;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class SubmitApplyService {

	public String submitApply(String uploadUrl, String srcPath, String srcName,
			Map<String, String> params) throws Exception {
		String rspRealName = "";
		String end = "\r\n";
		String hyphens = "--";
		// Fixed boundary: each part opens with "--******" plus CRLF, and the body ends with
		// "--******--" plus CRLF.
		String boundary = "******";

		final String CHARSET = Cst.CHARSET;

		int bytesRead = 0; // 每次读到的字节
		// 1 MiB chunk buffer, so the file is streamed rather than loaded whole.
		byte[] buffer = new byte[1024 * 1024];
		FileInputStream fis = null; // 文件输入流

		OutputStream output = null; // 输出流
		InputStream analyticInput = null; // 输入流
		HttpURLConnection conn = null;
		try {
			URL url = new URL(uploadUrl);
			conn = (HttpURLConnection) url.openConnection();
			
			// 服务器连接超时时间
			conn.setConnectTimeout(20000); // 毫秒
			conn.setDoInput(true);// 允许输入流
			conn.setDoOutput(true);// 允许输出流
			conn.setUseCaches(false);// 不允许使用缓存
			conn.setRequestMethod("POST");// 请求方式
			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			conn.setRequestProperty("Charset", CHARSET);

			// 设置边界
			conn.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);

			// 请求正文信息

			// 第一部分：
			StringBuilder sb = new StringBuilder();

			// Each entry is written as a part: delimiter line, a Content-Disposition header naming
			// the key, a text/plain header with the charset, an 8bit header, a blank line, the
			// value and CRLF.
			Iterator<Entry<String, String>> it = params.entrySet().iterator();
			while (it.hasNext()) {
				Entry<String, String> entry = it.next();

				LogUtils.logDebug(SubmitApplyService.class, entry.getKey()+":"+entry.getValue());
				sb.append(hyphens);
				sb.append(boundary);
				sb.append(end);
				sb.append("Content-Disposition: form-data; name=\""
						+ entry.getKey() + "\"" + end);
				sb.append("Content-Type: text/plain; charset=" + CHARSET + end);
				sb.append("Content-Transfer-Encoding: 8bit" + end);
				sb.append(end);
				sb.append(entry.getValue());
				sb.append(end);
			}

			// Requesting the output stream opens the connection, so every request property above
			// must already be set.
			output = new DataOutputStream(conn.getOutputStream());

			LogUtils.logDebug(SubmitApplyService.class, "sb.toString()>>>>>>>>>>"+sb.toString());

			output.write(sb.toString().getBytes(Cst.CHARSET));

			// 文件正文部分
			// 把文件已流文件的方式 推入到url中

			if (srcPath != null && !"".equals(srcPath)) {
				output.write(new StringBuilder().append(hyphens)
						.append(boundary).append(end).toString()
						.getBytes(Cst.CHARSET));
				output.write(new StringBuilder()
						.append("Content-Disposition: form-data; name=\"imageFile\";filename=\"")
						.append(srcName).append("\"").append(end).toString()
						.getBytes(Cst.CHARSET));
				// The blank line ends the file part's headers; no Content-Type header is sent for
				// the file.
				output.write(end.getBytes(Cst.CHARSET));
				
				
				fis = new FileInputStream(srcPath);

				// read returns -1 at end of file; only bytesRead bytes are written because the
				// last chunk is usually partial.
				while ((bytesRead = fis.read(buffer)) != -1) {
					output.write(buffer, 0, bytesRead);
				}
				fis.close();

				// CRLF after the file bytes must come before the closing delimiter.
				output.write(end.getBytes(Cst.CHARSET));
			}
			// 请求正文信息的尾部分
			// hyphens + boundary + hyphens + end
			output.write(new StringBuilder().append(hyphens).append(boundary)
					.append(hyphens).append(end).toString()
					.getBytes(Cst.CHARSET));
			// 刷新缓冲区
			output.flush();

			// 取得Response内容
			analyticInput = conn.getInputStream();
			InputStreamReader is = new InputStreamReader(analyticInput,CHARSET);
			BufferedReader reader = new BufferedReader(is);
			// Only the first line of the reply is kept; an empty body makes readLine return null,
			// which is then returned.
			rspRealName = reader.readLine();
		} finally {
			// 关闭输出流
			if (output != null)
				output.close();
			// 关闭输入流
			if (analyticInput != null)
				analyticInput.close();
		}
		return rspRealName;
	}
}
