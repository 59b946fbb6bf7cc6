/*
 * Builds a transparent face-focus overlay the size of the camera preview. It centers the overlay
 * in the given layout and links preview and overlay to each other before adding it.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Activity;
import android.widget.RelativeLayout;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;
import cn.org.bjca.anysign.android.R2.api.camera.FaceFocusView;

final class AddOverlayTask implements Runnable {
	private final CameraPreviewView controller;
	private final Activity activity;
	private final RelativeLayout layout;
	private CameraActivity cameraActivity;

	AddOverlayTask(CameraActivity cameraActivity, CameraPreviewView controller, Activity activity, RelativeLayout layout) {
		this.controller = controller;
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void run() {
		//*******************************************
		// 把透明的custom view add到相机预览上
		//*******************************************
		RelativeLayout.LayoutParams previewLayoutParams = new RelativeLayout.LayoutParams(controller.getMeasuredWidth(), controller.getMeasuredHeight());
		// Measured sizes are 0 until the preview has been laid out, so this task must run after
		// layout for the overlay to get the preview's real width and height.
		previewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		FaceFocusView overlay = new FaceFocusView(activity);
		// Both links are set before addView, so the overlay is already wired to the preview when
		// it is attached.
		overlay.setController(controller);
		controller.setOverlay(overlay);

		layout.addView(overlay, previewLayoutParams);
	}
}
