/*
 * Button listener for the whiteboard dialog, which has OK, cancel and an eraser. Views other than
 * OK and the eraser get the cancel drawables. The eraser is the only button that reaches
 * onOtherClick, so any other-button release erases the dialog's board view.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

/**
 * The eraser clears the board.
 */
final class WhiteBoardTouchListener extends MassButtonListener {
	private final ImageButton ok;
	private final ImageButton eraser;
	private final ConfigManager config;

	WhiteBoardTouchListener(MassInputDialog dialog, ImageButton ok, ConfigManager config, ImageButton eraser,
			ImageButton cancel) {
		super(dialog, ok, cancel);
		this.ok = ok;
		this.eraser = eraser;
		this.config = config;
	}

	@Override
	Drawable pressed(View v) {
		return v == ok ? config.getOKP() : v == eraser ? config.getEraserP() : config.getCancelP();
	}

	@Override
	Drawable normal(View v) {
		return v == ok ? config.getOK() : v == eraser ? config.getEraser() : config.getCancel();
	}

	@Override
	void onOtherClick(View v) {
		dialog.boardView.erase();
	}
}
