/*
 * Starts a capture on click, guarded by the activity's capturing flag, so clicks made while a
 * capture is under way are ignored.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.hardware.Camera;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;

final class CaptureClickListener implements android.view.View.OnClickListener {
	private final CameraPreviewView controller;
	private final Camera.AutoFocusCallback focusCallback;
	private CameraActivity activity;

	CaptureClickListener(CameraActivity activity, CameraPreviewView controller, Camera.AutoFocusCallback focusCallback) {
		this.activity = activity;
		this.controller = controller;
		this.focusCallback = focusCallback;
	}

	@Override
	public final void onClick(View v) {
		if (!activity.capturing) {
			activity.capturing = true;
			// With autofocus, the flag takes autoFocus's return value, so a false return lets the
			// next click try again. Without autofocus, the focus callback runs at once with
			// success true and no camera.
			if (controller.autoFocusSupported)
				activity.capturing = controller.autoFocus(null, focusCallback);
			else
				focusCallback.onAutoFocus(true, null);
		}
	}
}
