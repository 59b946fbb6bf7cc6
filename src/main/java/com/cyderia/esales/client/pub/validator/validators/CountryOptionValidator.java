/*
 * Fails a string field only when it equals one fixed option text exactly; any other value,
 * including null, passes.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public class CountryOptionValidator extends FieldValidatorSupport
{
    public ValidationMessage validate(Object object) throws ValidationException
    {
        String val = (String) getFieldValue( getFieldName(),object );
        LogUtils.logDebug(ContainChineseOrEnglishValidator.class,"value is:" + val);
        // The comparison is exact, so surrounding spaces or any other wording pass.
        if(null != val && "请选择...".equals(val)){
        	return addFieldError(false);
        }
        return addFieldError(true);
    }

}
