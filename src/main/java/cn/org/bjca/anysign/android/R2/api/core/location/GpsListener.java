/*
 * Receives platform location updates and forwards to the LocationCallback only those that
 * owner.isBetterLocation rates above owner.lastLocation. Accepting one sets owner.located, which
 * ends LocationWaitTask's polling loop, and makes it the new baseline.
 */
package cn.org.bjca.anysign.android.R2.api.core.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class GpsListener implements LocationListener {

	private LocationController owner;
	private final LocationCallback listener;

	GpsListener(LocationController owner, LocationCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onLocationChanged(Location loc) {
		if (owner.isBetterLocation(loc, owner.lastLocation)) {
			this.listener.onLocation(loc);
			owner.located = true;
			owner.lastLocation = loc;
		}
	}

	@Override
	public final void onProviderDisabled(String msg) {
		// The disabled provider's name is passed on as onProviderError.
		this.listener.onProviderError(msg);
	}

	@Override
	public final void onProviderEnabled(String arg0) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
