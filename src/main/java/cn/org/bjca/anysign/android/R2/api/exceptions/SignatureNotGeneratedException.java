/*
 * Checked exception carrying a message and, optionally, a wrapped exception kept in its own field.
 */
package cn.org.bjca.anysign.android.R2.api.exceptions;

public class SignatureNotGeneratedException extends Exception {

	private static final long serialVersionUID = -8057442036060871238L;

	private Exception cause;

	public SignatureNotGeneratedException(String msg) {
		super(msg);
	}

	public SignatureNotGeneratedException(String msg, Exception cause) {
		super(msg);
		this.cause = cause;
	}

	/**
	 * Returns the stored field, which is null after the message-only constructor.
	 */
	public Throwable getCause() {
		return cause;
	}
}
