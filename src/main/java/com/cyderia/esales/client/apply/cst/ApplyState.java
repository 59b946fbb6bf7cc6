/*
 * Lists contract state codes as strings and turns a code into its Chinese display name. getState
 * checks each known code in turn and returns an empty string when none matches.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 保单合同状态
 * 
 */
public class ApplyState {
	
	public static final String SIGNATURE = "6";
	public static final String SIGNED = "4";
	public static final String DRAWBACK = "3";
	public static final String PRINTED = "5";
	
	public static final String AUTO_UW_PASS="0";//自动核保结果为通过
	public static final String AUTO_UW_NOT_PASS="1";//自动核保结果为不通过
	
	public static final String CT = "7";
	public static final String RB = "8";
	
	/**
	 * Every code in this class is distinct, so the order of checks in getState never changes its
	 * result.
	 */
	public static final String NOT_SUBMIT = "-1";
	public static final String RE_SUBMIT_ERROR = "-2";
	public static final String ERROR = "-3";
	public static final String PAY_SUCCESS = "2";
	public static final String PAY_FAIL = "-6";
	public static final String SIGNED_MANUAL = "11";
	public static final String DRAWBACK_MANUAL = "12";
	public static final String REJECT_MANUAL = "13";
	public static final String DELAY_MANUAL = "14";
	public static final String PAY_TOMANUAL = "9";
	public static final String CUSTOMER_UNION="-4";
	/**
	 * getState has no branch for this code and returns an empty string for it.
	 */
	public static final String EXCEED_SUM_RISK_AMOUNT_LIMIT = "-5";//投保单超出被保人风险保额上限
	/**
	 * 获取保单状态名
	 * @param stateCode 状态码
	 * @return 状态名，未知状态码返回空串
	 */
	public static String getState(String stateCode) {
		String state = "";
		// Calling equals on the constant lets a null stateCode fall through every branch to the
		// empty string.
		if (NOT_SUBMIT.equals(stateCode)) {
			state = "未提交";
		}else if (RE_SUBMIT_ERROR.equals(stateCode)) {
			state = "处理异常";
		}else if (ERROR.equals(stateCode)) {
			state = "未知状态";
		}else if (CUSTOMER_UNION.equals(stateCode)) {
			state = "客户合并中";
		}else if (AUTO_UW_PASS.equals(stateCode)) {
			state = "待交费";
		}else if (AUTO_UW_NOT_PASS.equals(stateCode)) {
			state = "待核保审核";
		}else if (DRAWBACK.equals(stateCode)) {
			state = "承保前撤单";
		}else if (SIGNED.equals(stateCode)) {
			state = "保单承保";
		}else if (PRINTED.equals(stateCode)) {
			state = "保单已打印";
		}else if (SIGNATURE.equals(stateCode)) {
			state = "已签章";
		}else if (CT.equals(stateCode)) {
			state = "退保";
		}else if(RB.equals(stateCode)){
			state = "退保回退";
		}else if (SIGNED_MANUAL.equals(stateCode)) {
			state = "已签单";
		}else if (DRAWBACK_MANUAL.equals(stateCode)) {
			state = "撤单";
		}else if (REJECT_MANUAL.equals(stateCode)) {
			state = "拒保";
		}else if (DELAY_MANUAL.equals(stateCode)) {
			state = "延期";
		}else if (PAY_SUCCESS.equals(stateCode)) {
			state = "已交费";
		}else if (PAY_FAIL.equals(stateCode)) {
			state = "交费失败";
		}else if (PAY_TOMANUAL.equals(stateCode)) {
			state = "超额转线下";
		}
		return state;
	}
	
}
