package cn.org.bjca.anysign.android.R2.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import cn.org.bjca.anysign.android.R2.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;

import com.cyderia.esales.client.apply.ElectSignture;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The copy-out box 30 that ElectSignture.init_api adds, opened in each MassInputType.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CopyOutDialogTest {
	private SignatureAPI api;
	private final List<Object[]> results = new ArrayList<Object[]>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		api = ElectSignture.init_api(activity, SignatureSessionTest.apply("A0002"), "");
		api.setOnSignatureResultListener(new OnSignatureResultListener() {
			public void onSignatureResult(int cid, Bitmap b) { results.add(new Object[] { cid, b }); }
			public void onDataDeleted(int cid, boolean success) { }
			public void onDialogDismiss(int type) { }
			public void onDialogCancel(int type) { }
			public void onBufferSaved(boolean isSuccess) { }
			public void onLowMemory() { }
		});
	}

	private MassInputDialog open(MassInputType type) throws Exception {
		for (SignatureObj obj : api.signatureStore.getSignatures()) {
			if (obj.Cid == 30) {
				obj.mass_dlg_type = type;
			}
		}
		api.showInputDialog(30);
		assertTrue(api.currentDialog.dialog.isShowing());
		return api.currentDialog;
	}

	private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), type, found);
			}
		}
		return found;
	}

	private static void touch(View view, int action, float x, float y, long t) {
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** One character written on the dialog's canvas. */
	private static void write(MassInputDialog dialog) {
		View root = dialog.dialog.getWindow().getDecorView();
		DoodleView canvas = find(root, DoodleView.class, new ArrayList<DoodleView>()).get(0);
		long t = SystemClock.uptimeMillis();
		touch(canvas, MotionEvent.ACTION_DOWN, 40, 40, t);
		for (int i = 1; i <= 10; i++) {
			touch(canvas, MotionEvent.ACTION_MOVE, 40 + i * 8, 40 + i * 9, t + i * 20);
		}
		touch(canvas, MotionEvent.ACTION_UP, 120, 130, t + 240);
	}

	/** Taps the dialog's OK button, the first button of its bottom bar. */
	private static void confirm(MassInputDialog dialog) {
		View root = dialog.dialog.getWindow().getDecorView();
		ImageButton ok = find(root, ImageButton.class, new ArrayList<ImageButton>()).get(0);
		long t = SystemClock.uptimeMillis();
		touch(ok, MotionEvent.ACTION_DOWN, 1, 1, t);
		touch(ok, MotionEvent.ACTION_UP, 1, 1, t + 50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void scrollableBoardTakesEachCharacterAfterAPause() throws Exception {
		MassInputDialog dialog = open(MassInputType.Scrollable);
		assertTrue(dialog.boardView instanceof ScrollableView);
		confirm(dialog); // nothing written yet: OK is refused and the dialog stays
		assertTrue(results.isEmpty());
		assertTrue(dialog.dialog.isShowing());

		write(dialog);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600)); // the writer paused
		assertNotNull(dialog.boardView.getScrolledBitmap());
		write(dialog); // the second character is still on the canvas at OK
		confirm(dialog);
		assertEquals(1, results.size());
		assertEquals(30, results.get(0)[0]);
		Bitmap result = (Bitmap) results.get(0)[1];
		SignatureObj obj = api.signatureStore.getSignatures().get(3); // 20, 21, 23 and 30 (no insured given)
		assertEquals(30, obj.Cid);
		int cell = api.configManager.dipToPixel(obj.mass_word_width);
		assertEquals(2 * cell, result.getWidth()); // two cells on one line of 11
		assertEquals(cell, result.getHeight());
		assertNotNull(obj.Image);
		assertFalse(dialog.dialog.isShowing());
		assertFalse(api.inProgress);
	}

	@Test
	public void whiteBoardGivesTheDrawing() throws Exception {
		MassInputDialog dialog = open(MassInputType.WhiteBoard);
		assertTrue(dialog.boardView instanceof WhiteBoardView);
		write(dialog);
		confirm(dialog);
		assertEquals(1, results.size());
		assertNotNull(api.signatureStore.getSignatures().get(3).Image);
		assertNull(dialog.getBoardBitmap()); // only the scrollable board has a strip
	}

	@Test
	public void twoScreenFallsBackToTheScrollableBoard() throws Exception {
		MassInputDialog dialog = open(MassInputType.TwoScreen);
		assertTrue(dialog.boardView instanceof ScrollableView);
		assertNull(dialog.twoScreenView);
	}
}
