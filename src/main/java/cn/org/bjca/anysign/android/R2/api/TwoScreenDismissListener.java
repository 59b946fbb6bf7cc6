/*
 * On dismiss, releases the dialog's two-screen view if it is set, then notifies the confirm
 * listener, so the listener runs after the release.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.DialogInterface;

/**
 * Tells the confirm listener that the copy-out dialog closed.
 */
final class TwoScreenDismissListener implements DialogInterface.OnDismissListener {
	private final MassInputDialog dialog;

	TwoScreenDismissListener(MassInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (dialog.twoScreenView != null) {
			dialog.twoScreenView.release();
		}
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onDismiss();
		}
	}
}
