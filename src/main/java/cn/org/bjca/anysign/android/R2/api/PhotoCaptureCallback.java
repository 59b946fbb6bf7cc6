/*
 * Receives the camera flow's callbacks for the photo item being taken. The start step notifies the
 * record listener, and the availability check lets the listener intercept the data. The finish
 * step encodes the saved photo, reports it and clears the in-progress state.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoConfig;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoManager;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.StrokeRenderer;

final class PhotoCaptureCallback implements CameraControl {

	private SignatureAPI api;

	PhotoCaptureCallback(SignatureAPI api) {
		this.api = api;
	}

	@Override
	public final void setPreviewEnabled(boolean isFinishTakePicture) {

		if (isFinishTakePicture) {
			Bitmap capture = null;
			capture = PhotoManager.getInstance(api.context).loadPhoto(
					api.currentPhoto.Cid);
			if (capture != null) {
				byte[] imgBytes = null;
				PhotoConfig config = PhotoManager.getConfig(api.currentPhoto.Cid);
				// Data-gram items also get Base64 content stored through encodeBitmap. Other items
				// are only compressed at the configured quality and handed to the listener.
				if (api.currentPhoto.encodeToDataGram ) { // photo obj
					
					imgBytes = api.currentPhoto.encodeBitmap(capture, config);
				} else {
					imgBytes = StrokeRenderer.compressJpeg(config.getQuality(), capture);
				}

				api.currentPhoto.Format = "image/jpeg";
				if (api.recordStatusListener != null)
					api.recordStatusListener.onDataSaved(api.currentPhoto.Cid,
							imgBytes, null);
			}
		}

		// Stop is reported and the in-progress state cleared whether or not a photo was loaded.
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onStopRecording(api.currentPhoto.Cid);
		}
		SignatureAPI.clearInProgress(api, false);
	}

	@Override
	public final boolean isAvailable(Object parameter) {
		if (api.recordStatusListener != null) {
			return api.recordStatusListener.onInterceptRecordedData(api.currentPhoto, parameter,
					null);
		}
		return true;
	}

	@Override
	public final void setFocusEnabled(boolean available) {
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onStartRecording(api.currentPhoto.Cid);
		}
	}
}
