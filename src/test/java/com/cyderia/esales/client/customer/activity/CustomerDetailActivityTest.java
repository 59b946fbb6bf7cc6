package com.cyderia.esales.client.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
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
 * the agent and found by the list's local search.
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
		new CustomerDaoImpl(main).execSql("delete from T_CUSTOMER", null);
		assertTrue(JobScreens.openMenu(main, "客户管理") instanceof CustomerManageFragment);
		main.findViewById(R.id.customer_add).performClick();
		Intent add = shadowOf(main).getNextStartedActivity();
		CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class, add).setup().get();
		((EditText) activity.findViewById(R.id.customer_name)).setText("王五");
		((RadioButton) activity.findViewById(R.id.customer_sex_man)).setChecked(true);
		((TextView) activity.findViewById(R.id.customer_birthday)).setText("1985-02-03");
		((EditText) activity.findViewById(R.id.customer_mobile)).setText("13900000000");
		activity.findViewById(R.id.customer_save).performClick();
		JobScreens.settle();

		assertTrue(JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存成功"));
		List<Map<String, String>> rows = new CustomerDaoImpl(activity).query2MapList("select * from T_CUSTOMER", null);
		assertEquals(1, rows.size());
		Customer saved = new CustomerService(activity).findCustomerById(rows.get(0).get("id"));
		assertEquals("0", saved.getSex());
		assertEquals("13900000000", saved.getMobile());
		assertEquals("8611000001", saved.getAgentCode());

		main.findViewById(R.id.customer_manage_query).performClick();
		ListView list = ((CustomerTable) main.findViewById(R.id.customer_manage_table)).lView;
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.append(JobScreens.texts(list.getAdapter().getView(i, null, list)));
		}
		assertTrue(shown.toString(), shown.toString().contains("王五"));
	}
}
