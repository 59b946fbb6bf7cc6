/*
 * Links focusing to shooting. Once focus ends, successful or not, it takes the picture with the
 * shooter's pictureTakenListener as the JPEG callback.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.hardware.Camera;

final class AutoFocusListener implements Camera.AutoFocusCallback {

    private CameraShooter shooter;


    AutoFocusListener(CameraShooter pTaker)
    {
        shooter = pTaker;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {

        // 聚焦动作完成, 进入拍摄图像的操作.
        shooter.camera.takePicture(null, null, shooter.pictureTakenListener);

    }

}
