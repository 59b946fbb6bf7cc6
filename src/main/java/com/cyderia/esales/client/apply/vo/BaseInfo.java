/*
 * Serializable bean holding application-level data as strings: application and print numbers,
 * managing company, sales channel, state, payment and renewal payment settings with two separate
 * bank account triples, agent, dates, flags, a rate, a signature name, a blessing text and a
 * payment interval. Every setter stores its argument as given, with no parsing, trimming or
 * cross-field checks, and every field starts null. Nothing here converts types, so whoever reads
 * the values must handle the format of dates, rates and flags.
 */
package com.cyderia.esales.client.apply.vo;

import java.io.Serializable;

/**基本信息*/
public class BaseInfo implements Serializable{
	/**
	 * printNo and applyNo are independent strings; setting one neither fills nor checks the other.
	 */
	private String printNo;
	private String applyNo;
	private String manageCom;
	private String saleChannel;
	private String state;
	/**
	 * electronicContPhone is not tied to electronicContFlag, so the flag can be set with no phone,
	 * or the reverse.
	 */
	private String electronicContPhone;
	
	/**
	 * The field itself is named getPolMode, so its bean accessors come out as getGetPolMode and
	 * setGetPolMode.
	 */
	private String getPolMode;
	private String payMode;
	private String renewPayMode;
	/**
	 * bankCode, accName and bankAccNo form one account set, and renewBankCode, renewAccName and
	 * renewBankAccNo form a second; nothing copies values between the two sets, so each must be
	 * filled on its own.
	 */
	private String bankCode;
	private String accName;
	private String bankAccNo;
	/**
	 * These accessors sit above the elecSignNameFlag declaration further down, which Java allows
	 * because the order of field declarations does not matter to method bodies.
	 */
	public String getElecSignNameFlag() {
		return elecSignNameFlag;
	}

	public void setElecSignNameFlag(String elecSignNameFlag) {
		this.elecSignNameFlag = elecSignNameFlag;
	}

	private String renewBankCode;
	private String renewAccName;
	private String renewBankAccNo;
	private String outPayFlag;
	private String agentCode;
	/**
	 * applyDate and firstTrialDate are plain strings, so no date format and no ordering between
	 * the two is enforced here.
	 */
	private String applyDate;
	private String remark;
	/**
	 * floatRate is kept as text and nothing here parses it as a number, so a value such as "abc"
	 * is stored unchanged.
	 */
	private String floatRate;
	private String autoPayFlag;
	private String renewFlag;
	private String spec;
	private String signName;
	private String firstTrialDate;
	private String renewRemindFlag;
	private String electronicContFlag;
	//私密祝福语和愿望
	private String blessing;
	/**
	 * payIntv is a string rather than a number, so any conversion is left to the code that reads
	 * it.
	 */
	private String payIntv;
	private String elecSignNameFlag;
	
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
	
	public String getManageCom() {
		return manageCom;
	}

	public void setManageCom(String manageCom) {
		this.manageCom = manageCom;
	}

	public String getSaleChannel() {
		return saleChannel;
	}

    public void setSaleChannel(String saleChannel) {
		this.saleChannel = saleChannel;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	public String getGetPolMode() {
		return getPolMode;
	}

	public void setGetPolMode(String getPolMode) {
		this.getPolMode = getPolMode;
	}

	public String getPayMode() {
		return payMode;
	}

	public void setPayMode(String payMode) {
		this.payMode = payMode;
	}

	public String getRenewPayMode() {
		return renewPayMode;
	}

	public void setRenewPayMode(String renewPayMode) {
		this.renewPayMode = renewPayMode;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	
	public String getAccName() {
		return accName;
	}

	public void setAccName(String accName) {
		this.accName = accName;
	}

	public String getBankAccNo() {
		return bankAccNo;
	}

	public void setBankAccNo(String bankAccNo) {
		this.bankAccNo = bankAccNo;
	}

	public String getRenewBankCode() {
		return renewBankCode;
	}

	public void setRenewBankCode(String renewBankCode) {
		this.renewBankCode = renewBankCode;
	}
	
	public String getRenewAccName() {
		return renewAccName;
	}

	public void setRenewAccName(String renewAccName) {
		this.renewAccName = renewAccName;
	}

	public String getRenewBankAccNo() {
		return renewBankAccNo;
	}

	public void setRenewBankAccNo(String renewBankAccNo) {
		this.renewBankAccNo = renewBankAccNo;
	}

	public String getOutPayFlag() {
		return outPayFlag;
	}

	public void setOutPayFlag(String outPayFlag) {
		this.outPayFlag = outPayFlag;
	}

	public String getFloatRate() {
		return floatRate;
	}

	public void setFloatRate(String floatRate) {
		this.floatRate = floatRate;
	}

	public String getAutoPayFlag() {
		return autoPayFlag;
	}

	public void setAutoPayFlag(String autoPayFlag) {
		this.autoPayFlag = autoPayFlag;
	}
	
	public String getRenewFlag() {
		return renewFlag;
	}

	public void setRenewFlag(String renewFlag) {
		this.renewFlag = renewFlag;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getSignName() {
		return signName;
	}

	public void setSignName(String signName) {
		this.signName = signName;
	}

	public String getFirstTrialDate() {
		return firstTrialDate;
	}

	public void setFirstTrialDate(String firstTrialDate) {
		this.firstTrialDate = firstTrialDate;
	}
	
	public String getRenewRemindFlag() {
		return renewRemindFlag;
	}
	
	public void setRenewRemindFlag(String renewRemindFlag) {
		this.renewRemindFlag = renewRemindFlag;
	}

	//电子保单
	public String getElectronicContFlag() {
		return electronicContFlag;
	}

	public void setElectronicContFlag(String electronicContFlag) {
		this.electronicContFlag = electronicContFlag;
	}

    public String getElectronicContPhone() {
        return electronicContPhone;
    }

    public void setElectronicContPhone(String electronicContPhone) {
        this.electronicContPhone = electronicContPhone;
    }

    public String getBlessing() {
        return blessing;
    }

    public void setBlessing(String blessing) {
        this.blessing = blessing;
    }

	public String getPayIntv() {
		return payIntv;
	}

	public void setPayIntv(String payIntv) {
		this.payIntv = payIntv;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
