/*
 * Ties a StrokeSampler to a DoodleView and calls the view's listener on timeout; a view with no
 * listener makes the timeout do nothing.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import cn.org.bjca.anysign.android.R2.api.http.StrokeSampler;

/**
 * Tells the view's listener that the writer paused, so the written character can be taken.
 */
final class InactivityTimer extends StrokeSampler {
	private final DoodleView view;

	InactivityTimer(DoodleView view, int timeout) {
		super(timeout);
		this.view = view;
	}

	@Override
	protected void onTimeout() {
		if (view.listener != null) {
			view.listener.onStrokeEnd();
		}
	}
}
