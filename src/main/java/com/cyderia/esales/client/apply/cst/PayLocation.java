/*
 * Payment method codes, where the bank transfer value equals ApplyCst.BANK_TRANSFER_TAG.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 交费方式
 * 
 */
public class PayLocation {

	public static final String BANK_TRANSFER = "0"; // 银行转账

	public static final String CASH = "5"; // 现金缴费
}
