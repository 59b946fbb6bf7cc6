/*
 * Carries a membership string, a fee, a sickroom fee, a whole day count and a total, each set and
 * read as is.
 */
package com.cyderia.esales.client.analysis.vo;

public class MedicalNormalDiseaseShouldPrepareVO {
    private String membership;
    private double shouldPrepareFee;
    private double sickroomFee;
    /**
     * dayNum is an int, so fractional day counts cannot be stored.
     */
    private int dayNum;
    /**
     * total is an independent field: changing either fee or dayNum does not change it, and it
     * reads 0.0 until setTotal runs.
     */
    private double total;

    public String getMembership() {
        return membership;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public double getShouldPrepareFee() {
        return shouldPrepareFee;
    }

    public void setShouldPrepareFee(double shouldPrepareFee) {
        this.shouldPrepareFee = shouldPrepareFee;
    }

    public double getSickroomFee() {
        return sickroomFee;
    }

    public void setSickroomFee(double sickroomFee) {
        this.sickroomFee = sickroomFee;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
