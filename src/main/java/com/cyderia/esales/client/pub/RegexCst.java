/*
 * Regex patterns for ${...}, @{...} and #{...} placeholders; group 1 captures the text inside the
 * braces, matched non-greedily.
 */
package com.cyderia.esales.client.pub;

public class RegexCst {

	public static final String VARIABLE_REG = "[$][{](.*?)[}]";
	public static final String EXPRESSION_REG = "[@][{](.*?)[}]";
	
	/**
	 * Same as EXPRESSION_REG, but the match must start with a comma.
	 */
	public static final String EXPRESSION_REG_INNER = "[,][@][{](.*?)[}]";
	public static final String REFERENCE_REG = "[#][{](.*?)[}]";
	public static final String NUMBER_REG = "\\d+";
}
