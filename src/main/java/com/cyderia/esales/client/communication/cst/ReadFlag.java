package com.cyderia.esales.client.communication.cst;

/**
 * 阅读标志
 */
public class ReadFlag {
	/**查询全部*/
	public static final String ALL = "Q";
	/**已读*/
	public static final String HAS_READ = "Y";
	/**未读*/
	public static final String UNREAD = "N";
}
