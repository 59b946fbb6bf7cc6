/*
 * Drives the family list from the gallery page: refusals show in a popup, and accepted members are
 * saved as customers and collected in App.analysisVO. Confirming moves on to the first family
 * protection page, which has written one T_ANALYSIS row of category "01". Moving on to the next
 * page updates that same row rather than adding one. setUp opens the main screen and shows the
 * gallery page through the activity handler before each test.
 */
package com.cyderia.esales.client.analysis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_1;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_2;
import com.cyderia.esales.client.analysis.service.AnalysisManageService;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.view.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;

/**
 * The family list of an analysis (validation refusals, members saved as customers) and the
 * start of family protection from the gallery, which keeps one T_ANALYSIS row across the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisGalleryListFragmentTest {

	private ESalesActivity activity;

	@Before
	public void setUp() throws Exception {
		// A fresh main screen each time, with esales.sqlite deleted, so the row count asserted
		// below starts from zero.
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.show(activity, AnalysisGalleryListFragment.newInstance());
	}

	/**
	 * Fills the family form and taps insert; the birthday is set so the age comes to exactly age,
	 * and the occupation is the same for every member.
	 */
	private void enter(String relation, String name, boolean male, int age) {
		((Spinner) activity.findViewById(R.id.analysis_relationtoappnt)).setSelection(relation);
		((EditText) activity.findViewById(R.id.family_name)).setText(name);
		((RadioButton) activity.findViewById(male ? R.id.family_man : R.id.family_woman)).setChecked(true);
		((TextView) activity.findViewById(R.id.family_birthday))
				.setText(LocalDate.now().minusYears(age).minusDays(30).toString());
		((TextView) activity.findViewById(R.id.family_occCode)).setText("8010103");
		AnalysisScreens.click(activity, R.id.family_insert);
	}

	@Test
	public void refusesBadMembersThenStartsFamilyProtectionWithOneAnalysisRow() {
		assertTrue(AnalysisScreens.page(activity) instanceof AnalysisGalleryListFragment);
		// Confirming with no members is refused with the popup that asks for the agent's own
		// customer first.
		AnalysisScreens.click(activity, R.id.family_sure);
		assertTrue(AnalysisScreens.popup(activity), AnalysisScreens.popup(activity).contains("请先填写您本人的信息"));

		// A child entered before the customer with relation "00" is refused with the same popup.
		enter("05", "李小明", true, 8);
		assertTrue(AnalysisScreens.popup(activity), AnalysisScreens.popup(activity).contains("请先填写您本人的信息"));
		enter("00", "李明", true, 35);
		// A "05" member aged 40 is refused next to a customer of 35, with 与本人关系有误.
		enter("05", "李大明", true, 40);
		assertTrue(AnalysisScreens.popup(activity), AnalysisScreens.popup(activity).contains("与本人关系有误"));
		enter("02", "王芳", false, 33);
		enter("05", "李小明", true, 8);
		// A second "02" member is refused as already added, so the list stays at three members.
		enter("02", "王丽", false, 30);
		assertTrue(AnalysisScreens.popup(activity), AnalysisScreens.popup(activity).contains("该家人信息您已经添加过了"));

		// Self, mate and child were accepted, so the customer list holds 3, the children 1, and
		// the ages come out as 33 and 35.
		AnalysisScreens.click(activity, R.id.family_sure);
		assertTrue(AnalysisScreens.page(activity) instanceof FamilyEnsureFragment_1);
		assertEquals(3, App.analysisVO.getCustomerList().size());
		assertEquals(1, App.analysisVO.getChildrenList().size());
		assertEquals(33, App.analysisVO.getMateAge());
		assertEquals(35, App.analysisVO.getCustomerAge());
		assertEquals("李明", new CustomerCI(activity).findCustomer(App.analysisVO.getCustomerId()).getRealName());
		// Exactly one row of category "01" exists, and its id is the id App.analysisVO holds.
		List<String[]> rows = AnalysisScreens.analyses();
		assertEquals(1, rows.size());
		assertEquals("01", rows.get(0)[1]);
		assertEquals(App.analysisVO.getId(), rows.get(0)[0]);
		assertEquals(1, new AnalysisManageService(activity).findAnalysisList(null, null, 0, "8612000001").size());

		((EditText) activity.findViewById(R.id.editexte_1)).setText("6000");
		// The monthly amount typed here reaches the stored detail; the row count stays 1 because
		// the same row is updated.
		AnalysisScreens.click(activity, R.id.nextPageBtn);
		assertTrue(AnalysisScreens.page(activity) instanceof FamilyEnsureFragment_2);
		rows = AnalysisScreens.analyses();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0)[2], rows.get(0)[2].contains("\"perMonthLiveFee\":6000"));
	}
}
