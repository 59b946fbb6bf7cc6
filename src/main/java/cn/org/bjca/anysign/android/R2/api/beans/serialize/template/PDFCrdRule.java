/*
 * Three Gson-exposed fields, two strings and an int format, with no defaults beyond Java's null
 * and zero.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.template;

import com.google.gson.annotations.Expose;

public class PDFCrdRule {

	@Expose
	public String DocCrdTid;
	@Expose
	public int DocFormat;
	@Expose
	public String DocStyleTid;
	
	
}
