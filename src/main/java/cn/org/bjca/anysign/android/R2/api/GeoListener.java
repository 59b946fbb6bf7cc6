/*
 * Receives the outcome of a location request for one evidence index of a signature. A found
 * location is written into that signature's evidence record and then passed to the status
 * listener, if one is set. A timeout or a provider error is only reported to the listener.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.location.Location;

import cn.org.bjca.anysign.android.R2.api.core.location.LocationCallback;

final class GeoListener implements LocationCallback {

	private final SignatureObj signatureObj;
	private final int index;

	private SignatureAPI api;

	GeoListener(SignatureAPI api, SignatureObj obj, int index) {
		this.api = api;
		this.signatureObj = obj;
		this.index = index;
	}

	@Override
	public void onTimeout() {
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onGeoRequestTimeout(signatureObj.Cid, index);
		}
	}

	@Override
	public void onProviderError(String error) {
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onGeoProviderDisabled(signatureObj.Cid, index, error);
		}
	}

	@Override
	public void onLocation(Location location) {
		// The location is stored before the listener is notified, so a listener that reads the
		// signature already finds it there.
		signatureObj.recordPhotoGeo(index, location);
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onGeoObtained(signatureObj.Cid, index, location);
		}
	}
}
