/*
 * Drives the customer screens through Robolectric and checks both what they show and what lands in
 * T_CUSTOMER. Each test starts from JobScreens.mainScreen() and clears the table, so row counts
 * depend only on that test. listed() is shared by all tests: it presses the list's query button
 * and gathers every row's text. editFromTheList() prepares the edit tests by loading the code
 * tables, saving one customer through CustomerService and opening the detail screen from the row's
 * popup. A detail screen is always built from the Intent the main screen recorded, so the
 * triggering click must come before getNextStartedActivity().
 */
package com.cyderia.esales.client.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.dao.impl.CustomerDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.fragment.CustomerManageFragment;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.CustomerTable;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowDialog;

/**
 * Customer management from the menu: a customer added on the detail screen is saved to T_CUSTOMER for
 * the agent and found by the list's local search; one edited from the list (a swipe on its row, then
 * 修改) keeps its row and stays listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CustomerDetailActivityTest.RealTabActivity.class, CustomerDetailActivityTest.RealTabHost.class,
		CustomerDetailActivityTest.RealTabSpec.class})
public class CustomerDetailActivityTest {

	/** Robolectric's own TabActivity/TabHost shadows add no tab views; these let the real ones run. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Test
	public void aCustomerAddedFromTheListIsSavedAndFoundThere() {
		ESalesActivity main = JobScreens.mainScreen();
		// Emptying the table first is what lets the later check expect exactly one row.
		new CustomerDaoImpl(main).execSql("delete from T_CUSTOMER", null);
		assertTrue(JobScreens.openMenu(main, "客户管理") instanceof CustomerManageFragment);
		main.findViewById(R.id.customer_add).performClick();
		// The shadow records the Intent instead of launching it, so the test builds
		// CustomerDetailActivity from that Intent itself.
		Intent add = shadowOf(main).getNextStartedActivity();
		CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, add).setup().get();
		((EditText) activity.findViewById(R.id.customer_name)).setText("王五");
		((RadioButton) activity.findViewById(R.id.customer_sex_man)).setChecked(true);
		((TextView) activity.findViewById(R.id.customer_birthday)).setText("1985-02-03");
		((EditText) activity.findViewById(R.id.customer_mobile)).setText("13900000000");
		activity.findViewById(R.id.customer_save).performClick();
		// Lets queued work finish, so the save's dialog exists before it is read.
		JobScreens.settle();

		assertTrue(JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"));
		List<Map<String, String>> rows = new CustomerDaoImpl(activity).query2MapList("select * from T_CUSTOMER", null);
		assertEquals(1, rows.size());
		Customer saved = new CustomerService(activity).findCustomerById(rows.get(0).get("id"));
		// Checking the man radio button is stored as sex "0".
		assertEquals("0", saved.getSex());
		assertEquals("13900000000", saved.getMobile());
		// The form sets no agent code, so this value is filled in by the save.
		assertEquals("8611000001", saved.getAgentCode());

		String shown = listed(main);
		// The collected text is the failure message, so a miss shows what the list held.
		assertTrue(shown, shown.contains("王五"));
	}

	/** Lists the agent's customers and returns what the list shows. */
	private static String listed(ESalesActivity main) {
		main.findViewById(R.id.customer_manage_query).performClick();
		JobScreens.settle();
		// lView is the ListView held by CustomerTable.
		ListView list = ((CustomerTable) main.findViewById(R.id.customer_manage_table)).lView;
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing a null convert view builds every row fresh from the adapter, so rows that
			// are off screen are read as well.
			shown.append(JobScreens.texts(list.getAdapter().getView(i, null, list)));
		}
		return shown.toString();
	}

	/** 王五 saved as the add screen saves him, then opened from the list with 修改 (the code tables downloaded). */
	private static CustomerDetailActivity editFromTheList(ESalesActivity main) throws Exception {
		// sqlToDb deletes and rebuilds t_code.sqlite on every call, so each edit test starts from
		// the same code tables.
		ProductTestData.sqlToDb(new File("stubs/server/data/download/updateCodeTable/t_code.sql"),
				new File(Env.DB_PATH + "t_code.sqlite"));
		new CustomerDaoImpl(main).execSql("delete from T_CUSTOMER", null);
		Customer c = new Customer();
		c.setRealName("王五");
		c.setSex("0");
		c.setBirthday("1985-02-03");
		c.setIdType("0");
		c.setMobile("13900000000");
		// Saved through the service rather than the add screen, which skips the UI but leaves the
		// row the edit screen will load.
		new CustomerService(main).saveOrUpdate(c);
		JobScreens.openMenu(main, "客户管理");
		assertTrue(listed(main).contains("王五"));
		ListView list = ((CustomerTable) main.findViewById(R.id.customer_manage_table)).lView;
		// getChildAt(0) is the first laid-out row; it only exists because listed() has just filled
		// and settled the list.
		View row = list.getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// Both touch events use the row's vertical middle, so they stay on the same row.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Down 5 px from the left edge and up 5 px from the right edge, 100 ms later, make a
		// horizontal swipe across the whole row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, list.getWidth() - 5, y, 0));
		JobScreens.settle();
		// The swipe opens a popup window; its customer_modif button starts the edit screen.
		shadowOf(main.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.customer_modif).performClick();
		JobScreens.settle();
		Intent edit = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(CustomerDetailActivity.class, edit).setup().get();
	}

	@Test
	public void anEditedCustomerKeepsItsStateAndStaysListed() throws Exception {
		ESalesActivity main = JobScreens.mainScreen();
		CustomerDetailActivity activity = editFromTheList(main);
		// Read before the save so create_time can be compared afterwards.
		List<Map<String, String>> before = new CustomerDaoImpl(main).query2MapList("select * from T_CUSTOMER", null);
		((EditText) activity.findViewById(R.id.customer_mobile)).setText("13911112222");
		activity.findViewById(R.id.customer_save).performClick();
		JobScreens.settle();

		assertTrue(JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"));
		List<Map<String, String>> rows = new CustomerDaoImpl(main).query2MapList("select * from T_CUSTOMER", null);
		assertEquals(1, rows.size());
		assertEquals("13911112222", rows.get(0).get("mobile"));
		// The edited row's state column reads "1" after the save.
		assertEquals("1", rows.get(0).get("state"));
		// An unchanged create_time shows the save updated the existing row rather than writing a
		// new one.
		assertEquals(before.get(0).get("create_time"), rows.get(0).get("create_time"));
		assertTrue(listed(main).contains("王五"));
	}

	@Test
	public void aRejectedIdNumberCorrectedOnTheEditLeavesOneCustomer() throws Exception {
		ESalesActivity main = JobScreens.mainScreen();
		CustomerDetailActivity activity = editFromTheList(main);
		EditText idNo = (EditText) activity.findViewById(R.id.customer_cardNo);
		// This number is rejected; the corrected one at the next step differs only in its last
		// digit.
		idNo.setText("110105198502030010");
		activity.findViewById(R.id.customer_save).performClick();
		JobScreens.settle();
		String popup = JobScreens.texts(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("身份证号码有误"));
		idNo.setText("110105198502030015");
		activity.findViewById(R.id.customer_save).performClick();
		JobScreens.settle();

		List<Map<String, String>> rows = new CustomerDaoImpl(main).query2MapList("select * from T_CUSTOMER", null);
		// One row means the rejected save wrote nothing and the accepted one updated the existing
		// customer instead of adding another.
		assertEquals(1, rows.size());
		assertEquals("110105198502030015", rows.get(0).get("idno"));
	}
}
