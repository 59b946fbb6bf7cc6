/*
 * Forwards location results for one signature object to the API's record status listener, always
 * with geo type 0. A received location is first recorded on the object itself.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.location.Location;

import cn.org.bjca.anysign.android.R2.api.core.location.LocationCallback;

final class GeoLocationListener implements LocationCallback {
	private final SignatureObj obj;
	private SignatureAPI api;

	GeoLocationListener(SignatureAPI api, SignatureObj obj) {
		this.api = api;
		this.obj = obj;
	}

	@Override
	public final void onTimeout() {
		if (api.recordStatusListener != null)
			api.recordStatusListener.onGeoRequestTimeout(obj.Cid, 0);
	}

	@Override
	public final void onLocation(Location location) {
		// Recording happens even when no listener is set, so the location is kept either way.
		obj.recordScriptGeo(location);
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onGeoObtained(obj.Cid, 0, location);
		}
	}

	@Override
	public final void onProviderError(String reason) {
		if (api.recordStatusListener != null)
			api.recordStatusListener.onGeoProviderDisabled(obj.Cid, 0, reason);
	}
}
