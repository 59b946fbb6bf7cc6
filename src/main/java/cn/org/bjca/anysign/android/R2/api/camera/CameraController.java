package cn.org.bjca.anysign.android.R2.api.camera;

import android.graphics.Rect;
import android.hardware.Camera;

public interface CameraController {

	/**
     * 拍摄图像. 调用takePicture 进行拍照操作, 在相机聚焦后拍摄成功以后调用 开发者设置的PictureCallback 方法.
     *
     * @param shutter 拍摄图像的快门回调
     * @param raw 拍摄原始的、未压缩的图片数据回调
     * @param jpeg 拍摄JPEG图片数据回调
     */
    void takePicture( Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg );

    /**
     * 让相机聚焦
     *
     * @param center 聚焦区域
     * @param result 聚焦完成后的回调
     */
    boolean autoFocus(Rect center, Camera.AutoFocusCallback result);

    /**
     * 开始预览
     */
    void startPreview();

    /**
     * 停止预览
     */
    void stopPreview();

    void addFaceListener(FaceListener listener);

    Camera getCamera();

    // Named so that it does not clash with View.getRotation(), which returns float, since the
    // implementing preview is a View.
    int getDisplayRotation();

    /**
     * Passed to Camera.getCameraInfo, so it must be a valid camera index.
     */
    int getCameraId();

}
