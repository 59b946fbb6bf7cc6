/*
 * Opens the policy information fragment for an application built from a saved proposal, switches
 * to its beneficiary tab and presses add, which starts BeneficiaryInfoActivity for a result. The
 * test builds that activity from the captured intent and fills the form. A share of 0 must bring
 * up the range message, and a share of 60 must finish with RESULT_OK. The result intent is handed
 * back to the fragment's onActivityResult by hand, because the separately built activity's result
 * is not routed back on its own. The death beneficiary table must then hold one row with the typed
 * name.
 */
package com.cyderia.esales.client.apply.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.fragment.PolicyInfoFragment;
import com.cyderia.esales.client.apply.view.BeneficiaryTable;
import com.cyderia.esales.client.view.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A death beneficiary added from the beneficiary tab of the policy information: the form refuses a
 * share outside 1 to 100, and the accepted beneficiary comes back to the tab's list.
 */
@RunWith(RobolectricTestRunner.class)
public class BeneficiaryInfoActivityTest {

	@Test
	public void addedBeneficiaryWithAValidShareIsListed() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		PolicyInfoFragment info = PolicyInfoFragment.newInstance(ApplyScreens.apply(activity));
		Message message = new Message();
		// A message with what 4 and a fragment as obj is how these tests put a fragment on the
		// main screen through the activity's handler.
		message.what = 4;
		message.obj = info;
		activity.handler.sendMessage(message);
		JobScreens.settle();
		activity.findViewById(R.id.apply_uncommit_policyinfo_03).performClick();
		JobScreens.settle();
		activity.findViewById(R.id.beneficiary_add).performClick();
		// The started activity is only captured, not run. Its intent builds the form below, and
		// its request code goes back with the result.
		ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();

		Activity form = Robolectric.buildActivity(BeneficiaryInfoActivity.class, add.intent).setup().get();
		((EditText) form.findViewById(R.id.beneficiary_name)).setText("李四");
		((RadioButton) form.findViewById(R.id.bnf_sex_man)).setChecked(true);
		((TextView) form.findViewById(R.id.bnf_birthday)).setText("1990-01-01");
		((Spinner) form.findViewById(R.id.beneficiaryInfo_idType)).setSelection("0");
		((EditText) form.findViewById(R.id.beneficiary_idno)).setText("110105199001010010");
		((Spinner) form.findViewById(R.id.beneficiaryInfo_relation)).setSelection("05");
		((Spinner) form.findViewById(R.id.beneficiaryInfo_order)).setSelection("1");
		((EditText) form.findViewById(R.id.beneficiary_bnfLot)).setText("0");
		// A share of 0 is below the lower bound of 1, so the press is refused with a popup instead
		// of finishing the form.
		form.findViewById(R.id.apply_uncommit_policy_info03_sure).performClick();
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("受益比例应为1至100的整数"));

		((EditText) form.findViewById(R.id.beneficiary_bnfLot)).setText("60");
		form.findViewById(R.id.apply_uncommit_policy_info03_sure).performClick();
		// The latest popup's text is used as the failure message, so a refused form shows the
		// reason in the report.
		assertEquals(JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()),
				Activity.RESULT_OK, shadowOf(form).getResultCode());
		// The same requestCode is passed back so the fragment treats this result as the answer to
		// the add.
		info.onActivityResult(add.requestCode, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		BeneficiaryTable dead = (BeneficiaryTable) activity.findViewById(R.id.die_bnf_table);
		// listitem holds one map per beneficiary, and containsValue looks for the typed name among
		// that map's values.
		assertEquals(1, dead.listitem.size());
		assertTrue(dead.listitem.get(0).toString(), dead.listitem.get(0).containsValue("李四"));
	}
}
