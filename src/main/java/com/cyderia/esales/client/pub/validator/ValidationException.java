/*
 * Checked exception for a validation that could not be run at all; the two-argument form keeps the
 * underlying cause.
 */
package com.cyderia.esales.client.pub.validator;

/**
 * A validation could not be run (bad config, missing field, expression error).
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}

	public ValidationException(String message, Throwable cause) {
		super(message, cause);
	}
}
