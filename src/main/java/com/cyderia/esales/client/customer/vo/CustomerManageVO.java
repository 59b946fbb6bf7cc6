/*
 * Carries the customer search filters as plain bean properties. Name, sex, mobile, id type, type
 * and source are strings. Ages and birthdays come as start and end string pairs, and the income
 * bounds are floats. The sort fragment and the isPaging and isSlip flags travel with the filters,
 * and nothing here checks how the values relate to each other.
 */
package com.cyderia.esales.client.customer.vo;

/**
 * 客户管理查询条件; 收入上下限 -1 表示未填, order 为 SQL 排序片段.
 */
public class CustomerManageVO {

	private String realName;
	private String sex;
	private String mobile;
	private String idType;
	private String type;
	private String source;
	/**
	 * Age and birthday bounds are kept as text, so an unset bound stays null and no parsing or
	 * range check happens in this class.
	 */
	private String startAge;
	private String endAge;
	private String startBir;
	private String endBir;
	/**
	 * Both bounds start at -1 so that an unset bound can be told apart from a real 0; filling only
	 * one side leaves the other at -1.
	 */
	private float startIncome = -1;
	private float endIncome = -1;
	private String order;
	/**
	 * Both flags default to false and are read through getIsPaging and getIsSlip.
	 */
	private boolean isPaging;
	private boolean isSlip;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdType() {
		return idType;
	}

	public void setIdType(String idType) {
		this.idType = idType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getStartAge() {
		return startAge;
	}

	public void setStartAge(String startAge) {
		this.startAge = startAge;
	}

	public String getEndAge() {
		return endAge;
	}

	public void setEndAge(String endAge) {
		this.endAge = endAge;
	}

	public String getStartBir() {
		return startBir;
	}

	public void setStartBir(String startBir) {
		this.startBir = startBir;
	}

	public String getEndBir() {
		return endBir;
	}

	public void setEndBir(String endBir) {
		this.endBir = endBir;
	}

	public float getStartIncome() {
		return startIncome;
	}

	/**
	 * No check is made that the start income is at most the end income, or that either is
	 * non-negative. Any float, -1 included, is stored as given.
	 */
	public void setStartIncome(float startIncome) {
		this.startIncome = startIncome;
	}

	public float getEndIncome() {
		return endIncome;
	}

	public void setEndIncome(float endIncome) {
		this.endIncome = endIncome;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public boolean getIsPaging() {
		return isPaging;
	}

	public void setIsPaging(boolean isPaging) {
		this.isPaging = isPaging;
	}

	public boolean getIsSlip() {
		return isSlip;
	}

	public void setIsSlip(boolean isSlip) {
		this.isSlip = isSlip;
	}
}
