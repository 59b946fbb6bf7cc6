/*
 * Describes one existing insurance policy: which insured person it covers, its name, its amount
 * and the age at which it ends. amount is a boxed Double left null when not set, and expireAge is
 * an int that reads 0 until set.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

/**
 * 已有的保费数据
 *
 *
 */
public class HasPutInsure implements Serializable{

	private String peopleType;//被保险人
	private String insuranceName;//保险名称
	private Double amount;//有多少钱
	private int expireAge;//到期年龄（岁）
	
	
	public String getPeopleType() {
		return peopleType;
	}
	public void setPeopleType(String peopleType) {
		this.peopleType = peopleType;
	}
	public String getInsuranceName() {
		return insuranceName;
	}
	public void setInsuranceName(String insuranceName) {
		this.insuranceName = insuranceName;
	}
	public Double getAmount() {
		return amount;
	}
	public void setAmount(Double amount) {
		this.amount = amount;
	}
	public int getExpireAge() {
		return expireAge;
	}
	public void setExpireAge(int expireAge) {
		this.expireAge = expireAge;
	}
	
}
