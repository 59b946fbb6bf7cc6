/*
 * Takes the picture as soon as autofocus reports back, whether focusing succeeded or not. It hands
 * the activity's pictureCallback to takePicture, with the other two callbacks null.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.hardware.Camera;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;

final class AutoFocusHandler implements Camera.AutoFocusCallback {
	private final CameraPreviewView controller;
	private CameraActivity activity;

	AutoFocusHandler(CameraActivity activity, CameraPreviewView controller) {
		this.activity = activity;
		this.controller = controller;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		controller.takePicture(null, null, activity.pictureCallback);
	}

}
