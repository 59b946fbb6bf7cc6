/*
 * Holds the sex, birthday and occupation code of the chosen person as plain strings, in a
 * Serializable bean with no validation; setters store values exactly as passed.
 */
package com.cyderia.esales.client.customer.vo;

import java.io.Serializable;

/**
 * 选择职业时校验用的被选人信息
 */
public class OccupationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sex;
	private String birthday;
	private String occupationCode;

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

	public String getOccupationCode() {
		return occupationCode;
	}

	public void setOccupationCode(String occupationCode) {
		this.occupationCode = occupationCode;
	}
}
