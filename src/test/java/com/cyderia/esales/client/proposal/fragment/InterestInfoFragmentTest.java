/*
 * Checks the benefit page of the design wizard for a saved proposal that holds a main product and
 * a rider. The proposal is saved, reopened through ProposalManagementFragmentTest.openInWizard,
 * and switched to the benefit tab. The computed text is read from what the WebView last loaded.
 * The toggle button then switches to the table, whose first-year row is checked.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.service.ProposalService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** The benefit page of a saved proposal opened in the design wizard: the text, then the table. */
@RunWith(RobolectricTestRunner.class)
public class InterestInfoFragmentTest {

	/**
	 * The main screen, recreated before each test after the product and code data are installed.
	 */
	private ESalesActivity activity;

	@Before
	public void setUp() throws Exception {
		ProposalManagementFragmentTest.install();
		activity = JobScreens.mainScreen();
	}

	@Test
	public void benefitPageShowsComputedTextThenTable() {
		// 112102 with its rider 122203, which has no benefit text of its own
		ProposalBO saved = ProposalManagementFragmentTest.save(activity, "PI1", "分红计划", "王五", "112102");
		// The rider names 112102 as its parent, and seq 2 places it after the main insurance,
		// which save gave seq 1.
		InsuranceBO rider = ProductTestData.add(activity, saved, "122203", "112102", "10000", "10", "20");
		rider.getInsurance().setSeq("2");
		assertTrue(rider.computePrem(activity));
		ProposalService service = new ProposalService(activity);
		// saveInsurace writes the proposal's insurances, now including the rider, so that
		// reopening the proposal loads both.
		assertTrue(service.saveInsurace(saved, activity, false));
		// opened from the list into the wizard, then the benefit tab
		ProposalManagementFragmentTest.openInWizard(activity, "PI1");
		activity.findViewById(R.id.proposal_design_interestinfo_radiobutton).performClick();
		JobScreens.settle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.proposal_design_fragment) instanceof InterestInfoFragment);

		// The text comes from the last loadDataWithBaseURL call that Robolectric recorded for the
		// WebView.
		String text = shadowOf((WebView) activity.findViewById(R.id.pd_interestinfo_webView)).getLastLoadDataWithBaseURL().data;
		assertEquals("身故保险金为基本保额10000元。", text);

		activity.findViewById(R.id.pd_interestinfo_tab_togglebutton).performClick();
		JobScreens.settle();
		// JobScreens.texts flattens the table cells into one string separated by |. In the row
		// checked below, the main premium of 520.00 is 52 per 1000 at age 30 on 10000.
		String table = JobScreens.texts(activity.findViewById(R.id.pd_interestinfo_table));
		// year 1 at age 31: main premium 520.00 and low, medium, high bonus 11.00, 22.00, 33.00, then the rider's premium 670.00
		assertTrue(table, table.contains("|1|31|520.00|520.00|11.00|11.00|22.00|22.00|33.00|33.00|997.00|10000.00|670.00|"));
	}
}
