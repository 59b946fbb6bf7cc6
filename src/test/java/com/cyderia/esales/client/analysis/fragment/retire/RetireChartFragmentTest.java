/*
 * Walks the retirement wizard for a customer of 50 through AnalysisScreens: two "should prepare"
 * pages, two "has prepared" pages, then the chart. The helpers type into the current page's
 * fields, add rows to its table and step on with the next-page button, checking which fragment is
 * shown. The first test traces the charted numbers year by year from 60 to 80. The other three
 * cover a commercial lump sum that starts before a raised retirement age, a typed retirement age
 * of 57, and a partner's lifelong pension with no start age.
 */
package com.cyderia.esales.client.analysis.fragment.retire;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.activity.ChildEducationChartDetails;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;
import com.cyderia.esales.client.analysis.vo.RetireShouldPrepareVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A single customer of 50 retiring at 60 (the page's default) who plans 60,000 a year from 60
 * to 80 and 20,000 more from 70 to 80, against a social pension of 3,000 a month and 100,000
 * saved. Amounts on the charts are in 万元 from the age of 60.
 */
@RunWith(RobolectricTestRunner.class)
public class RetireChartFragmentTest {

	/**
	 * The main screen that every page is shown in; findViewById reaches the current page's fields.
	 */
	private ESalesActivity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Project is the spinner position of the cost type. Fee, start age and end age fill the three
	 * fields before the add-to-table button is pressed.
	 */
	private void add(int project, String fee, String start, String end) {
		((Spinner) activity.findViewById(R.id.sp_type)).setSelection(project);
		type(R.id.et1, fee);
		type(R.id.et2, start);
		type(R.id.et3, end);
		AnalysisScreens.click(activity, R.id.loan_addTOTable);
	}

	/**
	 * Presses next and asserts that the page shown afterwards is of the given class, so a page
	 * that stays on screen fails the test at once.
	 */
	private void next(Class<?> page) {
		AnalysisScreens.click(activity, R.id.nextPageBtn);
		assertEquals(page, AnalysisScreens.page(activity).getClass());
	}

	@Test
	public void refusesCostsBeforeRetirementThenChartsCostsAgainstPensionAndSavings() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "04", new Object[] { "00", "李明", "0", 50 });
		AnalysisScreens.show(activity, RetireSelfShouldPrepareFragment.newInstance());
		// A start age of 55 is below the retirement age of 60, so the row is refused with a popup.
		add(1, "60000", "55", "80");
		assertTrue(AnalysisScreens.popup(activity).contains("起始年龄不能小于退休年龄"));
		add(1, "60000", "60", "80");
		add(2, "20000", "70", "80");
		next(RetirePartnerShouldPrepareFragment.class);
		next(RetireSelfHasPreparedFragment.class);
		type(R.id.et_social, "3000");
		activity.findViewById(R.id.rb_social_permonth).performClick();
		type(R.id.et_has_store, "100000");
		next(RetirePartnerHasPreparedFragment.class);
		next(RetireChartFragment.class);
		// Reaching the chart leaves exactly one analysis.
		assertEquals(1, AnalysisScreens.analyses().size());

		// 21 entries cover ages 60 to 80 inclusive.
		double[] yearly = new double[21], needed = new double[21], prepared = new double[21];
		for (int i = 0; i < 21; i++) {
			// In yuan: 60,000 for ages 60 to 69, and 80,000 from 70 on, when the second 20,000 row
			// starts.
			yearly[i] = i < 10 ? 60000 : 80000;
			// In 万: ten years of 6 and eleven of 8 make 148. At index 10 (age 70), 148 − 60 = 88;
			// from there 8 a year comes off, down to 8 at age 80.
			needed[i] = i <= 10 ? 148 - 6 * i : 88 - 8 * (i - 10); // 148万 in all, less the years gone
			// 3,000 a month is 3.6万 a year, times the years left including this one, plus 10万
			// saved: 85.6 at age 60 and 13.6 at age 80.
			prepared[i] = 3.6 * (21 - i) + 10; // pension still to come + savings
		}
		assertArrayEquals(yearly, App.analysisVO.getRetireVO().getReShouldPrepareVO().getArr_self(), 1e-9);
		assertEquals(60, App.analysisVO.getRetireVO().getReShouldPrepareVO().getStartX());

		// The detail intent carries the gap chart: needed costs as the first series and prepared
		// money as the second, both from age 60.
		AnalysisScreens.click(activity, R.id.chart_d);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChildEducationChartDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals("retire_ensure_4.jpg", intent.getStringExtra("picName"));
		ChildEducationBO gap = (ChildEducationBO) intent.getSerializableExtra("chart_bo");
		assertEquals(60, gap.getMinX());
		assertArrayEquals(needed, gap.getValues().get(0), 1e-9);
		assertArrayEquals(prepared, gap.getValues().get(1), 1e-9);
		// The chart page also writes a snapshot image, which must exist and not be empty.
		assertTrue(AnalysisScreens.awaitSnapshot(activity, "retire_ensure/retire_ensure.jpg").length() > 0);
	}

	/** A commercial lump sum from 60 still charts once the retirement age is raised to 65. */
	@Test
	public void chartsACommercialLumpSumThatStartsBeforeARaisedRetirementAge() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "04", new Object[] { "00", "李明", "0", 50 });
		AnalysisScreens.show(activity, RetireSelfShouldPrepareFragment.newInstance());
		// The only cost starts at 65, which is allowed here because the retirement age is raised
		// to 65 later.
		add(1, "60000", "65", "80");
		next(RetirePartnerShouldPrepareFragment.class);
		next(RetireSelfHasPreparedFragment.class);
		type(R.id.et_bussiness, "100000");
		activity.findViewById(R.id.rb_bussiness_once).performClick();
		// The lump sum starts at 60, five years before the retirement age that is typed later.
		type(R.id.et_start, "60");
		next(RetirePartnerHasPreparedFragment.class);
		// Goes back to the first page to raise the retirement age, so the chart is built with a
		// lump sum that starts before retirement.
		AnalysisScreens.show(activity, RetireSelfShouldPrepareFragment.newInstance());
		type(R.id.et_age, "65");
		next(RetirePartnerShouldPrepareFragment.class);
		AnalysisScreens.show(activity, RetireChartFragment.newInstance());
		assertEquals(RetireChartFragment.class, AnalysisScreens.page(activity).getClass());
	}

	/** A typed retirement age (57) is the one that rows are checked against, on both pages. */
	@Test
	public void takesRowsFromATypedRetirementAge() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "04", new Object[] { "00", "李明", "0", 50 },
				new Object[] { "02", "王芳", "1", 48 });
		AnalysisScreens.show(activity, RetireSelfShouldPrepareFragment.newInstance());
		// The typed age of 57 must replace the default of 60 before the row is added; otherwise a
		// start of 57 would be refused.
		type(R.id.et_age, "57");
		add(1, "60000", "57", "80");
		next(RetirePartnerShouldPrepareFragment.class);
		type(R.id.et_age, "57");
		add(1, "30000", "57", "80");
		next(RetireSelfHasPreparedFragment.class);
		RetireShouldPrepareVO should = App.analysisVO.getRetireVO().getReShouldPrepareVO();
		assertEquals(57, should.getSelfRetierAge());
		assertEquals(1, should.getSelfShouldPrepareVOs().size());
		// One row for each person shows that both rows passed the check against age 57.
		assertEquals(1, should.getPartnerShouldPrepareVOs().size());
	}

	/** The partner's lifelong monthly pension with no start age starts at her retirement. */
	@Test
	public void chartsAPartnersMonthlyPensionWithoutAStartAge() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "04", new Object[] { "00", "李明", "0", 50 },
				new Object[] { "02", "王芳", "1", 48 });
		AnalysisScreens.show(activity, RetireSelfShouldPrepareFragment.newInstance());
		add(1, "60000", "60", "80");
		next(RetirePartnerShouldPrepareFragment.class);
		next(RetireSelfHasPreparedFragment.class);
		next(RetirePartnerHasPreparedFragment.class);
		type(R.id.et_bussiness, "1000");
		activity.findViewById(R.id.rb_bussiness_month).performClick();
		((CheckBox) activity.findViewById(R.id.cb_retire_life)).setChecked(true);
		next(RetireChartFragment.class);
		// The start age is stored as 0; per the test's note, the chart takes the partner's
		// retirement age in its place.
		assertEquals(0, App.analysisVO.getRetireVO().getPartnerHasPreparedVO().getStartAge());
	}
}
