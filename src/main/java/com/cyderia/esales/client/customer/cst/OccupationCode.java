/*
 * Fixed occupation code strings for special categories, kept as strings rather than numbers.
 */
package com.cyderia.esales.client.customer.cst;

public class OccupationCode {
	public static final String PRESCHOOLERS = "8010103";// 学龄前儿童
	public static final String HOUSE_WIFE = "8010104";// 家庭主妇(夫)
	public static final String HIGHES_TYPE = "-1";// 最高类别
}
