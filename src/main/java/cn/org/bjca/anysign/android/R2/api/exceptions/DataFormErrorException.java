/*
 * Checked exception with a message and an optional wrapped exception in its own field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class DataFormErrorException extends Exception {

	private Exception cause;

	public DataFormErrorException(String msg) {
		super(msg);
	}

	public DataFormErrorException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}

	/**
	 * Null unless the two-argument constructor was used.
	 */
	public Throwable getCause() {
		return cause;
	}
}
