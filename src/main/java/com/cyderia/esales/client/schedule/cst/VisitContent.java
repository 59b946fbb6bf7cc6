package com.cyderia.esales.client.schedule.cst;

/**
 * 访问内容 
 * T_JOB_ACTIVITY -- VISIT_CONTENT
 * 02	第一次拜访						代码
 * 03	第二次拜访						代码
 * 04	第三次拜访						代码
 * 07	送保险计划书						代码
 * 08	递送保单						代码
 */
public class VisitContent {
	/**
	 * Codes are non-contiguous; 01, 05 and 06 have no constant here.
	 */
	public final static String FIRST_VISIT = "02";
	public final static String SECOND_VISIT = "03";
	public final static String THIRD_VISIT = "04";
	public final static String SEND_PROPOSAL = "07";
	public final static String SEND_POLICY = "08";
}
