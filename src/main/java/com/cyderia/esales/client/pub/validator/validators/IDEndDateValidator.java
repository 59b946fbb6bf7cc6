/*
 * Checks a date field, given as a String parsed by DateUtils.parseDate or as a Date, against the
 * current time and, when birthday is set, against a 100-year limit from birth. Each failure sets
 * its own message before addFieldError builds the result; null values, other types and unparseable
 * strings pass.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.sql.Timestamp;
import java.util.Date;

public class IDEndDateValidator extends FieldValidatorSupport
{

    private Date birthday;



    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object value = getFieldValue(fieldName,object);

        if(value == null) return addFieldError( true);

        Date comparableDate = null;

        if(value instanceof String)
        {
            try
            {
                comparableDate =DateUtils.parseDate(value.toString());
            }
            catch (Exception e)
            {
                // Parse errors are only printed; the null date then passes.
                e.printStackTrace();
            }
        }
        else  if(value instanceof Date || value instanceof java.sql.Date || value instanceof Timestamp){

            comparableDate = (Date)value;
        }
        else{
            return addFieldError( true);
        }

        if(null != comparableDate)
        {
            // The comparison uses the current instant, so a date of today at midnight is already
            // earlier than now and fails.
            Date curDate = new Date(System.currentTimeMillis());
            if(comparableDate.compareTo(curDate) < 0){
                this.setMessage("证件有效期不能早于当前日期");
                return addFieldError( false);
            }else if(null != birthday && DateUtils.getAge(birthday,comparableDate) > 100){
                this.setMessage("证件有效期不能晚于出生日期100年");
                return addFieldError( false);
            }
            else{
                return addFieldError( true);
            }
        }
        else{
            return addFieldError( true);
        }
    }


    public Date getBirthday()
    {
        return birthday;
    }

    public void setBirthday(Date birthday)
    {
        this.birthday = birthday;
    }
}
