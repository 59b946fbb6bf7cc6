/*
 * A null-or-empty test; text made only of spaces, such as " ", counts as not empty.
 */
package com.cyderia.esales.client.pub.net;

public class StringUtil {

	/** true for null or "". */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
