/*
 * A SurfaceView whose holder callbacks drive the camera's lifetime. surfaceCreated opens and
 * configures a front or back camera and starts its preview, and surfaceDestroyed stops and
 * releases it. Picture, focus and preview calls are forwarded to the open camera and do nothing
 * while none is open. The message handler must be set before the surface is created to hear the
 * open result. refreshPreview attaches face detection for the listener given to setOverlay or
 * addFaceListener.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.List;

/**
 * Live preview of the device camera. The camera opens when the surface exists; the message
 * handler hears setFocusEnabled(true) once it is open and setFocusEnabled(false) when it cannot be
 * opened. Faces the camera reports go to the overlay.
 */
public class CameraPreviewView extends SurfaceView implements CameraController, SurfaceHolder.Callback {
	/**
	 * Recomputed on every successful open from whether FOCUS_MODE_AUTO is supported.
	 * autoFocusEnabled starts equal to it and is what autoFocus checks.
	 */
	public boolean autoFocusSupported = false;
	public boolean autoFocusEnabled = false;

	private final int previewWidth;
	private final int previewHeight;
	private final int quality;
	private boolean useFront;
	private Camera camera;
	/**
	 * Index of the last camera opened; 0 when no camera faces the requested way.
	 */
	private int cameraId = 0;
	private CameraControl messageHandler;
	private FaceListener faceListener;

	public CameraPreviewView(Context context, int width, int height, boolean useFront, int quality) {
		super(context);
		this.previewWidth = width;
		this.previewHeight = height;
		this.useFront = useFront;
		this.quality = quality;
		getHolder().addCallback(this);
	}

	public final void setMessageHandler(CameraControl handler) {
		this.messageHandler = handler;
	}

	public final void setOverlay(FaceListener overlay) {
		addFaceListener(overlay);
	}

	@Override
	public final void addFaceListener(FaceListener listener) {
		this.faceListener = listener;
	}

	private void openCamera() {
		int facing = useFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo info = new Camera.CameraInfo();
		// Falls back to camera 0 when none faces the wanted side, so on a device with only a back
		// camera a front request opens the back camera.
		cameraId = 0;
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				cameraId = i;
				break;
			}
		}
		try {
			// A failure from open or any later setup step goes to the catch below.
			camera = Camera.open(cameraId);
			camera.setPreviewDisplay(getHolder());
			Camera.Parameters params = camera.getParameters();
			// The quality given to the constructor is applied as the JPEG quality of pictures
			// taken.
			params.setJpegQuality(quality);
			List<Camera.Size> sizes = params.getSupportedPreviewSizes();
			// Picks the supported size with the smallest sum of width and height differences from
			// the requested size. For 320x240, 352x288 scores 32+48=80 and 640x480 scores 560, so
			// 352x288 wins; on a tie the earlier size is kept.
			if (sizes != null && !sizes.isEmpty()) {
				Camera.Size best = sizes.get(0);
				for (Camera.Size size : sizes) {
					if (Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight) < Math.abs(best.width
							- previewWidth) + Math.abs(best.height - previewHeight)) {
						best = size;
					}
				}
				params.setPreviewSize(best.width, best.height);
			}
			List<String> modes = params.getSupportedFocusModes();
			autoFocusSupported = modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
			autoFocusEnabled = autoFocusSupported;
			camera.setParameters(params);
			startPreview();
			if (messageHandler != null) {
				messageHandler.setFocusEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
			stopCamera();
			if (messageHandler != null) {
				messageHandler.setFocusEnabled(false);
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopCamera();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures to the requested preview size unless the parent's measure spec limits it.
		setMeasuredDimension(resolveSize(previewWidth, widthMeasureSpec), resolveSize(previewHeight, heightMeasureSpec));
	}

	@Override
	public final boolean autoFocus(Rect center, Camera.AutoFocusCallback result) {
		// Returns false when no focus run was started, so the caller must not wait for the
		// callback.
		if (camera == null || !autoFocusEnabled) {
			return false;
		}
		camera.autoFocus(result);
		return true;
	}

	@Override
	public final void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (camera != null) {
			camera.takePicture(shutter, raw, jpeg);
		}
	}

	@Override
	public final void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	@Override
	public final void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	/**
	 * Restarts the preview and, when an overlay listens and the camera can find faces, face
	 * detection.
	 */
	public final void refreshPreview() {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.startPreview();
		// Face detection is started only after the preview restarts, because the camera API allows
		// startFaceDetection only while a preview is running.
		if (faceListener != null && camera.getParameters().getMaxNumDetectedFaces() > 0) {
			final FaceListener listener = faceListener;
			camera.setFaceDetectionListener(new Camera.FaceDetectionListener() {
				@Override
				public void onFaceDetection(Camera.Face[] faces, Camera camera) {
					listener.updateFaces(faces);
				}
			});
			camera.startFaceDetection();
		}
	}

	public final void stopCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			// Nulling the field turns the forwarding methods into no-ops and makes later checks
			// see no open camera.
			camera = null;
		}
	}

	/**
	 * Switches to the front (true) or back camera; false when the other camera cannot be opened.
	 */
	public final boolean applyToggle(boolean front) {
		// Already on the wanted side with an open camera, nothing changes. Otherwise the camera is
		// closed and reopened, which also reopens a closed camera on the same side.
		if (front == useFront && camera != null) {
			return true;
		}
		useFront = front;
		stopCamera();
		openCamera();
		return camera != null;
	}

	@Override
	public final Camera getCamera() {
		return camera;
	}

	@Override
	public final int getDisplayRotation() {
		// Returns one of the Surface.ROTATION_ constants for the default display.
		return ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}

	@Override
	public final int getCameraId() {
		return cameraId;
	}
}
