/*
 * Checks a string field's length against optional min and max limits, counted after trimming by
 * default; null, empty or, with trimming, blank values pass.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public class StringLengthFieldValidator extends FieldValidatorSupport
{
    private boolean doTrim = true;
    /**
     * -1 leaves a limit off; any value above -1, including 0, enables it.
     */
    private int max = -1;
    private int min = -1;


    public void setMax(int max)
    {
        this.max = max;
    }

    public int getMax()
    {
        return max;
    }

    public void setMin(int min)
    {
        this.min = min;
    }

    public int getMin()
    {
        return min;
    }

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
        // A non-String field throws ClassCastException at this cast.
        String val = (String)getFieldValue(fieldName,object);

        if(val == null || val.length() <= 0) return addFieldError(true);

        if(doTrim){
            val = val.trim();
            if(val.length() <= 0){
                return addFieldError(true);
            }
        }

        // Limits are inclusive: with min 2 and max 5, "ab" and "abcde" pass, while "a" and
        // "abcdef" fail.
        if(min > -1 && val.length() < min)
        {
            return addFieldError(false);
        }
        else if(max > -1 && val.length() > max)
        {
            return addFieldError(false);
        }
        else
        {
            return addFieldError(true);
        }

    }

}
