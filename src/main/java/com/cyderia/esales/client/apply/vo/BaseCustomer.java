/*
 * Carries the personal, contact, address, income and occupation data that the policyholder and the
 * insured share. Every field except id and age is a String, and this class neither validates nor
 * converts anything. Codes such as sex, idType or marriage are kept exactly as given. No field is
 * derived from another: age is not computed from birthday, and each part of the home address is a
 * separate field that callers fill on their own.
 */
package com.cyderia.esales.client.apply.vo;

import java.io.Serializable;

/**
 * 投保人、被保人共有的客户信息。id 是建议书中对应客户的 id。
 */
public class BaseCustomer implements Serializable {
	/**
	 * Boxed Long, so it stays null until set and callers must check it before unboxing. It is
	 * distinct from the text customerId below.
	 */
	private Long id;
	/**
	 * Text identifier kept beside the numeric id. This class never checks that the two agree.
	 */
	private String customerId;
	private String realName;
	private String sex;
	private String birthday;
	private String idType;
	private String idNo;
	private String idEndDate;
	private String nativePlace;
	private String rgtProvince;
	private String rgtCity;
	private String marriage;
	private String homeProvince;
	private String homeCity;
	private String homeCounty;
	private String homeAddress;
	private String homeZipCode;
	private String mobile;
	private String phone;
	private String email;
	private String qq;
	private String msn;
	private String weiboNo;
	private String weiboType;
	private String grpName;
	/**
	 * Income is text here, while Customer stores it as a float, so copying between the two needs a
	 * parse or format step.
	 */
	private String income;
	private String incomeWay;
	private String otherIncomeWay;
	private String occupationCode;
	/**
	 * Second occupation code, kept apart from occupationCode. It stays null when never set.
	 */
	private String pluralityOccupationCode;
	private String socialInsuFlag;
	/**
	 * Relation code as plain text. Nothing here checks it against the other fields or against the
	 * insured list it belongs to.
	 */
	private String relationToMainInsured;
	/**
	 * Primitive int, so it reads 0 until setAge is called. Unlike Customer.getAge, the value is
	 * stored rather than computed from birthday, and there is no -1 marker for a missing birthday.
	 */
	private int age;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getIdEndDate() {
		return idEndDate;
	}

	public void setIdEndDate(String idEndDate) {
		this.idEndDate = idEndDate;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	public void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public String getRgtProvince() {
		return rgtProvince;
	}

	public void setRgtProvince(String rgtProvince) {
		this.rgtProvince = rgtProvince;
	}

	public String getRgtCity() {
		return rgtCity;
	}

	public void setRgtCity(String rgtCity) {
		this.rgtCity = rgtCity;
	}

	public String getMarriage() {
		return marriage;
	}

	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}

	public String getHomeProvince() {
		return homeProvince;
	}

	public void setHomeProvince(String homeProvince) {
		this.homeProvince = homeProvince;
	}

	public String getHomeCity() {
		return homeCity;
	}

	public void setHomeCity(String homeCity) {
		this.homeCity = homeCity;
	}

	public String getHomeCounty() {
		return homeCounty;
	}

	public void setHomeCounty(String homeCounty) {
		this.homeCounty = homeCounty;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public void setHomeAddress(String homeAddress) {
		this.homeAddress = homeAddress;
	}

	public String getHomeZipCode() {
		return homeZipCode;
	}

	public void setHomeZipCode(String homeZipCode) {
		this.homeZipCode = homeZipCode;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getMsn() {
		return msn;
	}

	public void setMsn(String msn) {
		this.msn = msn;
	}

	public String getWeiboNo() {
		return weiboNo;
	}

	public void setWeiboNo(String weiboNo) {
		this.weiboNo = weiboNo;
	}

	public String getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}

	public String getGrpName() {
		return grpName;
	}

	public void setGrpName(String grpName) {
		this.grpName = grpName;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getIncomeWay() {
		return incomeWay;
	}

	public void setIncomeWay(String incomeWay) {
		this.incomeWay = incomeWay;
	}

	public String getOtherIncomeWay() {
		return otherIncomeWay;
	}

	public void setOtherIncomeWay(String otherIncomeWay) {
		this.otherIncomeWay = otherIncomeWay;
	}

	public String getOccupationCode() {
		return occupationCode;
	}

	public void setOccupationCode(String occupationCode) {
		this.occupationCode = occupationCode;
	}

	public String getPluralityOccupationCode() {
		return pluralityOccupationCode;
	}

	public void setPluralityOccupationCode(String pluralityOccupationCode) {
		this.pluralityOccupationCode = pluralityOccupationCode;
	}

	public String getSocialInsuFlag() {
		return socialInsuFlag;
	}

	public void setSocialInsuFlag(String socialInsuFlag) {
		this.socialInsuFlag = socialInsuFlag;
	}

	public String getRelationToMainInsured() {
		return relationToMainInsured;
	}

	public void setRelationToMainInsured(String relationToMainInsured) {
		this.relationToMainInsured = relationToMainInsured;
	}

	public int getAge() {
		return age;
	}

	/**
	 * Accepts any value, including negative ones. Keeping age consistent with birthday is up to
	 * the caller.
	 */
	public void setAge(int age) {
		this.age = age;
	}
}
