/*
 * Codes for four kinds of declaration: insured health, applicant health, agent statement and
 * applicant consent.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 告知类型
 */
public class ImpartType {
	
	public static final String INSURANT_IMPART = "0"; //被保人健康告知

	public static final String APPLICANT_IMPART = "1"; //投保人健康告知

	public static final String USER_IMPART = "2"; //业务员声明问询

	public static final String CLIENT_IMPART = "3"; //同意投保人声明
}
