/*
 * Checks a phone-number string field for exactly 11 characters matching a fixed prefix pattern,
 * setting a separate message for each kind of failure; null or empty values pass, and non-String
 * values fail.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobilePhoneNumberValidator extends FieldValidatorSupport
{


     public boolean isValidatedMobileNum(String num)
    {
        boolean result = false;
        // Length is checked before the pattern, so the length message takes priority.
        if(num.length() != 11)
        {
            this.setMessage("投保人手机号应为11位，请重新确认");
        } else
        {
            // A leading 1, a second character from the bracket class, then exactly nine digits:
            // 13812345678 matches, 16012345678 fails.
            Pattern pattern = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$");
            Matcher matcher = pattern.matcher(num);
            if( matcher.matches() == false)
            {
                this.setMessage("手机号必须为13、14、15、17或18 开头，请核实。");
            } else {
               result = true;
            }
        }
        return result;
    }

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object value = getFieldValue(fieldName,object);


        if(value == null || value.toString().length() == 0) return addFieldError(true);

        if(!value.getClass().equals(String.class) || !isValidatedMobileNum((String)value))
        {
            return addFieldError(false);
        }
        else{
            return addFieldError(true);
        }
    }
}
