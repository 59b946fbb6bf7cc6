/*
 * Finishes a shot started by CameraShooter. It hands the JPEG bytes to the subclass and restarts
 * the preview, which stops when a picture is taken. It then forwards to the user's callback and
 * clears busy so the next takePicture is accepted.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.annotation.SuppressLint;
import android.hardware.Camera;

final class PictureTakenCallback implements Camera.PictureCallback {
    private CameraShooter shooter;


    PictureTakenCallback(CameraShooter pTaker)
    {
        shooter = pTaker;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onPictureTaken(byte[] data, Camera camera) {

        int photoId = shooter.photoId;
        shooter.onPictureBytes(data);

        // 拍摄完成后恢复Camera预览状态
        shooter.camera.getCamera().startPreview();

        if (shooter.userCallback != null) {
            shooter.userCallback.onPictureTaken(data, shooter.camera.getCamera());
        }

        // 拍照结束后Camera设置回到不忙的状态.
        shooter.busy = false;

    }

}
