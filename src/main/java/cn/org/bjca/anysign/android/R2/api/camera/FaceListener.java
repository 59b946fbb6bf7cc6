/*
 * Receives the camera controller and each new array of detected faces.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.hardware.Camera;

public interface FaceListener {

    void setController(CameraController controller);

    void updateFaces(Camera.Face[] faces);

}
