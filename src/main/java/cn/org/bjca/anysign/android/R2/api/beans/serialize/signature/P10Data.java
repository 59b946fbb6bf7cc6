package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import a.a.a.a.a_2;

public class P10Data {

	@a_2
	public String P10SignValue;

	@a_2
	public String Dn;

	@a_2
	public String Hash;

	@a_2
	public String Channel;

	@a_2
	public String ValueType;

	@a_2
	public String Value;

	@a_2
	public String IDNumber;

	@a_2
	public String IDType;

	@a_2
	public String Hashalg;

	@a_2
	public String Templname;

	@a_2
	public String RawHash;

	/**
	 * Every new instance starts with template name "3" and channel "10000"; callers fill in the
	 * rest.
	 */
	public P10Data() {
		Templname = "3";
		Channel = "10000";
	}
}
