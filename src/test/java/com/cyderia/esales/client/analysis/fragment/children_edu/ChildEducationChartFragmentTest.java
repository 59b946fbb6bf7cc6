/*
 * Walks the child education pages for a son of 5, from input through prepared funds to the chart
 * page. The first press of next with nothing entered must show a popup and leave the page
 * unchanged. After the chart page appears, the test clicks each chart in turn: detail() checks the
 * started activity and its image name and returns the ChildEducationBO carried as "chart_bo". The
 * asserted series are worked out by hand in 万元.
 */
package com.cyderia.esales.client.analysis.fragment.children_edu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.activity.ChildEducationChartDetails;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Child education for a son of 5 whose primary school costs 5,000 a year (6 years), with 10万
 * saved and 2万 a year to come: the charts' series in 万元, read
 * from the detail each chart opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ChildEducationChartFragmentTest {

	/**
	 * Set by the test and read by detail(), so the test must assign it before the first call.
	 */
	private ESalesActivity activity;

	/**
	 * Each call consumes the next started Intent, so every chart click must be followed by exactly
	 * one detail() read.
	 */
	private ChildEducationBO detail(int chart, String picName) {
		AnalysisScreens.click(activity, chart);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChildEducationChartDetails.class.getName(), intent.getComponent().getClassName());
		assertEquals(picName, intent.getStringExtra("picName"));
		return (ChildEducationBO) intent.getSerializableExtra("chart_bo");
	}

	@Test
	public void refusesAnEmptyChildThenChartsTheSchoolFeesAgainstTheSavings() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "02", new Object[] { "00", "李明", "0", 35 },
				new Object[] { "05", "李小明", "0", 5 });
		AnalysisScreens.show(activity, ChildEducationFragment.newInstance());
		AnalysisScreens.click(activity, R.id.analysis_design_child_right);
		// The popup appears and the page stays ChildEducationFragment, so empty input does not
		// advance.
		assertTrue(AnalysisScreens.popup(activity).contains("每个子女至少输入一项信息"));
		assertTrue(AnalysisScreens.page(activity) instanceof ChildEducationFragment);

		((EditText) activity.findViewById(R.id.et_primary)).setText("5000");
		AnalysisScreens.click(activity, R.id.analysis_design_child_right);
		assertTrue(AnalysisScreens.page(activity) instanceof ChildEducationPreparedFragment);
		((EditText) activity.findViewById(R.id.et_has_store)).setText("10");
		((EditText) activity.findViewById(R.id.et_has_store_per)).setText("2");
		AnalysisScreens.click(activity, R.id.analysis_design_child_right);
		assertTrue(AnalysisScreens.page(activity) instanceof ChildEducationChartFragment);
		// Reaching the chart page leaves exactly one saved analysis.
		assertEquals(1, AnalysisScreens.analyses().size());

		// 5,000 a year is 0.5万 for each of the 6 primary years.
		double[] perYear = { 0.5, 0.5, 0.5, 0.5, 0.5, 0.5 };
		assertArrayEquals(perYear, detail(R.id.chart_a, "child_edu_1.jpg").getValues().get(0), 1e-9);
		// Each entry sums the fees still to pay from that year: 6 × 0.5 = 3.0 in year one, falling
		// by 0.5 a year.
		double[] stillNeeded = { 3.0, 2.5, 2.0, 1.5, 1.0, 0.5 };
		assertArrayEquals(stillNeeded, detail(R.id.chart_b, "child_edu_2.jpg").getValues().get(0), 1e-9);
		// saved 10 + the years' savings still to come (2 a year)
		double[] prepared = { 22, 20, 18, 16, 14, 12 };
		// Year one: 10 saved + 6 × 2 = 22, falling by 2 as each year's saving is counted as gone.
		assertArrayEquals(prepared, detail(R.id.chart_c, "child_edu_3.jpg").getValues().get(0), 1e-9);
		ChildEducationBO difference = detail(R.id.chart_d, "child_edu_4.jpg");
		// Chart D uses style 2 with two series, needs as series 0 and prepared funds as series 1.
		assertEquals(2, difference.getChartStyle());
		assertArrayEquals(stillNeeded, difference.getValues().get(0), 1e-9);
		assertArrayEquals(prepared, difference.getValues().get(1), 1e-9);
		assertTrue(AnalysisScreens.awaitSnapshot(activity, "child_edu/child_edu.jpg").length() > 0);
	}
}
