/*
 * Contract for a check that turns an object into a validation message.
 */
package com.cyderia.esales.client.pub.validator;

public interface Validator {
	public ValidationMessage validate(Object object)
			throws ValidationException;
}
