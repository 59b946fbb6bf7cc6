/*
 * Holds two one-letter String codes as public constants and no state.
 */
package com.cyderia.esales.client.product.cst;

public class InsuYearsFlag {
    /** 按年. */
    public static final String YEARS = "Y";
    /** 至某岁. */
    public static final String AT_AGE = "A";
}
