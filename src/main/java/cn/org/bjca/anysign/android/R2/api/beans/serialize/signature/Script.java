/*
 * Gson-exposed script data with device, location, count and size fields. The constructor presets
 * Format to "zip", Width to "180" and both reference sizes to 99999.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

public class Script {

	@Expose
	public String Data;

	@Expose
	public String Format;

	@Expose
	public Device Device;

	@Expose
	public Geoloca Geoloca;

	@Expose
	public String Count;

	@Expose
	public String Width;

	@Expose
	public int RefHeight;

	@Expose
	public int RefWidth;

	@Expose
	public String Color;

	public Script() {
		Format = "zip";
		Width = "180";
		RefHeight = 99999;
		RefWidth = 99999;
	}
	
}
