/*
 * Fails a field whose string form NumberUtils.isNumber rejects; a null field passes, and non-null
 * values of any type reach the string check.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.math.BigDecimal;

public class NumberValidator extends FieldValidatorSupport
{

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object value = getFieldValue(fieldName,object);

        if(value == null || (value instanceof Integer && value instanceof Long
            && value instanceof Float && value instanceof Double && value instanceof BigDecimal))
            return addFieldError( true);

        // The check goes through toString, so an Integer 5 and the String "5" are treated alike.
        String number = value.toString();
        if(!NumberUtils.isNumber(number))
        {
            return addFieldError( false);
        }
        else
        {
            return addFieldError( true);
        }

    }
}
