/*
 * Handles the single-input dialog's confirm, cancel and dismiss callbacks for the API's current
 * signature. Each is passed to secondResultListener first and then to resultListener, with the
 * signature's Cid. On dismiss, the single-input API and the in-progress state are cleared before
 * either listener is told.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R2.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

/**
 * Takes the result of the single signature dialog into the current SignatureObj and tells both
 * result listeners, as DialogListener does for the mass input dialog.
 */
final class SingleInputConfirmListener implements OnConfirmListener {

	private SignatureAPI api;

	SingleInputConfirmListener(SignatureAPI api) {
		this.api = api;
	}

	@Override
	public final void onConfirm() {
		SignatureObj signature = api.currentSignature;
		// With no current signature or no bitmap, nothing is encoded or saved and no listener is
		// told.
		if (signature == null || signature.signature == null) {
			return;
		}
		ConfigManager cm = api.configManager;
		int cid = signature.Cid;
		// Listeners get an immutable ARGB_8888 copy, and that copy's size sets both the sign rule
		// scale and the image size.
		Bitmap bitmap = signature.signature.copy(Bitmap.Config.ARGB_8888, false);
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		signature.SignRule.scaleXYZRule(cm, width, height);
		signature.ImageSize.set(cm, width, height);
		signature.encodeSignatureImage();
		// The buffer save starts only after the rule, size and image encoding are updated, and
		// before any listener is notified.
		SignatureAPI.saveBufferInBackground(api);
		if (api.secondResultListener != null) api.secondResultListener.onSignatureResult(cid, bitmap);
		if (api.resultListener != null) api.resultListener.onSignatureResult(cid, bitmap);
	}

	@Override
	public final void onCancel() {
		int cid = api.currentSignature.Cid;
		if (api.secondResultListener != null) api.secondResultListener.onDialogCancel(cid);
		if (api.resultListener != null) api.resultListener.onDialogCancel(cid);
	}

	@Override
	public final void onDismiss() {
		SignatureAPI.clearSingleInputApi(api, null);
		SignatureAPI.clearInProgress(api, false);
		int cid = api.currentSignature.Cid;
		if (api.secondResultListener != null) api.secondResultListener.onDialogDismiss(cid);
		if (api.resultListener != null) api.resultListener.onDialogDismiss(cid);
	}
}
