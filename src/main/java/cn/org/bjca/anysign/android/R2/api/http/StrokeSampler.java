/*
 * Posts a single runnable to the main looper after the timeout: start arms it, resetCountdown
 * pushes it back by removing and reposting, resumeCountdown does so only while started, and
 * cancelCountdown disarms it. When it fires, started is cleared before onTimeout runs, so the
 * subclass sees the sampler as stopped.
 */
package cn.org.bjca.anysign.android.R2.api.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown on the main thread that fires onTimeout once no pen input came for the given time.
 */
public abstract class StrokeSampler {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final long timeout;
	private boolean started = false;
	private final Runnable fire = new Runnable() {
		@Override
		public void run() {
			started = false;
			onTimeout();
		}
	};

	protected StrokeSampler(long timeout) {
		this.timeout = timeout;
	}

	protected abstract void onTimeout();

	public final boolean isStarted() {
		return started;
	}

	public final void start() {
		started = true;
		handler.postDelayed(fire, timeout);
	}

	public final void resetCountdown() {
		handler.removeCallbacks(fire);
		handler.postDelayed(fire, timeout);
	}

	public final void resumeCountdown() {
		if (started) {
			resetCountdown();
		}
	}

	public final void cancelCountdown() {
		started = false;
		handler.removeCallbacks(fire);
	}
}
