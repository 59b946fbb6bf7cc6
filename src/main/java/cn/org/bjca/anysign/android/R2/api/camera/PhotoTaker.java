package cn.org.bjca.anysign.android.R2.api.camera;

import android.hardware.Camera;

/**
 * 拍照器
 *
 */
public interface PhotoTaker {
    /**
     * 拍摄图像. 在相机聚焦后拍摄成功以后调用开发者设置的PictureCallback 方法.
     *
     * @param id 图片编号
     * @param config 拍照配置
     * @param pictureTakenListener 拍摄完成后的回调
     */
    void takePicture(int id, PhotoConfig config, Camera.PictureCallback pictureTakenListener);
}
