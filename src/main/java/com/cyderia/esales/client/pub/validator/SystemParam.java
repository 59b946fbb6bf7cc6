package com.cyderia.esales.client.pub.validator;

/**
 * Names of built-in variables usable as ${...} in validator params.
 */
public class SystemParam {
	/**
	 * the system current date.
	 */
	public static final String SYSTEM_PARAM_CURRENT_DATE = "sysdate";
}
