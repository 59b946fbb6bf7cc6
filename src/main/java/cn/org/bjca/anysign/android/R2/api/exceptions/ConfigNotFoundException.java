/*
 * Checked exception with a message and an optional wrapped exception held in its own field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class ConfigNotFoundException extends Exception {

	private static final long serialVersionUID = 7031174736429537533L;

	private Exception cause;
	
	public ConfigNotFoundException(String msg) {
		super(msg);
	}
	
	public ConfigNotFoundException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}
	
	/**
	 * Yields that field, null after the message-only constructor.
	 */
	public Throwable getCause() {
		return cause;
	}
}
