/*
 * Checked exception carrying a message and, optionally, a wrapped exception kept in a private
 * field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class DocumentNotSpecifiedException extends Exception {
	private static final long serialVersionUID = -3029603762352743423L;

	private Exception cause;

	public DocumentNotSpecifiedException(String msg) {
		super(msg);
	}

	public DocumentNotSpecifiedException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}

	/**
	 * Returns the stored field, so it is null when only a message was supplied.
	 */
	public Throwable getCause() {
		return cause;
	}
}
