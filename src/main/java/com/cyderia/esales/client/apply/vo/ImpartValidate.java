/*
 * Pairs a BaseCustomer with a list of Insurance entries and answers whether a given product code
 * is among them.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.proposal.model.Insurance;

import java.util.List;

public class ImpartValidate {
	private BaseCustomer baseCustomer;
	private List<Insurance> insuranceList;

	public BaseCustomer getBaseCustomer() {
		return baseCustomer;
	}

	public void setBaseCustomer(BaseCustomer baseCustomer) {
		this.baseCustomer = baseCustomer;
	}

	public List<Insurance> getInsuranceList() {
		return insuranceList;
	}

	public void setInsuranceList(List<Insurance> insuranceList) {
		this.insuranceList = insuranceList;
	}

	/**
	 * Returns false for a null or empty code or for a null or empty list. Otherwise it scans in
	 * order and stops at the first entry whose product code equals the argument, case-sensitively;
	 * for example, "A" against [B, A] returns true at the second entry.
	 */
	public boolean hasProduct(String productCode) {
		boolean flag = false;
		if (productCode != null && !productCode.equals("")) {
			if (insuranceList != null && !insuranceList.isEmpty()) {
				for (Insurance insurance : insuranceList) {
					if (productCode.equals(insurance.getProductCode())) {
						flag = true;
						break;
					}
				}
			}
		}
		return flag;
	}
}
