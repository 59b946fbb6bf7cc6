/*
 * Describes one beneficiary of an insured person: identity fields, relation, share, order, kind
 * and address, all kept as text with no checks or conversions. The appnt flag is the only non-text
 * field.
 */
package com.cyderia.esales.client.apply.vo;

import java.io.Serializable;

/**
 * 受益人。bnfType "1" 身故，"2" 生存；address "1" 同投保人，"2" 同被保人，其余为地址本身。
 */
public class Beneficiary implements Serializable {
	private String realName;
	private String sex;
	private String birthday;
	private String idType;
	private String idNo;
	private String idEndDate;
	private String relationToInsured;
	/**
	 * The share is kept as text, so adding up shares across a beneficiary list means parsing each
	 * value first.
	 */
	private String bnfLot;
	/**
	 * Order among beneficiaries is a text code, so sorting on it compares strings, not numbers.
	 */
	private String bnfGrade;
	private String bnfType;
	private String address;
	private boolean appnt;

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

	public String getRelationToInsured() {
		return relationToInsured;
	}

	public void setRelationToInsured(String relationToInsured) {
		this.relationToInsured = relationToInsured;
	}

	public String getBnfLot() {
		return bnfLot;
	}

	public void setBnfLot(String bnfLot) {
		this.bnfLot = bnfLot;
	}

	public String getBnfGrade() {
		return bnfGrade;
	}

	public void setBnfGrade(String bnfGrade) {
		this.bnfGrade = bnfGrade;
	}

	public String getBnfType() {
		return bnfType;
	}

	public void setBnfType(String bnfType) {
		this.bnfType = bnfType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * False unless set, because a new object starts with the primitive default.
	 */
	public boolean isAppnt() {
		return appnt;
	}

	public void setAppnt(boolean appnt) {
		this.appnt = appnt;
	}
}
