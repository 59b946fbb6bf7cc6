/*
 * Holds one retirement-pension analysis for a person and their spouse as a plain bean. Every value
 * is stored as the exact String or list it was given, with no parsing, checks or defaults, so null
 * means not yet set. The self side has the planned retirement age, reserve fund, social-insurance
 * and commercial-insurance payouts and a product list. The mate side mirrors only the
 * commercial-insurance values and a product list.
 */
package com.cyderia.esales.client.analysis.vo;

import java.util.List;

public class RetiredPensionVO {

	/**
	 * Amounts and ages in this class are kept as text, so callers do any number formatting and
	 * parsing themselves.
	 */
	private String incomePerMonth;                      // 收入每月

	public String getIncomePerMonth() {
		return incomePerMonth;
	}

	public void setIncomePerMonth(String incomePerMonth) {
		this.incomePerMonth = incomePerMonth;
	}

	public String getSelfRetiredAge() {
		return selfRetiredAge;
	}

	public void setSelfRetiredAge(String selfRetiredAge) {
		this.selfRetiredAge = selfRetiredAge;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this object; null
	 * until a setter has run.
	 */
	public List<Project> getSelfProject() {
		return selfProject;
	}

	/**
	 * Keeps the caller's list reference as is, so the caller and this object share one list.
	 */
	public void setSelfProject(List<Project> selfProject) {
		this.selfProject = selfProject;
	}

	/**
	 * Same sharing as the self list: the stored reference is returned directly.
	 */
	public List<Project> getMateProject() {
		return mateProject;
	}

	public void setMateProject(List<Project> mateProject) {
		this.mateProject = mateProject;
	}

	public String getSelfSocietyGetValue() {
		return selfSocietyGetValue;
	}

	public void setSelfSocietyGetValue(String selfSocietyGetValue) {
		this.selfSocietyGetValue = selfSocietyGetValue;
	}

	public String getSelfRetiredGetValue() {
		return selfRetiredGetValue;
	}

	public void setSelfRetiredGetValue(String selfRetiredGetValue) {
		this.selfRetiredGetValue = selfRetiredGetValue;
	}

	public String getSelfBusinessGetValue() {
		return selfBusinessGetValue;
	}

	public void setSelfBusinessGetValue(String selfBusinessGetValue) {
		this.selfBusinessGetValue = selfBusinessGetValue;
	}

	public String getSelfBusinessStartGetAge() {
		return selfBusinessStartGetAge;
	}

	public void setSelfBusinessStartGetAge(String selfBusinessStartGetAge) {
		this.selfBusinessStartGetAge = selfBusinessStartGetAge;
	}

	public String getSelfBusinessGetYear() {
		return selfBusinessGetYear;
	}

	public void setSelfBusinessGetYear(String selfBusinessGetYear) {
		this.selfBusinessGetYear = selfBusinessGetYear;
	}

	public String getSelfBusinessGetAllLife() {
		return selfBusinessGetAllLife;
	}

	public void setSelfBusinessGetAllLife(String selfBusinessGetAllLife) {
		this.selfBusinessGetAllLife = selfBusinessGetAllLife;
	}

	public String getMateBusinessGetValue() {
		return mateBusinessGetValue;
	}

	public void setMateBusinessGetValue(String mateBusinessGetValue) {
		this.mateBusinessGetValue = mateBusinessGetValue;
	}

	public String getMateBusinessStartGetAge() {
		return mateBusinessStartGetAge;
	}

	public void setMateBusinessStartGetAge(String mateBusinessStartGetAge) {
		this.mateBusinessStartGetAge = mateBusinessStartGetAge;
	}

	public String getMateBusinessGetYear() {
		return mateBusinessGetYear;
	}

	public void setMateBusinessGetYear(String mateBusinessGetYear) {
		this.mateBusinessGetYear = mateBusinessGetYear;
	}

	/**
	 * This property is named mateBusinessAllLife, without the Get in its self counterpart
	 * selfBusinessGetAllLife, so code that pairs self and mate fields by name must allow for it.
	 */
	public String getMateBusinessAllLife() {
		return mateBusinessAllLife;
	}

	public void setMateBusinessAllLife(String mateBusinessAllLife) {
		this.mateBusinessAllLife = mateBusinessAllLife;
	}

	public String getPensionReserveFund() {
		return pensionReserveFund;
	}

	public void setPensionReserveFund(String pensionReserveFund) {
		this.pensionReserveFund = pensionReserveFund;
	}



	/**
	 * 本人分析
	 */
	private String selfRetiredAge;                      //本人计划退休年龄
	/**
	 * These fields are declared after their accessors; in Java that order has no effect on
	 * behaviour.
	 */
	private String pensionReserveFund;                  //达到退休年龄准备金
	private String selfBusinessGetValue;                //本人商业保险领取值
	private String selfBusinessStartGetAge;             //本人商业保险开始领取年龄
	private String selfBusinessGetYear;                 //本人商业保险领取到年
	private String selfBusinessGetAllLife;              //本人商业保险终身
	private String selfRetiredGetValue;                 //本人以退休年龄退休并领取
	private String selfSocietyGetValue;                 //社会保险退休余额
	private List<Project> selfProject;                  //本人产品列表

	/**
	 * 配偶分析
	 */
	private String mateBusinessGetValue;                //配偶商业保险领取值
	private String mateBusinessStartGetAge;             //配偶商业保险开始领取年龄
	private String mateBusinessGetYear;                 //配偶商业保险领取到年
	private String mateBusinessAllLife;                 //配偶商业保险终身
	private List<Project> mateProject;                  //配偶产品列表

}
