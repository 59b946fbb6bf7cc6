/*
 * Fails a non-empty string field that contains any CJK ideograph; null or empty values pass.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NContainChinese extends FieldValidatorSupport {

	@Override
	public ValidationMessage validate(Object object)
			throws ValidationException {
		String val = (String) getFieldValue( getFieldName(),object );
        LogUtils.logDebug(NContainChinese.class,"value is:" + val);

        if(val != null && val.length() > 0)
        {
        	if(!checkString(val)){
        		return addFieldError(false);
        	}
        	else{
        		return addFieldError(true);
        	}
        }else{
            return addFieldError(true);
        }
	}
	public boolean checkString(String text){
		boolean  bool=false;
		// One or more characters, none of them in U+4E00 to U+9FA5; matches() requires the whole
		// string to fit, so "abc" passes and "ab中" fails.
		String regex="[^\u4e00-\u9fa5]{1,}";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(text);
		// Each passing value is logged at error level.
		if(m.matches()){
			LogUtils.logError(NContainChinese.class, "不包含汉字~~~~~~~~~~~");
			bool=true;
		}
		return bool;
	}
}
