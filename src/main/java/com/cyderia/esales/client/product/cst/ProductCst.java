/*
 * Collects fixed values for finding product files: a root path, a definition file name, name
 * prefixes, suffixes and a separator, plus two int settings. Every member is static and final, so
 * the class holds no state; PRODUCT_DEFINE_ROOT_PATH is the only value taken from another class,
 * assigned from Env.PRODUCT_DEFINE_PATH when this class is initialized. The suffixes that begin
 * with a dot, such as ".db", ".pdf" and ".xml", are file extensions, while "tip", "pd" and
 * "reduced_paid_up" carry no dot. SUFFIX_TIP_DOC and SUFFIX_PD_DOC share the value ".xml".
 */
package com.cyderia.esales.client.product.cst;

import com.cyderia.esales.client.pub.Env;

/**
 * 产品加载的所有常量.
 */
public class ProductCst {

    /** 产品根目录. */
    public static final String PRODUCT_DEFINE_ROOT_PATH = Env.PRODUCT_DEFINE_PATH;

    /** 产品定义文件名. */
    public final static String PRODUCT_DEFINE_FILE_NAME        = "product.xml";

    /** 数据库以及表的前缀. */
    public final static String PREFIX_DB_AND_TBALE             = "";

    /** 费率参数前缀. */
    public final static String PREFIX_FEE                      = "rt";

    /** 现价参数前缀. */
    public final static String PREFIX_CV                       = "cv";

    /** 利益演示前缀. */
    public final static String PREFIX_BONUS                    = "hl";

    /** 产品具体数据库后缀. */
    public final static String SUFFIX_DATABASE                 = ".db";

    /** 产品Pdf后缀. */
    public final static String SUFFIX_DOC                      = ".pdf";

    /** 产品tip xml后缀. */
    public final static String SUFFIX_TIP                      = "tip";

    /** tip文件的后缀. */
    public final static String SUFFIX_TIP_DOC                  = ".xml";

    /** pd的后缀. */
    public final static String SUFFIX_PD                       = "pd";

    /** pd文件的后缀. */
    public final static String SUFFIX_PD_DOC                   = ".xml";

    /** 减额缴清参数列表. */
    public final static String SUFFIX_REDUCED_PAID_UP          = "reduced_paid_up";

    /** 费率表说明. */
    public final static String PREFIX_FEE_DOC                  = "fee";

    /** 条款描述Pdf文件前缀. */
    public final static String PREFIX_RULE_DOC                 = "rule";

    /** 初始化数据参数的前缀. */
    public final static String PREFIX_INIT_DATA_RULE           = "init";

    /** 产品描述文件的前缀. */
    public final static String PREFIX_PRODUCT_SPEC_DOC         = "spec";

    /** 产品的PDF文件的前缀. */
    public final static String PREFIX_SPEC_DOC                 = "";

    /** 每个字段名之间的分隔符. */
    public final static String NAME_SPLIT                      = "_";

    /**
     * An int, unlike the String members above, so it can be used in arithmetic without parsing.
     */
    public static final int    INTEREST_COMPUTE_PROCESS_DIGIT  = 6;

    public static final int    INTEREST_COMPUTE_RESULT_DIGIT   = 0;
}
