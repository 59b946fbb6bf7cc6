/*
 * Maps each identity document type to the one-character code stored for it. The codes mix digits
 * and letters and are not consecutive, so match them as exact strings, never by order or range.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 证件类别
 */
public class IdType {

	public static final String ID_CARD = "0"; // 身份证

	public static final String CHINA_PASSPORT = "1"; // 护照

	public static final String ARMY_ID = "2"; // 军人证

	public static final String HOUSEHOLD_REGISTER = "4"; // 户口簿

	public static final String BIRTH_CERTIFICATE = "7"; // 出生证

	public static final String BIRTHDAY = "9"; // 出生日期

	public static final String SOLDIERS_CARD = "A"; // 士兵证

	public static final String HONGKONG_MACAO_PASS = "G"; // 港澳通行证

	public static final String TAIWAN_PASS = "E"; // 台湾通行证

	public static final String OFFICERS_CARD = "D"; // 武警/武装警察证件

	public static final String HOME_RETURN_PERMIT = "B";// 回乡证

	public static final String FOREIGN_PASSPORT = "H"; // 外国护照
	
}
