/*
 * A Handler bound to the main looper, so anything it handles runs on the UI thread whichever
 * thread creates it.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler of a copy-out dialog.
 */
final class MassHandler extends Handler {
	private final MassInputDialog dialog;

	MassHandler(MassInputDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}
}
