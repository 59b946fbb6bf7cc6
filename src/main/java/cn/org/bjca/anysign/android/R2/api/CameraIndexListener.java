/*
 * Forwards orientation changes to CameraActivity: during live preview it rotates the controls and
 * records the index; otherwise changes are dropped.
 */
package cn.org.bjca.anysign.android.R2.api;

import cn.org.bjca.anysign.android.R2.api.camera.OrientationTracker;

/**
 * 旋转事件的监听，旋转后，更新ui
 */
final class CameraIndexListener implements OrientationTracker.OnRotateListener {
    private CameraActivity activity;

    CameraIndexListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRotate(int index) {
        if (activity.livePreview) {
            activity.rotateControls(index);
            activity.orientation = index;
        }
    }
}
