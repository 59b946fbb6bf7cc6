package cn.org.bjca.anysign.android.R2.api.camera;

import android.hardware.Camera;

/*
 * 拍照
 */
public abstract class CameraShooter implements PhotoTaker {
    /**
     * The config passed to takePicture is never stored here; only photoId and the callback are
     * kept.
     */
    private PhotoConfig config;
    Camera.PictureCallback userCallback; // 用户指定的回调方法
    boolean busy = false; // 组件状态, 标识是否正在执行拍照任务.
    int photoId; // 当前拍摄的图片编号.
    CameraPreviewView camera; // 执行拍照的Camera实体.

    /**
     * @param pCtrl 执行拍照的Camera实体
     */
    public CameraShooter(CameraPreviewView pCtrl) {
        camera = pCtrl;
    }

    @Override
    public final void takePicture(final int photoId, PhotoConfig config, final Camera.PictureCallback callback)
    {
        CameraPreviewView camera = this.camera;
        if (camera == null) {
            return;
        }
        // One capture at a time: while busy, later calls are dropped silently rather than queued.
        if (busy) {
            return;
        }
        busy = true;
        // photoId is recorded only once the call is accepted, so a rejected call leaves the id
        // that a picture already in flight will report.
        this.photoId = photoId;

        // 拍照需要先决定是否做聚焦, 如果需要聚焦, 我们为聚焦操作指定一个回调方法(onAutoFocus),
        // 在聚焦操作完成之后开始执行拍照任务.
        userCallback = callback;
        // Without autofocus the focus callback is invoked directly, so both paths end in the same
        // takePicture call.
        if (camera.autoFocusEnabled) {
            camera.autoFocus(null, focusCallback);
        } else {
            focusCallback.onAutoFocus(true, null);
        }
    }

    /**
     * 由子类负责处理照片数据
     *
     * @param data
     */
    public abstract void onPictureBytes(byte[] data);

    Camera.PictureCallback pictureTakenListener = new PictureTakenCallback(this);

    //
    // 聚焦完成之后执行拍照操作.
    //
    private Camera.AutoFocusCallback focusCallback = new AutoFocusListener(this);
}
