/*
 * Read-only view of photo capture settings backed by a PhotoObj, with a default PhotoObj built
 * when none is given. The object passed in is stored by reference, so each getter reads its
 * current field value on every call.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import cn.org.bjca.anysign.android.R2.api.PhotoObj;
import cn.org.bjca.anysign.android.R2.api.RejectMessages;

public final class PhotoConfig {

	private final static long serialVersion = -29989343779968206L;
		
	private PhotoObj photoObj;
	
	/**
	 * A null argument gives defaults: 640x480 pixels, quality 70, no effect, rear camera, no
	 * gallery, no face detection or forced rejection, the default reject message, and cancelable.
	 */
	public PhotoConfig(PhotoObj obj) {
		if (obj == null) {
			PhotoObj newPhotoObj = new PhotoObj(99, true);
			newPhotoObj.widthPx = 640;
			newPhotoObj.heightPx = 480;
			newPhotoObj.quality = 70;
			newPhotoObj.effect = PhotoObj.Effect.none;
			newPhotoObj.useFrontCam = false;
			newPhotoObj.openFromGallary = false;
			newPhotoObj.applyConfigOnGalleryPic = false;
			newPhotoObj.openFaceDetection = false;
			newPhotoObj.forceRejectWhenNoFaces = false;
			newPhotoObj.rejectInform = RejectMessages.DEFAULT_REJECT_INFORM;
			newPhotoObj.cancelable = true;
			this.photoObj = newPhotoObj;
		} else {
			this.photoObj = obj;
		}
	}
	
	/**
	 * Always returns false without reading any configuration.
	 */
	public static boolean isDisabled() {
        return false;
    }

    /**
     * @return width in px
     */
    public final int getWidth()
    {
        return photoObj.widthPx;
    }

    /**
     * @return height in px
     */
    public final int getHeight()
    {
        return photoObj.heightPx;
    }

    /**
     * True only for the mono effect, so the default none effect gives false.
     */
    public final boolean isMonochrome() {
    	return photoObj.effect == PhotoObj.Effect.mono;
    }

    public final int getQuality() {
    	return photoObj.quality;
    }

    public final boolean isOpenFromGallery() {
    	return photoObj.openFromGallary;
    }

    public final boolean isApplyConfigOnGalleryPic() {
    	return photoObj.applyConfigOnGalleryPic;
    }

    public final boolean isUseFrontCam() {
    	return photoObj.useFrontCam;
    }
    
    public final boolean isOpenFaceDetection() {
    	return photoObj.openFaceDetection;
    }
    
    public final boolean isForceRejectWhenNoFaces() {
    	return photoObj.forceRejectWhenNoFaces;
    }

    public final String getRejectInform() {
    	return photoObj.rejectInform;
    }
    
    public final boolean isCancelable() {
    	return photoObj.cancelable;
    }
}
