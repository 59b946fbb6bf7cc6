/*
 * Opens the wizard on an application built from a proposal and first presses next before anything
 * is read, which only brings up a reminder popup. It then opens the notes, clauses and spec tabs
 * in turn, checks that each shows its expected text, and ticks the read box for each. Pressing
 * next then opens the policy information step. Typing a mobile and pressing next again must store
 * it, which is checked by reading the application back with findApplyById.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wizard as the proposal hands an application to it: the materials (notes, the product's
 * clauses and spec, as PDFs) must be read before the policy information opens, and leaving that
 * step saves what was typed into T_APPLY.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyInputFragmentTest {

	@Test
	public void materialsMustBeReadAndPolicyInformationIsSavedOnLeaving() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		Message message = new Message();
		message.what = 4;
		message.obj = PolicyInputFragment.newInstance(apply);
		activity.handler.sendMessage(message);
		JobScreens.settle();

		// Nothing has been read yet, so next is refused with a popup and the step does not change.
		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("请阅读投保须知"));

		// notes, clauses and the product spec, each shown in the viewer and ticked as read
		String[] docs = { "一、投保人应如实填写投保单", "第一条 合同构成", "一、投保范围" };
		int[] tabs = { R.id.apply_uncommit_notice_menu_01, R.id.apply_uncommit_notice_menu_03, R.id.apply_uncommit_notice_menu_04 };
		// tabs and docs are paired by index, and the read box is ticked while each tab is shown.
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			JobScreens.settle();
			String shown = JobScreens.texts(activity.findViewById(R.id.apply_uncommit_notice_main));
			assertTrue(shown, shown.contains(docs[i]));
			((CheckBox) activity.findViewById(R.id.apply_uncommit_checkbox)).setChecked(true);
		}
		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		// The popup text is used as the failure message, so a refused step shows the reason.
		assertTrue(JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()),
				activity.getFragmentManager().findFragmentById(R.id.apply_uncommit_main) instanceof PolicyInfoFragment);

		((EditText) activity.findViewById(R.id.applicantMobile)).setText("13912345678");
		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		// The saved copy is read back from the database, not taken from the in-memory apply.
		ApplyVO saved = new ApplyService(activity).findApplyById(apply.getId());
		assertTrue(saved.getApplicant().getMobile(), "13912345678".equals(saved.getApplicant().getMobile()));
	}
}
