/*
 * IOException for crypto failures; outside code gives only a message, while the private
 * constructors attach a cause through initCause.
 */
package app.error;

import java.io.IOException;

public final class CryptoException extends IOException {

	private static final long serialVersionUID = 1L;

	public CryptoException(String message) {
		super(message);
	}

	private CryptoException(String message, Throwable t) {
		super(message);
		initCause(t);
	}

	private CryptoException(Throwable t) {
		initCause(t);
	}

}
