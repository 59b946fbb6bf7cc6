/*
 * Handles recording callbacks for one piece of signature media evidence, tagged with a context id,
 * sign index and biometric type fixed at construction. Start only forwards the event. Stop reads
 * the cached recording, hashes it, fills in the current media object when it is meant for the
 * datagram, records the evidence on the current signature, and lets the app intercept the bytes
 * before onDataSaved. The recording flag is then cleared on every path. The data-saved and geo
 * callbacks do nothing.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.location.Location;
import android.util.Base64;

import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.exceptions.FileUtils;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;

final class RecordingListener extends RecordStatusListener {

	private final int contextId;
	private final int signIndex;
	private final BioType bioType;
	private SignatureAPI api;

	RecordingListener(SignatureAPI api,int contextId,int signIndex,BioType bioType){
		this.api = api;
		this.contextId = contextId;
		this.signIndex = signIndex;
		this.bioType = bioType;
	}

	@Override
    public final void onStartRecording(int cid){
    	// Forwards the contextId given at construction, not the cid passed to the callback.
    	if(api.recordStatusListener!=null)api.recordStatusListener.onStartRecording(contextId);
    }

    @Override
    public final void onStopRecording(int cid){
    	if(api.recordStatusListener!=null)api.recordStatusListener.onStopRecording(contextId);
    	
	 	// The cache file is looked up by the callback's cid written as a decimal string.
	 	byte[] recordedData = FileUtils.readCacheFile(api.context, Integer.toString(cid), true);	//read media
	 	if(recordedData!=null){
	 		DataObj currentObj = api.currentMedia;
	 		// The hash is taken over the raw recorded bytes, before any Base64 encoding.
	 		String sha1 = CryptoUtil.hash(recordedData);
	 		// When encodeToDataGram is false, Data and the other fields are left untouched, but
	 		// the evidence is still recorded below with the hash.
	 		if(currentObj.encodeToDataGram){
	 			currentObj.Data = new String(Base64.encode(recordedData, Base64.NO_WRAP));
	 			currentObj.PointHash = sha1;
	 			currentObj.evidenceIndex = signIndex;
	 			currentObj.OwnerCid = contextId;
	 			((MediaObj) currentObj).updateEvidenceType();
	 			((MediaObj) currentObj).updateFormat();
	 		}
			api.currentSignature.recordMediaEvidence(signIndex, sha1, bioType,(MediaObj) api.currentMedia);
			if(api.recordStatusListener!=null){
				// onDataSaved runs only when the app's onInterceptRecordedData returns true.
				if (api.recordStatusListener.onInterceptRecordedData(api.currentSignature,recordedData,bioType)) {
					api.recordStatusListener.onDataSaved(contextId,recordedData, bioType);					
				}
			}
		}else{
			// If the read fails, no evidence is recorded, but the recording flag is still cleared
			// below.
			Logger.error("onMediaStopPlaying():read media failed", true);
		}
	 	SignatureAPI.clearRecording(api, false);//设置录制状态为否
    }
    
    @Override
    public final void onDataSaved(int cid,Object data,BioType bioType){}

	@Override
	public final void onGeoObtained(int cid, int signIndex, Location location) {
	}

	@Override
	public final void onGeoProviderDisabled(int cid, int signIndex,String provider) {
	}

	@Override
	public final void onGeoRequestTimeout(int cid, int signIndex) {
	}
}
