/*
 * Background check of a captured photo. The camera control, if any, decides photoRejected. When
 * face detection and the built-in detector are both enabled, activity.faceCount is replaced with
 * the number of faces found. CameraButtonListener reads both values on confirm.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;

import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;
import cn.org.bjca.anysign.android.R2.api.camera.CameraControlHolder;
import cn.org.bjca.anysign.android.R2.api.preview.ProgressTask;

final class FaceDetectTask extends ProgressTask {
    private final Bitmap bitmap;
    private CameraActivity activity;

    FaceDetectTask(CameraActivity activity, Context context, String message,
            final Bitmap bitmap) {
        super(context, message);
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    protected final Object doInBackground(Object... args) {

        CameraControl control = CameraControlHolder.getInstance().getControl();
        if (control != null) {
            // With no control registered, photoRejected keeps its earlier value.
            activity.photoRejected = !control.isAvailable(bitmap);
        }

        if (activity.photoConfig
                .isOpenFaceDetection() && AnySignBuild.useSysBuiltInFaceDetecion) {
            // 如果需要人脸检测
            // 检测人脸
        	detectFaces();
        }
        
        return null;
    }

   private String detectFaces(){
	   // android.media.FaceDetector accepts only RGB_565 bitmaps, so a converted copy is used.
	   Bitmap b = bitmap.copy(Bitmap.Config.RGB_565, true);
       // faceCount is read as the maximum number of faces to find, then overwritten with the count
       // actually found.
       FaceDetector.Face[] faces = new FaceDetector.Face[activity.faceCount];
       FaceDetector faceDetector = new FaceDetector(
               b.getWidth(), b.getHeight(), activity.faceCount);
       activity.faceCount = faceDetector.findFaces(b, faces);
       
       return null;
   }
}
