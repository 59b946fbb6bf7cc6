/*
 * Validates a resident ID number by its length. A 15-character number must be all digits and an
 * 18-character one must be 17 digits plus a digit or X. Both need a listed two-digit prefix and a
 * real birth date that is not after today, and the 18-character form must also match its weighted
 * check character.
 */
package com.cyderia.esales.client.pub.validator.validators;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Checks a Chinese resident ID number: 18 characters (17 digits, a valid birth date and the
 * ISO 7064 MOD 11-2 check character, 0-9 or X) or the older 15 digits (birth date 19yyMMdd);
 * both must start with a province code.
 */
public class IdcardValidator {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15", "21", "22", "23", "31",
			"32", "33", "34", "35", "36", "37", "41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61",
			"62", "63", "64", "65", "71", "81", "82", "91");

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public boolean isValidatedAllIdcard(String idcard) {
		if (idcard == null) {
			return false;
		}
		if (idcard.length() == 15) {
			// In the old form, positions 6 to 11 hold yyMMdd and are read as a date in the 1900s.
			return idcard.matches("\\d{15}") && PROVINCES.contains(idcard.substring(0, 2))
					&& isDate("19" + idcard.substring(6, 12));
		}
		if (idcard.length() == 18) {
			// Upper-casing lets a lower-case x as the check character pass.
			String upper = idcard.toUpperCase();
			if (!upper.matches("\\d{17}[0-9X]") || !PROVINCES.contains(upper.substring(0, 2))
					|| !isDate(upper.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the first 17 digits is multiplied by its weight. The sum modulo 11 picks
				// the check character: 0 needs '1', 2 needs 'X' and 10 needs '2'.
				sum += (upper.charAt(i) - '0') * WEIGHTS[i];
			}
			return upper.charAt(17) == CHECK_CODES[sum % 11];
		}
		return false;
	}

	/** A real yyyyMMdd date, not after today. */
	private boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as the 30th of February instead of
		// rolling them over.
		format.setLenient(false);
		try {
			// A birth date later than the current moment fails.
			return !format.parse(yyyyMMdd).after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
