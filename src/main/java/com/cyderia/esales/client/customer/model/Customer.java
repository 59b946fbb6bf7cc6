/*
 * Maps one customer row of T_CUSTOMER for the annotation-based persistence layer, binding each
 * field to a column through @Column. Most values are text codes kept exactly as stored. Income,
 * height and weight are floats that read 0 when never set, so zero and unknown look the same. The
 * only logic is getAge, which works out whole years from birthday and today's date on every call;
 * nothing stores it.
 */
package com.cyderia.esales.client.customer.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;
import com.cyderia.esales.client.pub.utils.DateUtils;

/**
 * 客户.
 */
@Table(name = "T_CUSTOMER")
public class Customer extends Model {

	/** 姓名 */
	@Column(name = "REAL_NAME")
	private String realName;

	/** 性别 */
	@Column(name = "SEX")
	private String sex;

	/** 生日 */
	@Column(name = "BIRTHDAY")
	private String birthday;

	/** 证件类型 */
	@Column(name = "IDTYPE")
	private String idType;

	/** 证件号码 */
	@Column(name = "IDNO")
	private String idNo;

	/** 证件有效期 */
	@Column(name = "ID_END_DATE")
	private String idEndDate;

	/** 职业代码 */
	@Column(name = "OCCUPATION_CODE")
	private String occupationCode;

	/** 兼职职业代码 */
	@Column(name = "PLURALITY_OCCUPATION_CODE")
	private String pluralityOccupationCode;

	/** 类型 01正式客户 02准客户 */
	@Column(name = "TYPE")
	private String type;

	/** 状态 1有效 0删除 */
	@Column(name = "STATE")
	private String state;

	/** 来源 */
	@Column(name = "SOURCE")
	private String source;

	/** 代理人 */
	@Column(name = "AGENT_CODE")
	private String agentCode;

	/** 客户号 */
	@Column(name = "CODE")
	private String code;

	/** 手机 */
	@Column(name = "MOBILE")
	private String mobile;

	/**
	 * Contact fields from here through WEIBO_NO are stored as entered, and this class checks none
	 * of them for format.
	 */
	@Column(name = "EMAIL")
	private String email;

	@Column(name = "QQ")
	private String qq;

	@Column(name = "MSN")
	private String msn;

	@Column(name = "WEIBO_TYPE")
	private String weiboType;

	@Column(name = "WEIBO_NO")
	private String weiboNo;

	/**
	 * The home address is split into province, city, county, street, zip and phone columns. The
	 * company group below has the same six parts, filled independently.
	 */
	@Column(name = "HOME_PROVINCE")
	private String homeProvince;

	@Column(name = "HOME_CITY")
	private String homeCity;

	@Column(name = "HOME_COUNTY")
	private String homeCounty;

	@Column(name = "HOME_ADDRESS")
	private String homeAddress;

	@Column(name = "HOME_ZIP_CODE")
	private String homeZipCode;

	@Column(name = "HOME_PHONE")
	private String homePhone;

	@Column(name = "COMPANY_PROVINCE")
	private String companyProvince;

	@Column(name = "COMPANY_CITY")
	private String companyCity;

	@Column(name = "COMPANY_COUNTY")
	private String companyCounty;

	@Column(name = "COMPANY_ADDRESS")
	private String companyAddress;

	@Column(name = "COMPANY_ZIP_CODE")
	private String companyZipCode;

	@Column(name = "COMPANY_PHONE")
	private String companyPhone;

	/** 工作单位 */
	@Column(name = "WORK_UNIT")
	private String workUnit;

	/** 通讯地址 */
	@Column(name = "MAILING_ADDRESS")
	private String mailingAddress;

	/** 婚姻状况 */
	@Column(name = "MARRI_STATUS")
	private String marriStatus;

	/** 学历 */
	@Column(name = "EDUCATION")
	private String education;

	/** 国籍 */
	@Column(name = "NATIONALITY")
	private String nationality;

	/** 籍贯 */
	@Column(name = "NATIVE_PLACE")
	private String nativePlace;

	/** 户籍省 */
	@Column(name = "RGT_PROVINCE")
	private String rgtProvince;

	/** 户籍市 */
	@Column(name = "RGT_CITY")
	private String rgtCity;

	/** 年收入 */
	@Column(name = "INCOME")
	private float income;

	/** 收入来源 */
	@Column(name = "INCOME_WAY")
	private String incomeWay;

	@Column(name = "OTHER_INCOME_WAY")
	private String otherIncomeWay;

	@Column(name = "ACCOUNT_TENDENCY")
	private String accountTendency;

	/** 纪念日 */
	@Column(name = "ANNIVERSARY")
	private String anniversary;

	/** 爱好 */
	@Column(name = "HOBBY")
	private String hobby;

	/** 身高 */
	@Column(name = "HEIGHT")
	private float height;

	/** 体重 */
	@Column(name = "WEIGHT")
	private float weight;

	/** 备注 */
	@Column(name = "REMARKS")
	private String remarks;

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

	/**
	 * The codes are text with a leading zero, so compare against 01 or 02 as strings; numeric
	 * parsing would drop the zero.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The state is text, so checks must use the strings 1 and 0. A null state matches neither.
	 */
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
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

	public String getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(String weiboType) {
		this.weiboType = weiboType;
	}

	public String getWeiboNo() {
		return weiboNo;
	}

	public void setWeiboNo(String weiboNo) {
		this.weiboNo = weiboNo;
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

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getCompanyProvince() {
		return companyProvince;
	}

	public void setCompanyProvince(String companyProvince) {
		this.companyProvince = companyProvince;
	}

	public String getCompanyCity() {
		return companyCity;
	}

	public void setCompanyCity(String companyCity) {
		this.companyCity = companyCity;
	}

	public String getCompanyCounty() {
		return companyCounty;
	}

	public void setCompanyCounty(String companyCounty) {
		this.companyCounty = companyCounty;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyZipCode() {
		return companyZipCode;
	}

	public void setCompanyZipCode(String companyZipCode) {
		this.companyZipCode = companyZipCode;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getWorkUnit() {
		return workUnit;
	}

	public void setWorkUnit(String workUnit) {
		this.workUnit = workUnit;
	}

	public String getMailingAddress() {
		return mailingAddress;
	}

	public void setMailingAddress(String mailingAddress) {
		this.mailingAddress = mailingAddress;
	}

	public String getMarriStatus() {
		return marriStatus;
	}

	public void setMarriStatus(String marriStatus) {
		this.marriStatus = marriStatus;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getNationality() {
		return nationality;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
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

	/**
	 * Returns 0.0 when never set, the primitive default, which cannot be told apart from a real
	 * zero income.
	 */
	public float getIncome() {
		return income;
	}

	/**
	 * No range check is done, so negative values are stored as given.
	 */
	public void setIncome(float income) {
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

	public String getAccountTendency() {
		return accountTendency;
	}

	public void setAccountTendency(String accountTendency) {
		this.accountTendency = accountTendency;
	}

	public String getAnniversary() {
		return anniversary;
	}

	public void setAnniversary(String anniversary) {
		this.anniversary = anniversary;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	/**
	 * Reads 0.0 when unset, the same as a real zero.
	 */
	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * Reads 0.0 when unset, the same as a real zero.
	 */
	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * 按生日计算的周岁, 无生日时为 -1
	 */
	public int getAge() {
		// A null or empty birthday returns -1 before any parsing, so callers can detect a missing
		// birthday without catching errors.
		if (birthday == null || birthday.length() == 0) {
			return -1;
		}
		// Computed fresh from the current date on each call, so the age rises over time without
		// any save. The result depends on DateUtils accepting the stored birthday format.
		return DateUtils.getAge(DateUtils.parseDate(birthday), DateUtils.getCurrentDate());
	}
}
