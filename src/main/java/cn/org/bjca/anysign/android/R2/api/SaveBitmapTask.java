/*
 * Writes a captured bitmap as a JPEG at quality 100 to the activity's output path. It then tells
 * the registered camera control the outcome: true on success and false after any exception.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;
import cn.org.bjca.anysign.android.R2.api.camera.CameraControlHolder;

import java.io.File;
import java.io.FileOutputStream;

final class SaveBitmapTask implements Runnable {
	private final Bitmap bitmap;
	private CameraActivity activity;

	SaveBitmapTask(CameraActivity activity, Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		try {
			File filePic = new File(activity.outputPath);
			filePic.createNewFile();

			FileOutputStream fileOutputStream = new FileOutputStream(filePic);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			fileOutputStream.flush();
			fileOutputStream.close();

			// The capturing flag is reset only on success, so after a failure it stays set.
			activity.capturing = false;

			CameraControl control = CameraControlHolder.getInstance().getControl();
			if (control != null) {
				control.setPreviewEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CameraControl control = CameraControlHolder.getInstance().getControl();
			if (control != null) {
				control.setPreviewEnabled(false);
			}
		}
	}
}
