/*
 * Checked exception carrying a message and, optionally, a wrapped exception stored in a private
 * field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class BadFormatException extends Exception {

	private static final long serialVersionUID = 4745632768684342000L;

	private Exception cause;

	public BadFormatException(String message) {
		super(message);
	}

	public BadFormatException(String message, Exception cause) {
		super(message);
		this.cause = cause;
	}

	/**
	 * Returns the stored field, so it is null when only a message was given.
	 */
	public Throwable getCause() {
		return this.cause;
	}
}
