/*
 * Switches on built-in detection only if the cascade resource opens; failures just print.
 */
package cn.org.bjca.anysign.plugins;

import android.content.Context;

import cn.org.bjca.anysign.android.R2.api.AnySignBuild;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the AnySign face detector plug-in (an OpenCV cascade detector that cannot be had
 * here). init checks that the cascade resource the app names can be read and then turns on the
 * SDK's own detection, which FaceDetectTask runs with the platform's android.media.FaceDetector.
 */
public final class AnySignFaceDetector {

	private AnySignFaceDetector() {
	}

	public static void init(Context context, int cascadeResId) {
		try {
			InputStream in = context.getResources().openRawResource(cascadeResId);
			in.close();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return;
		}
		AnySignBuild.useSysBuiltInFaceDetecion = true;
	}
}
