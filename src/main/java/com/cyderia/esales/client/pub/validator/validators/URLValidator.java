package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Field validator that accepts an empty value or a String that java.net.URL can parse; any other
 * non-null type fails.
 */
public class URLValidator extends FieldValidatorSupport {

	@Override
	public ValidationMessage validate(Object object) throws ValidationException {
		String fieldName = getFieldName();
		Object value = getFieldValue(fieldName, object);

		// if there is no value - don't do comparison
		// if a value is required, a required validator should be added to the
		// field
		if (value == null || value.toString().length() == 0) {
			return addFieldError(true);
		}

		else if (value.getClass().equals(String.class)) {
			if (verifyUrl((String) value)) {
				return addFieldError(true);
			} else {
				return addFieldError(false);
			}
		}

		else {
			return addFieldError(false);
		}
	}

	private boolean verifyUrl(String url) {

		boolean flag = false;

		if (url != null) {
			// https addresses are checked as http
			if (url.startsWith("https://")) {
				url = "http://" + url.substring(8);
			}

			try {
				// Only the constructor's MalformedURLException decides the result; the built
				// object is discarded.
				new URL(url);
				flag = true;
			}

			catch (MalformedURLException e) {
				flag = false;
			}

		}
		return flag;

	}
}
