/*
 * Saves eleven analyses for one family and one for another, then queries them through the
 * management page and through AnalysisManageService directly. The table shows at most ten rows a
 * page, and the service's third argument works as a starting row. Opening reloads an analysis with
 * its customers; deleting removes the row from T_ANALYSIS. Each test clears App.analysisVO at the
 * end because that field is static and would carry into the next test.
 */
package com.cyderia.esales.client.analysis.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.AnalysisScreens;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.service.AnalysisManageService;
import com.cyderia.esales.client.analysis.view.AnalysisManagementTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.view.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Saved analyses queried by customer name and kind, ten a page, then opened with their
 * customers reloaded and deleted; 新建 starts a new analysis.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalysisManagementFragmentTest {

	@Test
	public void queriesByNameAndKindTenAPageThenOpensAndDeletes() throws Exception {
		ESalesActivity activity = AnalysisScreens.mainScreen();
		AnalysisDesignService design = new AnalysisDesignService(activity);
		AnalysisVO li = AnalysisScreens.family(activity, "01", new Object[] { "00", "李明", "0", 35 },
				new Object[] { "02", "王芳", "1", 33 });
		// The id is reset before each call so that each call inserts a new row: eleven rows for
		// the same family, and kept is the last one's id.
		for (int i = 0; i < 11; i++) {
			li.setId(null);
			design.insertOrUpdateAnalysis(li);
		}
		String kept = li.getId();
		// A second family, with category "02" and a single member, gives twelve rows in all.
		AnalysisVO wang = AnalysisScreens.family(activity, "02", new Object[] { "00", "王五", "1", 40 });
		design.insertOrUpdateAnalysis(wang);

		AnalysisScreens.show(activity, AnalysisManagementFragment.newInstance());
		AnalysisManagementTable table = (AnalysisManagementTable) activity.findViewById(R.id.analysis_manage_table);
		((EditText) activity.findViewById(R.id.analysis_manage_customer_name)).setText("李");
		((Spinner) activity.findViewById(R.id.analysis_category)).setSelection("01");
		AnalysisScreens.click(activity, R.id.analysis_query_button);
		// Eleven rows match the name and kind, but the table shows only the first ten.
		assertEquals(10, table.adapter.getCount());
		assertEquals("李明", table.listitem.get(0).get("real_name"));
		assertEquals("男", table.listitem.get(0).get("sex"));
		assertEquals("家庭保障", table.listitem.get(0).get("analysis_category"));
		AnalysisManageService service = new AnalysisManageService(activity);
		// With 10 as the starting row, the service returns only the eleventh match.
		assertEquals(1, service.findAnalysisList("李", "01", 10, "8612000001").size());

		((EditText) activity.findViewById(R.id.analysis_manage_customer_name)).setText("");
		((Spinner) activity.findViewById(R.id.analysis_category)).setSelection("02");
		// An empty name with kind "02" finds only the second family's analysis.
		AnalysisScreens.click(activity, R.id.analysis_query_button);
		assertEquals(1, table.adapter.getCount());
		assertEquals("王五", table.listitem.get(0).get("real_name"));
		assertEquals("子女教育", table.listitem.get(0).get("analysis_category"));
		// Another agent's code finds nothing, so the lists only hold the given agent's analyses.
		assertEquals(0, service.findAnalysisList(null, null, 0, "8612000002").size());

		// Reloading brings back the customers in the order saved, with each member's relation to
		// the customer.
		AnalysisVO opened = service.findAnalysisVOById(kept);
		assertEquals("01", opened.getAnalysisCategory());
		assertEquals(2, opened.getCustomerList().size());
		assertEquals("王芳", opened.getCustomerList().get(1).getRealName());
		assertEquals("02", opened.getCustomerList().get(1).getRelationToSelf());

		service.deleteItemByID(kept);
		// After deleting, the lookup still returns an object, but its category is null.
		assertNull(service.findAnalysisVOById(kept).getAnalysisCategory());
		List<Map<String, String>> rest = service.findAnalysisList(null, null, 0, "8612000001");
		// The list still stops at ten, while the table now holds 11 of the 12 rows, so the delete
		// removed the row.
		assertEquals(10, rest.size());
		assertEquals(11, AnalysisScreens.analyses().size());
		App.analysisVO = null;
	}

	@Test
	public void newOpensAnEmptyFamilyList() throws Exception {
		ESalesActivity activity = AnalysisScreens.mainScreen();
		// An earlier analysis is left in App.analysisVO, so the next checks can tell that 新建
		// replaced it.
		AnalysisVO earlier = AnalysisScreens.family(activity, "01", new Object[] { "00", "李明", "0", 35 });
		JobScreens.openMenu(activity, "需求分析管理");
		AnalysisScreens.click(activity, R.id.analysis_add_button);
		assertTrue(AnalysisScreens.page(activity) instanceof AnalysisGalleryListFragment);
		// 新建 puts a new analysis object in App.analysisVO, and it has no customer name yet.
		assertNotSame(earlier, App.analysisVO);
		assertNull(App.analysisVO.getCustomerName());
		App.analysisVO = null;
	}
}
