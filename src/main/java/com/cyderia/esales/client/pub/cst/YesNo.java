/*
 * Single-letter Y/N flag values, compared as strings rather than booleans.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * 是/否标记常量
 */
public class YesNo {
    public static final String YES = "Y";
    public static final String NO = "N";
}
