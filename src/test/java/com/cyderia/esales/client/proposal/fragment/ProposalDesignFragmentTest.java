/*
 * Walks the design wizard on a new proposal from the first page onward. The applicant page first
 * refuses to move on without a birthday, then accepts one once birthday and occupation are filled
 * in through their dialog and result screen. On the insurance page a main product and a rider are
 * chosen from spinners, each through the InsuranceDialog it opens. Their premiums are priced from
 * the typed amount, and the page total is checked. Helpers locate dialog rows by attribute name
 * and read the premium row back.
 */
package com.cyderia.esales.client.proposal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.LinearLayoutItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

/**
 * The design wizard from the main screen: applicant entry refused while incomplete, then the
 * insurance page with a main product and a rider chosen in the insurance dialog, then the interest
 * page.
 */
@RunWith(RobolectricTestRunner.class)
public class ProposalDesignFragmentTest {

	/**
	 * The main screen, which the wizard is shown inside.
	 */
	private ESalesActivity activity;

	@Before
	public void setUp() throws Exception {
		ProposalManagementFragmentTest.install();
		activity = JobScreens.mainScreen();
		// The activity's handler receives message 4 carrying a new ProposalDesignFragment and
		// shows the wizard, the same path openInWizard uses.
		Message message = new Message();
		message.what = 4;
		message.obj = ProposalDesignFragment.newInstance(null, 0);
		activity.handler.sendMessage(message);
		JobScreens.settle();
	}

	/**
	 * The wizard's current page is the fragment held in proposal_design_fragment.
	 */
	private Fragment page() {
		return activity.getFragmentManager().findFragmentById(R.id.proposal_design_fragment);
	}

	/**
	 * Validation messages appear in a popup window; its texts are read from the latest one
	 * Robolectric recorded.
	 */
	private String popup() {
		return JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		JobScreens.settle();
	}

	/** Picks product code in the spinner and returns the insurance dialog it opens. */
	private Dialog choose(int spinnerId, String code) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		// Selecting the matching product opens the insurance dialog. The loop does not stop at the
		// match, and without a match nothing is selected, so the assertion below fails.
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			Object item = spinner.getAdapter().getItem(i);
			if (item instanceof SimpleProduct && code.equals(((SimpleProduct) item).getId())) {
				spinner.setSelection(i, false);
			}
		}
		JobScreens.settle();
		Dialog shown = ShadowDialog.getLatestDialog();
		// Fails with the product code in its message when that product is not offered or no
		// InsuranceDialog is showing.
		assertTrue(code + " offered", shown instanceof InsuranceDialog && shown.isShowing());
		// the agent takes the first option of each pick list left empty
		android.view.ViewGroup rows = (android.view.ViewGroup) shown.findViewById(R.id.insurance_dialog_linearLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			Spinner select = (Spinner) rows.getChildAt(i).findViewById(R.id.view_item_spinner_select);
			// Each row's select spinner is stepped from its first entry until the selected entry
			// is an Item, which skips leading entries that are not items. Rows without a spinner
			// are passed over because select is null.
			for (int j = 0; select != null && !(select.getSelectedItem() instanceof Item); j++) {
				select.setSelection(j, false);
			}
		}
		JobScreens.settle();
		return shown;
	}

	/** Types the amount and presses the field's calculator, as the agent does. */
	private static void amount(Dialog dialog, String amount) {
		// Either row name is accepted. The image click runs the field's calculation, which fills
		// the premium row read by prem.
		EditText edit = (EditText) findRow(dialog, "基本保额", "保额").findViewById(R.id.view_item_edittext_edit);
		edit.setText(amount);
		findRow(dialog, "基本保额", "保额").findViewById(R.id.view_item_edittext_image).performClick();
	}

	/**
	 * Returns the first row, in layout order, whose attribute name equals any of names. If none
	 * matches, the test fails and the message shows the first name.
	 */
	private static LinearLayoutItem findRow(Dialog dialog, String... names) {
		android.view.ViewGroup rows = (android.view.ViewGroup) dialog.findViewById(R.id.insurance_dialog_linearLayout);
		for (int i = 0; i < rows.getChildCount(); i++) {
			LinearLayoutItem row = (LinearLayoutItem) rows.getChildAt(i);
			for (String name : names) {
				if (name.equals(row.getAttribute().getName())) {
					return row;
				}
			}
		}
		throw new AssertionError("no row " + names[0]);
	}

	private static String prem(Dialog dialog) {
		return ((EditText) findRow(dialog, "保费").findViewById(R.id.view_item_edittext_edit)).getText().toString();
	}

	@Test
	public void wizardRefusesIncompleteApplicantThenPricesMainAndRiderAndMovesOn() {
		// A new wizard opens on the applicant page.
		assertTrue(page() instanceof PersonFragment);
		((EditText) activity.findViewById(R.id.pd_personal_realName)).setText("王五");
		Spinner relation = (Spinner) activity.findViewById(R.id.pd_personal_relationtoappnt);
		for (int i = 0; i < relation.getAdapter().getCount(); i++) {
			if ("00".equals(((ItemView) relation.getAdapter().getItem(i)).getKey())) {
				relation.setSelection(i);
			}
		}
		JobScreens.settle();
		click(R.id.pd_nextbutton);
		// Name and relation alone are refused: the popup asks for the birthday and the page stays
		// put.
		assertTrue(popup(), popup().contains("请选择投保人出生日期"));
		assertTrue(page() instanceof PersonFragment);

		// birthday through the date dialog: 30 years and a month ago
		click(R.id.pd_personal_birthday);
		Dialog date = ShadowDialog.getLatestDialog();
		// Going back 30 years and 30 days keeps the computed age at 30 without landing on a
		// birthday boundary.
		LocalDate birthday = LocalDate.now().minusYears(30).minusDays(30);
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(birthday.getYear(),
				birthday.getMonthValue() - 1, birthday.getDayOfMonth());
		date.findViewById(R.id.date_dialog_ok).performClick();
		assertEquals("30", ((EditText) activity.findViewById(R.id.pd_personal_applicant_age)).getText().toString());
		// occupation through the occupation screen's answer
		click(R.id.pd_personal_occupationcode);
		// The occupation field starts another activity. Its answer is fed back with RESULT_OK and
		// an Occupation under Cst.OCCUPATION, as that screen returns it.
		Intent asked = shadowOf(activity).getNextStartedActivity();
		Occupation occupation = new Occupation();
		occupation.setCode("0001001");
		occupation.setName("机关团体公司内勤人员");
		occupation.setType("1");
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(Cst.OCCUPATION, occupation));
		JobScreens.settle();

		// With birthday and occupation filled in, next now moves to the insurance page.
		click(R.id.pd_nextbutton);
		assertTrue(page() instanceof InsuranceInfoFragment);

		android.view.ViewGroup types = (android.view.ViewGroup) activity.findViewById(R.id.pd_insurance_types);
		// The 年金 type is ticked before any product is chosen; choose then asserts that 112223 is
		// offered.
		for (int i = 0; i < types.getChildCount(); i++) {
			CheckBox type = (CheckBox) types.getChildAt(i).findViewById(R.id.insurance_type_item);
			if ("年金".equals(type.getText().toString())) {
				type.performClick();
			}
		}
		Dialog main = choose(R.id.pd_insured_main, "112223");
		// 10000 gives 920.00 and 20000 gives 1840.00, so the premium is 92 per 1000 of amount.
		amount(main, "10000");
		assertEquals("920.00", prem(main));
		amount(main, "20000");
		assertEquals("1840.00", prem(main));
		// OK adds the priced main insurance to the app's proposal.
		main.findViewById(R.id.insurance_dialog_ok).performClick();
		JobScreens.settle();

		// The rider is taken from its own spinner; 10000 of it costs 670.00.
		Dialog rider = choose(R.id.pd_insured_add, "122203");
		amount(rider, "10000");
		assertEquals("670.00", prem(rider));
		rider.findViewById(R.id.insurance_dialog_ok).performClick();
		JobScreens.settle();
		App app = (App) activity.getApplication();
		// Two insurances now sit on the app's proposal, and the page total is 1840.00 + 670.00 =
		// 2510.00, shown with 元 appended.
		assertEquals(2, app.getProposalBO().getInsuranceBOList().size());
		assertEquals("2510.00元", ((TextView) activity.findViewById(R.id.pd_insruranceinfo_prem)).getText().toString());

		click(R.id.proposal_design_interestinfo_radiobutton);
		assertTrue(page() instanceof InterestInfoFragment);
	}
}
