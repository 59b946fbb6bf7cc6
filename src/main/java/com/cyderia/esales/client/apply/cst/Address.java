/*
 * Codes telling whether an address belongs to the applicant or to the insured.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 地址类型
 */
public class Address {
	
	public static final String APPLICANT_ADDRESS = "1"; //投保人地址

	public static final String INSURANT_ADDRESS = "2"; //被保人地址
}
