/*
 * Tests the wizard's questionnaire step for an agent logged in under organ 8650. Robolectric's
 * WebView runs no script, so the test fetches the "questionjson" JavaScript interface and invokes
 * its methods reflectively through call, as the page would. It runs checkData, then saveData, then
 * recoverData. Saving the answers stores them with the proposal, clears its earlier insurance and
 * opens a pop-up list of suggested products. Picking one opens InsuranceDialog, where an amount
 * above the affordable figure from the answers is refused. An accepted amount lands both in the
 * App's ProposalBO and in the database.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;
import com.cyderia.esales.client.proposal.service.ProposalService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

/**
 * The questionnaire page of the wizard for agents of organ 8650: its page calls the bridge
 * "questionjson" (Robolectric's WebView runs no script, so the test calls it as the page does),
 * which shows the page's check message, stores the answers and suggests products of the needed
 * types; the product picked is priced in the insurance dialog, refused above the amount the answers
 * can afford, and saved with the proposal.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionSurveyFragmentTest {


	/** Calls the bridge's method as the page's script does. */
	private static Object call(Object bridge, String method, String... args) throws Exception {
		// Bridge methods take either no argument or one String, so the parameter list is picked
		// from the argument count: call(bridge, "recoverData") looks up recoverData(),
		// call(bridge, "saveData", json) looks up saveData(String).
		Method m = bridge.getClass().getMethod(method, args.length == 0 ? new Class<?>[0] : new Class<?>[] { String.class });
		// setAccessible lets the reflective call go through even when the bridge's class is not
		// public.
		m.setAccessible(true);
		// The cast passes the varargs array as the argument list; an empty array matches the
		// no-argument method.
		Object result = m.invoke(bridge, (Object[]) args);
		// Settling after every call lets pop-ups and database writes made by the bridge be seen by
		// the following assertions, as after a click.
		JobScreens.settle();
		return result;
	}

	@Test
	public void surveyBridgeChecksSavesAnswersAndSuggestsProducts() throws Exception {
		ProposalManagementFragmentTest.install();
		ESalesActivity activity = JobScreens.mainScreen();
		// The organ code in this login decides that the questionnaire step appears; pop-ups are
		// read from the returned App from here on.
		App app = JobScreens.login("8650000001", "444444", "86500100");
		ProposalManagementFragmentTest.save(activity, "PQ1", "重庆计划", "王五", "112223");
		ProposalService service = new ProposalService(activity);
		ProposalManagementFragmentTest.openInWizard(activity, "PQ1");

		// from the applicant page, "next" leads to the questionnaire
		activity.findViewById(R.id.pd_nextbutton).performClick();
		JobScreens.settle();
		// The questionnaire replaces the inner proposal_design_fragment container, not
		// main_center.
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.proposal_design_fragment) instanceof QuestionSurveyFragment);
		WebView page = (WebView) activity.findViewById(R.id.question_survry_webView);
		assertEquals("file:///android_asset/question_survey/question_survey.html", shadowOf(page).getLastLoadedUrl());
		Object bridge = shadowOf(page).getJavascriptInterface("questionjson");

		// checkData only displays the text it is given, so the pop-up must contain exactly that
		// message.
		call(bridge, "checkData", "请至少选择一项保障需求");
		assertTrue(JobScreens.texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("请至少选择一项保障需求"));

		// health cover with critical illness: annuity products (type 14) are suggested; 20000 affordable
		String answers = "{\"InsuranceProtection_A_00\":false,\"InsuranceProtection_A_01\":false,\"InsuranceProtection_A_02\":false,"
				+ "\"InsuranceProtection_A_03\":false,\"InsuranceProtection_A_04\":false,\"InsuranceProtection_B_00\":true,"
				+ "\"InsuranceProtection_B_01\":true,\"InsuranceProtection_B_02\":false,\"InsuranceProtection_C_00\":false,"
				+ "\"InsuranceProtection_C_01\":false,\"InsuranceProtection_D_00\":false,\"insure_type_a\":false,"
				+ "\"PaymentWay_a\":false,\"PaymentWay_b\":false,\"PayInsuance_01\":true,\"PayInsuance_02\":false,"
				+ "\"Businessinsurance\":false,\"PaymentWay_money_03\":\"0\",\"PayInsuance_money_01\":\"20000\","
				+ "\"PayInsuance_money_02\":\"0\"}";
		// Of the answers, PayInsuance_money_01 = 20000 is the cap the insurance dialog checks
		// later.
		call(bridge, "saveData", answers);
		assertEquals(answers, service.getQuestionSurvey("PQ1").getQuestionDetail());
		// The answers are stored verbatim: recoverData returns the same string that saveData
		// received.
		assertEquals(answers, call(bridge, "recoverData"));
		// the earlier main insurance is gone
		assertEquals(0, service.getInsuranceList("PQ1").size());

		// The suggestion list appears in the latest pop-up after saving.
		ListView suggested = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.Analysis_append_Insure);
		// If 112223 is not suggested, pick stays -1 and the item click below cannot select it.
		int pick = -1;
		for (int i = 0; i < suggested.getAdapter().getCount(); i++) {
			String id = ((SimpleProduct) suggested.getAdapter().getItem(i)).getId();
			// Membership is tested with contains on a comma-joined string of the expected ids.
			assertTrue(id, "111401,112206,112222,112223,112401,112402".contains(id));
			if ("112223".equals(id)) {
				pick = i;
			}
		}
		// The same index is passed as position and as id.
		suggested.performItemClick(null, pick, pick);
		JobScreens.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof InsuranceDialog && dialog.isShowing());
		// an amount above what the answers can afford (20000) is refused
		JobScreens.fillInsuranceDialog(dialog, "30000");
		assertTrue(JobScreens.texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("保额应小于第五个问题A选项中填写的的保额"));
		// A refusal keeps the dialog open so the amount can be corrected.
		assertTrue(dialog.isShowing());
		JobScreens.fillInsuranceDialog(dialog, "10000");
		// 10000 is under the cap, so the dialog closes; on failure the message shows the pop-up
		// texts.
		assertTrue(JobScreens.texts(shadowOf(app).getLatestPopupWindow().getContentView()), !dialog.isShowing());
		assertEquals(1, app.getProposalBO().getInsuranceBOList().size());
		// The premium is computed by the dialog for 10000 of 112223 with the other fields
		// JobScreens.fillInsuranceDialog enters.
		assertEquals("920.00", app.getProposalBO().getInsuranceBOList().get(0).getInsurance().getPrem());
		assertEquals("112223", service.getInsuranceList("PQ1").get(0).getProductCode());

		// With a product saved, "next" leaves the questionnaire for the insurance info page.
		activity.findViewById(R.id.pd_nextbutton).performClick();
		JobScreens.settle();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.proposal_design_fragment) instanceof InsuranceInfoFragment);
	}
}
