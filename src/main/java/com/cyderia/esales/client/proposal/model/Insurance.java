/*
 * Maps one row of T_PROPOSAL_PRODUCT, tying a product to its proposal through proposalId and
 * storing amount, premium, fee and term values as strings. Fields without Column annotations
 * (dealType, socialInsuFlag, the three WithJob overrides and addPremMap) sit beside the mapped
 * ones. Each WithJob getter returns its override when that holds non-blank text and otherwise
 * falls back to the mapped base value. Callers can therefore read the WithJob form whether or not
 * an override was set.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.Map;

/**
 * 产品模型
 * 
 */
@Table(name = "T_PROPOSAL_PRODUCT")
public class Insurance extends BaseModel {

	private static final long serialVersionUID = 1L;

	/** 外键,保单ID关联 */
	@Column(name = "PROPOSAL_ID")
	private String proposalId;

	/** 产品代码 */
	@Column(name = "PRODUCT_CODE")
	private String productCode;

	/** 序列号 */
	@Column(name = "SEQ")
	private String seq;

	/** 主险代码 */
	@Column(name = "MAIN_PRODUCT_CODE")
	private String mainProductCode;

	/** 保额 */
	@Column(name = "AMOUNT")
	private String amount;

	/** 保费 */
	@Column(name = "PREM")
	private String prem;

	/** 档次 */
	@Column(name = "MULTI")
	private String multi;

	/** 职业加费 */
	@Column(name = "JOB_ADD_FEE")
	private String jobAddFee;

	/** 加费方式 */
	@Column(name = "ADD_PREM")
	private String addPrem;

	/** 缴费方式 */
	@Column(name = "PAY_INTV")
	private String payIntv;

	/** 缴费终年 */
	@Column(name = "PAY_END_YEAR")
	private String payEndYear;

	/** 保险期间 */
	@Column(name = "INSU_YEARS")
	private String insuYears;

	/** 缴费终年标志 */
	@Column(name = "PAY_END_YEAR_FLAG")
	private String payEndYearFlag;

	/** 保险期间时间单位 */
	@Column(name = "INSU_YEARS_FLAG")
	private String insuYearsFlag;

	/** 被保人序列号 */
	@Column(name = "INSURANT_SEQ")
	private String insurantSeq;

	/** 险种细节字段 */
	@Column(name = "PRODUCT_DETAIL")
	private String productDetail;

	/** 红利领取方式 */
	@Column(name = "BONUS_GET_MODE")
	private String bonusGetMode;

	/** 层级数据对象 */
	private DealType dealType;

	/** 是否为社会保险的标志 */
	private String socialInsuFlag;

	private String premWithJob;

	private String jobAddFeeWithJob;

	private String amountWithJob;

	/**
	 * No Column annotation and no initial value, so getAddPremMap returns null until setAddPremMap
	 * is called.
	 */
	private Map<String, String> addPremMap;

	public Map<String, String> getAddPremMap() {
		return addPremMap;
	}

	public void setAddPremMap(Map<String, String> addPremMap) {
		this.addPremMap = addPremMap;
	}

	public String getProposalId() {
		return proposalId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public String getMainProductCode() {
		return mainProductCode;
	}

	public void setMainProductCode(String mainProductCode) {
		this.mainProductCode = mainProductCode;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPrem() {
		return prem;
	}

	public void setPrem(String prem) {
		this.prem = prem;
	}

	public String getMulti() {
		return multi;
	}

	public void setMulti(String multi) {
		this.multi = multi;
	}

	public String getJobAddFee() {
		return jobAddFee;
	}

	public void setJobAddFee(String jobAddFee) {
		this.jobAddFee = jobAddFee;
	}

	public String getPayIntv() {
		return payIntv;
	}

	public void setPayIntv(String payIntv) {
		this.payIntv = payIntv;
	}

	public String getPayEndYear() {
		return payEndYear;
	}

	public void setPayEndYear(String payEndYear) {
		this.payEndYear = payEndYear;
	}

	public String getInsuYears() {
		return insuYears;
	}

	public void setInsuYears(String insuYears) {
		this.insuYears = insuYears;
	}

	public String getPayEndYearFlag() {
		return payEndYearFlag;
	}

	public void setPayEndYearFlag(String payEndYearFlag) {
		this.payEndYearFlag = payEndYearFlag;
	}

	public String getInsuYearsFlag() {
		return insuYearsFlag;
	}

	public void setInsuYearsFlag(String insuYearsFlag) {
		this.insuYearsFlag = insuYearsFlag;
	}

	public String getInsurantSeq() {
		return insurantSeq;
	}

	public void setInsurantSeq(String insurantSeq) {
		this.insurantSeq = insurantSeq;
	}

	public String getProductDetail() {
		return productDetail;
	}

	public void setProductDetail(String productDetail) {
		this.productDetail = productDetail;
	}

	public String getBonusGetMode() {
		return bonusGetMode;
	}

	public void setBonusGetMode(String bonusGetMode) {
		this.bonusGetMode = bonusGetMode;
	}
	/**
	 * addPrem is the mapped string column ADD_PREM, kept apart from the unmapped addPremMap.
	 */
	public String getAddPrem() {
		return addPrem;
	}

	public void setAddPrem(String addPrem) {
		this.addPrem = addPrem;
	}

	/**
	 * socialInsuFlag, like dealType, carries no Column annotation and is null until set.
	 */
	public String getSocialInsuFlag() {
		return socialInsuFlag;
	}

	public void setSocialInsuFlag(String socialInsuFlag) {
		this.socialInsuFlag = socialInsuFlag;
	}

	/**
	 * dealType has no Column annotation; it holds a DealType object rather than a string and is
	 * null until set.
	 */
	public DealType getDealType() {
		return dealType;
	}

	public void setDealType(DealType dealType) {
		this.dealType = dealType;
	}

	/**
	 * Blank means null or only whitespace, since the text is trimmed before the empty check. Take
	 * amount "100000": an amountWithJob of null or "  " returns "100000", while an amountWithJob
	 * of "120000" returns "120000".
	 */
	public String getAmountWithJob() {
		if(this.amountWithJob == null || this.amountWithJob.trim().equals("")) {
			return this.amount;
		}
		else {
			// Only the override branch writes a log entry, through LogUtils.logError, with the
			// override value; the fallback branch logs nothing.
			LogUtils.logError("return amountWithJob::", this.amountWithJob);
			return this.amountWithJob;
		}
	}

	/**
	 * Stores the value unchanged, blanks included. A blank stored here is never returned, since
	 * the getter then yields amount.
	 */
	public void setAmountWithJob(String amountWithJob) {
		this.amountWithJob = amountWithJob;
	}

	/**
	 * Follows the same rule as getAmountWithJob, with prem as the fallback, but without logging.
	 */
	public String getPremWithJob() {
		if(this.premWithJob == null || this.premWithJob.trim().equals("")) {
			return this.prem;
		}
		else {
			return this.premWithJob;
		}
	}

	public void setPremWithJob(String premWithJob) {
		this.premWithJob = premWithJob;
	}

	/**
	 * Follows the same rule, with jobAddFee as the fallback; if both are null the result is null.
	 */
	public String getJobAddFeeWithJob() {
		if(this.jobAddFeeWithJob == null || this.jobAddFeeWithJob.trim().equals("")) {
			return this.jobAddFee;
		}
		else {
			return this.jobAddFeeWithJob;
		}
	}

	public void setJobAddFeeWithJob(String jobAddFeeWithJob) {
		this.jobAddFeeWithJob = jobAddFeeWithJob;
	}
}
