/*
 * Exposed pair of a digest algorithm name and its value.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize;

import com.google.gson.annotations.Expose;

public class Digest {
	@Expose
	public String Alg;
	@Expose
	public String Value;
}
