/*
 * Runs one bounded location attempt: onPreExecute resets owner.located and starts updates,
 * doInBackground polls that flag, and onPostExecute reports a timeout if no fix came, then stops
 * updates.
 */
package cn.org.bjca.anysign.android.R2.api.core.location;

import android.os.AsyncTask;

final class LocationWaitTask extends AsyncTask<String, Integer, String> {

	private LocationController owner;
	private final LocationCallback listener;
	private final int timeout;

	LocationWaitTask(LocationController owner, LocationCallback listener, int timeout) {
		this.owner = owner;
		this.listener = listener;
		this.timeout = timeout;
	}

	@Override
	protected final void onPreExecute() {
		owner.located = false;
		owner.setListener(this.listener);
		owner.startUpdates();
		super.onPreExecute();
	}

	@Override
	protected final String doInBackground(String... params) {
		int timer = this.timeout;
		// Polls every 200 ms, so the wait rounds up, e.g. timeout 1100 sleeps six times; a timeout
		// of 0 or less skips waiting.
		while (!owner.located && timer > 0) {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			timer -= 200;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(String content) {
		if (!owner.located)
			this.listener.onTimeout();
		owner.setLocating(false);
		owner.stopUpdates();
		super.onPostExecute(content);
	}

}
