/*
 * Holds relative paths of the XML validation rule files under "validators/", one per form. The
 * forms cover occupation history, customer management and detail, proposal and application
 * parties, sharing, job records, analysis and schedule review. Every path is a fixed final String.
 */
package com.cyderia.esales.client.pub;

/**
 * 封装Validator校验文件路径
 *
 */

public class ValidatorsCst {
	//职业履历表校验
	public static final String OCCUPATION_FIELD_VALIDATOR = "validators/occupation-validation.xml";
	//客户管理表单校验
	public static final String CUSTOMER_MANAGER_FIELD_VALIDATOR = "validators/CustomerManager-validation.xml";
	//客户详情表单校验
	public static final String CUSTOMER_MODEL_FIELD_VALIDATOR = "validators/CustomerDetail-validation.xml";
	
	//投被保人表单校验
	public static final String PROPOSAL_APPLICANT_FIELD_VALIDATOR = "validators/Proposal-Applicant-validation.xml";
	/**
	 * Pairs with the applicant file above for the insured person's part of a proposal.
	 */
	public static final String PROPOSAL_INSURANT_FIELD_VALIDATOR = "validators/Proposal-Insurant-validation.xml";
	
	//保单资料校验
	public static final String APPLY_APPLICANT_FIELD_VALIDATOR = "validators/Apply-Applicant-validation.xml";
	/**
	 * The application form splits into separate rule files for insured person, beneficiary and
	 * insurance details.
	 */
	public static final String APPLY_INSURANT_FIELD_VALIDATOR = "validators/Apply-Insurant-validation.xml";
	public static final String APPLY_BENEFICIARY_FIELD_VALIDATOR = "validators/Apply-Beneficiary-validation.xml";
	public static final String APPLY_INSURANCE_INFO_FIELD_VALIDATOR = "validators/Apply-InsuranceInfo-validation.xml";
	
	//分享厅
	public static final String JOB_ACTIVITY_FIELD_VALIDATOR = "validators/JobActivity-Detail-validation.xml";
	// 工作记录校验
	public static final String JOB_RECORD_FIELD_VALIDATOR = "validators/JobRecord-validation.xml";
	// 工作记录查询校验
	public static final String JOB_RECORD_QUERY_FIELD_VALIDATOR = "validators/JobRecord-query-validation.xml";
	// 建议书分析校验
	public static final String ANALYSIS_VALIDATOR = "validators/analysis-validation.xml";
	// 日程计划回顾校验	
	public static final String SCHEDULE_REVIEW_VALIDATOR = "validators/Schedule-Review-validation.xml";
}
