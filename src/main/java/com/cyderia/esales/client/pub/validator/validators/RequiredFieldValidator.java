/*
 * Fails a field whose value is null or whose toString is empty; any other value, whitespace
 * included, passes.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public class RequiredFieldValidator extends FieldValidatorSupport
{
    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object val = getFieldValue(fieldName,object);
        LogUtils.logDebug(RequiredFieldValidator.class,"value is:" + val);

        // Works for any type: a String " " or an Integer 0 passes; only null or "" fails.
        if(val == null || val.toString().equals(""))
            return addFieldError(false);
        else
            return addFieldError(true);
    }
}
