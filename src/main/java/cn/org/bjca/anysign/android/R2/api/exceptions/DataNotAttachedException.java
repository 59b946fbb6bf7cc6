/*
 * Checked exception carrying a message and, optionally, a wrapped exception stored in its own
 * field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class DataNotAttachedException extends Exception {

	private static final long serialVersionUID = 2124154756143344149L;

	private Exception cause;

	public DataNotAttachedException(String msg) {
		super(msg);
	}

	public DataNotAttachedException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}

	/**
	 * Returns that field, which is null after the message-only constructor.
	 */
	public Throwable getCause() {
		return cause;
	}
}
