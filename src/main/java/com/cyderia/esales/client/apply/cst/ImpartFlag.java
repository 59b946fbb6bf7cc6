/*
 * Answer values for a health declaration, including a value for answers not made by the insured in
 * person.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 被保人健康告知
 */
public class ImpartFlag {

	public static final String YES = "1"; //是

	public static final String NO = "0"; //否
	
	public static final String WITHOUT = "2";//非被保人本人
}
