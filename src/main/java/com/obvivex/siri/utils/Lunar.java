package com.obvivex.siri.utils;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.Date;

/**
 * The Chinese lunar date of a day (from the platform's ICU Chinese calendar) and the lunar and
 * solar festivals that fall on it.
 */
public class Lunar {
	private static final String[][] LUNAR_FESTIVALS = { { "0101", "春节" }, { "0115", "元宵节" }, { "0505", "端午节" },
			{ "0707", "七夕" }, { "0815", "中秋节" }, { "0909", "重阳节" }, { "1208", "腊八节" } };
	private static final String[][] SOLAR_FESTIVALS = { { "0101", "元旦" }, { "0214", "情人节" }, { "0308", "妇女节" },
			{ "0312", "植树节" }, { "0401", "愚人节" }, { "0501", "劳动节" }, { "0504", "青年节" }, { "0601", "儿童节" },
			{ "0701", "建党节" }, { "0801", "建军节" }, { "0910", "教师节" }, { "1001", "国庆节" }, { "1225", "圣诞节" } };

	private String lunarFestival;
	private String solarFestival;

	public Lunar(Date date) {
		ChineseCalendar chinese = new ChineseCalendar(date);
		int month = chinese.get(ChineseCalendar.MONTH) + 1;
		int day = chinese.get(ChineseCalendar.DAY_OF_MONTH);
		boolean leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
		if (!leapMonth) {
			lunarFestival = find(LUNAR_FESTIVALS, month, day);
			if (month == 12 && day == chinese.getActualMaximum(ChineseCalendar.DAY_OF_MONTH)) {
				lunarFestival = "除夕";
			}
		}
		Calendar solar = Calendar.getInstance();
		solar.setTime(date);
		solarFestival = find(SOLAR_FESTIVALS, solar.get(Calendar.MONTH) + 1, solar.get(Calendar.DAY_OF_MONTH));
	}

	private static String find(String[][] table, int month, int day) {
		String key = String.format("%02d%02d", month, day);
		for (String[] festival : table) {
			if (festival[0].equals(key)) {
				return festival[1];
			}
		}
		return null;
	}

	public boolean isLFestival() {
		return lunarFestival != null;
	}

	public String getLFestivalName() {
		return lunarFestival;
	}

	public boolean isSFestival() {
		return solarFestival != null;
	}

	public String getSFestivalName() {
		return solarFestival;
	}
}
