/*
 * Base for validators bound to one named field; it holds that name and turns a pass/fail flag into
 * the result that subclasses return from validate.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.validator.FieldValidator;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public abstract class FieldValidatorSupport extends ValidatorSupport implements FieldValidator
{
    private String fieldName;

    public void setFieldName(String fn)
    {
        this.fieldName = fn;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    /**
     * Returns null on success and a ValidationMessage with valid=false on failure, so callers must
     * treat null as a pass.
     */
    public ValidationMessage addFieldError(boolean succ)
    {
    	ValidationMessage validationError = null;
    	if(!succ){
	        validationError = new ValidationMessage();
	        validationError.setMessage(getMessagePrefix() + getMessage());
	        validationError.setType( getValidatorType() );
	        validationError.setValid(false);
	        validationError.setField(getFieldName());
    	}
        return validationError;
    }
}
