/*
 * Global camera switches: availability per caller, and preview and focus on or off.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

public interface CameraControl {
    boolean isAvailable(Object whom);

    void setPreviewEnabled(boolean enabled);

    void setFocusEnabled(boolean enabled);

}
