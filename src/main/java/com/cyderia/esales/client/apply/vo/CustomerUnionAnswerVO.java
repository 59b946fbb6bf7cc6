/*
 * Carries three strings that pair a customer type and customer number with a union flag; it is a
 * plain mutable holder with no checks, so any field may stay null.
 */
package com.cyderia.esales.client.apply.vo;

public class CustomerUnionAnswerVO {
	private String customerType;
	private String unionFlag;
	private String customerNo;

	public String getCustomerType() {
		return customerType;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public String getUnionFlag() {
		return unionFlag;
	}

	public void setUnionFlag(String unionFlag) {
		this.unionFlag = unionFlag;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(String customerNo) {
		this.customerNo = customerNo;
	}

}
