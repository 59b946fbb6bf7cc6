/*
 * Exposed pair of a certificate string and its serial number.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class CertInfo {
	@Expose
	public String Cert;
	@Expose
	public String CertSN;
}
