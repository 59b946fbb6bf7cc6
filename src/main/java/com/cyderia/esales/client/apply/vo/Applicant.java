/*
 * Holds an applicant's postal address as five independent strings on top of the fields inherited
 * from BaseCustomer, each exposed through a plain getter and setter.
 */
package com.cyderia.esales.client.apply.vo;

public class Applicant extends BaseCustomer{
	/**
	 * None of the postal fields is validated or defaulted: each starts null, and a setter stores
	 * whatever it receives, including null or an empty string, so readers must check them.
	 */
	private String postalProvince;
	private String postalCity;
	private String postalCounty;
	private String postalAddress;
	private String postalZipCode;
	
	public String getPostalProvince() {
		return postalProvince;
	}
	public void setPostalProvince(String postalProvince) {
		this.postalProvince = postalProvince;
	}
	public String getPostalCity() {
		return postalCity;
	}
	public void setPostalCity(String postalCity) {
		this.postalCity = postalCity;
	}
	public String getPostalCounty() {
		return postalCounty;
	}
	public void setPostalCounty(String postalCounty) {
		this.postalCounty = postalCounty;
	}
	public String getPostalAddress() {
		return postalAddress;
	}
	public void setPostalAddress(String postalAddress) {
		this.postalAddress = postalAddress;
	}
	public String getPostalZipCode() {
		return postalZipCode;
	}
	public void setPostalZipCode(String postalZipCode) {
		this.postalZipCode = postalZipCode;
	}
	
}
