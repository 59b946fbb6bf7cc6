/*
 * Requires the field to be a String with at least one character, counted after trimming unless
 * setTrim(false) is called.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public class RequiredStringValidator extends FieldValidatorSupport
{
    private boolean doTrim = true;

    public void setTrim(boolean trim)
    {
        doTrim = trim;
    }

    public boolean getTrim()
    {
        return doTrim;
    }

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object val = getFieldValue(fieldName,object);
        LogUtils.logDebug(RequiredStringValidator.class,"value is:" + val);
        LogUtils.logDebug(RequiredStringValidator.class,"value is:" + (val instanceof String));

        // Null and every non-String value, such as an Integer, fail here.
        if(!(val instanceof String))
        {
            return addFieldError(false);
        }

        String s = (String)val;

        // With trimming on, "  " becomes empty and fails; with it off, "  " has length 2 and
        // passes.
        if(doTrim)
            s = s.trim();

        LogUtils.logDebug(RequiredStringValidator.class,"value length:" + s.length());
        if(s.length() == 0)
        {
            return addFieldError(false);
        }
        else
        {
            return addFieldError(true);
        }


    }
}
