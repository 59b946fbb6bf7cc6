/*
 * Runs the signing SDK's SignatureAPI under Robolectric against a bare Activity and checks three
 * kinds of evidence: photos taken through CameraActivity with face detection, a sound recording
 * whose SHA-1 lands in the signature box, and location fixes from GPS, a timeout and a CDMA cell.
 * setUp resets the LocationController singleton, builds a fresh API and records each listener
 * callback, putting saved data by cid in saved and event strings in geo. Because several results
 * arrive asynchronously, the tests poll those two collections with until. The frame and shoot
 * helpers replay takePicture up to the end of face detection, and shoot also presses OK.
 */
package cn.org.bjca.anysign.android.R2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.media.FaceDetector;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.HashEvidenceObj;
import cn.org.bjca.anysign.android.R2.api.beans.serialize.signature.Script;
import cn.org.bjca.anysign.android.R2.api.core.location.LocationCallback;
import cn.org.bjca.anysign.android.R2.api.core.location.LocationController;
import cn.org.bjca.anysign.plugins.AnySignFaceDetector;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ElectSignture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Evidence around the session of ElectSignture.init_api: the photos 53 to 56 with face detection,
 * a sound recording hashed into a signature, and location tagging.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EvidenceTest {
	/**
	 * A fresh, fully set-up Activity for each test; takePicture starts CameraActivity from it for
	 * a result, which the helpers read back through its shadow.
	 */
	private Activity activity;
	private SignatureAPI api;
	/**
	 * Holds the data from onDataSaved by cid. It and geo are concurrent types, so they can be
	 * filled off the test thread while until polls them.
	 */
	private final Map<Integer, Object> saved = new ConcurrentHashMap<Integer, Object>();
	/**
	 * Holds event strings such as "stop 20", "fix 20/0" and "timeout 20/1", formatted as in the
	 * listener below so the tests can match them with contains.
	 */
	private final List<String> geo = new CopyOnWriteArrayList<String>();

	/** The platform detector finding one face (Robolectric's finds none). */
	@Implements(FaceDetector.class)
	public static class ShadowFaceFound {
		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
			return 1;
		}
	}

	@Before
	public void setUp() throws Exception {
		// LocationController keeps the first Application it sees; each test has a new one.
		Field instance = LocationController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The API is bound to this test's activity and to the apply that
		// SignatureSessionTest.apply returns for "A0003"; the tests then look up boxes such as 20
		// through api.signatureStore.
		api = ElectSignture.init_api(activity, SignatureSessionTest.apply("A0003"), "");
		// onStopRecording also writes to geo, so one list shows stop and location events together.
		api.setRecordStatusListener(new RecordStatusListener() {
			public void onStartRecording(int cid) { }
			public void onStopRecording(int cid) { geo.add("stop " + cid); }
			public void onDataSaved(int cid, Object data, BioType type) { saved.put(cid, data); }
			public void onGeoObtained(int cid, int index, Location loc) { geo.add("fix " + cid + "/" + index); }
			public void onGeoProviderDisabled(int cid, int index, String name) { }
			public void onGeoRequestTimeout(int cid, int index) { geo.add("timeout " + cid + "/" + index); }
		});
	}

	/**
	 * Each round runs the main looper's pending tasks and then sleeps 25 ms, so the wait lasts
	 * about 200 × 25 ms = 5 s at most. The final assert fails the test if the condition is still
	 * false by then.
	 */
	private static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Linear search over the store's boxes; returns null when no box has this cid.
	 */
	private SignatureObj box(int cid) {
		for (SignatureObj obj : api.signatureStore.getSignatures()) {
			if (obj.Cid == cid) {
				return obj;
			}
		}
		return null;
	}

	/** A plain grey camera frame as JPEG bytes (no face in it). */
	public static byte[] grayFrame() {
		// 640 by 480 pixels, all grey and saved as JPEG at quality 90. With no face in it,
		// Robolectric's own detector reports zero faces.
		Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		frame.eraseColor(Color.GRAY);
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	/** takePicture as the app calls it, a frame from the (front) camera, face detection, then OK. */
	private CameraActivity shoot(int cid) throws Exception {
		CameraActivity camera = frame(cid);
		camera.findViewById(0x03).performClick(); // OK on the preview
		return camera;
	}

	/**
	 * The steps run in this order: the detector is loaded, a front camera is registered so the SDK
	 * finds one, takePicture must succeed and start an activity for result, and that intent builds
	 * the CameraActivity. The JPEG is then fed straight to its picture callback, and the method
	 * waits for the detection dialog to close.
	 */
	private CameraActivity frame(int cid) throws Exception {
		AnySignFaceDetector.init(activity, R.raw.haarcascade_frontalface_alt); // ElectSignatureFragment.onResume
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		assertTrue(api.takePicture(cid));
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		camera.pictureCallback.onPictureTaken(grayFrame(), null);
		// Taken right after onPictureTaken, so the latest dialog is the detection progress; it is
		// held in a final local so the lambda can test it.
		final android.app.Dialog progress = ShadowDialog.getLatestDialog();
		until(() -> !progress.isShowing()); // FaceDetectTask done
		return camera;
	}

	@Test
	public void photoWithoutAFaceIsRefused() throws Exception {
		// No shadow here, so faceCount is 0; the camera shows the no-face alert and stays open for
		// another try, and nothing reaches onDataSaved.
		CameraActivity camera = shoot(53);
		assertEquals(0, camera.faceCount);
		assertEquals("未检测到人脸！ ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(camera.isFinishing());
		assertTrue(saved.isEmpty());
	}

	@Test
	@Config(shadows = ShadowFaceFound.class)
	public void photoWithAFaceIsDelivered() throws Exception {
		CameraActivity camera = shoot(54);
		assertTrue(camera.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
		// Delivery runs after the activity finishes, so the test waits for both the saved bytes
		// and api.inProgress to turn false.
		until(() -> saved.containsKey(54) && !api.inProgress);
		byte[] photo = (byte[]) saved.get(54);
		// FF D8 is the JPEG start-of-image marker, so the saved bytes are the encoded photo
		// itself.
		assertEquals((byte) 0xFF, photo[0]); // JPEG
		assertEquals((byte) 0xD8, photo[1]);
	}

	@Test
	@Config(shadows = ShadowFaceFound.class)
	public void photoThatCannotBeWrittenIsReportedAsAFailure() throws Exception {
		CameraActivity camera = frame(55);
		// The folder "missing" does not exist under the cache dir, so writing the photo on OK
		// fails.
		camera.outputPath = new File(camera.getCacheDir(), "missing/photo.jpg").getPath();
		camera.findViewById(0x03).performClick();
		assertTrue(camera.isFinishing());
		// The camera still finishes, but with this error code as its result instead of RESULT_OK.
		assertEquals(301000104, shadowOf(camera).getResultCode());
	}

	@Test
	public void recordedSoundIsHashedIntoTheSignature() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// At 8 kHz and 16 bit mono the rate is 16,000 bytes a second, or 16 a
					// millisecond. A read of 1,600 bytes therefore sleeps 100 ms, so the recording
					// runs in real time and the one-second limit can end it.
					Thread.sleep(size / 16); // 8 kHz, 16 bit, mono
				} catch (InterruptedException e) {
					// Returning 0 on interrupt ends the read without filling the buffer.
					return 0;
				}
				for (int i = 0; i < size; i++) {
					// Fills the buffer with a repeating byte ramp, so the WAV data is not all
					// zeros.
					data[offset + i] = (byte) i;
				}
				return size;
			}
		});
		MediaObj media = new MediaObj(20, true);
		media.setMediaFormat(MediaObj.MEDIA_FORMAT_WAV);
		media.setMaxDuration(1);
		// Box 20 receives the sound as SOUND_SIGNER_RETELL evidence, and the media object is set
		// to WAV.
		assertTrue(api.startMediaRecordingEvidence(20, media, false, 1, BioType.SOUND_SIGNER_RETELL, false));
		until(() -> saved.containsKey(20) && !api.recording); // stops by itself after a second
		byte[] wav = (byte[]) saved.get(20);
		assertEquals("RIFF", new String(wav, 0, 4, StandardCharsets.US_ASCII));
		// Builds the lowercase hex SHA-1 of the whole WAV, header included, with two digits per
		// byte: 20 bytes give 40 characters.
		StringBuilder sha1 = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(wav)) {
			sha1.append(String.format("%02x", b & 0xff));
		}
		// The same hash must show up in three places: the first entry of box 20's SoundArray,
		// media.PointHash, and below, media.Format and media.Data on the media object.
		HashEvidenceObj evidence = box(20).Points.CertOID.BioFeature.SoundArray.get(0);
		assertEquals(sha1.toString(), evidence.Hash);
		assertEquals(sha1.toString(), media.PointHash);
		assertEquals("media/wave", media.Format);
		assertNotNull(media.Data);
	}

	@Test
	public void recordingThatWroteNoFileLeavesNoEvidence() throws Exception {
		// The default media object records mpeg4 through MediaRecorder, whose shadow writes nothing.
		assertTrue(api.startMediaRecordingEvidence(20, null, false, 1, BioType.SOUND_SIGNER_RETELL, false));
		assertTrue(api.stopMediaRecording(20));
		assertTrue(geo.contains("stop 20"));
		assertFalse(api.recording);
		assertNull(box(20).Points);
		// With no file written, the stop is still reported and recording ends, but box 20 gets no
		// Points and onDataSaved never fires.
		assertTrue(saved.isEmpty());
	}

	/**
	 * Draws one stroke: down at (40,40), ten moves every 20 ms of 12 px right and 7 px down,
	 * ending at (160,110) at 200 ms, and up there at 240 ms.
	 */
	private static void stroke(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 12, 40 + i * 7, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 110, 0));
	}

	@Test
	public void locationFoundDuringTheSignatureIsKeptInItsScript() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Set before the dialog opens, so showInputDialog starts a location request for box 20.
		box(20).geoEnabled = true;
		api.showInputDialog(20);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setTime(System.currentTimeMillis());
		// Delivered to the listeners registered on the GPS provider. The fix is tagged with the
		// current time so it is not treated as stale.
		shadowOf(manager).simulateLocation(fix);
		until(() -> shadowOf(manager).getLocationUpdateListeners().isEmpty()); // the request ends on the fix
		// Index 0 is the request started by the input dialog; the photo request in the timeout
		// test uses index 1.
		assertTrue(geo.contains("fix 20/0"));

		stroke(api.singleInputApi.getDoodleView());
		// Confirming after the stroke writes the script. The looper is idled so the posted save
		// runs before box 20 is read.
		api.singleInputApi.confirm();
		shadowOf(Looper.getMainLooper()).idle();
		Script script = box(20).Points.CertOID.BioFeature.Script;
		assertNotNull(script.Data);
		assertEquals(39.9, script.Geoloca.Latitude, 1e-9);
	}

	@Test
	public void locationRequestTimesOut() throws Exception {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// The SDK waits 15 s for a photo's location; the same request with a short wait.
		LocationController.getInstance(activity).schedule(new GeoListener(api, box(20), 1), 400);
		// With no fix simulated, the 400 ms wait runs out and the listener reports timeout for box
		// 20, index 1.
		until(() -> geo.contains("timeout 20/1"));
		assertNull(box(20).Points);
		// On timeout, box 20 gets no Points and the GPS listener is removed.
		assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void cdmaBaseStationPositionIsTakenInDegrees() throws Exception {
		// No location provider: the SDK asks the cell, here a CDMA base station at 39.9 N, 116.4 E
		// (in quarter arc-seconds).
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off, the controller falls back to the telephony cell location.
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		CdmaCellLocation cell = new CdmaCellLocation();
		// CDMA base station coordinates are in quarter arc-seconds, 14,400 per degree: 39.9 ×
		// 14,400 = 574,560 and 116.4 × 14,400 = 1,676,160. The first argument is the base station
		// id.
		cell.setCellLocationData(1, 574560, 1676160);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setCellLocation(cell);
		List<Location> found = new CopyOnWriteArrayList<Location>();
		// A bare callback with a 2-second limit; only onLocation records anything.
		LocationController.getInstance(activity).schedule(new LocationCallback() {
			public void onLocation(Location loc) { found.add(loc); }
			public void onTimeout() { }
			public void onProviderError(String msg) { }
		}, 2000);
		until(() -> !found.isEmpty());
		assertEquals(39.9, found.get(0).getLatitude(), 1e-9);
		assertEquals(116.4, found.get(0).getLongitude(), 1e-9);
	}
}
