/*
 * Ends a tap-to-focus: it colours the focus overlay by the result and clears the low 8 state bits
 * so FaceFocusView accepts the next tap.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.hardware.Camera;

final class FocusCallback implements Camera.AutoFocusCallback {

    private FaceFocusView view;


    FocusCallback(FaceFocusView pView)
    {
        view = pView;
    }

    @Override
    public final void onAutoFocus(boolean success, Camera camera) {
        view.focusOverlay.onFocusResult(success);
        view.state = (view.state) & ~0xff; // 清除状态位, 回到空闲状态
    }

}
