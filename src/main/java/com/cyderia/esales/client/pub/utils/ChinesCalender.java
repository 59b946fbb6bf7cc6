/*
 * Formats today's date in the Chinese lunar calendar from android.icu ChineseCalendar fields and
 * fixed name tables.
 */
package com.cyderia.esales.client.pub.utils;

import android.icu.util.ChineseCalendar;

/**
 * 农历: today's date in the Chinese calendar, e.g. 甲辰年正月初五.
 */
public class ChinesCalender {

	private static final String[] STEMS = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] BRANCHES = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_TENS = { "初", "十", "廿", "三" };
	private static final String[] DIGITS = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	public static String getLunar() {
		ChineseCalendar calendar = new ChineseCalendar();
		// YEAR counts 1 to 60 within the cycle. Minus one it indexes both tables, mod 10 and mod
		// 12: YEAR 41 gives 40, so STEMS[0] and BRANCHES[4] make 甲辰.
		int cycleYear = calendar.get(ChineseCalendar.YEAR) - 1;
		// MONTH is zero-based, so 0 picks 正. A leap month repeats its number with 闰 in front.
		int month = calendar.get(ChineseCalendar.MONTH);
		int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		return STEMS[cycleYear % 10] + BRANCHES[cycleYear % 12] + "年" + (leap ? "闰" : "")
				+ MONTHS[month] + "月" + dayName(day);
	}

	private static String dayName(int day) {
		if (day == 10) {
			return "初十";
		} else if (day == 20) {
			return "二十";
		} else if (day == 30) {
			return "三十";
		}
		// Example: 5 gives 初五, 15 gives 十五 and 21 gives 廿一. Days 10 and 20 are caught above
		// because this line would give 十十 and 廿十.
		return DAY_TENS[day / 10] + DIGITS[day % 10];
	}
}
