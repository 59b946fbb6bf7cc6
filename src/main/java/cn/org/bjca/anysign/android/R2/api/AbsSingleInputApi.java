/*
 * Base class for a single handwritten-signature input, built around one DoodleView sized from a
 * SignatureObj. Callers draw on the view from getDoodleView, then call confirm. When something is
 * drawn, confirm encodes the track into the signature's Points and notifies the OnConfirmListener.
 * dismiss and cancel end the session through the same listener. The shared state across methods is
 * the signature object, the doodle view and the target size signWidth/signHeight. scaleSignature
 * and adjustViewDip read and change that target size.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.view.Gravity;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.android.R2.api.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.R2.api.Interface.OnConfirmListener;
import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;
import cn.org.bjca.anysign.android.R2.api.draw.base.ViewLifecycle;

import java.util.ArrayList;

public abstract class AbsSingleInputApi implements ISingleInputApi,
        ViewLifecycle {

    private DoodleView doodleView;
    private Activity activity;
    private ConfigManager configManager;
    /**
     * Optional listener; every notification is skipped while it is null.
     */
    private OnConfirmListener confirmListener;
    /**
     * Target box for the scaled signature, first copied from single_width/single_height;
     * adjustViewDip may convert it in place.
     */
    private float signWidth;
    private float signHeight;
    private SignatureObj signature;

    public AbsSingleInputApi(Activity activity, SignatureObj signature)
            throws Throwable {

        // Checked only when assertions are enabled; otherwise a null signature fails on the next
        // field read.
        assert signature != null;
        this.activity = activity;
        this.signature = signature;
        this.signWidth = signature.single_width;
        this.signHeight = signature.single_height;
        this.configManager = ConfigManager
                .getInstance(this.activity, null);
        // The doodle area is given in dip and converted to pixels here, while signWidth/signHeight
        // are kept unconverted.
        this.doodleView = new DoodleView(this.activity,
                this.configManager, configManager.dipToPixel(this.signature.doodleAreaWidth),
                configManager.dipToPixel(this.signature.doodleAreaHeight),
                signature.enableSignatureRecording, 1, signature.antialias, false);
    }

    public void setAnimation(int animationId) {
    }

    /**
     * Releases the view but keeps the reference, so isDrawn and getDoodleView still reach it
     * afterwards.
     */
    public void destroy() {

        if (this.doodleView != null) {
            this.doodleView.release();
        }

    }

    /**
     * Clears the drawing before notifying, so the listener sees an empty view; confirm also ends
     * through this method.
     */
    public void dismiss() {
        if (this.doodleView != null) {
            this.doodleView.clear();
        }
        if (this.confirmListener != null) {
            this.confirmListener.onDismiss();
        }
    }

    public void clearDrawing() {
        if (this.doodleView != null) {
            this.doodleView.clear();
        }
    }

    /**
     * Reads doodleView without a null check, unlike the other methods.
     */
    public void confirm() {

        // With nothing drawn, a centered long toast is shown and no data or listener call happens.
        if (!this.doodleView.hasSignature) {
            Toast toast = Toast.makeText(this.activity, "请输入签名信息",
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            String strokeInfo = this.doodleView.getSignatureData();
            int trackPoints = this.doodleView.getPointCount();
            // Encodes a new track record the first time; later confirms update the existing Points
            // object through Util instead of replacing it.
            if (this.signature.Points == null) {
                this.signature.Points = Util.getEncodedTrackInfo(
                        this.signature.penColor, strokeInfo, trackPoints,
                        this.signature.doodleAreaWidth,
                        this.signature.doodleAreaHeight);
            } else {
                Util.setEncodedTrackInfo(this.signature.Points,
                        this.signature.penColor, strokeInfo, trackPoints,
                        this.signature.doodleAreaWidth,
                        this.signature.doodleAreaHeight);
            }

            if (this.confirmListener != null) {
                this.confirmListener.onConfirm();
            }

            // Runs after onConfirm, so the listener can still read the drawing before dismiss
            // clears it and fires onDismiss.
            this.dismiss();
        }
    }

    public Bitmap getOrignalSignature() throws Throwable {
        return this.doodleView != null ? this.doodleView.cropSignature(null)
                : null;
    }

    /**
     * Whatever scaleRate is passed in is replaced by a rate fitted to the signWidth × signHeight
     * box.
     */
    public Bitmap scaleSignature(float scaleRate) throws Throwable {
        Bitmap signatureBitmap = null;
        if (this.doodleView != null) {
            signatureBitmap = this.doodleView.cropSignature(null);
            float bitmapWidth = signatureBitmap.getWidth();
            float bitmapHeight = signatureBitmap.getHeight();
            // Compares aspect ratios to find the binding side. With a 200×100 box (2.0) and a
            // 300×200 crop (1.5), height binds: 100/200 = 0.5 gives 150×100. A crop less than 100
            // high would be returned unscaled, so images are only ever shrunk.
            if (this.signWidth / this.signHeight > bitmapWidth
                    / bitmapHeight) {
                if (bitmapHeight < this.signHeight) {
                    return signatureBitmap;
                }

                scaleRate = this.signHeight / bitmapHeight;
            } else {
                if (bitmapWidth < this.signWidth) {
                    return signatureBitmap;
                }

                scaleRate = this.signWidth / bitmapWidth;
            }

            Matrix matrix = new Matrix();
            matrix.postScale(scaleRate, scaleRate);
            signatureBitmap = Bitmap.createBitmap(signatureBitmap,
                    0, 0, signatureBitmap.getWidth(),
                    signatureBitmap.getHeight(), matrix, true);
        }

        return signatureBitmap;
    }

    public View getDoodleView() {
        return this.doodleView;
    }

    /**
     * Each call converts the current values again, so calling it twice converts already-converted
     * sizes.
     */
    public void adjustViewDip() {
        this.signWidth = this.configManager.getFitPxSize(this.signWidth);
        this.signHeight = this.configManager.getFitPxSize(this.signHeight);
    }

    public boolean isDrawn() {
        return this.doodleView != null ? this.doodleView.hasSignature : false;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setRecordStatusListener(RecordStatusListener listener) {
    }

    /**
     * Unlike dismiss, this leaves the drawing in place and only notifies the listener, onCancel
     * first and then onDismiss.
     */
    public void cancel() {
        if (this.confirmListener != null) {
            this.confirmListener.onCancel();
            this.confirmListener.onDismiss();
        }
    }

    /**
     * Rebuilds the same state as the constructor for a new signature object, including a fresh
     * DoodleView.
     */
    private void resetSignature(SignatureObj signature) throws Throwable {

        this.signature = signature;
        this.signWidth = signature.single_width;
        this.signHeight = signature.single_height;
        this.configManager = ConfigManager
                .getInstance(this.activity, null);
        this.doodleView = new DoodleView(this.activity,
                this.configManager, configManager.dipToPixel(this.signature.doodleAreaWidth),
                configManager.dipToPixel(this.signature.doodleAreaHeight),
                signature.enableSignatureRecording, 1, signature.antialias, false);
    }
}
