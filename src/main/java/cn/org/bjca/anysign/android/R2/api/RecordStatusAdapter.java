/*
 * Sits between the recorder and the API's record status listener. Start is passed straight
 * through. Stop also reads the recorded file from cache, stores it in the current media item when
 * that item goes into the data gram, and offers it to the listener. The geo and data-saved
 * callbacks do nothing here.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.location.Location;
import android.util.Base64;

import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.exceptions.FileUtils;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;

final class RecordStatusAdapter extends RecordStatusListener {
	private SignatureAPI api;

	RecordStatusAdapter(SignatureAPI api) {
		super();
		this.api = api;
	}

	@Override
	public final void onStartRecording(int index) {
		if (api.recordStatusListener != null)
			api.recordStatusListener.onStartRecording(index);
	}

	@Override
	public final void onStopRecording(int index) {

		if (api.recordStatusListener != null)
			api.recordStatusListener.onStopRecording(index);

		// The cache file is named after the index, so index 42 reads file "42".
		byte[] fileData = FileUtils.readCacheFile(api.context, Integer.toString(index),
				true);
		if (fileData != null) {
			if (api.currentMedia.encodeToDataGram) {
				String base64Data = new String(Base64.encode(fileData, Base64.NO_WRAP));
				api.currentMedia.Data = base64Data;
				((MediaObj) api.currentMedia).updateFormat();
			}

			Object beans = null;
			if (api.recordStatusListener != null) {
				// onDataSaved is called only when the listener accepts the data, and the type
				// argument passed along is null.
				if (api.recordStatusListener.onInterceptRecordedData(
						api.currentMedia, fileData, (BioType) beans)) {
					api.recordStatusListener.onDataSaved(index, fileData, null);
				}
			}
		} else {
			Logger.error("onMediaStopPlaying():read media failed", true);
		}
		// The in-progress state is cleared even when the file could not be read.
		SignatureAPI.clearInProgress(api, false);
	}

	@Override
	public final void onDataSaved(int index, Object o, BioType type) {

	}

	@Override
	public final void onGeoObtained(int index, int geoType, Location location) {

	}

	@Override
	public final void onGeoRequestTimeout(int index, int geoType) {

	}

	@Override
	public final void onGeoProviderDisabled(int index, int geoType, String providerName) {

	}
}
