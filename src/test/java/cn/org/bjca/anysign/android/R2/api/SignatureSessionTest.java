/*
 * Builds a signing session with ElectSignture.init_api for an application with one applicant and
 * one insured person, then checks what it holds and produces: the committed set of boxes and data
 * objects, the permission and crash logs, a signed box's bitmap and track, the encrypted upload
 * datagram opened with the server's private key, and the session buffer restored into a second
 * SignatureAPI. A shared OnSignatureResultListener records results, deletions and buffer saves in
 * lists that the tests read. sign drives the dialog with a synthetic stroke, and background saves
 * are awaited by polling those lists with sleeps.
 */
package cn.org.bjca.anysign.android.R2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;

import com.cyderia.esales.client.apply.ElectSignture;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.zip.CRC32;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The signing session as ElectSignatureFragment builds it: ElectSignture.init_api, the signature
 * dialog, the encrypted upload packet and the session buffer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureSessionTest {
	private Activity activity;
	private SignatureAPI api;
	/**
	 * One entry per onSignatureResult call, holding the Cid and the bitmap.
	 */
	private final ArrayList<Object[]> results = new ArrayList<Object[]>();
	/**
	 * Deletion and buffer-save callbacks come from background work and are polled from the test
	 * thread, hence the synchronized lists.
	 */
	private final java.util.List<String> deleted = java.util.Collections.synchronizedList(new ArrayList<String>());
	private final java.util.List<Boolean> saved = java.util.Collections.synchronizedList(new ArrayList<Boolean>());

	/** An application whose applicant 张三 has an id number, as init_api needs for the signature boxes. */
	static ApplyVO apply(String id) {
		// Sets only the id and an applicant with a name and an id number; EvidenceTest reuses this
		// for its own session.
		ApplyVO apply = new ApplyVO();
		apply.setId(id);
		Applicant applicant = new Applicant();
		applicant.setRealName("张三");
		applicant.setIdNo("110101199001011234");
		apply.setApplicant(applicant);
		return apply;
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		ApplyVO apply = apply("A0001");
		// One insured person is added on top of the applicant.
		Insured insured = new Insured();
		Insurant insurant = new Insurant();
		insurant.setRealName("李四");
		insurant.setIdNo("110101199202021234");
		insured.setInsurant(insurant);
		ArrayList<Insured> insuredList = new ArrayList<Insured>();
		insuredList.add(insured);
		apply.setInsuredList(insuredList);
		api = ElectSignture.init_api(activity, apply, "");
		api.setOnSignatureResultListener(new OnSignatureResultListener() {
			public void onSignatureResult(int cid, Bitmap b) { results.add(new Object[] { cid, b }); }
			public void onDataDeleted(int cid, boolean success) { deleted.add(cid + ":" + success); }
			public void onDialogDismiss(int type) { }
			public void onDialogCancel(int type) { }
			public void onBufferSaved(boolean isSuccess) { saved.add(isSuccess); }
			public void onLowMemory() { }
		});
	}

	private static void stroke(View view) {
		// Same stroke as in EvidenceTest: eleven points from (40, 40) to (160, 110) over 240 ms,
		// then UP.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 12, 40 + i * 7, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 160, 110, 0));
	}

	private void sign(int cid) throws Exception {
		// Opens the dialog for the Cid, draws one stroke on its doodle view and confirms. It then
		// idles the main looper so anything posted by confirm runs before the caller asserts.
		api.showInputDialog(cid);
		stroke(api.singleInputApi.getDoodleView());
		api.singleInputApi.confirm();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void sessionHoldsTheBoxesAndIsCommitted() throws Exception {
		// init_api leaves five boxes and five data objects. Any RuntimeException from
		// addSignatureObj passes the test; returning normally fails it.
		assertEquals(5, api.signatureStore.getSignatures().size());
		assertEquals(5, api.signatureStore.getData().size()); // template and photos 53 to 56
		try {
			api.addSignatureObj(new SignatureObj(24, SignRule.getInstance(SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG), "x", 0, 0));
			fail("commit() freezes the object set");
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void crashLogsAreWritten() throws Exception {
		// init_api's permission check logs the one permission the manifest can't hold
		String log = new String(Files.readAllBytes(Paths.get(cn.org.bjca.anysign.android.R2.api.exceptions.CrashHandler.LOG_PATH)), StandardCharsets.UTF_8);
		// The log must name the permission that init_api reported; on failure the assertion
		// message shows the whole log.
		assertTrue(log, log.contains("MOUNT_UNMOUNT_FILESYSTEMS"));
		// Logging a throwable writes the last-crash file, whose text is the message followed
		// directly by "at:".
		cn.org.bjca.anysign.android.R2.api.exceptions.Logger.logThrowable(new IllegalStateException("camera failed"), true);
		String crash = new String(Files.readAllBytes(Paths.get(cn.org.bjca.anysign.android.R2.api.exceptions.CrashHandler.LAST_CRASH_PATH)), StandardCharsets.UTF_8);
		assertTrue(crash, crash.startsWith("camera failedat:"));
	}

	@Test
	public void signatureDialogGivesBitmapAndTrack() throws Exception {
		sign(20);
		assertEquals(1, results.size());
		assertEquals(20, results.get(0)[0]);
		// The first box in the store is Cid 20.
		SignatureObj obj = api.signatureStore.getSignatures().get(0);
		assertNotNull(obj.Image);
		assertNotNull(obj.Points.CertOID.BioFeature.Script.Data);
		assertFalse(api.inProgress);
	}

	@Test
	public void uploadPacketOpensWithTheServerKey() throws Exception {
		// Nothing is ready before a box is signed, and one signature on 20 is enough.
		assertFalse(api.isReadyToUpload());
		sign(20);
		assertTrue(api.isReadyToUpload());
		// The datagram is JSON with EncData and EncKey in Base64 and Digest.Value, the CRC32 of
		// EncData's UTF-8 bytes as eight lowercase hex digits, so a CRC of 0x1a2b must read
		// "00001a2b".
		JsonObject root = JsonParser.parseString((String) api.getUploadDataGram()).getAsJsonObject();
		String encData = root.get("EncData").getAsString();
		CRC32 crc = new CRC32();
		crc.update(encData.getBytes(StandardCharsets.UTF_8));
		assertEquals(String.format("%08x", crc.getValue()), root.getAsJsonObject("Digest").get("Value").getAsString());

		// Removing the BEGIN/END lines and all whitespace leaves the Base64 PKCS#8 body of the
		// private key.
		String pem = new String(Files.readAllBytes(Paths.get("stubs/xss/server_enc_key.pem")), StandardCharsets.US_ASCII)
				.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem))));
		// RSA with PKCS#1 padding unwraps the triple-DES key. That key then decrypts EncData in
		// ECB mode with PKCS#5 padding into the form JSON.
		byte[] key = rsa.doFinal(Base64.getDecoder().decode(root.get("EncKey").getAsString()));
		Cipher des = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		des.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		JsonObject form = JsonParser.parseString(new String(des.doFinal(Base64.getDecoder().decode(encData)), StandardCharsets.UTF_8)).getAsJsonObject();
		// The form carries the application id as WONo and the signed boxes in USignArray.
		assertEquals("A0001", form.get("WONo").getAsString());
		assertEquals(20, form.getAsJsonArray("USignArray").get(0).getAsJsonObject().get("Cid").getAsInt());
	}

	@Test
	public void bufferedSessionIsRestored() throws Exception {
		// The session id and password are what the buffer is saved under; the same pair is needed
		// to restore it.
		api.setBusinessSessionID("S1", "secret");
		sign(21); // the signature is saved to the buffer in the background
		// Polls up to 100 times at 50 ms, about five seconds, for onBufferSaved; exactly one
		// successful save is expected.
		for (int i = 0; i < 100 && saved.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(java.util.Arrays.asList(true), saved);
		// A second SignatureAPI with no application reads the same buffer. Restoring rebuilds its
		// boxes, and index 1 is Cid 21.
		SignatureAPI restored = new SignatureAPI(activity, null, "88888888");
		assertTrue(restored.hasBufferedRecord("S1"));
		assertTrue(restored.restoreBusiness("S1", "secret"));
		SignatureObj obj = restored.signatureStore.getSignatures().get(1);
		assertEquals(21, obj.Cid);
		assertNotNull(obj.Image);
		assertTrue(restored.isReadyToUpload());
		// deleting the signature clears it and saves the buffer again
		api.deleteData(21);
		// Waits up to five seconds for onDataDeleted, then restores again to see the buffer as
		// written after the delete.
		for (int i = 0; i < 100 && deleted.isEmpty(); i++) {
			Thread.sleep(50);
		}
		assertEquals(java.util.Arrays.asList("21:true"), deleted);
		assertTrue(restored.restoreBusiness("S1", "secret"));
		assertEquals(null, restored.signatureStore.getSignatures().get(1).Image);
	}
}
