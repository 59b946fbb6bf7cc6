/*
 * Column-name constants for customer attributes, used in place of repeating the string literals.
 */
package com.cyderia.esales.client.customer.cst;

public class ColumnName {
	public static final String CUSTOMER_TYPE = "type";// 客户类型
	public static final String BIRTHDAY = "birthday";// 出生日期
	public static final String AGE = "age";// 年龄
	public static final String SEX = "sex";// 性别
}
