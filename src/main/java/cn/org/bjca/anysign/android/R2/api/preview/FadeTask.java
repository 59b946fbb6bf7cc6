/*
 * Thread that drives the shared fader's flags and speed until it finishes.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

/**
 * Runs while the pen is active: speed grows by the decay step every 100 ms, a touch sets it back
 * to 0, and the fader stops once it reaches 1 or is stopped.
 */
final class FadeTask extends Thread {
	private final DoodleView.Fader fader;

	FadeTask(DoodleView.Fader fader) {
		this.fader = fader;
	}

	@Override
	public void run() {
		fader.running = true;
		fader.active = true;
		try {
			// With decay 2 each 100 ms tick adds 0.2, so speed climbs from 0 to 1 in roughly half
			// a second.
			while (fader.active && fader.speed < 1) {
				Thread.sleep(100);
				fader.speed += fader.decay * 0.1f;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		fader.running = false;
	}
}
