/*
 * Holds the required declaration code, the same text as ApplyCst.IMPART_CODE_FIRST.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 必经告知代号
 */
public class RequiredImpartCode {
	
	public static String A0501 = "A0501";
}
