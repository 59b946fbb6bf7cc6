/*
 * Default option values for identity document type, nationality and registered residence; the last
 * is a three-letter code, unlike the others.
 */
package com.cyderia.esales.client.pub.cst;

public class DefaultSelected {
    
    /**
     * 证件类型默认选项（身份证）
     */
    public static final String ID_TTPE = "0";
    
    /**
     * 国籍默认选项（中国）
     */
    public static final String NATIONALITY = "01";
    
    /**
     * 户籍默认选项（中国）
     */
    public static final String NATION_PLACE = "CHN";
}
