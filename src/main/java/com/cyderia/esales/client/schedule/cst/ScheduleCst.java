/*
 * Gathers schedule constants: review types "0" for save and "1" for submit, permission codes, the
 * intent extra keys ScheduleReviewActivity reads, and state codes.
 */
package com.cyderia.esales.client.schedule.cst;

/**
 * 展业记录模块常量
 */
public class ScheduleCst {
	//审核意见保存
	public static final String REVIEW_TYPE_SAVE= "0";
	//审核意见提交
	public static final String REVIEW_TYPE_REVIEW= "1";
	
	//审核权限
	public static final String REVIEW_PERMISSION_LOOK= "0";
	public static final String REVIEW_PERMISSION_REVIEW= "1";
	
	public static final String JOB_RECORD_ID = "jobRecordId";
	public static final String EDITABLE = "editable";
	
	/**
	 * 状态
	 */
	public static final String COMMITTED = "03";
	/**
	 * Same codes as JobRecordState SUBMITED and APPROVE_PASS.
	 */
	public static final String ALREADY_REVIEW = "04";
	
	
}
