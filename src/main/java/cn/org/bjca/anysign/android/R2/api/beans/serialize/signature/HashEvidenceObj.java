/*
 * One hashed media evidence entry with its type code, code string, location, format and hash.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class HashEvidenceObj {
	@Expose
	public int BioType;
	public int index;
	@Expose
	public String Code;
	@Expose
	public Geoloca Geoloca;
	@Expose
	public String  Format;
	@Expose
	public String  Hash;
}
