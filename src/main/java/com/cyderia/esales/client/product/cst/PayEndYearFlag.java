/*
 * Uses the same two codes, "Y" and "A", as InsuYearsFlag, kept in a class of its own.
 */
package com.cyderia.esales.client.product.cst;

public class PayEndYearFlag {
    /** 按年. */
    public static final String YEARS = "Y";
    /** 至保险人某岁. */
    public static final String AT_AGE = "A";
}
