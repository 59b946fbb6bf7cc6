/*
 * Submits paper applications through SubmitPolicyFragment and checks where each server reply
 * leads. submit gives the applicant and the insured the same ID number and an address, saves the
 * application with one image, shows its submit page through the activity's handler, types the
 * print number and confirms. The three calls run in order on one activity, and each result depends
 * on what the earlier submissions left: the second differs from the first only by address, the
 * third by amount. dialog then reads the newest dialog for the reply.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseCustomer;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paper submission (newbiz) on the server stand-in, one person insuring himself three times: the
 * first passes ("0", payment offered); the second gives another address ("-4", the merge
 * questions, answered yes, then "0"); the third passes the risk limit ("-5", back to the
 * proposal, the application editable again as "-2").
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitPolicyFragmentTest {

	/**
	 * The main screen; it is set before submit shows a page on it.
	 */
	private ESalesActivity activity;

	/**
	 * The ID type and number never change, so all three submissions name one person; only the
	 * address varies.
	 */
	private static void person(BaseCustomer c, String address) {
		c.setIdType("0");
		c.setIdNo("110105199001010017");
		c.setHomeAddress(address);
	}

	private static String dialog() {
		return JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Saves the application with one image, opens its submit page and submits it. */
	private ApplyVO submit(String address, String amount, String printNo) throws Exception {
		ApplyVO apply = ApplyScreens.apply(activity);
		person(apply.getApplicant(), address);
		person(apply.getInsuredList().get(0).getInsurant(), address);
		// The amount is what decides the risk limit: 10000 passes, 3000000 exceeds it.
		apply.getInsuredList().get(0).getInsuranceList().get(0).setAmountWithJob(amount);
		apply.getInsuredList().get(0).getInsuranceList().get(0).setPremWithJob("920.00");
		new ApplyService(activity).insertOrUpdate(apply);
		File dir = new File(Env.IMAGES + apply.getId() + "/01");
		dir.mkdirs();
		FileWriter w = new FileWriter(new File(dir, "1.jpg"));
		w.write("id card");
		w.close();
		// A message with what 4 and the fragment in obj makes the activity's handler show the
		// submit page; settle runs it.
		Message message = new Message();
		message.what = 4;
		message.obj = SubmitPolicyFragment.newInstance(apply);
		activity.handler.sendMessage(message);
		JobScreens.settle();
		((EditText) activity.findViewById(R.id.apply_printNo)).setText(printNo);
		((EditText) activity.findViewById(R.id.apply_reprintNo)).setText(printNo);
		activity.findViewById(R.id.commit_apply_button).performClick();
		// OK on the confirmation sends the submission; after settle the newest dialog is the
		// reply.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_dialog_ok).performClick();
		JobScreens.settle();
		return apply;
	}

	@Test
	public void repliesLeadToPaymentMergeQuestionsOrBackToTheProposal() throws Exception {
		ApplyScreens.install();
		activity = JobScreens.mainScreen();

		// The first submission passes automatic underwriting and offers payment.
		submit("北京市东城区一路1号", "10000", "11600000000001");
		assertTrue(dialog(), dialog().contains("确认支付") && dialog().contains("自动核保通过"));

		// A different address from the first brings the merge questions, two rows of them.
		submit("北京市西城区二路2号", "10000", "11600000000002");
		Dialog questions = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) questions.findViewById(R.id.question_rootLayout);
		assertEquals(2, rows.getChildCount());
		// Answering yes to each row and then OK leads on to payment.
		for (int i = 0; i < rows.getChildCount(); i++) {
			((RadioButton) rows.getChildAt(i).findViewById(R.id.question_choice_yes)).setChecked(true);
		}
		questions.findViewById(R.id.question_dialog_ok).performClick();
		JobScreens.settle();
		assertTrue(dialog(), dialog().contains("确认支付"));

		// The 3000000 amount exceeds the accumulated risk limit: the dialog offers the way back to
		// the proposal.
		ApplyVO third = submit("北京市西城区二路2号", "3000000", "11600000000003");
		assertTrue(dialog(), dialog().contains("返回建议书") && dialog().contains("累计风险保额超过上限"));
		// The stored application is editable again, with state "-2".
		assertEquals("-2", new ApplyService(activity).findApplyById(third.getId()).getBaseInfo().getState());
	}
}
