/*
 * Holds the columns shared by Applicant and Insurant: proposal and customer keys, name, sex,
 * birthday and occupation codes, all kept as strings. It carries no Table annotation of its own;
 * the subclasses name the tables. getAge and getAgeByDay turn the stored birthday string into a
 * number through DateUtils, measured against the current system time.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;
import com.cyderia.esales.client.pub.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

/**
 * 投保人，被保人公用属性部分
 *  
 */
public class BaseInsured extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 外键，关联到Proposal */
	@Column(name = "PROPOSAL_ID")
	private String proposalId;

	/** 外键， 关联到客户 */
	@Column(name = "CUSTOMER_ID")
	private String customerId;

	/** 真实姓名 */
	@Column(name = "REAL_NAME")
	private String realName;

	/** 姓别 */
	@Column(name = "SEX")
	private String sex;

	/** 出生日期 */
	@Column(name = "BIRTHDAY")
	private String birthday;

	/** 职业代码 */
	@Column(name = "OCCUPATION_CODE")
	private String occupationCode;

	/** 副职业 **/
	@Column(name = "PLURALITY_OCCUPATION_CODE")
	private String pluralityOccupationCode;

	public String getProposalId() {
		return proposalId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Returns 0 when birthday is null or exactly empty. Otherwise it parses birthday with
	 * DateUtils.parseDate and passes the result, with the current time, to DateUtils.getAge. A
	 * birthday of only spaces is not caught by this check and reaches parseDate.
	 */
	public int getAge() {
		return (this.birthday == null || this.birthday.equals("")) ? 0 : DateUtils.getAge(
				DateUtils.parseDate(this.birthday), new Date(System.currentTimeMillis()));
	}
	
	/**
	 * Uses the same guard and parse as getAge but ends in DateUtils.getAgeByDay. It reads the
	 * birthday through getBirthday rather than the field, so a subclass override of that getter
	 * would change the result here but not in getAge.
	 */
	public int getAgeByDay() {
		return (this.getBirthday() == null || this.getBirthday().equals("")) ? 0 : DateUtils.getAgeByDay(
				DateUtils.parseDate(this.getBirthday()), new Date(System.currentTimeMillis()));
	}
}
