/*
 * Follows a customer of 35 from the recommendation list to the proposal wizard. The test installs
 * the product test data, shows RecommendInsuranceFragment and collects the product codes of the
 * list's Map rows in display order. It then swipes the topmost visible Map row, presses 设计 in the
 * popup and fills the InsuranceDialog through JobScreens. Finally it checks that the wizard page
 * and the App's ProposalBO carry that product and the customer as applicant.
 */
package com.cyderia.esales.client.analysis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.view.RecInsuranceTable;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The products recommended after a retirement analysis of a customer of 35: the pool's
 * accident, annuity and life products that pass the rules (not the children's annuity, for those up
 * to 14), the two retirement annuities first, the rest in code order; the chosen one, priced in the insurance dialog, goes
 * to the proposal wizard with the customer as applicant.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendInsuranceFragmentTest {

	@Test
	public void offersTheRetirementAnnuitiesFirstAndOpensTheProposalWithTheChosenOne() throws Exception {
		ProductTestData.install();
		ESalesActivity activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "04", new Object[] { "00", "李明", "0", 35 });
		AnalysisScreens.show(activity, RecommendInsuranceFragment.newInstance());

		// The ListView is read through the table's lView field. Only Map items carry a
		// "product_code", so any other item is skipped.
		ListView list = ((RecInsuranceTable) activity.findViewById(R.id.tb_recinsurance)).lView;
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i) instanceof Map) {
				codes.add((String) ((Map<?, ?>) list.getItemAtPosition(i)).get("product_code"));
			}
		}
		// The loop runs from the last visible child down to the first, so first ends as the
		// topmost visible child whose item is a Map. getChildAt is relative to the first visible
		// position, hence the offset.
		View first = null;
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			first = list.getItemAtPosition(list.getFirstVisiblePosition() + i) instanceof Map ? list.getChildAt(i) : first;
		}
		// The two retirement annuities come first and the rest follow in code order; the list must
		// match exactly, so an extra or missing product fails.
		assertEquals(Arrays.asList("111401", "112402", "112102", "112213", "112219", "112222", "112223", "112401",
				"121714"), codes);

		// a swipe on the row, then "设计" in its popup, opens the insurance dialog
		long t = SystemClock.uptimeMillis();
		// y is the row's vertical centre in the list's own coordinates. The DOWN at x = 5 and the
		// UP at width − 5, 100 ms later, make a left-to-right swipe across it.
		float y = first.getTop() + first.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
		// Settling lets the popup show before the latest popup window is read.
		JobScreens.settle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.analisis_popDesign)
				.performClick();
		JobScreens.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InsuranceDialog && dialog.isShowing());
		// Prices the chosen product with the amount 10000 before leaving the dialog.
		JobScreens.fillInsuranceDialog(dialog, "10000");

		AnalysisScreens.click(activity, R.id.analisis_GoPropasal);
		ProposalDesignFragment wizard = (ProposalDesignFragment) AnalysisScreens.page(activity);
		// 111401 was the first row in the list, the one swiped, so the wizard opened with the
		// chosen product.
		assertEquals("111401", wizard.getArguments().getString("product_code"));
		ProposalBO proposal = ((App) activity.getApplication()).getProposalBO();
		assertEquals("李明", proposal.getApplicantBO().getApplicant().getRealName());
		assertEquals("05,07", proposal.getProposal().getPrintOptions());
		assertEquals("111401", proposal.getInsuranceBOList().get(0).getInsurance().getProductCode());
	}
}
