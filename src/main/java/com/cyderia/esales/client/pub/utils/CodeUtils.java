/*
 * Builds a document number from the fixed prefix '01', the agent code or '111' when it is null,
 * the current time as yyMMddHHmmssSSS, and a number from random(999).
 */
package com.cyderia.esales.client.pub.utils;

import android.app.Activity;

import com.cyderia.esales.client.App;

import java.util.Date;
import java.util.Random;

/**
 * 产生投保单号 code 生成规则 单证类别(2位) + 代理人编号(无则为111) + 时间(yyMMddHHmmssSSS)+
 * 随机数(0-998)；
 * 
 * 
 */
public class CodeUtils {

	public static String getCode(Activity activity) {
		App app = (App) activity.getApplication();
		String code = app.getAgent().getAgentCode();
		Date date = new Date();
		String dateformat = "yyMMddHHmmssSSS";
		String dateString = DateUtils.formatTime(date, dateformat);
		StringBuffer sb = new StringBuffer();
		sb.append("01");
		if (code == null) {
			sb.append("111");
		} else {
			sb.append(code);
		}
		sb.append(dateString);
		sb.append(random(999));
		return sb.toString();
	}
	
	/**
	 * Same layout as the Activity overload, but the agent code is passed in instead of being read
	 * from App.
	 */
	public static String getCode(String c_code) {
		String code = c_code;
		Date date = new Date();
		String dateformat = "yyMMddHHmmssSSS";
		String dateString = DateUtils.formatTime(date, dateformat);
		StringBuffer sb = new StringBuffer();
		sb.append("01");
		if (code == null) {
			sb.append("111");
		} else {
			sb.append(code);
		}
		sb.append(dateString);
		sb.append(random(999));
		return sb.toString();
	}

	/**
	 * Returns 0 to value-1 from a new Random. The result is appended without padding, so it adds
	 * one to three digits to the code.
	 */
	public static int random(int value) {
		int r = 0;
		Random rd = new Random();
		r = rd.nextInt(value);
		return r;
	}

}
