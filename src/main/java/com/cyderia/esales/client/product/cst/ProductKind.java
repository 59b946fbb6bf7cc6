/*
 * Holds three lowercase String codes as public constants, with no state or methods.
 */
package com.cyderia.esales.client.product.cst;

public class ProductKind {
    /** 主险 */
    public static final String KIND_MAIN = "main";
    /** 附加险 */
    public static final String KIND_ADD  = "add";
    /** 多份险 */
    public static final String KIND_MULT = "mult";
}
