package cn.org.bjca.anysign.android.R2.api.beans.serialize.template;

import a.a.a.a.a_2;

/**
 * DocFormat defaults to 0 while both id strings start as null.
 */
public class PDFCrdRule {

	@a_2
	public String DocCrdTid;
	@a_2
	public int DocFormat;
	@a_2
	public String DocStyleTid;
	
	
}
