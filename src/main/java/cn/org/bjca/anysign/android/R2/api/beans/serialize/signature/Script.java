package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import a.a.a.a.a_2;

public class Script {

	@a_2
	public String Data;

	@a_2
	public String Format;

	@a_2
	public Device Device;

	@a_2
	public Geoloca Geoloca;

	@a_2
	public String Count;

	@a_2
	public String Width;

	@a_2
	public int RefHeight;

	@a_2
	public int RefWidth;

	@a_2
	public String Color;

	/**
	 * Data starts as zip format, width "180" and both reference sizes 99999 until a caller
	 * overrides them.
	 */
	public Script() {
		Format = "zip";
		Width = "180";
		RefHeight = 99999;
		RefWidth = 99999;
	}
	
}
