/*
 * Gson-exposed request fields for a P10 signing value. The constructor presets Templname to "3"
 * and Channel to "10000" and leaves every other field null until the caller sets it.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class P10Data {

	@Expose
	public String P10SignValue;

	@Expose
	public String Dn;

	@Expose
	public String Hash;

	@Expose
	public String Channel;

	@Expose
	public String ValueType;

	@Expose
	public String Value;

	@Expose
	public String IDNumber;

	@Expose
	public String IDType;

	@Expose
	public String Hashalg;

	@Expose
	public String Templname;

	@Expose
	public String RawHash;

	public P10Data() {
		Templname = "3";
		Channel = "10000";
	}
}
