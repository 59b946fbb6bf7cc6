/*
 * Maps one bank account of a customer to T_CUSTOMER_BANK: the customer link, bank code and name,
 * account number and a validity flag, all stored as text.
 */
package com.cyderia.esales.client.customer.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

/**
 * 客户银行账户.
 */
@Table(name = "T_CUSTOMER_BANK")
public class CustomerBank extends Model {

	/**
	 * A fixed serial version keeps serialized instances compatible as long as the class layout is
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Links to the customer through a text value. This class does not check that such a customer
	 * exists.
	 */
	@Column(name = "CUSTOMER_ID")
	private String customerId;

	@Column(name = "BANK_CODE")
	private String bankCode;

	/**
	 * The name is stored next to the code, so it is a copy and can differ from the name in the
	 * bank table.
	 */
	@Column(name = "BANK_NAME")
	private String bankName;

	@Column(name = "BANK_ACC_NO")
	private String bankAccNo;

	/** Y/N */
	@Column(name = "IS_VALID")
	private String isValid;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getBankCode() {
		return bankCode;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankAccNo() {
		return bankAccNo;
	}

	public void setBankAccNo(String bankAccNo) {
		this.bankAccNo = bankAccNo;
	}

	public String getIsValid() {
		return isValid;
	}

	/**
	 * Accepts any string; only Y and N follow the flag convention.
	 */
	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}
}
