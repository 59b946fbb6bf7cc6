/*
 * Saves an application built from a proposal and opens the uncommitted list through the main menu.
 * It then finds the row whose text shows the product name. A horizontal swipe across that row
 * brings up a popup, and its modify button must put a visible PolicyInputFragment in the main
 * area. That fragment must hold the same application id, with the materials fragment inside it.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.view.UncommittedTable;
import com.cyderia.esales.client.apply.vo.ApplyVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The uncommitted list from the menu (电子投保 → 未提交投保单): a swipe on the row of an application
 * made from a proposal, then "投保单录入", opens the six-step wizard on it.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyUncommittedFragmentTest {

	/**
	 * Sends a down event 5 px from the left edge and an up event 5 px from the right edge, 100 ms
	 * later, at the row's vertical centre, with no move events between. For a list 400 px wide the
	 * finger goes from x 5 to x 395.
	 */
	private static void swipe(ListView list, View row) {
		long t = SystemClock.uptimeMillis();
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
	}

	@Test
	public void swipedRowOpensTheWizardOnItsApplication() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		// The application is stored before the menu opens, so the list has a row for it.
		new ApplyService(activity).insertOrUpdate(apply);

		ApplyScreens.menu(activity, "电子投保", "未提交投保单");
		UncommittedTable table = (UncommittedTable) activity.findViewById(R.id.apply_uncommittedTable);
		ListView list = table.lView;
		View row = null;
		// Only the rows currently laid out are searched, and if several match, the last one wins.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (JobScreens.texts(list.getChildAt(i)).contains("年金保险（乙款）")) {
				row = list.getChildAt(i);
			}
		}
		// The list's text is used as the failure message, showing which rows were there.
		assertTrue(JobScreens.texts(list), row != null);
		swipe(list, row);
		JobScreens.settle();
		PopupWindow pop = shadowOf(activity.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.customer_modif).performClick();
		JobScreens.settle();

		PolicyInputFragment wizard = (PolicyInputFragment) activity.getFragmentManager().findFragmentById(R.id.main_center);
		assertEquals(apply.getId(), ((ApplyVO) wizard.getArguments().getSerializable("apply")).getId());
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.apply_uncommit_main) instanceof MaterialShowFragment);
		assertTrue(wizard.isVisible());
	}
}
