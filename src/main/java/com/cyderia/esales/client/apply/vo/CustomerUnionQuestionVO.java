/*
 * Read-only server answer about customer merging. Only getters exist, so the three fields must be
 * filled by reflection and stay null when absent.
 */
package com.cyderia.esales.client.apply.vo;

/**
 * 服务端返回的客户合并问题。
 */
public class CustomerUnionQuestionVO {
	private String customerType;
	private String customerNo;
	private String customerAddress;

	public String getCustomerType() {
		return customerType;
	}

	public String getCustomerNo() {
		return customerNo;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

}
