/*
 * Exposed description of a capture device: certificate info, name, id, driver version, height and
 * width, sample rate and maximum pressure.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class Device {
	@Expose
	public CertInfo CertInfo;
	@Expose
	public String   DeviceName;
	@Expose
	public String   DeiviceID;
	@Expose
	public String   DriverVer;
	@Expose
	public int   	Height;
	@Expose
	public int   	Width;
	@Expose
	public String SampleRate;
	@Expose
	public String PressMax;
}
