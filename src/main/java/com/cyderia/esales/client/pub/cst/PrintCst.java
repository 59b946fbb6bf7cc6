/*
 * Keys for the sections of a proposal printout, declared in numeric order from "01" cover to "10"
 * applicant information.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * The Javadoc, not the field name, tells you the section; e.g. PRINTOPTION_COMPANYINFO_KEY "03" is
 * customer information and PRINTOPTION_TOAST_KEY "08" is the written benefit description.
 */
public class PrintCst {

    /**
     * 封面(String)
     */
    public static final String PRINTOPTION_COVE_KEY = "01";
    /**
     * 了解您(String)
     */
    public static final String PRINTOPTION_THANKINFO_KEY = "02";
    /**
     * 客户信息(String)
     */
    public static final String PRINTOPTION_COMPANYINFO_KEY = "03";
    /**
     * 前言(String)
     */
    public static final String PRINTOPTION_FOREWORD_KEY = "04";
    /**
     * 保单摘要(String)
     */
    public static final String PRINTOPTION_INSURANCE_KEY = "05";
    /**
     * 利益图形(String)
     */
    public static final String PRINTOPTION_INTEREST_KEY = "06";
    /**
     * 利益表格(String)
     */
    public static final String PRINTOPTION_TABLE_KEY = "07";
    /**
     * 利益文字描述(String)
     */
    public static final String PRINTOPTION_TOAST_KEY = "08";
    /**
     * 结语(String)
     */
    public static final String PRINTOPTION_EPILOGUE_KEY = "09";
    /**
     * 投保人信息(String)
     */
    public static final String PRINTOPTION_APPLICANT_KEY = "10";
    
    
    
    
}
