/*
 * Requires a non-empty string field to contain at least one character that StringUtils classifies
 * as Chinese or English; null or empty values pass. The value is cast to String, so a non-String
 * field throws ClassCastException.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public class ContainChineseOrEnglishValidator extends FieldValidatorSupport
{

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String val = (String) getFieldValue( getFieldName(),object );
        LogUtils.logDebug(ContainChineseOrEnglishValidator.class,"value is:" + val);

        if(val != null && val.length() > 0)
        {
            boolean result = false;
            // The loop stops at the first qualifying character, so "123a" passes at index 3, while
            // "123" scans all three characters and fails.
            for(int i = 0 ; i < val.length(); i++)
            {
                char c = val.charAt(i);
                LogUtils.logDebug(ContainChineseOrEnglishValidator.class,"value is:" + c);

                if(StringUtils.isChinese(c) || StringUtils.isEnglish(c))
                {
                    LogUtils.logDebug(ContainChineseOrEnglishValidator.class,"value is:true");
                    result = true;
                    break;
                }
            }
            if(result == false)
            {
                return addFieldError(false);
            }
        } else {
            return addFieldError(true);
        }
        // Reached only after a qualifying character was found.
        return addFieldError(true);
    }



}
