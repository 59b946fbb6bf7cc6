package com.cyderia.esales.client.proposal.cst;

/**
 * 缴费方式
 * 
 * 
 */
public class PayIntv {

	/** 趸交 */
	public static final String PAY_INTV_ONE = "0";

	/** 年缴 */
	public static final String PAY_INTV_YEAR = "12";

}
