/*
 * Defines the stored record for one application in table T_APPLY, built on the ahibernate Model
 * base class. Fields annotated with @Column map to the named columns, while isNew, bankCode,
 * bankAccNo and appntId carry no annotation. Every value except isNew is a String, including
 * dates, premiums and amounts, so callers do all formatting and parsing.
 */
package com.cyderia.esales.client.apply.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

@Table(name="T_APPLY")
public class Apply extends Model {
	
	@Column(name = "AGENT_CODE")
	private String agentCode;
	
	@Column(name = "PROPOSAL_ID")
	private String proposalId;
	
	@Column(name = "APPLY_NO")
	private String applyNo;
	
	private boolean isNew = true;
	
	@Column(name = "PRINT_NO")
	private String printNo;
	
	@Column(name = "STATE")
	private String state;
	
	@Column(name = "SUBMIT_TIME")//投保提交时间
	private String submitTime;
	
	@Column(name = "APPLY_DETAIL")
	private String applyDetail;
	
	@Column(name = "APPLICANT_NAME")
	private String applicantName;
	
	@Column(name = "INSURANT_NAME")
	private String insurantName;

	@Column(name = "APPLY_DATE")
	private String applyDate;
	
	@Column(name = "MAIN_PRODUCT_CODE")
	private String mainProductCode;
	
	@Column(name = "MAIN_PRODUCT_NAME")
	private String mainProductName;
	
	/**
	 * Premium and amount fields hold text such as "1200.00". SUM_PREM and SUM_AMOUNT are not
	 * calculated here from the main product values; each is set on its own.
	 */
	@Column(name = "MAIN_PRODUCT_PREM")
	private String mainProductPrem;
	
	@Column(name = "MAIN_PRODUCT_AMOUNT")
	private String mainProductAmount;
	
	@Column(name = "SUM_PREM")
	private String sumPrem;
	
	@Column(name = "SUM_AMOUNT")
	private String sumAmount;
	
	private String bankCode;
	
	private String bankAccNo;
	//投保单的投保人num
	private String appntId;

	/**
	 * Because the accessors are named isNew() and setNew(), JavaBeans naming sees this boolean as
	 * a property called "new", not "isNew".
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getProposalId() {
		return proposalId;
	}

	/**
	 * Setters do no validation, so null and empty strings are stored as given.
	 */
	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getPrintNo() {
		return printNo;
	}

	public void setPrintNo(String printNo) {
		this.printNo = printNo;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public void setApplyNo(String applyNo) {
		this.applyNo = applyNo;
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getInsurantName() {
		return insurantName;
	}

	public void setInsurantName(String insurantName) {
		this.insurantName = insurantName;
	}

	public String getMainProductCode() {
		return mainProductCode;
	}

	public void setMainProductCode(String mainProductCode) {
		this.mainProductCode = mainProductCode;
	}

	public String getMainProductName() {
		return mainProductName;
	}

	public void setMainProductName(String mainProductName) {
		this.mainProductName = mainProductName;
	}

	public String getMainProductAmount() {
		return mainProductAmount;
	}

	public void setMainProductAmount(String mainProductAmount) {
		this.mainProductAmount = mainProductAmount;
	}

	public String getSumPrem() {
		return sumPrem;
	}

	public void setSumPrem(String sumPrem) {
		this.sumPrem = sumPrem;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public String getApplyDetail() {
		return applyDetail;
	}

	public void setApplyDetail(String applyDetail) {
		this.applyDetail = applyDetail;
	}

	public String getSumAmount() {
		return sumAmount;
	}

	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}

	public String getMainProductPrem() {
		return mainProductPrem;
	}

	public void setMainProductPrem(String mainProductPrem) {
		this.mainProductPrem = mainProductPrem;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankAccNo() {
		return bankAccNo;
	}

	public void setBankAccNo(String bankAccNo) {
		this.bankAccNo = bankAccNo;
	}

	public String getAppntId() {
		return appntId;
	}

	public void setAppntId(String appntId) {
		this.appntId = appntId;
	}
	
	
}
