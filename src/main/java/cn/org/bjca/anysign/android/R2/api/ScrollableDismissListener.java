/*
 * On dismiss, first releases the dialog's board view if there is one, then notifies the confirm
 * listener, so the listener always runs after the release.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.DialogInterface;

/**
 * Tells the confirm listener that the copy-out dialog closed.
 */
class ScrollableDismissListener implements DialogInterface.OnDismissListener {
	private final MassInputDialog dialog;

	ScrollableDismissListener(MassInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface d) {
		if (dialog.boardView != null) {
			dialog.boardView.release();
		}
		if (dialog.confirmListener != null) {
			dialog.confirmListener.onDismiss();
		}
	}
}
