/*
 * Holds a membership string, three fee amounts and a total, all set through plain setters with no
 * checks.
 */
package com.cyderia.esales.client.analysis.vo;

public class MedicalHeavyDiseaseHasPrepareVO {
    private String membership;
    private double socialFee;
    private double businessFee;
    private double otherFee;
    /**
     * total is stored, not computed from the three fees: with socialFee 1000, businessFee 2000 and
     * otherFee 500, getTotal stays 0.0 until setTotal is called, for example with 3500.
     */
    private double total;

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public double getSocialFee() {
        return socialFee;
    }

    public void setSocialFee(double socialFee) {
        this.socialFee = socialFee;
    }

    public double getBusinessFee() {
        return businessFee;
    }

    public void setBusinessFee(double businessFee) {
        this.businessFee = businessFee;
    }

    public double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(double otherFee) {
        this.otherFee = otherFee;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
