/*
 * Records the self's existing retirement provisions: social, company and business types with fees,
 * plus start age, monthly business type, years, store amount and monthly fee. It has the same
 * fields as RetirePartnerHasPreparedVO but no common type, so a change to one class is not
 * reflected in the other.
 */
package com.cyderia.esales.client.analysis.vo;

public class RetireSelfHasPreparedVO {
    private String socialType;
    /**
     * Fees are primitive doubles and default to 0.0, so a zero fee and an unset one look alike.
     */
    private double socialFee;
    
    private String companyType;
    private double companyFee;
    
    private String bussinessType;
    private double bussinessFee;
    
    private int startAge;
    private String bussinessPerMonthType;
    /**
     * years and startAge are plain ints with no range check, so negative values are stored as
     * given.
     */
    private int years;
    private double hasStore;
    private double perMonthFee;
    
    
	public String getSocialType() {
		return socialType;
	}
	public void setSocialType(String socialType) {
		this.socialType = socialType;
	}
	public double getSocialFee() {
		return socialFee;
	}
	public void setSocialFee(double socialFee) {
		this.socialFee = socialFee;
	}
	public String getCompanyType() {
		return companyType;
	}
	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}
	public double getCompanyFee() {
		return companyFee;
	}
	public void setCompanyFee(double companyFee) {
		this.companyFee = companyFee;
	}
	public String getBussinessType() {
		return bussinessType;
	}
	public void setBussinessType(String bussinessType) {
		this.bussinessType = bussinessType;
	}
	public double getBussinessFee() {
		return bussinessFee;
	}
	public void setBussinessFee(double bussinessFee) {
		this.bussinessFee = bussinessFee;
	}
	public int getStartAge() {
		return startAge;
	}
	public void setStartAge(int startAge) {
		this.startAge = startAge;
	}
	public String getBussinessPerMonthType() {
		return bussinessPerMonthType;
	}
	public void setBussinessPerMonthType(String bussinessPerMonthType) {
		this.bussinessPerMonthType = bussinessPerMonthType;
	}
	public int getYears() {
		return years;
	}
	public void setYears(int years) {
		this.years = years;
	}
	public double getHasStore() {
		return hasStore;
	}
	public void setHasStore(double hasStore) {
		this.hasStore = hasStore;
	}
	public double getPerMonthFee() {
		return perMonthFee;
	}
	public void setPerMonthFee(double perMonthFee) {
		this.perMonthFee = perMonthFee;
	}
    
    
}
