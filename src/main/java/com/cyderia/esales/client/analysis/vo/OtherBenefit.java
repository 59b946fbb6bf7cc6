/*
 * Holds a people type with two amounts, a wills value and a company pension.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class OtherBenefit implements Serializable {
    private String peopleType;
    /**
     * These are boxed Doubles, so an unset amount is null, and unboxing it into a double throws
     * NullPointerException.
     */
    private Double willsValue;
    private Double companyPension;

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public Double getWillsValue() {
        return willsValue;
    }

    public void setWillsValue(Double willsValue) {
        this.willsValue = willsValue;
    }

    public Double getCompanyPension() {
        return companyPension;
    }

    public void setCompanyPension(Double companyPension) {
        this.companyPension = companyPension;
    }
}
