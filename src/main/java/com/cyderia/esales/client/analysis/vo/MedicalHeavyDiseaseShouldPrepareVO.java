/*
 * Holds one row of needed medical and critical-illness costs: a fee-type label, an amount each for
 * self, mate, children and dependants, and a total.
 */
package com.cyderia.esales.client.analysis.vo;

/**
 * 医疗以及重疾
 *
 *
 */
public class MedicalHeavyDiseaseShouldPrepareVO {

	private String feeType;
	
	private double selfFee;
	
	private double mateFee;
	
	private double childFee;
	
	private double donorsFee;
	
	/**
	 * Set separately rather than summed from the four fees, so it stays 0.0 until setTotal is
	 * called and does not follow later fee changes.
	 */
	private double total;

	public double getTotal() {
		return total;
	}

	public void setTotal(double total) {
		this.total = total;
	}

	public double getSelfFee() {
		return selfFee;
	}

	public void setSelfFee(double selfFee) {
		this.selfFee = selfFee;
	}

	public double getMateFee() {
		return mateFee;
	}

	public void setMateFee(double mateFee) {
		this.mateFee = mateFee;
	}

	public double getChildFee() {
		return childFee;
	}

	public void setChildFee(double childFee) {
		this.childFee = childFee;
	}

	public double getDonorsFee() {
		return donorsFee;
	}

	public void setDonorsFee(double donorsFee) {
		this.donorsFee = donorsFee;
	}

	public String getFeeType() {
		return feeType;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

}
