/*
 * Validator that also carries the name of the field it checks.
 */
package com.cyderia.esales.client.pub.validator;

public interface FieldValidator extends Validator {
	public String getFieldName();

	public void setFieldName(String fieldName);
}
