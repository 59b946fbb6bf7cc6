/*
 * Extracts the birth date from a 15- or 18-character ID number and returns null for null, blank or
 * other lengths.
 */
package com.cyderia.esales.client.pub.utils;

import java.util.Calendar;
import java.util.Date;

public class IDCardUtils {

	public static Date getBirthdayFromIdNo(String cardNo) {
		String cardBirhday = null;
		if (cardNo == null || "".equals(cardNo.trim()))
			return null;
		else if (cardNo.length() == 15 || cardNo.length() == 18) {
			if (cardNo.length() == 15) {
				// A 15-character number holds yyMMdd at positions 6 to 11, so '19' is prefixed. An
				// 18-character number holds yyyyMMdd at positions 6 to 13.
				cardBirhday = "19" + cardNo.substring(6, 12);
			} else if (cardNo.length() == 18) {
				cardBirhday = cardNo.substring(6, 14);
			}
			System.out.println("cardBirhday" + cardBirhday);
			int year = Integer.valueOf(cardBirhday.substring(0, 4));
			int month = Integer.valueOf(cardBirhday.substring(4, 6));
			int day = Integer.valueOf(cardBirhday.substring(6, 8));
			Calendar calendar = Calendar.getInstance();
			// Calendar months start at 0, hence month - 1. Hour, minute and second keep the
			// current time's values.
			calendar.set(year, month - 1, day);
			return calendar.getTime();
		} else {
			System.out.print("位数不对");
			return null;
		}
	}

}
