/*
 * Drives the electronic signature page through a full session: sending and checking the SMS code,
 * loading the prompt book, the front-camera photo with face detection, drawing on the signing pad,
 * and leaving the page. Each step is followed by JobScreens.settle, and results are read back from
 * popups, shared preferences and files under Env.IMAGES. The face shadow applies to the whole
 * class, so the grey frame passes detection. The SMS code is read from the last line of
 * target/sms.txt.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;

import cn.org.bjca.anysign.android.R2.api.CameraActivity;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.Env;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Electronic signing on the server stand-in: the SMS code is sent to the applicant's mobile, a
 * wrong code is refused with the server's message and the right one opens the prompt book; there
 * the applicant's photo (53) and signature (20) through the signing SDK are saved under
 * Env.IMAGES/<id>/04, and leaving the page writes the encrypted packet enc_insurnotice.txt.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ElectSignatureFragmentTest.ShadowFaceFound.class)
public class ElectSignatureFragmentTest {

	/** The platform detector finding one face (Robolectric's finds none). */
	@Implements(FaceDetector.class)
	public static class ShadowFaceFound {
		/**
		 * Returning 1 lets any frame pass detection, so OK saves the photo and opens the pad.
		 */
		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
			return 1;
		}
	}

	private ESalesActivity activity;

	/**
	 * Text of the latest popup window on the application, which is where the page shows its SMS
	 * messages.
	 */
	private String popup() {
		return JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
	}

	/**
	 * Types the code into the page's code field, commits it and settles, so the popup afterwards
	 * shows the result.
	 */
	private void commitCode(String code) {
		((EditText) activity.findViewById(R.id.et_getInsure)).setText(code);
		activity.findViewById(R.id.btn_commit).performClick();
		JobScreens.settle();
	}

	/**
	 * Depth-first search that returns the view itself if it matches, else the first match in child
	 * order, or null.
	 */
	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Each event gets t as both down time and event time.
	 */
	private static void touch(View v, int action, float x, float y, long t) {
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void smsCheckOpensThePromptBookWherePhotoAndSignatureAreSaved() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		apply.getApplicant().setMobile("13912345678");
		apply.getApplicant().setIdType("0"); // the signer of the boxes: name and id number
		apply.getApplicant().setIdNo("110105199001010017");
		apply.getBaseInfo().setElecSignNameFlag("Y");
		// The apply is stored before the fragment is shown.
		new ApplyService(activity).insertOrUpdate(apply);
		Message message = new Message();
		message.what = 4;
		message.obj = ElectSignatureFragment.newInstance(apply);
		// The activity's handler receives the fragment as the message object and shows it; settle
		// then lets the page load the applicant's mobile.
		activity.handler.sendMessage(message);
		JobScreens.settle();
		assertEquals("13912345678", ((EditText) activity.findViewById(R.id.Et_phone)).getText().toString());

		activity.findViewById(R.id.bt_sendInsure).performClick();
		JobScreens.settle();
		assertTrue(popup(), popup().contains("验证码已发送至13912345678"));
		// "abc" is not the six-digit code, so it is refused and the next menu item stays
		// unchecked.
		commitCode("abc");
		assertTrue(popup(), popup().contains("验证码错误"));
		assertFalse(((RadioButton) activity.findViewById(R.id.apply_uncommit_signature_menu_02)).isChecked());
		List<String> sms = Files.readAllLines(Paths.get("target/sms.txt"), StandardCharsets.UTF_8);
		// Takes the six digits after the message text in the last line addressed to 13912345678,
		// which is the code just sent.
		Matcher code = Pattern.compile("13912345678:.*验证码为(\\d{6})").matcher(sms.get(sms.size() - 1));
		assertTrue(code.find());
		commitCode(code.group(1));
		assertTrue(popup(), popup().contains("验证成功"));
		// A successful check is stored under the apply id plus "messageCheck" in the "login"
		// preferences.
		assertTrue(activity.getSharedPreferences("login", 0).getBoolean(apply.getId() + "messageCheck", false));
		WebView prompt = (WebView) activity.findViewById(R.id.promptWebView);
		assertEquals(Env.BEIJING, shadowOf(prompt).getLastLoadedUrl()); // the agent's organ 8611

		// the page's signing button: the front camera takes the applicant's photo, then the pad opens
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, front);
		// The page's script calls getSignture on this bridge; the test calls it by name through
		// reflection.
		Object bridge = shadowOf(prompt).getJavascriptInterface("javaprompt");
		bridge.getClass().getMethod("getSignture").invoke(bridge);
		JobScreens.settle();
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
		// The callback field cannot be reached from this package, unlike in EvidenceTest, so
		// reflection opens it.
		Field shot = CameraActivity.class.getDeclaredField("pictureCallback");
		shot.setAccessible(true);
		((Camera.PictureCallback) shot.get(camera)).onPictureTaken(cn.org.bjca.anysign.android.R2.api.EvidenceTest.grayFrame(), null);
		JobScreens.settle(); // face detection
		camera.findViewById(0x03).performClick(); // OK: saved, then the pad
		View pad = null;
		// The pad dialog opens only after the photo is saved, so the test polls for up to 200 × 25
		// ms for a dialog that holds a DoodleView.
		for (int i = 0; i < 200 && pad == null; i++) {
			Thread.sleep(25);
			JobScreens.settle();
			pad = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), DoodleView.class);
		}
		// One stroke from (40,40) to (160,110) in ten moves 20 ms apart; the same path
		// EvidenceTest draws.
		long t = SystemClock.uptimeMillis();
		touch(pad, MotionEvent.ACTION_DOWN, 40, 40, t);
		for (int i = 1; i <= 10; i++) {
			touch(pad, MotionEvent.ACTION_MOVE, 40 + i * 12, 40 + i * 7, t + i * 20);
		}
		touch(pad, MotionEvent.ACTION_UP, 160, 110, t + 240);
		// The first ImageButton in the pad dialog; a down and an up 50 ms apart confirm the
		// signature.
		View ok = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageButton.class);
		touch(ok, MotionEvent.ACTION_DOWN, 1, 1, t + 300);
		touch(ok, MotionEvent.ACTION_UP, 1, 1, t + 350);
		JobScreens.settle();
		// Photo 53 and signature 20 are written as files named by their cid in this folder.
		String dir = Env.IMAGES + apply.getId() + "/04/";
		assertTrue(new File(dir + "53.jpg").length() > 0);
		assertTrue(new File(dir + "20.jpg").length() > 0);

		// on to the application form: the prompt book's packet is written
		activity.findViewById(R.id.apply_uncommit_signature_menu_03).performClick();
		JobScreens.settle();
		String packet = new String(Files.readAllBytes(Paths.get(dir + "enc_insurnotice.txt")), StandardCharsets.UTF_8);
		// Only the presence of an EncData key in the JSON is checked.
		assertTrue(packet, JsonParser.parseString(packet).getAsJsonObject().has("EncData"));
		Field timer = ElectSignatureFragment.class.getDeclaredField("timer"); // the resend countdown, 180 s
		// Cancelling the countdown keeps its timer thread from running past the test.
		timer.setAccessible(true);
		((Timer) timer.get(activity.getFragmentManager().findFragmentById(R.id.main_center))).cancel();
	}
}
