/*
 * Carries normal-disease figures for four people roles: self, mate, child and donors. Each role
 * has the same six values: a fee, a hospital fee, hospital days, and society insurance, business
 * insurance and other values. Every value is a String, null until set, and the class does no
 * parsing or checking, so any arithmetic happens where the values are read.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

/**
 * With only String fields, instances serialize without any extra handling.
 */
public class NormalDiseaseVO implements Serializable {
    /**
     * There is one fee per role, in the same self, mate, child, donors order that every group
     * below follows.
     */
    private String selfFee;
    private String mateFee;
    private String childFee;
    private String donorsFee;
    /**
     * Hospital fees are kept apart from the general fees above, one per role.
     */
    private String selfHospitalFee;
    private String mateHospitalFee;
    private String childHospitalFee;
    private String donorsHospitalFee;
    /**
     * Days are text as well, so a reader needing a count must parse them; Integer.parseInt throws
     * NumberFormatException on blank or non-numeric text.
     */
    private String selfHospitalDays;
    private String mateHospitalDays;
    private String childHospitalDays;
    private String donorsHospitalDays;
    /**
     * These are self's society insurance, business insurance and other values; the same trio
     * repeats for mate, child and donors below.
     */
    private String selfSocietyInsurenceValue;
    private String selfBussinesInsurenceValue;
    private String selfOtherValue;
    /**
     * Mate's trio follows, in the same order as self's.
     */
    private String mateSocietyInsurenceValue;
    private String mateBussinesInsurenceValue;
    private String mateOtherValue;
    /**
     * Child's trio follows.
     */
    private String childSocietyInsurenceValue;
    private String childBussinesInsurenceValue;
    private String childOtherValue;
    /**
     * Donors' trio follows, ending the field list.
     */
    private String donorsSocietyInsurenceValue;
    private String donorsBussinesInsurenceValue;
    private String donorsOtherValue;

    /**
     * The accessors follow the field order and only read or replace the stored reference, with no
     * trimming or conversion.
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
     * Hospital-fee accessors for the four roles start here.
     */
    public String getSelfHospitalFee() {
        return selfHospitalFee;
    }

    public void setSelfHospitalFee(String selfHospitalFee) {
        this.selfHospitalFee = selfHospitalFee;
    }

    public String getMateHospitalFee() {
        return mateHospitalFee;
    }

    public void setMateHospitalFee(String mateHospitalFee) {
        this.mateHospitalFee = mateHospitalFee;
    }

    public String getChildHospitalFee() {
        return childHospitalFee;
    }

    public void setChildHospitalFee(String childHospitalFee) {
        this.childHospitalFee = childHospitalFee;
    }

    public String getDonorsHospitalFee() {
        return donorsHospitalFee;
    }

    public void setDonorsHospitalFee(String donorsHospitalFee) {
        this.donorsHospitalFee = donorsHospitalFee;
    }

    /**
     * Days accessors return exactly the text stored, so an empty string and null stay distinct.
     */
    public String getSelfHospitalDays() {
        return selfHospitalDays;
    }

    public void setSelfHospitalDays(String selfHospitalDays) {
        this.selfHospitalDays = selfHospitalDays;
    }

    public String getMateHospitalDays() {
        return mateHospitalDays;
    }

    public void setMateHospitalDays(String mateHospitalDays) {
        this.mateHospitalDays = mateHospitalDays;
    }

    public String getChildHospitalDays() {
        return childHospitalDays;
    }

    public void setChildHospitalDays(String childHospitalDays) {
        this.childHospitalDays = childHospitalDays;
    }

    public String getDonorsHospitalDays() {
        return donorsHospitalDays;
    }

    public void setDonorsHospitalDays(String donorsHospitalDays) {
        this.donorsHospitalDays = donorsHospitalDays;
    }

    /**
     * Insurance accessors start here, grouped by role: self first, then mate, child and donors.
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

    public void setDonorsOtherValue(String donorsOtherValue) {
        this.donorsOtherValue = donorsOtherValue;
    }
}
