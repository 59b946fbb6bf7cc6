/*
 * Handles touches on the signature dialog's confirm, clear and cancel buttons: ACTION_DOWN swaps
 * in the pressed drawable from ConfigManager, and ACTION_UP restores the normal drawable and acts.
 * Confirm does nothing while a capture is running. It shows a toast and stops while no signature
 * is drawn, or while a required local key pair is still null. If the dialog has an enabled camera,
 * confirm starts a capture whose ConfirmPictureCallback confirms later; otherwise it confirms at
 * once. Clear wipes the signature view, and cancel removes photo evidence before cancelling the
 * dialog.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.view.Gravity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

final class ButtonTouchListener implements View.OnTouchListener {
	/**
	 * Package-visible so that ConfirmPictureCallback can reach the dialog, confirm it and clear
	 * takingPicture.
	 */
	DefaultSignatureApi dialog;
	private final ImageButton confirmButton;
	private final ConfigManager configManager;
	private final Context context;
	private final SignatureObj signatureObj;
	private final ImageButton clearButton;
	private final ImageButton cancelButton;
	
	/**
	 * 构造器
	 * @param dialog DefaultSignatureApi对象，Dialog结构，区别于签署框的view结构。
	 * @param confirm 签名版上的确认按钮。
	 * @param configManager 配置对象。
	 * @param context 应用的上下文对象。
	 */
	ButtonTouchListener(DefaultSignatureApi dialog, ImageButton confirm, ConfigManager configManager, Context context, SignatureObj obj, ImageButton clear, ImageButton cancel) {
		this.dialog = dialog;
		this.confirmButton = confirm; this.configManager = configManager; this.context = context; this.signatureObj = obj; this.clearButton = clear; this.cancelButton = cancel;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v.equals(this.confirmButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(this.configManager.getOKP());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(this.configManager.getOK());
				
				// takingPicture stays true from the start of the capture until
				// ConfirmPictureCallback runs, so taps in between neither start a second capture
				// nor confirm early.
				if (dialog.takingPicture) return false;
				
				if (dialog.signatureView != null) {
					if (!dialog.signatureView.hasSignature) {
						Toast ti = Toast.makeText(context, "请输入签名信息", Toast.LENGTH_SHORT);
						ti.setGravity(Gravity.CENTER, 0, 0);
						ti.show();
						
						return false;
					}
				}else {
					return false;
				}
				
				if (signatureObj.useLocalKeyPair && signatureObj.KeyPair == null) {
					Toast ti = Toast.makeText(context, "正在生成密钥对，请等待…", Toast.LENGTH_SHORT);
					ti.setGravity(Gravity.CENTER, 0, 0);
					ti.show();
					return false;
				}
				
				// 需要拍照时，先拍照，拍照完成后再确认
				if (dialog.hasCamera()) {
					if (dialog.cameraSettings.enabled) {
						dialog.cameraHelper.takePicture(dialog.contextId, null, new ConfirmPictureCallback(this));
						dialog.takingPicture = true;
						return false;
					}
				}
				dialog.confirm();
				return false;
			}
		} else if (v.equals(this.clearButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(this.configManager.getClearP());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(this.configManager.getClear());
				dialog.signatureView.clear();
			}
		} else if (v.equals(this.cancelButton)) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.setBackgroundDrawable(this.configManager.getCancelP());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.setBackgroundDrawable(this.configManager.getCancel());
				signatureObj.removePhotoEvidence(1000, dialog.contextId - 1);
				dialog.cancel();
			}
		} else return false;
		// Touches on the three buttons are consumed here; the confirm ACTION_UP paths have already
		// returned false, and any other view went to the else branch above.
		return true;
	}
}
