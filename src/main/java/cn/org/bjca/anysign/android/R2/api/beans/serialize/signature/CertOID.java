/*
 * JSON record of client OS details, a format version defaulting to 2.9, biometric features, a raw
 * hash, and an identity type and number.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class CertOID {
	@Expose
	public ClientOS ClientOS = new ClientOS();
	@Expose
	public String Version = "2.9";
	@Expose
	public BioFeature BioFeature;
	@Expose
	public String RawHash;
	@Expose
	public String IDType;
	@Expose
	public String IDNumber;
}
