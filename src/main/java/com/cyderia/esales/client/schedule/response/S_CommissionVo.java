/*
 * Holds one commission row with the same ten text fields as F_CommissionVo, but as a separate
 * type. A row of one type therefore cannot be used as the other without copying field by field.
 * Every accessor stores or returns the value unchanged, and unset fields read as null.
 */
package com.cyderia.esales.client.schedule.response;

public class S_CommissionVo {
	private String Contno;

	private String P11;

	private String P13;

	private String Riskname;

	private String Riskcode;

	private String Transmoney;

	private String PayIntv;

	private String Paycount;

	private String FYCRate;

	/**
	 * Capitalised field names let each setter assign without this, since the parameter differs
	 * from its field only in case.
	 */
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

	/**
	 * Under java.beans.Introspector this getter yields the property name FYCRate unchanged,
	 * because its first two letters are both capitals, while getContno yields contno.
	 */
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
