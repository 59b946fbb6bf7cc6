/*
 * Wraps a lower-level exception from an HTTP call and picks a user-facing Chinese message from the
 * type of that exception. The constructor replaces the caller's message when the cause is a
 * client-protocol, connect-timeout or host-connect exception. getMessage fills in a generic
 * network-error text when no message is set, so callers can show getMessage directly.
 */
package com.cyderia.esales.client.system.exception;

import com.cyderia.esales.client.pub.utils.LogUtils;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * @说明 网络异常类
 */
public class NetException extends Exception {
	private static final long serialVersionUID = -186398609309963910L;

	private Exception e;
	private String message;

	public NetException(Exception e, String message) {
		super(message);
		this.e = e;
		this.message = message;
		LogUtils.logDebug(NetException.class, e + "异常---------------------");
		LogUtils.logDebug(NetException.class, (e instanceof ConnectTimeoutException) + ":is  true ");
		// A null cause, or a cause of any other type, keeps the message passed by the caller.
		if (e != null) {
			if (e instanceof ClientProtocolException)
				this.message = "请检查网络设置";
			if (e instanceof ConnectTimeoutException)
				this.message = "网络好像不给力 呦";
			if (e instanceof HttpHostConnectException)
				this.message = "服务器不给力呦";
		}
	}

	public Exception getE() {
		return e;
	}

	public void setE(Exception e) {
		this.e = e;
	}

	@Override
	public String getMessage() {
		// A null message (none passed and no mapped cause) becomes the generic text and is stored,
		// so later calls return the same string.
		if (message == null)
			message = "网络返回出错";
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
