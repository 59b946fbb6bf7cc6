/*
 * Checked exception with a message and an optional wrapped exception stored in a private field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class WrongContextIdException extends Exception {

	private static final long serialVersionUID = 5589826587694882781L;

	private Exception cause;

	public WrongContextIdException(String msg) {
		super(msg);
	}

	public WrongContextIdException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}

	/**
	 * Returns that field, null when only a message was given.
	 */
	public Throwable getCause() {
		return cause;
	}
	
}
