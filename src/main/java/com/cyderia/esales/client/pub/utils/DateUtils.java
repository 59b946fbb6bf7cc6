/*
 * Converts between Date and text and does calendar arithmetic for ages, birthdays, ID end dates
 * and week ranges. The text-based helpers all go through parseDate and formatDate, so strict
 * parsing and the null rules apply to every one of them. Each call builds its own SimpleDateFormat
 * or Calendar in the default time zone, so no formatter is shared between threads.
 */
package com.cyderia.esales.client.pub.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具. Dates are "yyyy-MM-dd" unless a pattern is given; a null or unparsable input gives
 * null (or the documented default) instead of an exception.
 */
public class DateUtils {

	public static final String DATE_PATTERN = "yyyy-MM-dd";
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm";

	public static Date getCurrentDate() {
		return new Date();
	}

	public static String formatDate(Date date) {
		return formatDate(date, DATE_PATTERN);
	}

	public static String formatDate(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/** "yyyy-MM-dd HH:mm", the format of the date-and-time fields. */
	public static String formatTime(Date date) {
		return formatDate(date, TIME_PATTERN);
	}

	public static String formatTime(Date date, String pattern) {
		return formatDate(date, pattern);
	}

	/** Parses the leading "yyyy-MM-dd" of the text, so a time part after it is ignored. */
	public static Date parseDate(String date) {
		return parseDate(date, DATE_PATTERN);
	}

	public static Date parseDate(String date, String pattern) {
		if (date == null || date.trim().length() == 0) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Strict parsing rejects a date such as 2024-02-30 instead of rolling it over to
		// 2024-03-01.
		format.setLenient(false);
		try {
			return format.parse(date.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Age in whole years on the given date: one less before the birthday of that year. A null
	 * date gives 0.
	 */
	public static int getAge(Date birthday, Date date) {
		if (birthday == null || date == null) {
			return 0;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(birthday);
		Calendar now = Calendar.getInstance();
		now.setTime(date);
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Example: for someone born 2000-06-15, on 2024-06-14 the year difference of 24 drops to
		// 23; on 2024-06-15 it stays 24.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
						&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}

	public static int getAge(String birthday, String date) {
		return getAge(parseDate(birthday), parseDate(date));
	}

	/** Whole calendar days from birthday to date (the time of day is ignored). */
	public static int getAgeByDay(Date birthday, Date date) {
		if (birthday == null || date == null) {
			return 0;
		}
		// Day numbers ignore 23- or 25-hour daylight-saving days, so 2024-02-28 to 2024-03-01 is 2
		// whatever the clock times are.
		return (int) (dayNumber(date) - dayNumber(birthday));
	}

	/** Days since 1970-01-01 of the local calendar date. */
	private static long dayNumber(Date date) {
		Calendar local = Calendar.getInstance();
		local.setTime(date);
		Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		// clear() zeroes the hour and the other fields, so the millis are an exact multiple of a
		// day and the division leaves no remainder.
		utc.clear();
		utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
		return utc.getTimeInMillis() / 86400000L;
	}

	/** The birthday ("yyyy-MM-dd") of someone who turns age today; "" when age is not a number. */
	public static String getBirthdayByAge(String age) {
		if (age == null || !age.trim().matches("\\d+")) {
			return "";
		}
		// Example: age "30" gives today's date 30 years back. From Feb 29 into a non-leap year,
		// Calendar.add gives Feb 28.
		return formatDate(addYear(getCurrentDate(), -Integer.parseInt(age.trim())));
	}

	/** Adds days to a "yyyy-MM-dd" date; an unparsable date is returned unchanged. */
	public static String addDay(String date, int days) {
		Date d = parseDate(date);
		if (d == null) {
			return date;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		// Calendar carries over into months and years, so "2024-02-28" plus 2 gives "2024-03-01";
		// negative days go back.
		c.add(Calendar.DAY_OF_MONTH, days);
		return formatDate(c.getTime());
	}

	public static Date addYear(Date date, int years) {
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.add(Calendar.YEAR, years);
		return c.getTime();
	}

	/**
	 * Interval from begin to end in the unit "Y" (years), "M" (months), "D" (days), "H" (hours),
	 * "m" (minutes) or "s" (seconds), truncated; negative when end is before begin.
	 */
	public static int calInterval(Date begin, Date end, String unit) {
		if (begin == null || end == null) {
			return 0;
		}
		if ("Y".equals(unit) || "M".equals(unit)) {
			Calendar b = Calendar.getInstance();
			b.setTime(begin);
			Calendar e = Calendar.getInstance();
			e.setTime(end);
			int months = (e.get(Calendar.YEAR) - b.get(Calendar.YEAR)) * 12
					+ e.get(Calendar.MONTH) - b.get(Calendar.MONTH);
			// A month counts only once its day is reached. 2024-01-31 to 2024-02-29 is 0 months,
			// and 2020-05-10 to 2024-05-09 is 47 months, or 3 years. Begin 2024-03-10 with end
			// 2024-01-15 gives -1.
			if (months > 0 && e.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
				months--;
			} else if (months < 0 && e.get(Calendar.DAY_OF_MONTH) > b.get(Calendar.DAY_OF_MONTH)) {
				months++;
			}
			return "Y".equals(unit) ? months / 12 : months;
		}
		// The other units count whole 24-hour spans of elapsed time, so "D" can differ from
		// getAgeByDay across a clock change. Any unit not listed is taken as seconds.
		long millis = end.getTime() - begin.getTime();
		if ("D".equals(unit)) {
			return (int) (millis / 86400000L);
		} else if ("H".equals(unit)) {
			return (int) (millis / 3600000L);
		} else if ("m".equals(unit)) {
			return (int) (millis / 60000L);
		}
		return (int) (millis / 1000L);
	}

	/** true when a is on or after b, comparing the days only. */
	public static boolean compareDate(Date a, Date b) {
		if (a == null || b == null) {
			return false;
		}
		// Fixed-width, zero-padded text sorts in date order, so "2024-01-05" >= "2023-12-31" also
		// holds as strings.
		return formatDate(a).compareTo(formatDate(b)) >= 0;
	}

	/**
	 * true when the begin date is not after the end date ("yyyy-MM-dd" texts); an empty side
	 * always passes.
	 */
	public static boolean beginDataAfterEndDate(String begin, String end) {
		Date b = parseDate(begin);
		Date e = parseDate(end);
		if (b == null || e == null) {
			return true;
		}
		// Equal dates pass.
		return !b.after(e);
	}

	/** For example 2024年1月5日. */
	public static String getChineseDate(Date date) {
		if (date == null) {
			return "";
		}
		return formatDate(date, "yyyy年M月d日");
	}

	/** Monday of the current week, "yyyy-MM-dd". */
	public static String getFirstDayOfWeek() {
		Calendar c = Calendar.getInstance();
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Monday gives 0, and Sunday gives 6, which
		// steps back to the Monday before it.
		int offset = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		c.add(Calendar.DAY_OF_MONTH, -offset);
		return formatDate(c.getTime());
	}

	/** Sunday of the current week, "yyyy-MM-dd". */
	public static String getLastDayOfWeek() {
		return addDay(getFirstDayOfWeek(), 6);
	}

	/**
	 * A long-term ID: its end date is the 100th birthday, the date the long-term box fills in.
	 */
	public static boolean isLong(String idEndDate, String birthday) {
		// Compares exact "yyyy-MM-dd" text: birthday 1990-05-01 matches only the end date
		// "2090-05-01". An unparsable birthday gives null here, and the result is false.
		String longDate = formatDate(addYear(parseDate(birthday), 100));
		return longDate != null && longDate.equals(idEndDate);
	}
}
