/*
 * Serializable holder for one impart record: a customer type, a version, a code, content text and
 * a flag, all kept as strings and stored without checks.
 */
package com.cyderia.esales.client.apply.vo;

import java.io.Serializable;

public class Impart implements Serializable{
	/**
	 * The accessors appear in a different order from the fields, which has no effect; no value is
	 * trimmed or validated, so null and empty strings pass through.
	 */
	private String customerType;
	private String impartVersion;
	private String impartCode;
	private String impartContent;
	private String impartFlag;
	
	public String getImpartFlag() {
		return impartFlag;
	}
	public void setImpartFlag(String impartFlag) {
		this.impartFlag = impartFlag;
	}
	public String getImpartVersion() {
		return impartVersion;
	}
	public void setImpartVersion(String impartVersion) {
		this.impartVersion = impartVersion;
	}
	public String getImpartCode() {
		return impartCode;
	}
	public void setImpartCode(String impartCode) {
		this.impartCode = impartCode;
	}
	public String getImpartContent() {
		return impartContent;
	}
	public void setImpartContent(String impartContent) {
		this.impartContent = impartContent;
	}
	public String getCustomerType() {
		return customerType;
	}
	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}
	
}
