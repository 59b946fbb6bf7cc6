/*
 * Opens the commission query from the main screen's menu, enters a period and runs the query. It
 * then checks the summary and the first commission list as the fragment renders them from the
 * server's answer. JobScreens does the menu navigation, waits for the request, and collects the
 * text shown under a view.
 */
package com.cyderia.esales.client.schedule.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.EditText;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EsalesServer;

/** The commission query from the menu: June 2025's wage and its first-year commission rows. */
@RunWith(RobolectricTestRunner.class)
public class CommissionDetailsFragmentTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void aPeriodShowsTheWageAndItsCommissions() {
		ESalesActivity activity = JobScreens.mainScreen();
		// The menu entry is found by its label, and the fragment it shows is returned for the type
		// check below.
		Fragment page = JobScreens.openMenu(activity, "佣金查询");
		assertTrue(page instanceof CommissionDetailsFragment);
		((EditText) activity.findViewById(R.id.commission_indexCalNo)).setText("202506");
		activity.findViewById(R.id.commission_query).performClick();
		// The query is answered asynchronously, so the views are read only after settle.
		JobScreens.settle();

		String summary = JobScreens.texts(activity.findViewById(R.id.commission_summary));
		assertTrue(summary, summary.contains("indexcalno：202506") && summary.contains("name：王明"));
		String first = JobScreens.texts(activity.findViewById(R.id.commission_f_list));
		assertTrue(first, first.contains("862025062000001") && first.contains("终身寿险（分红型）"));
	}
}
