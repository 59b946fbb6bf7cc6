package com.cyderia.esales.client.proposal.compute;

/**
 * 计算类型接口类
 *
 */
public class ComputeType {

    /**SQL表查询**/
    public static final String SQL = "sql";

    /**表达式解析**/
    public static final String EXP = "exp";

    /**调用方法**/
    public static final String METHOD = "method";

}
