/*
 * Range-checks a date field against optional min and max Date bounds. It reuses the base class's
 * bound accessors but overrides validate so that strings, parsed by DateUtils.parseDate, are
 * accepted as well as Date values. Values that are null, of another type or unparseable pass
 * without comparison.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.sql.Timestamp;
import java.util.Date;

public class DateRangeFieldValidator extends AbstractRangeValidator
{
    /**
     * Either bound may stay null to leave that side open.
     */
    private Date max;
    private Date min;

    public void setMax(Date max)
    {
        this.max = max;
    }

    public Date getMax()
    {
        return max;
    }

    public void setMin(Date min)
    {
        this.min = min;
    }

    public Date getMin()
    {
        return min;
    }

    protected Comparable getMaxComparatorValue()
    {
        return max;
    }

    protected Comparable getMinComparatorValue()
    {
        return min;
    }


    public ValidationMessage validate(Object object) throws ValidationException
    {
        Object obj = getFieldValue(getFieldName(),object);

        LogUtils.logDebug(AbstractRangeValidator.class,"obj is:" + obj);

        if(obj == null) return addFieldError( true);

        Date comparableDate = null;

        if(obj instanceof String)
        {
            try
            {
                comparableDate =DateUtils.parseDate(obj.toString());
            }
            catch (Exception e)
            {
                // A parse failure only prints the stack trace and leaves comparableDate null, so
                // the field then passes.
                e.printStackTrace();
            }
        }
        else  if(obj instanceof Date || obj instanceof java.sql.Date || obj instanceof Timestamp){

            comparableDate = (Date)obj;
        }
        else{
            return addFieldError( true);
        }

        if(null != comparableDate)
        {
            Comparable comparable = (Comparable)comparableDate;

            // The comparison includes the time of day: if max is midnight of some day, a value at
            // 10:00 that same day is greater and fails.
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
        else{
            return addFieldError( true);
        }
    }

}
