/*
 * Names the keyboard kinds an attribute may request and maps each name to the Android InputType
 * flags it selects. getInputType looks a name up in a static table filled once, when the class is
 * first initialized.
 */
package com.cyderia.esales.client.view;

import android.text.InputType;

import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardType {
	public static final String	TEXT							= "text";
	public static final String	NUMBER							= "number";
	public static final String	NUMBER_DECIMAL					= "numberDecimal";
	public static final String	PHONE							= "phone";
	public static final String	TEXT_EMAIL_ADDRESS				= "textEmailAddress";
	public static final String	TEXT_RUI						= "textUri";
	public static final String	DATETIME						= "dateTime";
	
	/**
	 * Holds seven entries, one for each constant above; only the static block writes to it.
	 */
	private static Map<String,Integer> inputType = new HashMap<String,Integer>();
	
	static
	{
		LogUtils.logDebug(KeyBoardType.class, "map 初始化成功");
		inputType.put(TEXT, InputType.TYPE_CLASS_TEXT);
		inputType.put(NUMBER, InputType.TYPE_CLASS_NUMBER);
		inputType.put(NUMBER_DECIMAL, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		inputType.put(PHONE, InputType.TYPE_CLASS_PHONE);
		inputType.put(TEXT_EMAIL_ADDRESS, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		inputType.put(TEXT_RUI, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		inputType.put(DATETIME, InputType.TYPE_CLASS_DATETIME);
	}
	
	/**
	 * Returns null for any key that is not one of the constants, so callers must check before
	 * unboxing to int.
	 */
	public static Integer getInputType(String key){
		return inputType.get(key);
	}
}
