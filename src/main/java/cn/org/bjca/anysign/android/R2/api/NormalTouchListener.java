/*
 * Button listener for the normal input dialog, which has OK, cancel and delete. MassButtonListener
 * handles OK and cancel, and delete is the only button that reaches onOtherClick.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

/**
 * The delete button removes the character before the cursor.
 */
final class NormalTouchListener extends MassButtonListener {
	private final ImageButton ok;
	private final ImageButton delete;

	NormalTouchListener(MassInputDialog dialog, ImageButton ok, ImageButton cancel, ImageButton delete) {
		super(dialog, ok, cancel);
		this.ok = ok;
		this.delete = delete;
	}

	@Override
	Drawable pressed(View v) {
		// Any view that is neither OK nor delete gets the cancel drawables.
		return v == ok ? dialog.config.getOKP() : v == delete ? dialog.config.getDeleteP() : dialog.config.getCancelP();
	}

	@Override
	Drawable normal(View v) {
		return v == ok ? dialog.config.getOK() : v == delete ? dialog.config.getDelete() : dialog.config.getCancel();
	}

	@Override
	void onOtherClick(View v) {
		dialog.inputField.deleteBackward();
	}
}
