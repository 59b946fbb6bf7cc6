/*
 * Holds one commission row as ten text fields, each with a bare getter and setter and no
 * validation, conversion or default. Amounts, rates and counts stay strings, so any arithmetic
 * needs the caller to parse them, and an unset field reads back as null. Rows of this type travel
 * in the list held by F_CommissionWrapperVO.
 */
package com.cyderia.esales.client.schedule.response;

public class F_CommissionVo {
  
	/**
	 * Field names start with a capital letter, so each setter can assign without this, because
	 * Java treats Contno and contno as different names.
	 */
	private String Contno;
	
	private String P11;
	
	private String P13;
	
	private String Riskname;
	
	private String Riskcode;
	
	private String Transmoney;
	
	private String PayIntv;
	
	private String Paycount;
	
	private String FYCRate;
	
	private String Fyc;

	public String getContno() {
		return Contno;
	}

	public void setContno(String contno) {
		Contno = contno;
	}

	public String getP11() {
		return P11;
	}

	public void setP11(String p11) {
		P11 = p11;
	}

	public String getP13() {
		return P13;
	}

	public void setP13(String p13) {
		P13 = p13;
	}

	public String getRiskname() {
		return Riskname;
	}

	public void setRiskname(String riskname) {
		Riskname = riskname;
	}

	public String getRiskcode() {
		return Riskcode;
	}

	public void setRiskcode(String riskcode) {
		Riskcode = riskcode;
	}

	public String getTransmoney() {
		return Transmoney;
	}

	public void setTransmoney(String transmoney) {
		Transmoney = transmoney;
	}

	public String getPayIntv() {
		return PayIntv;
	}

	public void setPayIntv(String payIntv) {
		PayIntv = payIntv;
	}

	public String getPaycount() {
		return Paycount;
	}

	public void setPaycount(String paycount) {
		Paycount = paycount;
	}

	public String getFYCRate() {
		return FYCRate;
	}

	public void setFYCRate(String fYCRate) {
		FYCRate = fYCRate;
	}

	public String getFyc() {
		return Fyc;
	}

	public void setFyc(String fyc) {
		Fyc = fyc;
	}
	
	
	
	
	
	
	
	
}
