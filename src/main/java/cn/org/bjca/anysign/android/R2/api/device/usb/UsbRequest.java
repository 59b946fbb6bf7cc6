/*
 * Defines an abstract USB request whose subclasses report a status code, four state flags,
 * request, response, result and data byte arrays, and a length; the class itself keeps no instance
 * state.
 */
package cn.org.bjca.anysign.android.R2.api.device.usb;

public abstract class UsbRequest {
	
	private static int DEFAULT_RESULT = -99;
	private static String REQUEST_ACTION = "cn.org.bjca.anysign.request.usb";

	public UsbRequest() {
	}
	
	public abstract int getStatus();

	public abstract boolean isValid();

	public abstract boolean isReady();

	public abstract boolean isBusy();

	public abstract boolean isEnabled();

	public abstract byte[] getRequest();

	public abstract byte[] getResponse();

	public abstract byte[] getResult();

	public abstract byte[] getData();

	public abstract int getLength();
	
}
