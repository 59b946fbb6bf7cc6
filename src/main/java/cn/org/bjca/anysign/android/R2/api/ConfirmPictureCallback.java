/*
 * Runs after the capture started by a confirm tap: ignores the image bytes, confirms the dialog,
 * then clears takingPicture so confirm taps work again.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.hardware.Camera;

final class ConfirmPictureCallback implements Camera.PictureCallback {
	private ButtonTouchListener touchListener;
	
	ConfirmPictureCallback(ButtonTouchListener listener) {
		this.touchListener = listener;
	}
	
	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		touchListener.dialog.confirm();
		touchListener.dialog.takingPicture = false;
	}

}
