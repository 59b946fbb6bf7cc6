/*
 * Abstract callback for recording start and stop by type, saved data, and geolocation results per
 * cid and type. onInterceptRecordedData is the only concrete method and returns true unless it is
 * overridden.
 */
package cn.org.bjca.anysign.android.R2.api.Interface;

import android.location.Location;

import cn.org.bjca.anysign.android.R2.api.BioType;

public abstract class RecordStatusListener {
	public abstract void onStartRecording(int type);
	public abstract void onStopRecording(int type);
	public boolean onInterceptRecordedData(Object obj, Object extra, BioType t) { return true; };
	public abstract void onDataSaved(int cid, Object obj, BioType t);
	public abstract void onGeoObtained(int cid, int type, Location loc);
	public abstract void onGeoProviderDisabled(int cid, int type, String name);
	public abstract void onGeoRequestTimeout(int cid, int type);
}
