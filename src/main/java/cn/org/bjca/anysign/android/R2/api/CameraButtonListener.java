/*
 * Handles the camera screen's confirm and cancel buttons by reading and changing the shared
 * CameraActivity state. Confirm checks the face-count and rejection flags that FaceDetectTask
 * sets. It either shows the reject message or saves the bitmap through saveAndFinish. Cancel
 * resets the camera for another shot.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;

/**
 * 相机界面的按钮监听器，实现confirm和cancel两个按钮的监听
 * 
 */
final class CameraButtonListener implements View.OnClickListener {
    private final Bitmap signatureBitmap;
    private final Button confirmButton;
	private final Button cancelButton;
    private CameraActivity activity;

    CameraButtonListener(CameraActivity activity,
            Button confirmButton, final Bitmap bitmap,
            Button calcelButton) {
    	this.activity = activity;
        this.confirmButton = confirmButton;
        this.signatureBitmap = bitmap;
        this.cancelButton = calcelButton;
    }
    
    @Override
    public final void onClick(View v) {
        if (v.equals(confirmButton)) {
            // 点击了confirm按钮
            try {
                // Rejects when the photo was flagged, or when face detection is on, no face was
                // found and the config forces rejection.
                if ((activity.photoConfig.isOpenFaceDetection() && activity.faceCount == 0 && activity.photoConfig
                        .isForceRejectWhenNoFaces()) || activity.photoRejected) {
                    AlertDialog d = new AlertDialog.Builder(activity).setMessage(
                            activity.photoConfig.getRejectInform()).setPositiveButton(
                            RejectMessages.confirmButtonText, null).show();
                    TextView messageText = (TextView) d
                            .findViewById(android.R.id.message);
                    // The message view exists only after show(), so it is looked up here to center
                    // the text.
                    messageText.setGravity(Gravity.CENTER);
                }else{
                	
                	activity.saveAndFinish(signatureBitmap);
                }
                
            } catch (Exception e) {
                // Any failure while saving ends the screen with a fixed result code and preview
                // turned off.
                e.printStackTrace();
                Logger.logThrowable(e, true);
                activity.setResult(301000104);
                CameraActivity.setPreviewEnabled(false);
                activity.finish();
            }

        } else if (v.equals(cancelButton)) {
            // 点击了cancel按钮
            activity.resetCamera();
            // Cleared after resetCamera, so the activity treats the next capture as a new photo.
            activity.photoTaken = false;
        } 
    }


}
