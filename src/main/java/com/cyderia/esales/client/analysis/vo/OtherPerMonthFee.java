/*
 * Pairs a text fee type with a monthly fee amount.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class OtherPerMonthFee implements Serializable {

    private String otherFeeType;
    /**
     * This is boxed, so it stays null until setOtherFee is called, unlike a primitive double.
     */
    private Double otherFee;

    public String getOtherFeeType() {
        return otherFeeType;
    }

    public void setOtherFeeType(String otherFeeType) {
        this.otherFeeType = otherFeeType;
    }

    public Double getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(Double otherFee) {
        this.otherFee = otherFee;
    }
}
