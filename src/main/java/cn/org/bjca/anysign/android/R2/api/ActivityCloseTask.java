/*
 * Wraps a camera preview refresh in a Runnable so it can be posted and run later on the stored
 * preview view.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;

final class ActivityCloseTask implements Runnable{
	private final CameraPreviewView controller;
	private CameraActivity activity;
	
	ActivityCloseTask(CameraActivity activity, CameraPreviewView controller){
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.refreshPreview();
	}
}
