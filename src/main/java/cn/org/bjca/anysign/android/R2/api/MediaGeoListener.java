/*
 * Location callback for one media slot of a signature. Each outcome goes to the API's record
 * status listener, when one is set, together with the signature's Cid and the slot index.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.location.Location;

import cn.org.bjca.anysign.android.R2.api.core.location.LocationCallback;

/**
 * Forwards location results for one signature slot; the listener is told the signature's Cid along
 * with the slot index.
 */
final class MediaGeoListener implements LocationCallback {

	private final SignatureObj signature;
	private final int index;
	private final MediaObj media ; 
	private SignatureAPI api;
	MediaGeoListener(SignatureAPI api,SignatureObj signature,int index,MediaObj media){
		this.api = api;
		this.signature = signature;
		this.index = index;
		this.media = media;
	}
	
	@Override
	public final void onTimeout() {
		// A timeout stores nothing on the signature; it is only reported.
		if(api.recordStatusListener!=null)api.recordStatusListener.onGeoRequestTimeout(signature.Cid,index); 
	}

	@Override
	public final void onLocation(Location loc) {
		// The location is recorded on the signature before the client is told, so the listener
		// sees it already stored.
		signature.recordMediaGeo(index,loc,media);
		if(api.recordStatusListener!=null)api.recordStatusListener.onGeoObtained(signature.Cid,index,loc);
	}

	@Override
	public final void onProviderError(String prov) {
		// A disabled provider is only reported; the provider name is passed on as received.
		if(api.recordStatusListener!=null)api.recordStatusListener.onGeoProviderDisabled(signature.Cid,index,prov);
	}
}
