/*
 * Decodes the captured bytes into the activity's previewBitmap and shows the bitmap unless
 * lockOrientation() returns true. It then clears capturing so another capture can start.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.annotation.SuppressLint;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;

final class PhotoPictureCallback implements Camera.PictureCallback {
	private CameraActivity activity;
	PhotoPictureCallback(CameraActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onPictureTaken(byte[] data, Camera camera) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inMutable exists only from Honeycomb on, hence the SDK check and the NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) opt.inMutable = true;
		activity.previewBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opt);
		if (!activity.lockOrientation()) activity.showCapturedPreview(activity.previewBitmap);
		activity.capturing = false;
	}
	
}
