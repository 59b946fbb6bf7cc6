/*
 * Drives the submitted-applications screen of the main activity under Robolectric. Each test
 * installs the apply screens, opens the main screen, submits applications through ApplyService and
 * then opens the list through the menu texts. The helpers all share the activity field, so
 * mainScreen must be assigned before submit, search, menu or wizard runs. search types a print
 * number and clicks query, menu clicks the single row and then an item of its popup, and dialog
 * reads the newest dialog. A JobScreens.settle follows every click, so queued work finishes before
 * the next view lookup or assertion.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.activity.PreviewPolicyActivity;
import com.cyderia.esales.client.apply.dao.impl.ApplyDaoImpl;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.view.CommitedPolicyTable;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.view.Spinner;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The submitted list (电子投保 → 已提交投保单), searched by print number so that only the row of the
 * application submitted here shows: one application of 25000 is paid from a card whose single
 * payment limit is 20000 (the prompt to pay offline, then paid), becomes accepted and is
 * previewed from the server; another is asked its fee and withdrawn. An e-signed and a paper
 * application are found by the numbers the list shows. One submitted from the wizard and withdrawn here stays
 * withdrawn when the wizard opens on the next application.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicySubmitedFragmentTest {

	/**
	 * The main screen opened by each test; every helper except the static ones reads it, so it is
	 * set first in each test.
	 */
	private ESalesActivity activity;

	/**
	 * Joins the texts of the newest dialog's whole window; it is read right after a settle, so it
	 * shows whatever the last click opened.
	 */
	private static String dialog() {
		return JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/**
	 * Depth-first search for the first ListView at or under v; a ListView is returned as itself,
	 * and null comes back when none is found.
	 */
	private static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		// The instanceof check sits in the loop condition, so a leaf view ends the loop at once
		// and is never cast to ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = listIn(((ViewGroup) v).getChildAt(i));
			if (l != null) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Saves and submits an application of 25000 with one image and keeps the number the server
	 * gives (an e-signed one, without a print number, as its print number too).
	 */
	private ApplyVO submit(String printNo) throws Exception {
		ApplyVO apply = ApplyScreens.apply(activity);
		// A premium of 25000 lies above the 20000 single-payment limit that the first test's
		// payment runs into.
		apply.getInsuredList().get(0).getInsuranceList().get(0).setPremWithJob("25000.00");
		ApplyService service = new ApplyService(activity);
		// Saving first gives the application the id that names its image folder below.
		service.insertOrUpdate(apply);
		// One image under IMAGES/<id>/01; ApplyServiceTest shows that a submission with no images
		// is refused with 206.
		new File(Env.IMAGES + apply.getId() + "/01").mkdirs();
		FileWriter w = new FileWriter(Env.IMAGES + apply.getId() + "/01/1.jpg");
		w.write("id card");
		w.close();
		// The print number is set only after saving, so it travels with the submission but not
		// with the saved row.
		apply.getBaseInfo().setPrintNo(printNo);
		String applyNo = service.commitApply(apply).getApplyNo();
		apply.getBaseInfo().setApplyNo(applyNo);
		// An empty print number marks an e-signed application; its server apply number is then
		// kept as its print number, so search can find it.
		if (printNo.isEmpty()) {
			apply.getBaseInfo().setPrintNo(applyNo);
		}
		return apply;
	}

	/** Searches the print number and returns the table of the tab shown. */
	private CommitedPolicyTable search(String printNo, int table) {
		((EditText) activity.findViewById(R.id.apply_commited_printNo)).setText(printNo);
		// Clicking query reloads the tables; settle lets the results fill in before the table of
		// the requested tab is returned.
		activity.findViewById(R.id.apply_commited_query).performClick();
		JobScreens.settle();
		return (CommitedPolicyTable) activity.findViewById(table);
	}

	/** Clicks the only row of the table, then the item of its menu. */
	private void menu(CommitedPolicyTable table, int item) {
		// Exactly one row must match, so search has to narrow the list to a single number first.
		assertEquals(1, table.adapter.getCount());
		ListView list = listIn(table.lView);
		// Clicking position 0 opens that row's popup menu; the item is then looked up in the
		// latest popup window's content.
		list.performItemClick(list.getChildAt(0), 0, 0);
		JobScreens.settle();
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		JobScreens.settle();
	}

	@Test
	public void searchedRowsArePaidPastTheLimitAcceptedPreviewedOrWithdrawn() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();
		// Two applications with consecutive print numbers; the first is paid, accepted and
		// previewed, and the second is asked its fee and withdrawn.
		ApplyVO paid = submit("11500100000021");
		submit("11500100000022");
		ApplyScreens.menu(activity, "电子投保", "已提交投保单");

		CommitedPolicyTable notInsured = search("11500100000021", R.id.apply_commited_policy_notinsured);
		menu(notInsured, R.id.apply_menu_payment);
		// The payment dialog: bank code 0102 and a card account number are filled in before OK.
		Dialog pay = ShadowDialog.getLatestDialog();
		((Spinner) pay.findViewById(R.id.apply_repayment_bank)).setSelection("0102");
		((EditText) pay.findViewById(R.id.apply_repayment_account_no)).setText("6222020200001234");
		// OK with a 25000 premium against the bank's 20000 limit brings up the prompt to pay
		// offline; its OK then completes the payment.
		pay.findViewById(R.id.apply_repayment_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("工商银行单笔金额超出20000需要转线下"));
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("缴费成功"));

		// Updating the state of the paid row makes the latest dialog report it as accepted (已承保).
		menu(notInsured, R.id.apply_menu_update_state);
		assertTrue(dialog(), dialog().contains("已承保"));
		// Switches to the accepted tab, whose table holds the application from now on.
		activity.findViewById(R.id.apply_commited_policy_accept_insurance_bt).performClick();
		JobScreens.settle();
		// the preview comes from the server once the tablet no longer holds the application
		new ApplyService(activity).deleteApply(paid.getId());
		menu((CommitedPolicyTable) activity.findViewById(R.id.apply_commited_policy_accept_insurance), R.id.apply_menu_preview);
		// The preview menu starts PreviewPolicyActivity; its intent is used to build a real
		// activity, so that the page's JavaScript bridge can be read.
		Intent preview = shadowOf(activity).getNextStartedActivity();
		WebView page = (WebView) Robolectric.buildActivity(PreviewPolicyActivity.class, preview).setup().get()
				.findViewById(R.id.apply_uncommit_preview_webview);
		// The object registered on the WebView under the name applyJson; setAccessible lets the
		// reflective call go through whatever the access of its class.
		Object bridge = shadowOf(page).getJavascriptInterface("applyJson");
		Method loadJson = bridge.getClass().getMethod("loadJson");
		loadJson.setAccessible(true);
		String json = (String) loadJson.invoke(bridge);
		// The JSON must carry the product name and a state of "4", which shows it came back for
		// the application deleted above.
		assertTrue(json, json.contains("年金保险（乙款）") && json.contains("\"state\":\"4\""));

		// Back to the not-insured tab before searching the second application.
		activity.findViewById(R.id.apply_commited_policy_notinsured_bt).performClick();
		notInsured = search("11500100000022", R.id.apply_commited_policy_notinsured);
		menu(notInsured, R.id.apply_menu_feeInfo);
		// The fee dialog shows the 25000 premium as 25000.0 and as unpaid.
		assertTrue(dialog(), dialog().contains("应缴保费：25000.0元，未缴费"));
		// Withdrawing first asks for confirmation; its OK leads to the success dialog.
		menu(notInsured, R.id.apply_menu_drawback);
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("撤单成功"));
	}

	@Test
	public void eSignedAndPaperApplicationsAreFoundByTheirNumbersAlone() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();
		// An empty print number gives an e-signed application whose only number is the one from
		// the server.
		String applyNo = submit("").getBaseInfo().getApplyNo();
		String paperNo = submit("11600000000001").getBaseInfo().getApplyNo();
		ApplyScreens.menu(activity, "电子投保", "已提交投保单");

		// The server's apply number is 115001 followed by eight digits, which is the prefix the
		// search field accepts.
		assertTrue(applyNo, applyNo.matches("115001\\d{8}"));
		CommitedPolicyTable found = search(applyNo, R.id.apply_commited_policy_notinsured);
		assertEquals(1, found.adapter.getCount());
		// The row's 投保单号 column holds the server's apply number, and the paper application is
		// found by its apply number too.
		assertEquals(applyNo, ((Map<?, ?>) found.adapter.getItem(0)).get("投保单号"));
		found = search(paperNo, R.id.apply_commited_policy_notinsured);
		assertEquals(1, found.adapter.getCount());
		assertEquals(paperNo, ((Map<?, ?>) found.adapter.getItem(0)).get("投保单号"));
		// Dropping the first digit breaks the required 115001/115002 prefix, so a popup states
		// that rule instead of a result.
		search(applyNo.substring(1), R.id.apply_commited_policy_notinsured);
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("保单号应以115002或者115001开头"));
	}

	/** Opens the wizard on the application, as the proposal and the uncommitted list do. */
	private PolicyInputFragment wizard(ApplyVO apply) {
		PolicyInputFragment wizard = PolicyInputFragment.newInstance(apply);
		// A message with what 4 and the fragment in obj is how both fragment tests make the
		// activity's handler show a fragment.
		Message message = new Message();
		message.what = 4;
		message.obj = wizard;
		activity.handler.sendMessage(message);
		JobScreens.settle();
		return wizard;
	}

	@Test
	public void aWithdrawnApplicationStaysWithdrawnWhenTheNextOneIsOpened() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		apply.getBaseInfo().setElecSignNameFlag("N"); // signed on paper: the last step is the submit page
		new ApplyService(activity).insertOrUpdate(apply);
		new File(Env.IMAGES + apply.getId() + "/01").mkdirs();
		// The image file only has to exist, so it is created empty.
		new FileWriter(Env.IMAGES + apply.getId() + "/01/1.jpg").close();
		// changeFragment is private; calling it by reflection jumps straight to the
		// apply_uncommit_menu_05 step, the submit page of a paper application.
		Method step = PolicyInputFragment.class.getDeclaredMethod("changeFragment", int.class);
		step.setAccessible(true);
		step.invoke(wizard(apply), R.id.apply_uncommit_menu_05);
		JobScreens.settle();
		((EditText) activity.findViewById(R.id.apply_printNo)).setText("11600000000031");
		((EditText) activity.findViewById(R.id.apply_reprintNo)).setText("11600000000031");
		// Submit, then OK on the confirmation dialog; after settle the latest dialog holds the
		// server's reply.
		activity.findViewById(R.id.commit_apply_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("自动核保通过"));

		ApplyScreens.menu(activity, "电子投保", "已提交投保单");
		// print numbers of paper applications (116) are not searched here: the row is found by its number
		String applyNo = new ApplyDaoImpl(activity).get(apply.getId()).getApplyNo();
		ListView list = listIn(((CommitedPolicyTable) activity.findViewById(R.id.apply_commited_policy_notinsured)).lView);
		// Clicks every visible row whose texts contain the apply number; ListView children are
		// only the rows laid out on screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (JobScreens.texts(list.getChildAt(i)).contains(applyNo)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		JobScreens.settle();
		// Withdraw from the row's popup, then confirm.
		shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.apply_menu_drawback).performClick();
		JobScreens.settle();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("撤单成功"));
		// Opening the wizard on a fresh application must leave the withdrawn one alone: its stored
		// state must still read "3" afterwards.
		wizard(ApplyScreens.apply(activity));
		assertEquals("3", new ApplyDaoImpl(activity).get(apply.getId()).getState());
	}
}
