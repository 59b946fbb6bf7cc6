/*
 * Exposed snapshot of an android.location.Location: position, accuracy, time, provider, altitude
 * and speed.
 */
package cn.org.bjca.anysign.android.R2.api.beans.serialize.signature;

import com.google.gson.annotations.Expose;

import android.location.Location;

public class Geoloca {
	/**
	 * Copies the values once, so later changes to the Location do not show up here. A null
	 * Location throws NullPointerException.
	 */
	public Geoloca(Location l){
		this.Latitude  = l.getLatitude();
		this.Longitude = l.getLongitude();
		this.Accuracy  = l.getAccuracy();
		this.Time      = l.getTime();
		this.Provider  = l.getProvider();
		this.Altitude  = l.getAltitude();
		this.Speed     = l.getSpeed();
	}
	@Expose
	public double Latitude;
	@Expose
	public double Longitude;
	@Expose
	public float Accuracy;
	@Expose
	public long Time;
	@Expose
	public String Provider;
	@Expose
	public double Altitude;
	@Expose
	public float Speed;
}
