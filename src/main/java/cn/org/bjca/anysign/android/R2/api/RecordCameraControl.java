/*
 * Ties a camera session to the current signature's evidence. The focus callback reports that
 * recording has started, and the preview callback ends the session. The availability check lets
 * the status listener reject recorded data. When preview is switched on and a photo can be loaded
 * for the current signature, it is re-encoded as JPEG at that signature's configured quality and
 * hashed. The photo object is filled in, the photo is recorded as evidence, and the listener then
 * gets the bytes. Every preview call, whether on or off, reports the stop and then clears the
 * recording.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoManager;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.StrokeRenderer;

final class RecordCameraControl implements CameraControl {

	private SignatureAPI api;
	private final PhotoObj photoObj;
	private final int evidenceIndex;
	private final int ownerCid;
	private final BioType bioType;
	

	RecordCameraControl(SignatureAPI api, PhotoObj obj, int evidenceIndex, int ownerCid, BioType bioType) {
		this.api = api;
		this.photoObj = obj;
		this.evidenceIndex = evidenceIndex;
		this.ownerCid = ownerCid;
		this.bioType = bioType;
	}

	@Override
	public void setFocusEnabled(boolean enabled) {
		// Whatever the flag, this only tells the listener that recording began for the current
		// signature.
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onStartRecording(api.currentSignature.Cid);
		}
	}

	@Override
	public void setPreviewEnabled(boolean enabled) {
		if (enabled) {
			Bitmap bitmap = PhotoManager.getInstance(api.context).loadPhoto(
					api.currentSignature.Cid);
			// If no photo can be loaded, nothing is stored, but the stop is still reported below.
			if (bitmap != null) {
				byte[] data = StrokeRenderer.compressJpeg(
						PhotoManager.getConfig(api.currentSignature.Cid).getQuality(),
						bitmap);
				// One digest of the exact JPEG bytes serves as both the photo object's hash and
				// the evidence entry, so both refer to the same encoded data.
				String pointHash = CryptoUtil.digest(data);
				if (photoObj != null) {
					// Fill in the photo obj with the captured image and its evidence info
					photoObj.setImageData(data, false);
					photoObj.evidenceIndex = evidenceIndex;
					photoObj.PointHash = pointHash;
					photoObj.evidenceType = 1;
					photoObj.OwnerCid = ownerCid;
				}
				// This runs even when photoObj is null. The evidence is keyed by evidenceIndex,
				// which is passed as the Cid argument of recordPhotoEvidence.
				api.currentSignature.recordPhotoEvidence(evidenceIndex, pointHash, bioType);
				if (api.recordStatusListener != null) {
					api.recordStatusListener.onDataSaved(
							api.currentSignature.Cid, data, bioType);
				}
			}
		}
		if (api.recordStatusListener != null) {
			api.recordStatusListener.onStopRecording(api.currentSignature.Cid);
		}
		// Runs last, after the listener has heard about the stop, whether or not a photo was
		// saved.
		SignatureAPI.clearRecording(api, false);
	}

	/*
	 * Lets the listener intercept the recorded data.
	 * @param data The recorded data.
	 * @return the listener's decision, or true when no listener is set
	 */
	@Override
	public boolean isAvailable(Object data) {
		if (api.recordStatusListener != null) {
			return api.recordStatusListener.onInterceptRecordedData(photoObj, data, bioType);
		}
		return true;
	}
}
