/*
 * String constants for building HTML text: format keys, inline style attributes, the bracket,
 * space and slash pieces that HtmlHelper joins into tags, and upper-case tag names.
 */
package com.cyderia.esales.client.pub;

public class HtmlTextCst {
	public static final String FORMAT_FONT2 = "font2";
	public static final String FORMAT_BOLD = "bold";
	public static final String FORMAT_HEI = "hei";
	public static final String FORMAT_HEI2 = "hei2";
	public static final String FORMAT_TIPINFO = "tipInfo";
	public static final String FORMAT_TITLE_L = "title_l";

	/**
	 * Each STYLE_ value is a whole attribute with a single-quoted value, so it can be passed as
	 * pFormat to HtmlHelper.createStartTag, which writes it after a space inside the start tag.
	 */
	public static final String STYLE_FONT2 = "style='text-indent:32px; font-size:16px; font-weight:bold'";
	public static final String STYLE_BOLD = "style='font-weight:bold'";
	public static final String STYLE_HEI = "style='text-indent:32px;font-weight:bold'";
	public static final String STYLE_HEI2 = "style='text-indent:32px; font-size:14px; font-weight:bold'";
	public static final String STYLE_MT0_13 = "style='margin-top:0px;font-size:13px;'";
	public static final String STYLE_13 = "style='font-size:13px;'";
	public static final String STYLE_12 = "style='font-size:12px'";
	public static final String STYLE_CONTENT_DEFAULT = "style='text-indent:32px'";
	public static final String STYLE_ALIGN_CENTER = "align='center'";

	/**
	 * createStartTag always appends STR_SPACE after the tag name, so an empty format such as
	 * STR_BLANK still leaves a trailing space: createEmptyTag(HTML_TAG_P) gives "<P ></P>".
	 */
	public static final String STR_SPACE = " ";
	public static final String STR_BLANK = "";
	public static final String LESS_THAN = "<";
	public static final String GREATER_THAN = ">";

	/**
	 * A forward slash, used to build closing tags.
	 */
	public static final String SLASH = "/";
	/**
	 * Tag names are used exactly as written, so generated markup is upper case;
	 * createEmptyTag(HTML_TAG_BR) gives "<BR ></BR>".
	 */
	public static final String HTML_TAG_BR = "BR";
	public static final String HTML_TAG_UL = "UL";
	public static final String HTML_TAG_OL = "OL";
	public static final String HTML_TAG_LI = "LI";
	public static final String HTML_TAG_B = "B";
	public static final String HTML_TAG_H4 = "H4";
	public static final String HTML_TAG_P = "P";
	public static final String HTML_TAG_HR = "HR";
}
