/*
 * Records what the partner already has for retirement: social, company and business provisions,
 * each as a type string with a fee. It also holds a start age, a monthly business type, a year
 * count, a store amount and a monthly fee. The class only holds values. It mirrors
 * RetireSelfHasPreparedVO field for field, with no shared type between them.
 */
package com.cyderia.esales.client.analysis.vo;

public class RetirePartnerHasPreparedVO {
    /**
     * Each provision is a type string paired with its fee, for social, company and business in
     * turn.
     */
    private String socialType;
    private double socialFee;

    private String companyType;
    private double companyFee;

    private String bussinessType;
    private double bussinessFee;

    /**
     * Numbers are primitives, so unset ones read as 0 rather than null, and a start age of 0
     * cannot be told from an unset one.
     */
    private int startAge;
    private String bussinessPerMonthType;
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
