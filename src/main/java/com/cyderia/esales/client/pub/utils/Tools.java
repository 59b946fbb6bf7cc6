/*
 * Static converters from text to numbers, Timestamp and Date, each of which trims first and lets
 * the parser's own exception through. Also holds a file delete that hands off to FileUtils and a
 * recursive search by file name.
 */
package com.cyderia.esales.client.pub.utils;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Date;

/**
 * Text-to-value conversions (a malformed text throws, as the parse methods do) and file helpers.
 */
public class Tools {

	public static int toInteger(String value) {
		// Trimming lets " 12 " parse as 12. A null value throws NullPointerException and "" throws
		// NumberFormatException.
		return Integer.parseInt(value.trim());
	}

	public static long toLong(String value) {
		return Long.parseLong(value.trim());
	}

	public static float toFloat(String value) {
		return Float.parseFloat(value.trim());
	}

	public static double toDouble(String value) {
		return Double.parseDouble(value.trim());
	}

	public static BigDecimal toBigDecimal(String value) {
		return new BigDecimal(value.trim());
	}

	/** "yyyy-MM-dd HH:mm:ss[.f]" or a bare "yyyy-MM-dd" (midnight). */
	public static Timestamp toTimestamp(String value) {
		String text = value.trim();
		// A text of exactly ten characters is taken as the bare date form and gets " 00:00:00"
		// appended. Any other text not in the JDBC timestamp form makes Timestamp.valueOf throw
		// IllegalArgumentException.
		if (text.length() == 10) {
			text = text + " 00:00:00";
		}
		return Timestamp.valueOf(text);
	}

	/** "yyyy-MM-dd"; a text that does not parse throws IllegalArgumentException. */
	public static Date toDate(String value) {
		// The value is passed on untrimmed, and a null from DateUtils.parseDate becomes an
		// exception.
		Date date = DateUtils.parseDate(value);
		if (date == null) {
			throw new IllegalArgumentException("not a date: " + value);
		}
		return date;
	}

	/** Deletes a file or a whole directory. */
	public static boolean delete(File file) {
		return FileUtils.deleteFile(file);
	}

	/** The absolute path of the first file named name under dir (searched in depth), or null. */
	public static String findFile(File dir, String name) {
		// listFiles returns null when dir is not a directory or cannot be read, and this search
		// then ends with null.
		File[] children = dir.listFiles();
		if (children == null) {
			return null;
		}
		// Files directly in dir are checked before any subdirectory is entered, so a match here
		// wins over deeper ones. Among sibling subdirectories, the first one in listFiles order
		// that holds a match wins, and that order is not sorted.
		for (File child : children) {
			if (child.isFile() && child.getName().equals(name)) {
				return child.getAbsolutePath();
			}
		}
		for (File child : children) {
			if (child.isDirectory()) {
				String found = findFile(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
