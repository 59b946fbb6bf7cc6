/*
 * Accepts a user-name field when it is null or empty, or when its first and last characters match
 * the letter pattern in checkString and every character passes StringUtils.isChinese or isEnglish
 * or is a space or dot; each outcome is reported through addFieldError, where true means the field
 * passed.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserNameValidator extends FieldValidatorSupport {

	@Override
	public ValidationMessage validate(Object object) throws ValidationException {

		String fieldName = getFieldName();

		String value = (String) getFieldValue(fieldName, object);
		ValidationMessage error;

		if (value == null || value.length() <= 0) {
			error = addFieldError(true);
		} else {

			// checkString reads the first and last characters, so it relies on the empty check
			// above having already returned; a value such as " Ann" fails here because a space
			// never matches the pattern.
			if(!checkString(value)){
				
				return addFieldError(false);
				
			}
			
			char inchar;
			// Spaces and dots are allowed only inside the name, since the ends were already
			// checked against the pattern.
			for (int i = 0; i < value.length(); i++) {
				inchar = value.charAt(i);
				if (StringUtils.isChinese(inchar) || StringUtils.isEnglish(inchar) || isLegal(inchar)) {

				} else {
					return addFieldError(false);
				}
			}
			return addFieldError(true);
		}

		return error;
	}
	
	private boolean isLegal(char c) {
		if(c==' ' || c=='.'){return true;}
		else {return false; }
	}

	/**
	 * Only the first and last characters are tested, and for a one-character string the same
	 * character is tested twice.
	 */
	public boolean checkString(String str) {

		boolean bb=false;
		
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5a-zA-Z]");
		Matcher matcher = pattern.matcher(str);

		
		char[] c = str.toCharArray();
		
		Matcher matcher_1 = pattern.matcher(c[0] + "");
		Matcher matcher_2 = pattern.matcher(c[c.length - 1] + "");
		
		System.out.println(c[0] + "：是否是汉字或字母？" + matcher_1.matches() + "----" + c[c.length - 1]
				+ "：是否是汉字或字母？" + matcher_2.matches());
		
		if (matcher_1.matches() && matcher_2.matches()) {
			System.out.println("OK");
			bb=true;
		} else {
			bb=false;
		}
		
		return bb;
	}
}
