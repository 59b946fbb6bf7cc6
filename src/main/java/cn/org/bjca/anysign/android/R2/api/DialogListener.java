/*
 * Connects the signing dialog's confirm, cancel and dismiss callbacks to the shared SignatureAPI
 * state. On confirm it takes the composed signature bitmap and the stroke spans from the current
 * dialog, scales the sign rule and image size, encodes and buffers the signature, notifies
 * listeners, and then clears the dialog and in-progress state. Cancel only notifies listeners.
 * Dismiss clears the state first and then notifies. Each time, secondResultListener is called
 * before resultListener.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

final class DialogListener implements OnConfirmListener {

	/**
	 * The API whose current dialog, current signature, buffers and listeners every callback reads
	 * and changes.
	 */
	private SignatureAPI api;
	DialogListener(SignatureAPI api){
		this.api = api;
	}
	@Override
    public final void onCancel() {
        // The context id comes from the API's current signature at the moment of the callback.
        int currentCid = api.currentSignature.Cid;
        if(api.secondResultListener != null)api.secondResultListener.onDialogCancel(currentCid);
        if(api.resultListener != null)api.resultListener.onDialogCancel(currentCid);
    }

    @Override
    public final void onConfirm() {
    	SignatureObj signature = api.currentSignature;
    	ConfigManager cm = api.configManager;
        // With no dialog or no current signature, confirm does nothing: no listener fires and the
        // dialog and in-progress state are left as they are.
        if(api.currentDialog != null && signature != null){
            int cid = signature.Cid;
            //get sign data
            signature.signature = api.currentDialog.composeBitmap();
            // copy(..., false) gives listeners a separate, immutable ARGB_8888 bitmap, while
            // signature.signature keeps the composed one.
            Bitmap bitmap = signature.signature.copy(Bitmap.Config.ARGB_8888, false);
            //get log data
            api.attachmentBuffers.put(cid, api.currentDialog.getSpans());
            // The dialog's board bitmap is handed to the config manager before the rule and image
            // size are computed from that same manager.
            cm.setBitmapBuffer(api.currentDialog.getBoardBitmap());
            
            SignRule rule = signature.SignRule;
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            // The scaling uses the copy's width and height, which match the composed bitmap.
            rule.scaleXYZRule(cm, width, height);
            
            signature.ImageSize.set(cm, width, height);
            // Encoding and buffering happen before any listener is told, so the result callbacks
            // run after the signature is already stored.
            signature.encodeSignatureImage();
            api.saveToBuffer();
            if(api.secondResultListener != null)api.secondResultListener.onSignatureResult(cid, bitmap);
            if(api.resultListener != null)api.resultListener.onSignatureResult(cid, bitmap);
            // Clearing comes after the callbacks, so listeners still see the current dialog and
            // the in-progress flag while they run.
            SignatureAPI.clearCurrentDialog(api, null);
            SignatureAPI.clearInProgress(api, false);
        }
    }

    @Override
    public final void onDismiss() {
    	// Unlike onConfirm, the state is cleared before listeners are notified, so they see no
    	// current dialog.
    	SignatureAPI.clearCurrentDialog(api, null);
    	SignatureAPI.clearInProgress(api, false);
        int currentCid = api.currentSignature.Cid;
        if(api.secondResultListener != null)api.secondResultListener.onDialogDismiss(currentCid);
        if(api.resultListener != null)api.resultListener.onDialogDismiss(currentCid);
    }
    
}
