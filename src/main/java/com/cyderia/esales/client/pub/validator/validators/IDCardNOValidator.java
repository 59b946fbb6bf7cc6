/*
 * Validates a card-number string field of 15 or 18 characters: it first runs
 * IdcardValidator.isValidatedAllIdcard, then, when sex and birthday are both configured, checks
 * the digits, the parity of the sex digit and the encoded birth date. verifyCardNo sets a specific
 * message through setMessage and returns false; validate then builds the failure with
 * addFieldError, which reads getMessage. Null or empty values pass.
 */
package com.cyderia.esales.client.pub.validator.validators;

import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.pub.validator.ValidationException;
import com.cyderia.esales.client.pub.validator.ValidationMessage;

import java.util.Date;

public class IDCardNOValidator extends FieldValidatorSupport
{
    /**
     * Expected birth date; together with sex it enables the cross-checks, and leaving either unset
     * skips them.
     */
    private Date birthday;

    /**
     * "0" or "1" selects a parity check below; any other non-empty value skips that step but still
     * enables the digit and date checks.
     */
    private String sex;

    public Date getBirthday()
    {
        return birthday;
    }

    public void setBirthday(Date birthday)
    {
        this.birthday = birthday;
    }

    public String getSex()
    {
        return sex;
    }

    public void setSex(String sex)
    {
        this.sex = sex;
    }

    public ValidationMessage validate(Object object) throws ValidationException
    {
        String fieldName = getFieldName();
        Object value = getFieldValue(fieldName,object);

        if(value == null || value.toString().length() == 0) return addFieldError(true);

        // A non-String value, for example a Long, fails even if its digits would be valid.
        if(!value.getClass().equals(String.class) || !verifyCardNo((String)value))
        {
            return addFieldError(false);
        }
        else{
            return addFieldError(true);
        }
	}

	private boolean verifyCardNo(String idNo)
	{
        boolean result = false;
        // Length is checked first, so the other messages only appear for 15 or 18 characters.
        if(idNo.length() != 15 && idNo.length() != 18)
        {
            this.setMessage("身份证号码输入位数有误，请重新确认");
        }
        else
        {
            IdcardValidator tt = new IdcardValidator();
            if(!tt.isValidatedAllIdcard(idNo))
            {
                this.setMessage("身份证号码有误，请重新确认!");
            }else{

                // Without both sex and birthday, only the IdcardValidator result counts.
                if(sex == null || "".equals(sex) || birthday == null){
                    return result = true;
                }



                // All 15 characters must be digits, which also keeps the parseInt calls below from
                // throwing.
                if(idNo.length() == 15)
                {
                    for(int i = 0;i < idNo.length();i ++)
                    {
                        if(!NumberUtils.isNumber(idNo.charAt(i)))
                        {
                            this.setMessage("身份证号码格式错误，请重新确认!");
                            return result;
                        }
                    }

                }
                else if(idNo.length() == 18)
                {
                    // The last character is skipped, so it may be a non-digit here.
                    for(int i = 0;i < idNo.length()-1;i ++)
                    {
                        if(!NumberUtils.isNumber(idNo.charAt(i)))
                        {
                            this.setMessage("身份证号码格式错误，请重新确认!");
                            return result;
                        }
                    }
                }
                // the sex digit of the card is odd for "0" and even for "1"
                if("0".equals(sex))
                {
                    if(idNo.length() == 15)
                    {
                        // Index 14 is the last of 15 characters; for sex "0" a digit of 4 gives 4
                        // % 2 == 0 and fails.
                        if(Integer.parseInt(String.valueOf(idNo.charAt(14)))% 2 == 0)
                        {
                            this.setMessage("性别与身份证显示的性别不一致，请重新确认");
                            return result;
                        }
                    }
                    else if(idNo.length() == 18)
                    {
                        // For 18 characters the parity digit is at index 16, the second to last.
                        if(Integer.parseInt(String.valueOf(idNo.charAt(16)))% 2 == 0)
                        {
                            this.setMessage("性别与身份证显示的性别不一致，请重新确认");
                            return result;
                        }
                    }
                }
                if("1".equals(sex))
                {
                    if(idNo.length() == 15)
                    {
                        if(Integer.parseInt(String.valueOf(idNo.charAt(14)))% 2 == 1)  {
                            this.setMessage("性别与身份证显示的性别不一致，请重新确认");
                            return result;
                        }
                    }
                    else if(idNo.length() == 18)
                    {
                        if(Integer.parseInt(String.valueOf(idNo.charAt(16)))% 2 == 1)
                        {
                            this.setMessage("性别与身份证显示的性别不一致，请重新确认");
                            return result;
                        }
                    }
                }
                if(birthday != null)
                {
                    String cardBirhday =  null;
                    if(idNo.length() == 15)
                    {
                        // A 15-character number holds a six-digit date at indexes 6 to 11,
                        // prefixed here with 19: "650312" becomes "19650312".
                        cardBirhday = "19"+idNo.substring(6,12);
                    }
                    else if(idNo.length() == 18)
                    {
                        // Indexes 6 to 13 hold eight digits in yyyyMMdd form.
                        cardBirhday = idNo.substring(6,14);
                    }
                    // Both sides are yyyyMMdd strings, so only the calendar date is compared, not
                    // the time.
                    String birthdayStr = DateUtils.formatDate(birthday,"yyyyMMdd");
                    LogUtils.logDebug(IDCardNOValidator.class,"birthdayStr is: " + birthdayStr);
                    LogUtils.logDebug(IDCardNOValidator.class,"cardBirhday is: " + cardBirhday);
                    if(!cardBirhday.equals(birthdayStr)){
                        this.setMessage("出生日期与身份证显示的出生日期不一致，请重新确认");
                        return result;
                    }
                }
                result = true;
            }
        }
        return result;
    }
}
