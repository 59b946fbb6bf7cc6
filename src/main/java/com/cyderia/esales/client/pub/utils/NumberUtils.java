/*
 * Decimal helpers: a digit test, a check for plain decimal text, and half-up rounding that goes
 * through a BigDecimal built from the double's shortest decimal text. Rounding returns either a
 * double or plain text with a fixed number of decimals, and the one-argument forms use two
 * decimals.
 */
package com.cyderia.esales.client.pub.utils;

import java.math.BigDecimal;

/**
 * 数字工具: rounding is half up.
 */
public class NumberUtils {

	private static final int DEFAULT_SCALE = 2;

	public static boolean isNumber(char c) {
		return c >= '0' && c <= '9';
	}

	/** A decimal number such as "12", "-3.5" or "0.25". */
	public static boolean isNumber(String str) {
		// Only digits with an optional sign and an optional fraction match, so ".5", "5." and
		// "1e3" are all rejected.
		return str != null && str.matches("[-+]?\\d+(\\.\\d+)?");
	}

	public static double round(double value) {
		return round(value, DEFAULT_SCALE);
	}

	public static double round(double value, int scale) {
		// NaN and infinities have no BigDecimal form, so they are returned unchanged.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return value;
		}
		// Double.toString keeps 2.675 as "2.675", so scale 2 gives 2.68; new BigDecimal(2.675)
		// would hold 2.67499... and give 2.67. Ties round away from zero, so -2.5 at scale 0 gives
		// -3.
		return new BigDecimal(Double.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static String round2str(double value) {
		return round2str(value, DEFAULT_SCALE);
	}

	public static String round2str(double value, int scale) {
		// Unlike round, a NaN or infinite value reaches BigDecimal here and throws
		// NumberFormatException.
		return round2str(new BigDecimal(Double.toString(value)), scale);
	}

	/** Plain text with exactly scale decimals, e.g. 2.5 with scale 2 gives "2.50". */
	public static String round2str(BigDecimal value, int scale) {
		return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
