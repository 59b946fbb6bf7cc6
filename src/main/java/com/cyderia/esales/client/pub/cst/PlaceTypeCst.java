/*
 * Place level codes: "01" province, "02" city, "03" county, coarsest to finest.
 */
package com.cyderia.esales.client.pub.cst;

public class PlaceTypeCst {
    
    /**
     * 省（直辖市）
     */
    public static final String PROVINCE = "01";

    /**
     * 市（地区）
     */
    public static final String CITY = "02";
    
    /**
     * 区（县）
     */
    public static final String COUNTY = "03";
}
