package com.cyderia.esales.client.pub;

/**
 * html帮助类
 */
public class HtmlHelper {

	/**
	 * 产生一个空的标签对
	 * 
	 * @param pTagName
	 *            标签名称
	 * @return 标签对
	 */
	public static String createEmptyTag(String pTagName) {
		// Passing a blank format still leaves a space after the name, e.g. "P" gives "<P ></P>".
		return createHTMLTag(pTagName, HtmlTextCst.STR_BLANK, HtmlTextCst.STR_BLANK);
	}

	/**
	 * 创建一个HTML标签对(包括内容)
	 * 
	 * @param pTagValue
	 *            标签名称
	 * @param pFormat
	 *            格式
	 * @param pValue
	 *            内容值
	 * @return 标签对
	 */
	public static String createHTMLTag(String pTagValue, String pFormat, String pValue) {
		final StringBuffer sb = new StringBuffer();
		// The content is appended as is, without HTML escaping, so markup in pValue is rendered.
		sb.append(createStartTag(pTagValue, pFormat)).append(pValue).append(createEndTag(pTagValue));
		return sb.toString();
	}

	/**
	 * 创建一个HTML起始标签
	 * 
	 * @param pTagValue
	 *            标签值
	 * @param pFormat
	 *            标签样式
	 * @return 标签对
	 */
	public static String createStartTag(final String pTagValue, final String pFormat) {
		final StringBuffer sb = new StringBuffer();
		// The space is always added, even when pFormat is empty; pFormat is meant to be a whole
		// attribute string such as the STYLE_ constants.
		sb.append(HtmlTextCst.LESS_THAN).append(pTagValue).append(HtmlTextCst.STR_SPACE).append(pFormat)
				.append(HtmlTextCst.GREATER_THAN);
		return sb.toString();
	}

	/**
	 * 创建一个HTML结束标签
	 * 
	 * @param pTagValue
	 *            标签值
	 * @return 标签
	 */
	public static String createEndTag(final String pTagValue) {
		final StringBuffer sb = new StringBuffer();
		// Closing tags like "</UL>".
		sb.append(HtmlTextCst.LESS_THAN).append(HtmlTextCst.SLASH).append(pTagValue)
				.append(HtmlTextCst.GREATER_THAN);
		return sb.toString();
	}

}
