/*
 * Exposed fingerprint data with its format and the capturing Device.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class FingerPrint {
	
    @Expose
	public String Data;
    @Expose
	public String Format;
    @Expose
	public Device Device;
}
