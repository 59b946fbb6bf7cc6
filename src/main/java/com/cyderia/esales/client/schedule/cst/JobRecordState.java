package com.cyderia.esales.client.schedule.cst;

/**
 * 展业记录状态
 * T_JOB_RECORD -- STATE
 * 01未提交
 * 02已保存
 * 03已提交
 * 04已审核通过
 * 05已审核不通过
 */
public class JobRecordState {
	/**
	 * Two-digit string codes stored in T_JOB_RECORD.STATE; compare with equals, not by number.
	 */
	public final static String NOT_SUBMIT = "01";
	public final static String SAVED = "02";
	public final static String SUBMITED = "03";
	public final static String APPROVE_PASS = "04";
	public final static String APPROVE_NOT_PASS = "05";
}
