package com.cyderia.esales.client.customer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.dao.impl.CustomerDaoImpl;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.service.CustomerService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new customer entered on the detail screen is saved to T_CUSTOMER for the agent. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

	@Test
	public void aNewCustomerIsSaved() {
		JobScreens.login("8611000001", "111111", "86110100");
		CustomerDetailActivity activity = Robolectric.buildActivity(CustomerDetailActivity.class).setup().get();
		new CustomerDaoImpl(activity).execSql("delete from T_CUSTOMER", null);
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
		assertEquals("王五", saved.getRealName());
		assertEquals("0", saved.getSex());
		assertEquals("13900000000", saved.getMobile());
		assertEquals("8611000001", saved.getAgentCode());
	}
}
