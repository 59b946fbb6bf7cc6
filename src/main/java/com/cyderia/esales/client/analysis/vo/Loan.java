/*
 * Describes one loan entry: its kind, total amount, borrowing years, repayment years, repayment
 * method, monthly payment and rate. The monthly payment is stored as given, not derived from
 * amount, rate and term, so the fields can disagree unless the caller keeps them consistent. The
 * three amounts are boxed Doubles that stay null until set, while the two year counts are ints
 * that default to 0.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

/**
 * 贷款
 *
 *
 */
public class Loan implements Serializable{

	private String loanType;//贷款种类
	private Double loanTotalValue;//贷款总金额
	private int loanYear;//贷款（借款）年数（数值，单位：年）
	private int loanRepaymentYear;//还款期限（数值，单位：年）
	/**
	 * Free text; no set of allowed methods is checked.
	 */
	private String loanRepaymentType;//还款方式
	private Double loanRepaymentPerMonth;//每月还金额
	private Double loanRate;//贷款利率
	
	public String getLoanType() {
		return loanType;
	}
	public void setLoanType(String loanType) {
		this.loanType = loanType;
	}
	public Double getLoanTotalValue() {
		return loanTotalValue;
	}
	public void setLoanTotalValue(Double loanTotalValue) {
		this.loanTotalValue = loanTotalValue;
	}
	public int getLoanYear() {
		return loanYear;
	}
	public void setLoanYear(int loanYear) {
		this.loanYear = loanYear;
	}
	public int getLoanRepaymentYear() {
		return loanRepaymentYear;
	}
	public void setLoanRepaymentYear(int loanRepaymentYear) {
		this.loanRepaymentYear = loanRepaymentYear;
	}
	public String getLoanRepaymentType() {
		return loanRepaymentType;
	}
	public void setLoanRepaymentType(String loanRepaymentType) {
		this.loanRepaymentType = loanRepaymentType;
	}
	public Double getLoanRepaymentPerMonth() {
		return loanRepaymentPerMonth;
	}
	public void setLoanRepaymentPerMonth(Double loanRepaymentPerMonth) {
		this.loanRepaymentPerMonth = loanRepaymentPerMonth;
	}
	public Double getLoanRate() {
		return loanRate;
	}
	public void setLoanRate(Double loanRate) {
		this.loanRate = loanRate;
	}
	
}
