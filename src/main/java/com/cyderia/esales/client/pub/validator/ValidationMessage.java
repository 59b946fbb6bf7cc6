/*
 * Plain holder for one validator's outcome on one field. valid starts false, so a message counts
 * as failed until setValid(true) is called.
 */
package com.cyderia.esales.client.pub.validator;

/**
 * The result of one field validator: the field, its message, the validator type and whether it
 * passed.
 */
public class ValidationMessage {

	private String field;

	private String message;

	private String type;

	private boolean valid;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
