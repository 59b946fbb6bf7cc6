/*
 * Serializable holder of one asset entry: a peopleType string, a name and a boxed value.
 */
package com.cyderia.esales.client.analysis.vo;

import java.io.Serializable;

public class Assets implements Serializable {
    private String peopleType;
    private String name;
    /**
     * Boxed Double, so it can be null; unboxing a null into a double throws NullPointerException.
     */
    private Double assetsValue;

    public String getPeopleType() {
        return peopleType;
    }

    public void setPeopleType(String peopleType) {
        this.peopleType = peopleType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getAssetsValue() {
        return assetsValue;
    }

    public void setAssetsValue(Double assetsValue) {
        this.assetsValue = assetsValue;
    }
}
