/*
 * Forwards the Android dialog's dismiss event to dismiss() on the DefaultSignatureApi it was built
 * with; the DialogInterface argument is not used.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	private DefaultSignatureApi dialog;
	
	/**
	 * 构造器。
	 * @param dialog DefaultSignatureApi对象。
	 */
	DialogDismissListener(DefaultSignatureApi dialog) {
		this.dialog = dialog;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		this.dialog.dismiss();
	}

}
