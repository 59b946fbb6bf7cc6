/*
 * Holds two single-digit codes, "1" and "2", stored as Strings rather than ints.
 */
package com.cyderia.esales.client.product.cst;

public class PdfOrientation {
    /** PDF横向 */
    public static final String HORIZONTAL = "1";
    /** PDF纵向 */
    public static final String VERTICAL   = "2";
}
