/*
 * Captures device identity strings from android.os.Build and renders them as an XML-like text
 * block. getDeviceInfo fills the three stored fields in one call. getDeviceOSInt reads
 * Build.VERSION.SDK_INT on every call rather than returning the stored OS string.
 */
package cn.org.bjca.anysign.android.R2.api.beans;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
	
	private String manufacturer;
	private String osVersion;
	private String serialNumber;
	
	public static DeviceInfo getDeviceInfo(Context ctx) {
		DeviceInfo deviceInfo = new DeviceInfo();
		// The serial-number field is filled from Build.ID.
		deviceInfo.setDeiviceSN(Build.ID);
		deviceInfo.setDeivceOS(Build.VERSION.SDK);
		deviceInfo.setDeivceMF(Build.MANUFACTURER);

		return deviceInfo;
	}
	
	public String getDeivceMF() {
		return manufacturer;
	}
	
	public String getDeivceOS() {
		return osVersion;
	}
	
	public String getDeiviceSN() {
		return serialNumber;
	}
	public int getDeviceOSInt(){
		return Build.VERSION.SDK_INT;
	}
	
	public void setDeivceMF(String manufacturer) {
		this.manufacturer = manufacturer;
	}
	
	public void setDeivceOS(String osVersion) {
		this.osVersion = osVersion;
	}
	
	public void setDeiviceSN(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Override
	public String toString(){
		// A null field appears as the text null, because string concatenation converts it that
		// way.
		StringBuffer buffer = new StringBuffer();
		buffer.append("<DeviceInfo>");
		buffer.append(("<DeviceMF>" + manufacturer + "</DeviceMF>"));
		buffer.append(("<DeivceOS>" + osVersion + "</DeivceOS>"));
		buffer.append(("<DeiviceSN>" + serialNumber + "</DeiviceSN>"));
		buffer.append("</DeviceInfo>");
		return buffer.toString();
	}
	
}
