/*
 * Client OS description whose Edition and Version are read from android.os.Build when an instance
 * is constructed. Name, ServicePack and OSArch are fixed literals.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

import android.os.Build;

public class ClientOS{
	@Expose
	public String Name 		   = "Android";
	@Expose
	public String Edition      = Build.VERSION.SDK;
	@Expose
	public String ServicePack  = "None";
	@Expose
	public String Version      = Build.VERSION.CODENAME;
	@Expose
	public String OSArch       = "32/64";
}
