/*
 * Builds and runs the single-signature dialog. showSignatureDialog stacks an optional title, the
 * DoodleView canvas and an OK/clear/cancel bar whose touches all go to one ButtonTouchListener. It
 * can add a front-camera preview to the canvas, then shows a dialog that cannot be cancelled.
 * confirm stores the scaled drawing and its encoded pen track on the SignatureObj and notifies the
 * OnConfirmListener; cancel only notifies. Both then call dismiss. The DoodleView exists only
 * after showSignatureDialog, so the query methods check it for null first.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.R2.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;
import cn.org.bjca.anysign.android.R2.api.camera.CameraShooter;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.DocumentElements;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;
import cn.org.bjca.anysign.android.R2.api.security.crypto.CryptoUtil;

/**
 * The built-in single signature dialog: a title, the doodle canvas, and OK, clear and cancel
 * buttons. When the parameters ask for a photo on confirm, a small front camera preview is shown
 * and the signer's photo hash is recorded as evidence before confirming.
 */
final class DefaultSignatureApi implements ISingleInputApi {

	/**
	 * Records whether a camera preview was set up; it is set only in showSignatureDialog when the
	 * parameters ask for a photo on confirm.
	 */
	static final class CameraSettings {
		boolean enabled;
	}

	private final Context context;
	private final DocumentElements signatureStore;
	private final SignatureObj signatureObj;
	private final ConfigManager configManager;
	private final int buttonWidth;
	private final int buttonHeight;
	/**
	 * Copied from signatureObj.Cid at construction, and used to tag the photo evidence.
	 */
	final int contextId;
	final CameraSettings cameraSettings = new CameraSettings();
	/**
	 * Null unless the photo-on-confirm preview was created; hasCamera reports exactly this.
	 */
	CameraShooter cameraHelper;
	DoodleView signatureView;
	boolean takingPicture = false;
	private Dialog dialog;
	private OnConfirmListener confirmListener;
	private int animation = 0;
	/**
	 * Reset to false each time the dialog is shown, so dismiss acts once per showing.
	 */
	private boolean dismissed = false;

	DefaultSignatureApi(Context context, DocumentElements signatureStore, SignatureObj signatureObj,
			ConfigManager configManager, int buttonWidth, int buttonHeight) {
		this.context = context;
		this.signatureStore = signatureStore;
		this.signatureObj = signatureObj;
		this.configManager = configManager;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		this.contextId = signatureObj.Cid;
	}

	@Override
	public void showSignatureDialog(SignatureObj.Parameters parameters) throws Throwable {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setBackgroundDrawable(configManager.getSingleBackground());

		if (signatureObj.title != null) {
			TextView title = new TextView(context);
			title.setText(signatureObj.title);
			title.setTextColor(Color.BLACK);
			title.setGravity(Gravity.CENTER);
			root.addView(title, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}

		// Converts the configured width and height to pixels. The canvas takes this full size and
		// the camera preview a quarter of each side, so 800x400 gives a 200x100 preview in the
		// top-right corner.
		int width = configManager.getFitPxSize(signatureObj.single_dialog_width);
		int height = configManager.getFitPxSize(signatureObj.single_dialog_height);
		FrameLayout canvasArea = new FrameLayout(context);
		signatureView = new DoodleView(context, configManager, width, height, signatureObj.enableSignatureRecording, 1,
				signatureObj.antialias, false);
		signatureView.setPenColor(signatureObj.penColor);
		canvasArea.addView(signatureView);
		// A null parameters object means no camera preview and no photo evidence.
		if (parameters != null && parameters.isTakePicOnComfirmSig()) {
			CameraPreviewView preview = new CameraPreviewView(context, 320, 240, true, 70);
			canvasArea.addView(preview, new FrameLayout.LayoutParams(width / 4, height / 4, Gravity.RIGHT | Gravity.TOP));
			cameraHelper = new CameraShooter(preview) {
				@Override
				public void onPictureBytes(byte[] data) {
					// Only a digest of the picture bytes is recorded, tagged with contextId and
					// BioType.OTHER, not the picture itself.
					signatureObj.recordPhotoEvidence(contextId, CryptoUtil.digest(data), BioType.OTHER);
				}
			};
			cameraSettings.enabled = true;
		}
		root.addView(canvasArea, width, height);

		ImageButton ok = new ImageButton(context);
		ImageButton clear = new ImageButton(context);
		ImageButton cancel = new ImageButton(context);
		ok.setBackgroundDrawable(configManager.getOK());
		clear.setBackgroundDrawable(configManager.getClear());
		cancel.setBackgroundDrawable(configManager.getCancel());
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setGravity(Gravity.CENTER);
		for (View button : new View[] { ok, clear, cancel }) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
			// Every button gets the same fitted 20-unit margin on both sides, which spaces the
			// three evenly.
			lp.leftMargin = lp.rightMargin = configManager.getFitPxSize(20);
			buttonBar.addView(button, lp);
		}
		root.addView(buttonBar, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// One listener serves all three buttons; it tells them apart by the view references it is
		// given here.
		ButtonTouchListener listener = new ButtonTouchListener(this, ok, configManager, context, signatureObj, clear, cancel);
		ok.setOnTouchListener(listener);
		clear.setOnTouchListener(listener);
		cancel.setOnTouchListener(listener);

		dismissed = false;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		if (animation != 0) {
			dialog.getWindow().setWindowAnimations(animation);
		}
		// The back key and outside touches cannot close the dialog, so it closes only through
		// confirm, cancel or dismiss.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogDismissListener(this));
		dialog.setContentView(root);
		dialog.show();
		// The local signature is prepared only after the dialog is on screen.
		signatureObj.prepareLocalSignature();
	}

	boolean hasCamera() {
		return cameraHelper != null;
	}

	/**
	 * Takes the drawn signature, fitted into the signature box, with its pen track, then tells the
	 * listener and closes.
	 */
	@Override
	public void confirm() {
		Bitmap bitmap;
		try {
			// If cropping or scaling throws, the error is printed and confirm returns with the
			// dialog still open and no listener notified.
			bitmap = scaleSignature(1);
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}
		// A null bitmap stores nothing and leaves the dialog open.
		if (bitmap == null) {
			return;
		}
		signatureObj.signature = bitmap;
		String track = signatureView.getSignatureData();
		if (track != null) {
			// The encoded track is created on the first confirm and updated in place after that.
			// Each time it uses the pen colour, the point count and the canvas size.
			if (signatureObj.Points == null) {
				signatureObj.Points = Util.getEncodedTrackInfo(signatureObj.penColor, track, signatureView.getPointCount(),
						signatureView.viewWidth, signatureView.viewHeight);
			} else {
				Util.setEncodedTrackInfo(signatureObj.Points, signatureObj.penColor, track, signatureView.getPointCount(),
						signatureView.viewWidth, signatureView.viewHeight);
			}
		}
		// onConfirm runs before dismiss, and dismiss then sends onDismiss, so a confirmed session
		// gives onConfirm followed by onDismiss.
		if (confirmListener != null) {
			confirmListener.onConfirm();
		}
		dismiss();
	}

	@Override
	public void cancel() {
		if (confirmListener != null) {
			confirmListener.onCancel();
		}
		dismiss();
	}

	/**
	 * Closes the dialog once; the dialog's own dismiss comes back here and is then ignored.
	 */
	@Override
	public void dismiss() {
		if (dismissed) {
			return;
		}
		dismissed = true;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (confirmListener != null) {
			confirmListener.onDismiss();
		}
	}

	@Override
	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}

	@Override
	public void setRecordStatusListener(RecordStatusListener listener) {
	}

	@Override
	public View getDoodleView() {
		return signatureView;
	}

	@Override
	public void clearDrawing() {
		if (signatureView != null) {
			signatureView.clear();
		}
	}

	@Override
	public boolean isDrawn() {
		// Returns false before the dialog has been built.
		return signatureView != null && signatureView.hasSignature;
	}

	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		return signatureView == null ? null : signatureView.cropSignature(null);
	}

	/**
	 * Fits the drawing into single_width x single_height (pixels), never enlarging it.
	 */
	@Override
	public Bitmap scaleSignature(float scale) throws Throwable {
		Bitmap source = getOrignalSignature();
		if (source == null) {
			return null;
		}
		// The smaller of the two ratios is used, so that both the width and the height fit within
		// their bounds.
		float rate = Math.min(signatureObj.single_width / source.getWidth(), signatureObj.single_height / source.getHeight());
		// At a rate of 1 or more, the same cropped bitmap object is returned without being copied.
		if (rate >= 1) {
			return source;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(rate, rate);
		// The same factor is applied on both axes, so the aspect ratio is kept, and the result is
		// filtered.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	public void setAnimation(int id) {
		// Takes effect only for later showSignatureDialog calls; 0 keeps the default window
		// animation.
		this.animation = id;
	}
}
