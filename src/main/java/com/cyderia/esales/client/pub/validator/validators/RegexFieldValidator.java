/*
 * Matches a string field against a configurable regular expression, optionally case-insensitive
 * and trimmed; the whole string must match. Null values, an unset regex, non-String values and
 * blank strings all pass.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexFieldValidator extends FieldValidatorSupport
{
    /**
     * Null disables the check entirely.
     */
    private String regex;
    private boolean caseSensitive = true;
    private boolean doTrim = true;

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object value = getFieldValue(fieldName,object);

        if(value == null || regex == null) return addFieldError(true);

        if(!(value instanceof String)){
            return addFieldError(true);
        }
        String trimmedString = ((String)value).trim();
        // Blankness is judged on the trimmed text even when doTrim is false, so "   " passes
        // either way.
        if(trimmedString.length() == 0)
        {
            return addFieldError(true);
        }
        else
        {
            Pattern pattern;
            // The pattern is compiled on every call; CASE_INSENSITIVE alone folds only US-ASCII
            // letters.
            if(isCaseSensitive())
            {
                pattern = Pattern.compile(regex);
            }
            else
            {
                pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            }
            // With doTrim false the original text is matched, so " abc" fails against the regex
            // abc.
            String stringToMatch = (String)value;
            if(doTrim)
                stringToMatch = stringToMatch.trim();
            Matcher matcher = pattern.matcher(stringToMatch);
            if(!matcher.matches())
            {
                return addFieldError(false);
            }
            else
            {
                return addFieldError(true);
            }
        }
    }

    public String getRegex()
    {
        return regex;
    }

    public void setRegex(String regex)
    {
        this.regex = regex;
    }

    public boolean isCaseSensitive()
    {
        return caseSensitive;
    }

    public void setCaseSensitive(boolean caseSensitive)
    {
        this.caseSensitive = caseSensitive;
    }

    public boolean getTrim()
    {
        return doTrim;
    }

    public void setTrim(boolean trim)
    {
        doTrim = trim;
    }
}
