/*
 * Checked exception carrying a message and, optionally, a wrapped exception kept in its own field
 * instead of passed to the superclass.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class ApiNotInitializedException extends Exception {

	private static final long serialVersionUID = 1821489228465111181L;

	private Exception cause;

	public ApiNotInitializedException(String message) {
		super(message);
	}

	public ApiNotInitializedException(String message, Exception cause) {
		super(message);
		this.cause = cause;
	}

	/**
	 * Returns that field, which stays null after the message-only constructor.
	 */
	public Throwable getCause() {
		return this.cause;
	}
}
