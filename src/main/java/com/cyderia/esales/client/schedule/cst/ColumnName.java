/*
 * Holds lower-case column names for an activity's visit start time, end time and visit content.
 */
package com.cyderia.esales.client.schedule.cst;

/**
 * 数据库列名常量
 */
public class ColumnName {
	public static final String VISIT_START_TIME = "visit_start_time";   //开始时间
	public static final String VISIT_END_TIME = "visit_end_time";		//结束时间
	public static final String VISIT_CONTENT = "visit_content";			//访问内容
}
