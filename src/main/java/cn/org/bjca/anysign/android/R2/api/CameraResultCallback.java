/*
 * Adapts the CameraControl callbacks for CameraActivity. The availability check always answers
 * true and preview enabling does nothing. Focus enabling either goes on to picture-size setup or
 * ends the activity.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;

final class CameraResultCallback implements CameraControl {
	private CameraActivity activity;

    CameraResultCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void setPreviewEnabled(boolean enabled) {
    }

	@Override
    public final boolean isAvailable(Object parameter) {
        return true;
    }

	@Override
    public final void setFocusEnabled(boolean enabled) {
        if (enabled) {
        	activity.configurePictureSize();
        }
        else {
        	// On the false path the activity sets this result code, disables the preview and
        	// finishes.
        	activity.setResult(301000103);
        	CameraActivity.setPreviewEnabled(false);
            activity.finish();
        }
    }

}
