package com.cyderia.esales.client.apply.cst;

/**
 * 自动续保状态
 */
public class AutoPayFlag {

	// 自动续保
	public static final String AUTOPAY = "1"; // 是

	/**
	 * Stored as a string, so compare with equals rather than parsing.
	 */
	public static final String UNAUTOPAY = "0"; // 否
}
