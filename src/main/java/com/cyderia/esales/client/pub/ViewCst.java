/*
 * Non-final static String keys naming the kinds of form views, plus a text-change marker.
 */
package com.cyderia.esales.client.pub;

public class ViewCst {
	public static String SELECTYPE = "select";
	public static String EDITTYPE = "edit";
	public static String TEXTTYPE = "text";
	public static String CHECKTYPE = "check";
	public static String RADIOTYPE = "radio";
	public static String textOnchange = "textOnchange";
	
}
