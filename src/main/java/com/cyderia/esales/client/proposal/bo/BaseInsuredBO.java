/*
 * Wraps one BaseInsured and derives the values that rules need from it. Ages are computed from the
 * stored birthday string against the current time through DateUtils. Occupations are resolved from
 * their codes through a new CustomerCI lookup on each call. getHigherOccupation combines the main
 * and plurality lookups to pick one occupation.
 */
package com.cyderia.esales.client.proposal.bo;

import android.content.Context;

import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.proposal.model.BaseInsured;
import com.cyderia.esales.client.pub.utils.DateUtils;

import java.util.Date;

public class BaseInsuredBO {

	private BaseInsured baseInsured;

	public BaseInsured getBaseInsured() {
		return baseInsured;
	}

	public void setBaseInsured(BaseInsured baseInsured) {
		this.baseInsured = baseInsured;
	}
	
	/**
	 * AGE
	 * @return
	 */
	public int getAge()
	{
		// Returns 0 when there is no insured or the birthday is null or empty, which callers
		// cannot tell apart from a real age of zero.
		int age = 0;
		if(getBaseInsured() != null
				&& getBaseInsured().getBirthday() != null
				&& !getBaseInsured().getBirthday().equals(""))
			age = DateUtils.getAge(DateUtils.parseDate(getBaseInsured().getBirthday()), new Date(System.currentTimeMillis()));
		return age;
	}
	
	/**
	 * AGE BY DAY
	 * @return
	 */
	public int getAgeByDay()
	{
		int age = 0;
		if(getBaseInsured() != null
				&& getBaseInsured().getBirthday() != null
				&& !getBaseInsured().getBirthday().equals(""))
			age = DateUtils.getAgeByDay(DateUtils.parseDate(getBaseInsured().getBirthday()), new Date(System.currentTimeMillis()));
		return age;
	}
	
	/**
	 * OCCUPATION
	 * @param context
	 * @return
	 */
	public Occupation getOccupation(Context context)
	{
		Occupation occupation = null;
		// Unlike the age methods, there is no null check on baseInsured here, so it must be set
		// before the call. A null or empty code returns null without any lookup.
		if(getBaseInsured().getOccupationCode() != null
				&& !getBaseInsured().getOccupationCode().equals("")) 
		{
			CustomerCI customerCI = new CustomerCI();
			occupation = customerCI.findOccupationByCode(getBaseInsured().getOccupationCode(), context);
		}
		return occupation;
	}
	
	/**
	 * PLURALITY OCCUPATION
	 * @param context
	 * @return
	 */
	public Occupation getPluralityOccupation(Context context)
	{
		Occupation occupation = null;
		if(getBaseInsured().getPluralityOccupationCode() != null
				&& !getBaseInsured().getPluralityOccupationCode().equals(""))
		{
			CustomerCI customerCI = new CustomerCI();
			occupation = customerCI.findOccupationByCode(getBaseInsured().getPluralityOccupationCode(), context);
		}
		return occupation;
	}
	
	/**
	 * HIGHER OCCUPATION
	 * @param context
	 * @return
	 */
	public Occupation getHigherOccupation(Context context)
	{
		Occupation occ1 = getOccupation(context);
		Occupation occ2 = getPluralityOccupation(context);
		Occupation occupation = occ1;
		// The plurality occupation is considered only when it was found and its type is non-empty.
		// Otherwise the main occupation, possibly null, is returned.
		if(occ2 != null 
				&& !occ2.getType().equals(""))
		{
			if(occ1 == null
					|| occ1.getType().equals(""))
				occupation = occ2;
			else
			{
				// A type of "-1" takes precedence over numeric types: a main "-1" is kept, and
				// otherwise a plurality "-1" wins.
				if ("-1".equals(occ1.getType()))
				{
					// 主职业类别为-1时，保留主职业
				}
				else if ("-1".equals(occ2.getType()))
				{
					// 兼职职业类别为-1时，取兼职职业
					occupation = occ2;
				}
				else
				{
					// Types are compared as integers and the larger wins; for example, main "2"
					// against plurality "4" returns the plurality occupation, and equal types keep
					// the main one. A non-numeric type throws NumberFormatException.
					if(Integer.parseInt(occ1.getType()) < Integer.parseInt(occ2.getType()))
						occupation = occ2;
				}
			}
		}
		return occupation;
	}
	
}
