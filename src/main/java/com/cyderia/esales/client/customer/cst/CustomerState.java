/*
 * String codes for the deleted flag of a customer record.
 */
package com.cyderia.esales.client.customer.cst;

/***
 * 客户状态的常量类，用于保存客户状态
 */
public class CustomerState {
	public static final String DELETED = "0";// 已删除
	public static final String UNDELETED = "1";// 未删除
}
