/*
 * Process-wide singleton for one-shot location requests. schedule starts a LocationWaitTask only
 * when none is running, and the locating flag then stays true until setLocating(false) is called.
 * startUpdates registers the single listener made by setListener with every usable provider on the
 * main looper. If neither GPS nor network could be registered, it runs CellLocationTask on a new
 * thread instead. stopUpdates removes that listener.
 */
package cn.org.bjca.anysign.android.R2.api.core.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Asks the platform for one location fix: GPS and network updates, with the cell tower as a
 * fallback, until a fix arrives or the timeout passes (LocationWaitTask).
 */
public final class LocationController {
	private static final long TWO_MINUTES = 120000L;
	private static LocationController instance;

	private final Context context;
	Location lastLocation;
	volatile boolean located = false;
	LocationListener locationListener;
	private boolean locating = false;

	private LocationController(Context context) {
		this.context = context;
	}

	public static synchronized LocationController getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context when there is one, so the singleton does not hold on
			// to an activity.
			instance = new LocationController(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		}
		return instance;
	}

	/**
	 * Starts one location request; a request already running is not interrupted and the new one is
	 * dropped.
	 */
	public synchronized void schedule(LocationCallback callback, int timeout) {
		if (locating) {
			return;
		}
		// The flag is set before the task starts, so a second schedule call made while the task
		// runs is dropped.
		locating = true;
		new LocationWaitTask(this, callback, timeout).execute("");
	}

	synchronized void setLocating(boolean locating) {
		this.locating = locating;
	}

	void setListener(LocationCallback callback) {
		locationListener = new GpsListener(this, callback);
	}

	void startUpdates() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean anyProvider = false;
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (manager.isProviderEnabled(provider)) {
					// Asks for updates every 1000 ms with no minimum distance, delivered on the
					// main looper.
					manager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
					anyProvider = true;
				} else {
					locationListener.onProviderDisabled(provider);
				}
			} catch (RuntimeException e) {
				// no permission or no such provider on this device
				locationListener.onProviderDisabled(provider);
			}
		}
		// The cell lookup runs only when neither GPS nor network could be registered.
		if (!anyProvider) {
			new Thread(new CellLocationTask(this, context)).start();
		}
	}

	void stopUpdates() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			manager.removeUpdates(locationListener);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A fix is better when there is none yet, when it is more than two minutes newer, or when it is
	 * not older and at least as accurate.
	 */
	boolean isBetterLocation(Location location, Location current) {
		if (current == null) {
			return true;
		}
		// For example, a fix three minutes newer wins outright, and a fix one minute older never
		// wins. A fix one minute newer wins only if its accuracy radius is no larger.
		long delta = location.getTime() - current.getTime();
		if (delta > TWO_MINUTES) {
			return true;
		}
		if (delta < -TWO_MINUTES) {
			return false;
		}
		return delta >= 0 && location.getAccuracy() <= current.getAccuracy();
	}
}
