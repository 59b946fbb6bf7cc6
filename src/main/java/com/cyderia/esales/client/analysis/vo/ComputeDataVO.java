/*
 * Carries the results of a needs projection: several age figures as ints, eight lists of double
 * arrays, and three money totals. Nothing here computes anything. Each setter stores its argument
 * and each getter returns the stored field, so the lists are shared by reference with whoever set
 * them. Unset int and double fields read as 0 and unset lists read as null.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 需求预计
 *
 *
 */
public class ComputeDataVO implements Serializable{

	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances of this class fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private int age;//我的年龄（从1岁开始）
	private int ageMargin;//差异年龄
	private int childSelfAge;//子女独立年龄
	private int childAge;//子女年龄
	private int retiredAge;//退休年龄
	private int mateAge;//配偶年龄（从1岁开始）
	private int length;//退休年龄长度
	private int mateSex;//配偶性别
	/**
	 * Each list element is a double array whose length is decided by the code that fills it. This
	 * class imposes no length or row count, and each _values list is set independently of its
	 * _tableItems list, so the two are not kept in step.
	 */
	private List<double[]> CA_values;//CA值
	private List<double[]> CA_tableItems;//CA表项
	private List<double[]> CB_values;//CB值
	private List<double[]> CB_tableItems;//CB表项
	private List<double[]> CC_values;//CC值
	private List<double[]> CD_values;//CD值
	/**
	 * These two lists have their own accessors at the end of the class and are set independently
	 * of CC_values and CD_values.
	 */
	private List<double[]> CC_tableItems;
	private List<double[]> CD_tableItems;
	/**
	 * Plain doubles, so an unset amount reads as 0.0 and cannot be told apart from a real zero.
	 */
	private double shouldValuePerYear;//每年应准备的金额
	private double totalHasValue;//总共已有的金额
	private double totalShouldValue;//总共应有的金额
	
	//总共应有的金额
	public double getTotalShouldValue() {
		return totalShouldValue;
	}
	public void setTotalShouldValue(double totalShouldValue) {
		this.totalShouldValue = totalShouldValue;
	}
	//总共已有的金额
	public double getTotalHasValue() {
		return totalHasValue;
	}
	public void setTotalHasValue(double totalHasValue) {
		this.totalHasValue = totalHasValue;
	}
	//每年应准备的金额
	public double getShouldValuePerYear() {
		return shouldValuePerYear;
	}
	public void setShouldValuePerYear(double shouldValuePerYear) {
		this.shouldValuePerYear = shouldValuePerYear;
	}
	//CA值
	public List<double[]> getCA_values() {
		return CA_values;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getCA_values; the other list setters behave the same way.
	 */
	public void setCA_values(List<double[]> cA_values) {
		CA_values = cA_values;
	}
	public List<double[]> getCA_tableItems() {
		return CA_tableItems;
	}
	public void setCA_tableItems(List<double[]> cA_tableItems) {
		CA_tableItems = cA_tableItems;
	}
	public List<double[]> getCB_values() {
		return CB_values;
	}
	public void setCB_values(List<double[]> cB_values) {
		CB_values = cB_values;
	}
	public List<double[]> getCB_tableItems() {
		return CB_tableItems;
	}
	public void setCB_tableItems(List<double[]> cB_tableItems) {
		CB_tableItems = cB_tableItems;
	}
	public List<double[]> getCC_values() {
		return CC_values;
	}
	public void setCC_values(List<double[]> cC_values) {
		CC_values = cC_values;
	}
	public List<double[]> getCD_values() {
		return CD_values;
	}
	public void setCD_values(List<double[]> cD_values) {
		CD_values = cD_values;
	}
	public int getAgeMargin() {
		return ageMargin;
	}
	public void setAgeMargin(int ageMargin) {
		this.ageMargin = ageMargin;
	}
	//我的年龄（从1岁开始）
	public int getAge() {
		return age;
	}
	public void setAge(int age) {
		this.age = age;
	}
	//子女年龄
	public int getChildAge() {
		return childAge;
	}
	public void setChildAge(int childAge) {
		this.childAge = childAge;
	}
	//子女独立年龄
	public int getChildSelfAge() {
		return childSelfAge;
	}
	public void setChildSelfAge(int childSelfAge) {
		this.childSelfAge = childSelfAge;
	}
	//退休年龄长度
	public int getLength() {
		return length;
	}
	public void setLength(int length) {
		this.length = length;
	}
	//配偶性别
	public int getMateSex() {
		return mateSex;
	}
	public void setMateSex(int mateSex) {
		this.mateSex = mateSex;
	}
	//退休年龄
	public int getRetiredAge() {
		return retiredAge;
	}
	public void setRetiredAge(int retiredAge) {
		this.retiredAge = retiredAge;
	}
	//配偶年龄（从1岁开始）
	public int getMateAge() {
		return mateAge;
	}
	public void setMateAge(int mateAge) {
		this.mateAge = mateAge;
	}
	public List<double[]> getCC_tableItems() {
		return CC_tableItems;
	}
	public void setCC_tableItems(List<double[]> cC_tableItems) {
		CC_tableItems = cC_tableItems;
	}
	public List<double[]> getCD_tableItems() {
		return CD_tableItems;
	}
	public void setCD_tableItems(List<double[]> cD_tableItems) {
		CD_tableItems = cD_tableItems;
	}
	
}
