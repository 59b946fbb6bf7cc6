/*
 * Groups one insured person with the coverages chosen for them and their beneficiaries. Both lists
 * start null and the setters store the given references, so callers must set them and check for
 * null before iterating.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.proposal.model.Insurance;

import java.io.Serializable;
import java.util.List;

/**
 * 一个被保人及其险种、受益人。
 */
public class Insured implements Serializable {
	private Insurant insurant;
	private List<Insurance> insuranceList;
	private List<Beneficiary> beneficiaryList;

	public Insurant getInsurant() {
		return insurant;
	}

	public void setInsurant(Insurant insurant) {
		this.insurant = insurant;
	}

	public List<Insurance> getInsuranceList() {
		return insuranceList;
	}

	public void setInsuranceList(List<Insurance> insuranceList) {
		this.insuranceList = insuranceList;
	}

	public List<Beneficiary> getBeneficiaryList() {
		return beneficiaryList;
	}

	public void setBeneficiaryList(List<Beneficiary> beneficiaryList) {
		this.beneficiaryList = beneficiaryList;
	}
}
