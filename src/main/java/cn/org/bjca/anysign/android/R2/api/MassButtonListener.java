/*
 * Base touch handler for the mass-input dialog's buttons. Subclasses supply the pressed and normal
 * drawables and handle any extra button. onTouch swaps the background on down and up, acts only on
 * up, and consumes every event.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * Shared part of the copy-out dialog's button listeners: each button shows its pressed drawable
 * while held; OK takes the result (refused while nothing is written), cancel closes the dialog.
 */
abstract class MassButtonListener implements View.OnTouchListener {
	final MassInputDialog dialog;
	private final View ok;
	private final View cancel;

	MassButtonListener(MassInputDialog dialog, View ok, View cancel) {
		this.dialog = dialog;
		this.ok = ok;
		this.cancel = cancel;
	}

	abstract Drawable pressed(View v);

	abstract Drawable normal(View v);

	/** Buttons other than OK and cancel. */
	void onOtherClick(View v) {
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			v.setBackgroundDrawable(pressed(v));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			v.setBackgroundDrawable(normal(v));
			if (v == ok) {
				// OK asks composeBitmap for the result. Null means nothing has been written, so a
				// centred toast is shown and the dialog stays open.
				if (dialog.composeBitmap() == null) {
					Toast toast = Toast.makeText(dialog.context, "请输入签名信息", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return true;
				}
				// finished is set before the listener hears onConfirm, and the dialog closes only
				// after that.
				dialog.finished = true;
				if (dialog.confirmListener != null) {
					dialog.confirmListener.onConfirm();
				}
				dialog.closeDialog();
			} else if (v == cancel) {
				// Cancel sends onCancel and closes without setting finished.
				if (dialog.confirmListener != null) {
					dialog.confirmListener.onCancel();
				}
				dialog.closeDialog();
			} else {
				onOtherClick(v);
			}
		}
		return true;
	}
}
