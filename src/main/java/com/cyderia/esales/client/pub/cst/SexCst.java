/*
 * Sex codes, "0" male and "1" female, plus a helper that returns the Chinese label.
 */
package com.cyderia.esales.client.pub.cst;

public class SexCst {
    
    public static final String MALE = "0";   // 男
    public static final String FEMALE = "1";
    
    
    /**
     * 根据性别代码返回性别描述，非男即女
     */
    public static String getSexMale(String sex) {
        // Any value but "0" gives "女", e.g. "2" or ""; null throws.
        if (sex.equals(MALE)) {
            return "男";
        } else {
            return "女";
        }
    }
    
}
