/*
 * Checks that a field's value lies within optional inclusive bounds supplied by subclasses,
 * comparing through Comparable. validate reads the field, lets null pass, and reports failure when
 * the value is below the minimum or above the maximum; a null bound leaves that side open.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

public abstract class AbstractRangeValidator extends FieldValidatorSupport
{
    protected abstract Comparable getMaxComparatorValue();

    protected abstract Comparable getMinComparatorValue();

    public ValidationMessage validate(Object object) throws ValidationException
    {
        Object obj = getFieldValue(getFieldName(),object);
        LogUtils.logDebug(AbstractRangeValidator.class,"getFieldName():" + getFieldName());
        LogUtils.logDebug(AbstractRangeValidator.class,"obj is:" + obj);

        // A null field value passes; only present values are range-checked.
        if(obj == null) return addFieldError(true);
        Comparable comparable = (Comparable)obj;

        // Bounds are inclusive: a value equal to min or max compares to 0 and passes.
        if((getMinComparatorValue() != null)
            && (comparable.compareTo(getMinComparatorValue()) < 0))
        {
            return addFieldError( false);
        }
        else if((getMaxComparatorValue() != null)
            && (comparable.compareTo(getMaxComparatorValue()) > 0))
        {
            return addFieldError( false);
        }
        else
        {
            return addFieldError( true);
        }
    }

}
