/*
 * Family relationship codes kept as strings, with "00" for the person themself. The numbering
 * jumps from "06" to "15", so the values are not contiguous and cannot be walked as a range. The
 * child code "-100" breaks the two-digit pattern used by every other key.
 */
package com.cyderia.esales.client.pub.cst;

/**
 * All keys are strings, so compare them with equals; "05" and "5" are different keys.
 */
public class CodeRelationCst {

    /**
     * 本人
     */
    public static final String RELATION_SELF_KEY = "00";
    
    /**
     * 丈夫
     */
    public static final String RELATION_HUSBAND_KEY = "01";
    
    /**
     * 妻子
     */
    public static final String RELATION_WIFE_KEY = "02";
    
    /**
     * 父亲
     */
    public static final String RELATION_FATHER_KEY = "03";
    
    /**
     * 母亲
     */
    public static final String RELATION_MOTHER_KEY = "04";
    
    /**
     * 儿子
     */
    public static final String RELATION_SON_KEY = "05";
    
    /**
     * 女儿
     */
    public static final String RELATION_DAUGHTER_KEY = "06";
    
    /**
     * 兄弟
     */
    public static final String RELATION_BROTHER_KEY = "15";
    
    /**
     * 姐妹
     */
    public static final String RELATION_SISTER_KEY = "16";
    
    /**
     * 弟弟
     */
    public static final String RELATION_YOUNGER_BROTHER = "17";
    
    /**
     * 姐姐
     */
    public static final String RELATION_SIS_KEY = "18";
    
    /**
     * 哥哥
     */
    public static final String RELATION_GG_KEY = "19";
    
    /**
     * 祖父
     */
    public static final String RELATION_PP_KEY = "20";
    
    /**
     * 爷爷
     */
    public static final String RELATION_GRANDFATHER_KEY = "21";
    
    /**
     * 奶奶
     */
    public static final String RELATION_GRANDMOTHER_KEY = "22";
    
    /**
     * 孩子
     */
    public static final String RELATION_CHILD_KEY = "-100";
    
}
