package com.cyderia.esales.client.analysis.fragment.family_ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.EditText;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.activity.FamilyEnsureA_ChartDetailActivity;
import com.cyderia.esales.client.analysis.vo.ComputeDataVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J3/J4: family protection from the first input page to the charts of a couple (35 and 33) with a
 * son of 5: each page saves App.analysisVO, and the chart page computes the yearly (A), summed
 * needed (B) and summed prepared (C) costs and their difference (D), in 万元.
 */
@RunWith(RobolectricTestRunner.class)
public class EnsureAchartMapTest {

	private ESalesActivity activity;

	private void type(int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void next(Class<?> page) {
		AnalysisScreens.click(activity, R.id.nextPageBtn);
		assertEquals(page, AnalysisScreens.page(activity).getClass());
	}

	@Test
	public void pagesSaveTheInputAndTheChartPageComputesNeedsAgainstIncome() throws Exception {
		activity = AnalysisScreens.mainScreen();
		AnalysisScreens.family(activity, "01", new Object[] { "00", "李明", "0", 35 },
				new Object[] { "02", "王芳", "1", 33 }, new Object[] { "05", "李小明", "0", 5 });
		AnalysisScreens.show(activity, FamilyEnsureFragment_1.newInstance());
		type(R.id.editexte_1, "5000");
		type(R.id.editexte_4, "22");
		next(FamilyEnsureFragment_2.class);
		type(R.id.editexte_5, "2000");
		type(R.id.editexte_6, "3");
		type(R.id.editexte_7, "1000");
		type(R.id.editexte_8, "500");
		next(FamilyEnsureFragment_3.class);
		next(FamilyEnsureFragment_4.class);
		ViewGroup child = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.add_view)).getChildAt(0);
		assertEquals("李小明", ((EditText) child.findViewById(R.id.addview_child_name)).getText().toString());
		((EditText) child.findViewById(R.id.addview_child_marryage)).setText("28");
		((EditText) child.findViewById(R.id.addview_child_marryfee)).setText("10");
		next(FamilyEnsureFragment_page1.class);
		type(R.id.editexte_page1_1, "20");
		type(R.id.editexte_page1_2, "10");
		next(FamilyEnsureFragment_page2.class);
		next(FamilyEnsureFragment_page3.class);
		next(FamilyEnsureFragment_page4.class);
		next(EnsureAchartMap.class);

		assertEquals(1, AnalysisScreens.analyses().size());
		assertTrue(AnalysisScreens.analyses().get(0)[2].contains("\"selfYearIncome\":200000"));
		ComputeDataVO vo = App.analysisVO.getFamilyEnsure().getComputeDataVO();
		assertEquals(46, vo.getLength());
		double[] living = vo.getCA_values().get(3), rent = vo.getCA_values().get(2),
				parents = vo.getCA_values().get(1), all = vo.getCA_values().get(0);
		assertEquals(6.0, living[0], 1e-9);
		assertEquals(8.4, rent[3], 1e-9); // rent for years 0..3
		assertEquals(6.0, rent[4], 1e-9);
		assertEquals(10.2, parents[0], 1e-9);
		assertEquals(6.0, parents[26], 1e-9); // parents supported until 60
		assertEquals(17.8, all[23], 1e-9); // the son's wedding (10万 at 28)
		// B: costs of the years after this one; C: his income until 60, hers until 55
		assertEquals(332.2, vo.getCB_values().get(0)[0], 1e-9);
		assertEquals(720.0, vo.getCC_values().get(0)[0], 1e-9);
		assertEquals(332.2 - 720.0, vo.getCD_values().get(2)[0], 1e-9);

		assertTrue(AnalysisScreens.awaitSnapshot(activity, "family_ensure/family_ensure.jpg").length() > 0);
		AnalysisScreens.click(activity, R.id.create_chart_a);
		assertEquals(FamilyEnsureA_ChartDetailActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
