/*
 * Collects critical-illness cost estimates and existing coverage for four groups: self, mate,
 * children and dependants. Costs are split by kind: a base fee, nursing, lost work, diet and
 * other. Coverage is split into social, commercial and other insurance. Nursing, diet and other
 * fees exist for all four groups, but work fees exist only for self and mate. Every value is a
 * String, so the class neither parses nor checks numbers, an unset field is null, and any caller
 * doing arithmetic has to convert the text first.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

/**
 * 重疾预计
 *
 *
 */
public class HeavyDiseaseVO implements Serializable {

	/**
	 * Held as text exactly as supplied, with no trimming or format check.
	 */
	private String selfFee;//费用-本人
	
	/**
	 * Each group's value is independent; nothing here sums the four into a total.
	 */
	private String mateFee;//费用-配偶
	
	private String childFee;//费用-子女
	
	private String donorsFee;//费用-赡养对象
	
	/**
	 * Nursing fees follow the same four-group order as the base fees: self, mate, child,
	 * dependants.
	 */
	private String selfNurseFee;//护理费用-本人
	
	private String mateNurseFee;//护理费用-配偶
	
	private String childNurseFee;//护理费用-子女
	
	private String donorsNurseFee;//护理费用-赡养对象
	
	/**
	 * Lost-work fees exist only for self and mate; there is no child or dependant counterpart in
	 * this class.
	 */
	private String selfWorkFee;//误工费用-本人
	
	private String mateWorkFee;//误工费用-配偶
	
	/**
	 * Diet fees again cover all four groups.
	 */
	private String selfDietFee;//膳食费用-本人
	
	private String mateDietFee;//膳食费用-配偶
	
	private String childDietFee;//膳食费用-子女
	
	private String donorsDietFee;//膳食费用-赡养对象
	
	/**
	 * Other fees close the expense side; the fields after them describe coverage already held
	 * rather than costs.
	 */
	private String selfOtherFee;//其它费用-本人
	
	private String mateOtherFee;//其它费用-配偶
	
	private String childOtherFee;//其它费用-子女
	
	private String donorsOtherFee;//其它费用-赡养对象

	/**
	 * Coverage values come in threes for each group (social, commercial, other), ordered self,
	 * mate, child, dependants.
	 */
	private String selfSocietyInsurenceValue;//社会保险-本人
	
	private String selfBussinesInsurenceValue;//商业保险-本人
	
	private String selfOtherValue;//其它保险-本人

	/**
	 * The mate coverage block mirrors the self block field for field.
	 */
	private String mateSocietyInsurenceValue;//社会保险-配偶
	
	private String mateBussinesInsurenceValue;//商业保险-配偶
	
	private String mateOtherValue;//其它保险-配偶
	
	/**
	 * Child coverage carries all three insurance kinds, even though the child has no work fee.
	 */
	private String childSocietyInsurenceValue;//社会保险-子女
	
	private String childBussinesInsurenceValue;//商业保险-子女
	
	private String childOtherValue;//其它保险-子女
	
	private String donorsSocietyInsurenceValue;//社会保险-赡养对象
	
	private String donorsBussinesInsurenceValue;//商业保险-赡养对象
	
	private String donorsOtherValue;//其它保险-赡养对象

	
	/**
	 * The accessors only return or replace the stored text. None of them converts, rounds or
	 * defaults a value, so a null field is returned as null.
	 */
	public String getSelfFee() {
		return selfFee;
	}

	public void setSelfFee(String selfFee) {
		this.selfFee = selfFee;
	}

	public String getMateFee() {
		return mateFee;
	}

	public void setMateFee(String mateFee) {
		this.mateFee = mateFee;
	}

	public String getChildFee() {
		return childFee;
	}

	public void setChildFee(String childFee) {
		this.childFee = childFee;
	}

	public String getDonorsFee() {
		return donorsFee;
	}

	public void setDonorsFee(String donorsFee) {
		this.donorsFee = donorsFee;
	}

	/**
	 * Like all other accessors here, the nursing accessors hold whatever text the caller passes,
	 * including null.
	 */
	public String getSelfNurseFee() {
		return selfNurseFee;
	}

	public void setSelfNurseFee(String selfNurseFee) {
		this.selfNurseFee = selfNurseFee;
	}

	public String getMateNurseFee() {
		return mateNurseFee;
	}

	public void setMateNurseFee(String mateNurseFee) {
		this.mateNurseFee = mateNurseFee;
	}

	public String getChildNurseFee() {
		return childNurseFee;
	}

	public void setChildNurseFee(String childNurseFee) {
		this.childNurseFee = childNurseFee;
	}

	public String getDonorsNurseFee() {
		return donorsNurseFee;
	}

	public void setDonorsNurseFee(String donorsNurseFee) {
		this.donorsNurseFee = donorsNurseFee;
	}

	public String getSelfWorkFee() {
		return selfWorkFee;
	}

	public void setSelfWorkFee(String selfWorkFee) {
		this.selfWorkFee = selfWorkFee;
	}

	public String getMateWorkFee() {
		return mateWorkFee;
	}

	public void setMateWorkFee(String mateWorkFee) {
		this.mateWorkFee = mateWorkFee;
	}

	public String getSelfDietFee() {
		return selfDietFee;
	}

	public void setSelfDietFee(String selfDietFee) {
		this.selfDietFee = selfDietFee;
	}

	public String getMateDietFee() {
		return mateDietFee;
	}

	public void setMateDietFee(String mateDietFee) {
		this.mateDietFee = mateDietFee;
	}

	public String getChildDietFee() {
		return childDietFee;
	}

	public void setChildDietFee(String childDietFee) {
		this.childDietFee = childDietFee;
	}

	public String getDonorsDietFee() {
		return donorsDietFee;
	}

	public void setDonorsDietFee(String donorsDietFee) {
		this.donorsDietFee = donorsDietFee;
	}

	public String getSelfOtherFee() {
		return selfOtherFee;
	}

	public void setSelfOtherFee(String selfOtherFee) {
		this.selfOtherFee = selfOtherFee;
	}

	public String getMateOtherFee() {
		return mateOtherFee;
	}

	public void setMateOtherFee(String mateOtherFee) {
		this.mateOtherFee = mateOtherFee;
	}

	public String getChildOtherFee() {
		return childOtherFee;
	}

	public void setChildOtherFee(String childOtherFee) {
		this.childOtherFee = childOtherFee;
	}

	public String getDonorsOtherFee() {
		return donorsOtherFee;
	}

	public void setDonorsOtherFee(String donorsOtherFee) {
		this.donorsOtherFee = donorsOtherFee;
	}

	/**
	 * Property names derived from these accessors keep the field spelling, such as
	 * selfSocietyInsurenceValue, so any code that looks them up by name must match it exactly.
	 */
	public String getSelfSocietyInsurenceValue() {
		return selfSocietyInsurenceValue;
	}

	public void setSelfSocietyInsurenceValue(String selfSocietyInsurenceValue) {
		this.selfSocietyInsurenceValue = selfSocietyInsurenceValue;
	}

	public String getSelfBussinesInsurenceValue() {
		return selfBussinesInsurenceValue;
	}

	public void setSelfBussinesInsurenceValue(String selfBussinesInsurenceValue) {
		this.selfBussinesInsurenceValue = selfBussinesInsurenceValue;
	}

	public String getSelfOtherValue() {
		return selfOtherValue;
	}

	public void setSelfOtherValue(String selfOtherValue) {
		this.selfOtherValue = selfOtherValue;
	}

	public String getMateSocietyInsurenceValue() {
		return mateSocietyInsurenceValue;
	}

	public void setMateSocietyInsurenceValue(String mateSocietyInsurenceValue) {
		this.mateSocietyInsurenceValue = mateSocietyInsurenceValue;
	}

	public String getMateBussinesInsurenceValue() {
		return mateBussinesInsurenceValue;
	}

	public void setMateBussinesInsurenceValue(String mateBussinesInsurenceValue) {
		this.mateBussinesInsurenceValue = mateBussinesInsurenceValue;
	}

	public String getMateOtherValue() {
		return mateOtherValue;
	}

	public void setMateOtherValue(String mateOtherValue) {
		this.mateOtherValue = mateOtherValue;
	}

	public String getChildSocietyInsurenceValue() {
		return childSocietyInsurenceValue;
	}

	public void setChildSocietyInsurenceValue(String childSocietyInsurenceValue) {
		this.childSocietyInsurenceValue = childSocietyInsurenceValue;
	}

	public String getChildBussinesInsurenceValue() {
		return childBussinesInsurenceValue;
	}

	public void setChildBussinesInsurenceValue(String childBussinesInsurenceValue) {
		this.childBussinesInsurenceValue = childBussinesInsurenceValue;
	}

	public String getChildOtherValue() {
		return childOtherValue;
	}

	public void setChildOtherValue(String childOtherValue) {
		this.childOtherValue = childOtherValue;
	}

	public String getDonorsSocietyInsurenceValue() {
		return donorsSocietyInsurenceValue;
	}

	public void setDonorsSocietyInsurenceValue(String donorsSocietyInsurenceValue) {
		this.donorsSocietyInsurenceValue = donorsSocietyInsurenceValue;
	}

	public String getDonorsBussinesInsurenceValue() {
		return donorsBussinesInsurenceValue;
	}

	public void setDonorsBussinesInsurenceValue(String donorsBussinesInsurenceValue) {
		this.donorsBussinesInsurenceValue = donorsBussinesInsurenceValue;
	}

	public String getDonorsOtherValue() {
		return donorsOtherValue;
	}

	/**
	 * Last of the dependant coverage setters; like the rest, it overwrites the field without any
	 * check.
	 */
	public void setDonorsOtherValue(String donorsOtherValue) {
		this.donorsOtherValue = donorsOtherValue;
	}

}
