/*
 * Runs a camera or gallery screen that produces one image at the output path given in the
 * launching intent, then finishes with a result code. onCreate reads the output path, a config key
 * and an operation type from the intent extras, then either builds the live camera screen or opens
 * a gallery chooser whose answer comes back through onActivityResult. In camera mode the
 * accelerometer feeds an OrientationTracker, and the controls are rotated to match. After a
 * capture, showCapturedPreview swaps in a rotated still with OK and retake buttons. Fields such as
 * orientation, cameraId, photoConfig and outputPath are shared with helper objects built with this
 * activity, and they survive a restart through onSaveInstanceState.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.exceptions.FileUtils;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;
import cn.org.bjca.anysign.android.R2.api.camera.CameraControl;
import cn.org.bjca.anysign.android.R2.api.camera.CameraControlHolder;
import cn.org.bjca.anysign.android.R2.api.camera.CameraPreviewView;
import cn.org.bjca.anysign.android.R2.api.camera.OrientationTracker;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoConfig;
import cn.org.bjca.anysign.android.R2.api.camera.PhotoManager;
import cn.org.bjca.anysign.android.R2.api.preview.PreviewImageView;

import java.util.List;

/**
 * Implements SensorEventListener so it can receive the accelerometer events that are registered in
 * onResume and unregistered in onPause.
 */
public class CameraActivity extends Activity implements SensorEventListener {

	/**
	 * Intent extra and saved-state key for the int that PhotoManager.getConfig turns into the
	 * PhotoConfig used by this screen.
	 */
	public static final String BUNDLE_PHOTO_CONFIG_KEY = "BUNDLE_PHOTO_CONFIG_KEY";
	
	/**
	 * Intent extra that selects the mode. It takes one of the two values below, and any other
	 * value cancels the screen at once.
	 */
	public static final String BUNDLE_OPER_TYPE = "BUNDLE_OPER_TYPE";
	
	public static final int BUNDLE_OPER_TYPE_PHOTO = 0x01;
	
	public static final int BUNDLE_OPER_TYPE_GALLERY = 0x02;
	
	/**
	 * Bit set in sensorFlags once an accelerometer event has arrived. onSensorChanged only passes
	 * readings to the tracker after this bit is set.
	 */
	private static final int SENSOR_FLAG_ACCEL = 0x01;
	
	/**
	 * Request code for the gallery chooser. onActivityResult treats a result under any other code
	 * as a cancel.
	 */
	public static final int REQUEST_CODE_GALLERY = 99;
	
	/**
	 * Saved-state flag that sends onCreate into its restore branch, rebuilding the captured
	 * preview instead of starting over.
	 */
	private static final String PREVIEW_SAVED_KEY = "IS_PREVIEW_SAVED";
	
	private static final String PREVIEW_IMAGE_KEY = "BUNDLE_PREVIEW_IMAGE";
	
	private static final String CAMERA_ID_KEY = "BUNDLE_CAMERA_ID";
	
	private static final String ORIENTATION_KEY = "BUNDLE_ORIENTATION";
	
	private static final String IMAGE_BUFFER_KEY = "BUNDLE_IMAGE_BUFFER_LOCATION";
	
	/**
	 * Ids given to the views built in code so that findViewById can find them later. They must be
	 * distinct within one content view.
	 */
	private static final int VIEW_ID_PREVIEW = 0x01;
	private static final int VIEW_ID_BUTTON_BAR = 0x02;
	private static final int VIEW_ID_OK = 0x03;
	private static final int VIEW_ID_RETAKE = 0x04;
	private static final int VIEW_ID_CAMERA = 0x05;
	private static final int VIEW_ID_SHOOT = 0x06;
	private static final int VIEW_ID_LABEL_1 = 0x07;
	private static final int VIEW_ID_LABEL_2 = 0x08;
	
	private static final String TAG = "CameraActivity";

	/**
	 * The activity itself, used as the Context for every view built below.
	 */
	private Activity activity = this;

	/**
	 * Set from the preview view in configurePictureSize and saved across restarts.
	 * showCapturedPreview reads it to learn whether the capturing camera faces front.
	 */
	int cameraId = 0;

	/**
	 * Set by lockOrientation when it requests a new screen orientation. It is written into the
	 * saved state so the recreated activity restores the preview, and onCreate clears it
	 * afterwards.
	 */
	boolean previewSaved = false;
	
	boolean unusedFlag = false;
	
	int cameraMode = 1;
	
	boolean unusedFlag2 = false;

	/**
	 * Destination file taken from MediaStore.EXTRA_OUTPUT. The gallery result is copied here.
	 */
	String outputPath;

	/**
	 * Saved into the instance state only while it is non-null and not recycled.
	 */
	Bitmap previewBitmap;

	/**
	 * Looked up by photoConfigKey. It supplies the front-camera flag, JPEG quality, target picture
	 * size, face-detection switch and cancelability. It must be set before any layout is built,
	 * and onDestroy clears it.
	 */
	PhotoConfig photoConfig;

	private RelativeLayout previewLayout;
	
	private FrameLayout rootLayout;
	
	/**
	 * Built in initOrientationTracker and fed with raw accelerometer values from onSensorChanged.
	 */
	private OrientationTracker orientationTracker;
	
	CameraPreviewView cameraView;
	
	private int sensorFlags = 0x00;
	
	private int photoConfigKey;
	
	private SensorManager sensorManager;
	
	private Sensor sensor;
	
	/**
	 * Holds a Surface.ROTATION_* value from 0 to 3, which code multiplies by 90 to get degrees. It
	 * can also hold the 153 sentinel set in setupCamera and resetCamera.
	 */
	int orientation = Surface.ROTATION_0;
	
	/**
	 * True while the live camera layout is shown. Becomes false once showCapturedPreview takes
	 * over the screen.
	 */
	boolean livePreview = true;
	
	/**
	 * Built in the constructor with this activity, so it already exists before onCreate runs.
	 */
	Camera.PictureCallback pictureCallback;

	/** A capture runs from the shoot tap until the picture is kept. */
	boolean capturing = false;

	/** Faces to look for on the way in, faces found on the way out (FaceDetectTask). */
	int faceCount = AnySignBuild.MAX_DETECTED_FACES_STATIC_PHOTO;

	/** Set when the camera control refuses the photo. */
	boolean photoRejected = false;

	boolean photoTaken = false;

	public CameraActivity() {
		super();
		pictureCallback = new PhotoPictureCallback(this);
	}

	/**
	 * Rebuilds the camera screen: it forces landscape, points ConfigManager at this activity,
	 * builds and shows the layout, and makes a fresh orientation tracker. The sentinel then stops
	 * rotateControls from animating until a real orientation is stored.
	 */
	private void setupCamera() {
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		//config
		ConfigManager.getInstance().setContext(this);
		
		//camera
		showCameraLayout();
		
		//orientation
		initOrientationTracker();
		
		// 153 marks that no orientation has been reported yet
		orientation = 153;
		
		livePreview = true;
	}
	
	/**
	 * 调整layout的旋转角度
	 * @param newOrientation
	 */
	void rotateControls (int newOrientation) {
		// Without a known previous orientation there is no start angle, so nothing is animated.
		if(newOrientation == orientation 
				|| orientation == 153){
			return;
		}
		
		// Angles are negated so the controls turn against the device. For example, moving from
		// ROTATION_0 (0) to ROTATION_90 (1) animates from 0 to -90 degrees about each view's
		// centre.
		int fromDegrees = -orientation * 90;
		int toDegrees = -newOrientation * 90;
		
		RotateAnimation anim = new RotateAnimation( fromDegrees, toDegrees,
		        Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.5f); 
		anim.setDuration(500);
		// setFillAfter keeps the end angle after the 500 ms run. Without it the views would jump
		// back to their unrotated pose.
		anim.setFillAfter(true);
		
		// A second animation serves the labels, and both labels start this same instance, so they
		// turn together.
		RotateAnimation labelAnim = new RotateAnimation(fromDegrees, toDegrees,
		        Animation.RELATIVE_TO_SELF, 0.5f, 
		        Animation.RELATIVE_TO_SELF, 0.5f);
		labelAnim.setDuration(500);
		labelAnim.setFillAfter(true);
		
		View viewShoot = findViewById(VIEW_ID_SHOOT);
		View labelOne = findViewById(VIEW_ID_LABEL_1);
		View labelTwo = findViewById(VIEW_ID_LABEL_2);
		// Each view is checked for null because this may run while the captured-preview layout is
		// showing, and that layout has none of these ids.
		if(viewShoot != null){
			viewShoot.startAnimation(anim);
		}
		if(labelOne != null){
			labelOne.startAnimation(labelAnim);
		}
		if(labelTwo != null){
			labelTwo.startAnimation(labelAnim);
		}
		
	}
	
	/**
	 * The bitmap is written before the result is set and the activity finishes, so the caller
	 * finds the whole file. SaveBitmapTask clears capturing only on success; a failed write ends
	 * the screen with the error result.
	 */
	void saveAndFinish (Bitmap value) throws Exception {
		capturing = true;
		new SaveBitmapTask(this, value).run();
		setResult(capturing ? 301000104 : Activity.RESULT_OK);
		finish();
	}
	
	/**
	 * Acts on the shared CameraControl from CameraControlHolder and does nothing if none is
	 * registered. Cancel paths pass false, and a successful gallery copy passes true.
	 */
	static void setPreviewEnabled (boolean enabled) {
		final CameraControl control =
				CameraControlHolder.getInstance().getControl();
		if(control != null){
			control.setPreviewEnabled(enabled);
		}
	}
	
	/**
	 * A null bundle, as on first launch, counts as not saved.
	 */
	private static boolean isPreviewSaved (Bundle bundle) {
		return bundle != null ?
				bundle.getBoolean(PREVIEW_SAVED_KEY) : false;
	}
	
	/**
	 * Builds and shows the camera screen. A black root holds the centred preview, asked for at
	 * 1280x720. A translucent strip on the right holds the shoot button, two labels and the
	 * front-camera switch. It then wires the camera callbacks and the shoot handler. photoConfig
	 * must already be set, because it is dereferenced while building.
	 */
	final void showCameraLayout () {
		
		final Activity context = activity;
		final ConfigManager configManager = ConfigManager.getInstance();
		
		//RootLayout
		final FrameLayout rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		rootLayout.setBackgroundColor(0xff000000);
		
		//Preview
		final RelativeLayout previewRoot = new RelativeLayout(context);
		previewRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		final CameraPreviewView cameraView = new CameraPreviewView(context, 1280, 720, 
				photoConfig.isUseFrontCam(), photoConfig.getQuality());
		cameraView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));
		cameraView.setId(VIEW_ID_CAMERA);
		
		{
			// The cast holds because the params set just above are RelativeLayout.LayoutParams,
			// imported here as LayoutParams.
			final LayoutParams lp = (LayoutParams) cameraView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		//Controls
		final RelativeLayout controlRoot = new RelativeLayout(context);
		controlRoot.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.
				MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//Control Background
		final FrameLayout controlBackground = new FrameLayout(context);
		// The strip is one eighth of the screen width. On a 1920 px wide screen that gives 240 px.
		controlBackground.setLayoutParams(new RelativeLayout.
				LayoutParams(configManager.getScreenWidthPixals()/8,
						LayoutParams.MATCH_PARENT));
		{
			((LayoutParams) controlBackground.getLayoutParams()).
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		// Alpha 0x46 makes the strip about 27% opaque black, so the preview shows through.
		controlBackground.setBackgroundColor(Color.parseColor("#46000000"));
		
		//Shoot Button
		final RelativeLayout shootRoot = new RelativeLayout(context);
		shootRoot.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.
				MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		
		final ImageButton shootButton = new ImageButton(context);
		shootButton.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.
				WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		{
			((LayoutParams) shootButton.getLayoutParams()). 
				addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		shootButton.setBackgroundColor(Color.TRANSPARENT);
		shootButton.setImageDrawable(configManager.getPhotoShoot());
		shootButton.setId(VIEW_ID_SHOOT);
		
		//Labels
		final LinearLayout labelRoot = new LinearLayout(context);
		{
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = configManager.getFitPxSize(40);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			labelRoot.setLayoutParams(lp);
		}
		labelRoot.setOrientation(LinearLayout.VERTICAL);
		labelRoot.setGravity(Gravity.CENTER);
		
		final TextView label1 = new TextView(context);
		label1.setId(VIEW_ID_LABEL_1);
		label1.setTextSize(15f);
		label1.setTextColor(0xffffffff);
		label1.setText(RejectMessages.LABEL_PHOTO);
		{
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = configManager.dipToPixel(5);
			label1.setLayoutParams(lp);
		}
		final TextView label2 = new TextView(context);
		label2.setId(VIEW_ID_LABEL_2);
		label2.setTextSize(15f);
		label2.setTextColor(0xffffffff);
		label2.setText(RejectMessages.LABEL_SWITCH);
		{
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = configManager.dipToPixel(5);
			label2.setLayoutParams(lp);
		}
		final CheckBox switchCam = new CheckBox(context);
		switchCam.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		switchCam.setBackgroundDrawable(configManager.getCameraSwitchBg());
		switchCam.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		// With no front camera the switch is disabled and gets no listener, so toggling can never
		// try to open a missing camera.
		if(!PhotoManager.hasFrontCamera()){
			switchCam.setEnabled(false);
		}else{
			switchCam.setChecked(photoConfig.isUseFrontCam());
			switchCam.setOnCheckedChangeListener(
					new ToggleCheckListener(this, switchCam, cameraView));
		}
		
		labelRoot.addView(label1);
		labelRoot.addView(switchCam);
		labelRoot.addView(label2);
		
		//assemble
		previewRoot.addView(cameraView);
		shootRoot.addView(shootButton);
		shootRoot.addView(labelRoot);
		controlBackground.addView(shootRoot);
		controlRoot.addView(controlBackground);
		rootLayout.addView(previewRoot);
		rootLayout.addView(controlRoot);
		
		// Posted to the view's queue, so the overlay task runs after setContentView below has
		// attached this tree.
		rootLayout.post(
				new AddOverlayTask(
						this, cameraView, context, previewRoot));
		
		this.rootLayout = rootLayout;
		
		//add camera callback
		this.cameraView = (CameraPreviewView) rootLayout.findViewById(VIEW_ID_CAMERA);
		this.cameraMode = 1;
		// The task built with the preview view is only posted when the config turns face detection
		// on.
		if(photoConfig != null && photoConfig.isOpenFaceDetection())
			cameraView.post(
				new ActivityCloseTask(this, cameraView));
		cameraView.setMessageHandler(new CameraResultCallback(this));
		
		final ImageButton shootBtn = (ImageButton) rootLayout.findViewById(VIEW_ID_SHOOT);
		// The shoot tap goes through CaptureClickListener together with an AutoFocusHandler, both
		// bound to this preview view.
		final AutoFocusHandler handler = new AutoFocusHandler(this, cameraView);
		shootBtn.setOnClickListener(new CaptureClickListener(
				this, cameraView, handler));
		
		setContentView(rootLayout);
		
		livePreview = true;
	}
	
	/**
	 * Stops the camera and replaces the screen with the captured still, rotated to the device
	 * orientation, with an OK/retake bar over it. Face detection runs on the rotated copy. The
	 * incoming bitmap is recycled here, so callers must not use it afterwards.
	 */
	final void showCapturedPreview (Bitmap value) {
		livePreview = false;
		if(cameraView != null){
			cameraView.stopCamera();
		}
		final Activity context = activity;
		//previewFrame
		final RelativeLayout previewRoot = new RelativeLayout(context);
		previewRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		previewRoot.setBackgroundColor(0xff000000);
		
		//background
		final RelativeLayout.LayoutParams imageLayoutParams = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
		
		final PreviewImageView backgroundView = new PreviewImageView(context);
		backgroundView.setLayoutParams(imageLayoutParams);
		backgroundView.setId(VIEW_ID_PREVIEW);
		{
			final LayoutParams lp = (LayoutParams) backgroundView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		//buttonBar
		final FrameLayout buttonBarRoot = new FrameLayout(context);
		// The button bar is one seventh of the screen height. For example, 1080 px gives 154 px
		// after integer division.
		buttonBarRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				ConfigManager.getInstance().getScreenHeightPixals()/7));
		buttonBarRoot.setId(VIEW_ID_BUTTON_BAR);
		
		final LinearLayout buttonRoot = new LinearLayout(context);
		buttonRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		final Button okBtn = new Button(context);
		okBtn.setId(VIEW_ID_OK);
		okBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f));
		okBtn.setText("确定");
		okBtn.setTextColor(0xffffffff);
		okBtn.setBackgroundDrawable(ConfigManager.getInstance().getPicPreviewBtnOkBg());
		
		final Button cancel = new Button(context);
		cancel.setId(VIEW_ID_RETAKE);
		cancel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f));
		cancel.setText("重新拍照");
		cancel.setTextColor(0xffffffff);
		cancel.setBackgroundDrawable(ConfigManager.getInstance().getPicPreviewBtnCalcelBg());
		
		buttonRoot.addView(okBtn);
		buttonRoot.addView(cancel);
		buttonBarRoot.addView(buttonRoot);
		//显示图片
		previewRoot.addView(backgroundView);
		previewRoot.addView(buttonBarRoot);
		previewLayout = previewRoot;
		setContentView(previewLayout);
		
		//hideButtonBar
		final FrameLayout buttonBar = (FrameLayout) previewLayout.findViewById(VIEW_ID_BUTTON_BAR);
		// Tapping the image shows or hides the button bar.
		previewLayout.findViewById(VIEW_ID_PREVIEW).
			setOnClickListener(new VisibilityToggleListener(this, buttonBar));
		
		final PreviewImageView imageView = (PreviewImageView) findViewById(VIEW_ID_PREVIEW);
		final Matrix matrix = new Matrix();
		// Rotates about the image centre, where >> 1 halves each side. For example, ROTATION_270
		// (3) turns a 4000x3000 picture 270 degrees about (2000, 1500).
		matrix.postRotate(orientation * 90, 
				value.getWidth() >> 1,
				value.getHeight() >> 1);
		
		final Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(this.cameraId, info);
		// A front-facing camera held at 90 or 270 gets an extra half turn. For example,
		// ROTATION_90 ends at 90 + 180 = 270 degrees in total.
		if(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT &&
				(orientation == Surface.ROTATION_270 ||
						orientation == Surface.ROTATION_90)){
			matrix.postRotate(180f, value.getWidth() >> 1, value.getHeight() >> 1);
		}
		// Builds a new bitmap with the rotation applied, with filtering off. The source is
		// recycled only after this copy exists.
		final Bitmap newBitmap = Bitmap.createBitmap(value, 0, 0, 
				value.getWidth(), value.getHeight(), matrix, false);
		value.recycle();
		imageView.setImage(newBitmap);
		
		//set onClick
		final Button ok = (Button) previewLayout.findViewById(VIEW_ID_OK);
		final Button retake = (Button) previewLayout.findViewById(VIEW_ID_RETAKE);
		final CameraButtonListener listener = 
				new CameraButtonListener(this, ok, newBitmap, retake);
		// Detection runs on the rotated bitmap. That same bitmap goes to the one listener that
		// handles both OK and retake.
		new FaceDetectTask(this, context, RejectMessages.PROCESSING_MESSAGE, newBitmap)
		  .execute("");
		ok.setOnClickListener(listener);
		retake.setOnClickListener(listener);
		
	}
	
	/**
	 * Brings back the live camera screen in the same steps as setupCamera, resetting orientation
	 * to the sentinel so the next rotation is not animated from a stale angle.
	 */
	void resetCamera () {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		
		//config
		ConfigManager.getInstance().setContext(this);
		
		//camera
		showCameraLayout();
		
		//orientation
		initOrientationTracker();
		
		orientation = 153;
		
		livePreview = true;
	}
	
    /**
     * Runs the same dispatch as onCreate's first-launch branch. It expects the intent to carry
     * extras, because the bundle is used without a check.
     */
    private void handleIntent () {
		final Intent intent = getIntent();
		final Bundle bundle = intent.getExtras();
		this.outputPath = bundle.getString(MediaStore.EXTRA_OUTPUT);
		this.photoConfigKey = bundle.getInt(BUNDLE_PHOTO_CONFIG_KEY);
		
		PhotoManager.getInstance(this);
		this.photoConfig = PhotoManager.getConfig(photoConfigKey);
		
		// A missing type reads as 0 and so falls to the cancel branch, like any value other than
		// photo or gallery.
		switch (bundle.getInt(BUNDLE_OPER_TYPE)) {
		case BUNDLE_OPER_TYPE_PHOTO:
			showCameraLayout();
			break;
		case BUNDLE_OPER_TYPE_GALLERY:
			launchGalleryPicker();
			break;
		default:
			setResult(RESULT_CANCELED);
			setPreviewEnabled(false);
			finish();
			break;
		}
    }
	
    @SuppressLint("NewApi")
    @SuppressWarnings("deprecation")
	void configurePictureSize () {
		
    	final Camera camera = cameraView.getCamera();
    	// cameraId is refreshed even when no camera is open or no config is set.
    	cameraId = cameraView.getCameraId();
    	
		if(camera != null && photoConfig != null){
			try {
				Camera.Parameters params = camera.getParameters();
				List<Camera.Size> sizes = params.getSupportedPictureSizes();
				
				int w = photoConfig.getWidth();
				int h = photoConfig.getHeight();
				int gap = Integer.MAX_VALUE;
				for(Camera.Size size : sizes){
					int newGap = Math.abs(
							size.width - photoConfig.getWidth()) + 
							Math.abs(size.height - photoConfig.getHeight());
					
					if(gap > newGap){
						gap = newGap;
						w = size.width;
						h = size.height;
					}
				}
				params.setPictureSize(w, h);
				params.setJpegQuality(photoConfig.getQuality());
				camera.setParameters(params);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * Offers a chooser over any image type. The pick returns to onActivityResult under
	 * REQUEST_CODE_GALLERY.
	 */
	private void launchGalleryPicker () {
		//选择相册
		Intent galleryIntent = new Intent();
		galleryIntent.setType("image/*");
		galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(
				galleryIntent, "Select Picture"),
				REQUEST_CODE_GALLERY);
	}
	
	/**
	 * Builds the same camera view tree as showCameraLayout and posts the same overlay task. It
	 * returns the root without setting it as content and without wiring camera callbacks or the
	 * shoot listener.
	 */
	private FrameLayout createCameraLayout () {
		
		final Activity context = activity;
		final ConfigManager configManager = ConfigManager.getInstance();
		
		//RootLayout
		final FrameLayout rootLayout = new FrameLayout(context);
		rootLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		rootLayout.setBackgroundColor(0xff000000);
		
		//Preview
		final RelativeLayout previewRoot = new RelativeLayout(context);
		previewRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		final CameraPreviewView cameraView = new CameraPreviewView(context, 1280, 720, 
				photoConfig.isUseFrontCam(), photoConfig.getQuality());
		cameraView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT));
		cameraView.setId(VIEW_ID_CAMERA);
		
		{
			final LayoutParams lp = (LayoutParams) cameraView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		//Controls
		final RelativeLayout controlRoot = new RelativeLayout(context);
		controlRoot.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.
				MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		//Control Background
		final FrameLayout controlBackground = new FrameLayout(context);
		controlBackground.setLayoutParams(new RelativeLayout.
				LayoutParams(configManager.getScreenWidthPixals()/8,
						LayoutParams.MATCH_PARENT));
		{
			((LayoutParams) controlBackground.getLayoutParams()).
				addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		}
		controlBackground.setBackgroundColor(Color.parseColor("#46000000"));
		
		//Shoot Button
		final RelativeLayout shootRoot = new RelativeLayout(context);
		shootRoot.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.
				MATCH_PARENT, LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		
		final ImageButton shootButton = new ImageButton(context);
		shootButton.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.
				WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		{
			((LayoutParams) shootButton.getLayoutParams()). 
				addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		shootButton.setBackgroundColor(Color.TRANSPARENT);
		shootButton.setImageDrawable(configManager.getPhotoShoot());
		
		shootButton.setId(VIEW_ID_SHOOT);
		
		//Labels
		final LinearLayout labelRoot = new LinearLayout(context);
		{
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = configManager.getFitPxSize(40);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			labelRoot.setLayoutParams(lp);
		}
		labelRoot.setOrientation(LinearLayout.VERTICAL);
		labelRoot.setGravity(Gravity.CENTER);
		
		final TextView label1 = new TextView(context);
		label1.setId(VIEW_ID_LABEL_1);
		label1.setTextSize(15f);
		label1.setTextColor(0xffffffff);
		label1.setText(RejectMessages.LABEL_PHOTO);
		{
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = configManager.dipToPixel(5);
			label1.setLayoutParams(lp);
		}
		final TextView label2 = new TextView(context);
		label2.setId(VIEW_ID_LABEL_2);
		label2.setTextSize(15f);
		label2.setTextColor(0xffffffff);
		label2.setText(RejectMessages.LABEL_SWITCH);
		{
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = configManager.dipToPixel(5);
			label2.setLayoutParams(lp);
		}
		final CheckBox switchCam = new CheckBox(context);
		switchCam.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		switchCam.setBackgroundDrawable(configManager.getCameraSwitchBg());
		switchCam.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		if(!PhotoManager.hasFrontCamera()){
			switchCam.setEnabled(false);
		}else{
			switchCam.setChecked(photoConfig.isUseFrontCam());
			switchCam.setOnCheckedChangeListener(
					new ToggleCheckListener(this, switchCam, cameraView));
		}
		
		labelRoot.addView(label1);
		labelRoot.addView(switchCam);
		labelRoot.addView(label2);
		
		//assemble
		previewRoot.addView(cameraView);
		shootRoot.addView(shootButton);
		shootRoot.addView(labelRoot);
		controlBackground.addView(shootRoot);
		controlRoot.addView(controlBackground);
		rootLayout.addView(previewRoot);
		rootLayout.addView(controlRoot);
		
		rootLayout.post(
				new AddOverlayTask(
						this, cameraView, context, previewRoot));
		
		return rootLayout;
	}
	
	/**
	 * Builds the same black preview screen with its OK/retake bar as showCapturedPreview. It
	 * returns the layout without an image, listeners or content change.
	 */
	private RelativeLayout createPreviewLayout () {
		final Activity context = activity;
		//previewFrame
		final RelativeLayout previewRoot = new RelativeLayout(context);
		previewRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		previewRoot.setBackgroundColor(0xff000000);
		
		//background
		final RelativeLayout.LayoutParams imageLayoutParams = 
				new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
		
		final PreviewImageView backgroundView = new PreviewImageView(context);
		backgroundView.setLayoutParams(imageLayoutParams);
		backgroundView.setId(VIEW_ID_PREVIEW);
		{
			final LayoutParams lp = (LayoutParams) backgroundView.getLayoutParams();
			lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		
		//buttonBar
		final FrameLayout buttonBarRoot = new FrameLayout(context);
		buttonBarRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				ConfigManager.getInstance().getScreenHeightPixals()/7));
		buttonBarRoot.setId(VIEW_ID_BUTTON_BAR);
		
		final LinearLayout buttonRoot = new LinearLayout(context);
		buttonRoot.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		
		final Button okBtn = new Button(context);
		okBtn.setId(VIEW_ID_OK);
		okBtn.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f));
		okBtn.setText("确定");
		okBtn.setTextColor(0xffffffff);
		okBtn.setBackgroundDrawable(ConfigManager.getInstance().getPicPreviewBtnOkBg());
		
		final Button cancel = new Button(context);
		cancel.setId(VIEW_ID_RETAKE);
		cancel.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, 1f));
		cancel.setText("重新拍照");
		cancel.setTextColor(0xffffffff);
		cancel.setBackgroundDrawable(ConfigManager.getInstance().getPicPreviewBtnCalcelBg());
		
		buttonRoot.addView(okBtn);
		buttonRoot.addView(cancel);
		buttonBarRoot.addView(buttonRoot);
		//显示图片
		previewRoot.addView(backgroundView);
		previewRoot.addView(buttonBarRoot);
		
		return previewRoot;
	}
	
	/**
	 * 锁定屏幕方向
	 * @return boolean
	 */
	boolean lockOrientation () {
		switch (this.orientation) {
		case Surface.ROTATION_0:
			return false;
		case Surface.ROTATION_90:
			previewSaved = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		case Surface.ROTATION_180:
			previewSaved = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
			return false;
		case Surface.ROTATION_270:
			previewSaved = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * Seeds a new tracker with the current display rotation, held in a local that shadows the
	 * orientation field, so the field is left as it was. The accelerometer is looked up here, but
	 * registration waits for onResume.
	 */
	final void initOrientationTracker () {
		final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).
				getDefaultDisplay();
		int orientation = display.getRotation();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		orientationTracker = new OrientationTracker(orientation);
		orientationTracker.setListener(new CameraIndexListener(this));
	}
	
	/**
	 * Same conversion as rotateControls. For example, ROTATION_270 gives -270 degrees.
	 */
	private int getRotationAngle () {
		return -orientation * 90;
	}
	
	@Override
	public void finish() {
		super.finish();
		ConfigManager.getInstance().restoreContext();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only a gallery result that carries a data URI is handled. A chooser closed without a
		// pick comes back with no data and is reported as RESULT_CANCELED. resultCode is not
		// consulted.
		if (requestCode == REQUEST_CODE_GALLERY && data != null && data.getData() != null) {
			Uri _uri = data.getData();
			// User had pick an image.
			Cursor cursor = getContentResolver().query(_uri, new String[] { 
					android.provider.MediaStore.Images.ImageColumns.DATA },
					null, null, null);
			cursor.moveToFirst();
			// Link to the image
			final String imageFilePath = cursor.getString(0);
			 
			cursor.close();
			
			// Success reports RESULT_OK and enables the shared preview. A failed copy is logged
			// and reported with the error code.
			boolean success = FileUtils.copyFile(imageFilePath, outputPath);
			if(success){
				setResult(RESULT_OK);
				setPreviewEnabled(true);
			}else{
				Logger.logThrowable(new Exception("CameraActivity 245: copy file failed"), true);
				setResult(301000104);
				setPreviewEnabled(false);
			}
			
			finish();
		}else{
			setResult(Activity.RESULT_CANCELED);
			setPreviewEnabled(false);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isPreviewSaved(savedInstanceState)){
			//可能因锁定屏幕而重启
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			ConfigManager.getInstance().setContext(this);
			PhotoManager.getInstance(this);
			// The config key and output path come from the saved state here, not the intent,
			// matching what onSaveInstanceState wrote.
			this.photoConfigKey = savedInstanceState.getInt(BUNDLE_PHOTO_CONFIG_KEY);
			this.photoConfig = PhotoManager.getConfig(photoConfigKey);
			cameraId = savedInstanceState.getInt(CAMERA_ID_KEY);
			orientation = savedInstanceState.getInt(ORIENTATION_KEY);
			final Object image = savedInstanceState.get(PREVIEW_IMAGE_KEY);
			outputPath = savedInstanceState.getString(IMAGE_BUFFER_KEY);
			// The preview screen is rebuilt only if a bitmap was saved. previewSaved is then
			// cleared, so a later save only restores again if lockOrientation sets it once more.
			if(image != null){
				showCapturedPreview((Bitmap) image);
			}
			previewSaved = false;
		}else{
			//首次创建
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			
			// Saves the caller's context before replacing it, so that finish can put it back.
			ConfigManager.getInstance().saveContext();
			//config
			ConfigManager.getInstance().setContext(this);
			
			//camera
			final Intent intent = getIntent();
			final Bundle bundle = intent.getExtras();
			outputPath = bundle.getString(MediaStore.EXTRA_OUTPUT);
			photoConfigKey = bundle.getInt(BUNDLE_PHOTO_CONFIG_KEY);
			
			PhotoManager.getInstance(this);
			photoConfig = PhotoManager.getConfig(photoConfigKey);
			
			switch (bundle.getInt(BUNDLE_OPER_TYPE)) {
			case BUNDLE_OPER_TYPE_PHOTO:
				showCameraLayout();
				break;
			case BUNDLE_OPER_TYPE_GALLERY:
				launchGalleryPicker();
				break;
			default:
				setResult(RESULT_CANCELED);
				setPreviewEnabled(false);
				finish();
				break;
			}
			// The tracker is built on every first launch, including gallery mode, so onResume
			// always finds a sensor manager there.
			initOrientationTracker();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops the path and config so they do not outlive this activity.
		outputPath = null;
		photoConfig = null;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key is consumed unless it is Back with a cancelable config. In that case the
		// preview is disabled and the default Back handling runs, so a non-cancelable screen
		// ignores Back.
		boolean returnFlag = true;
		if(keyCode == KeyEvent.KEYCODE_BACK && photoConfig != null && 
				photoConfig.isCancelable()){
			setPreviewEnabled(false);
			returnFlag = super.onKeyDown(keyCode, event);
		}
		return returnFlag;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// sensorManager is only set by initOrientationTracker, so this guards the paths where it
		// was never built.
		if(sensorManager != null)
		sensorManager.unregisterListener(this);
	}
	
	@Override
	@SuppressLint("NewApi")
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so readings arrive only while the screen is
		// in front.
		if(sensorManager != null)
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB ){
			getWindow().getDecorView().setSystemUiVisibility(View.STATUS_BAR_HIDDEN);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Writes everything the restore branch of onCreate reads back: camera, orientation, config
		// key, output path, the optional bitmap and the restore flag.
		outState.putInt(CAMERA_ID_KEY, cameraId);
		if(previewBitmap != null && !previewBitmap.isRecycled())
			outState.putParcelable(PREVIEW_IMAGE_KEY, previewBitmap);
		outState.putSerializable(BUNDLE_PHOTO_CONFIG_KEY, photoConfigKey);
		outState.putString(IMAGE_BUFFER_KEY, outputPath);
		outState.putInt(ORIENTATION_KEY, orientation);
		outState.putBoolean(PREVIEW_SAVED_KEY, previewSaved);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only the accelerometer is registered, so the flag is set by the first event and the x, y
		// and z values then go to the tracker on every event.
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			sensorFlags |= SENSOR_FLAG_ACCEL;
			break;
		default:
			break;
		}
		
		if((sensorFlags & SENSOR_FLAG_ACCEL) == SENSOR_FLAG_ACCEL){
			orientationTracker.update(event.values[0], 
					event.values[1], event.values[2]);
		}
	}
}
