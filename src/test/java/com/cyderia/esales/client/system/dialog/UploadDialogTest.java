/*
 * Saves a new customer locally, uploads it through the bottom-menu dialog with the job-record and
 * proposal boxes cleared, then queries the server directly for customers of that name and looks
 * for the saved ID number in the reply. The name carries a clock-based number so runs that share a
 * store don't match an older customer.
 */
package com.cyderia.esales.client.system.dialog;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/** The data upload from the bottom menu: a customer changed today reaches the server's store. */
@RunWith(RobolectricTestRunner.class)
public class UploadDialogTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void todaysCustomerIsUploaded() throws Exception {
		ESalesActivity activity = JobScreens.mainScreen();
		// nanoTime modulo 100000 keeps at most five digits: a reading ending in 123456789 gives
		// 56789.
		String name = "上传" + System.nanoTime() % 100000;
		Customer c = new Customer();
		c.setRealName(name);
		c.setSex("0");
		c.setBirthday("1980-05-01");
		c.setIdType("0");
		c.setIdNo("110101198005010011");
		c.setState("1");
		new CustomerService(activity).saveOrUpdate(c);

		activity.findViewById(R.id.bottom_menu_button_upload_data).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((CheckBox) dialog.findViewById(R.id.system_upload_jobrecord_update)).setChecked(false);
		((CheckBox) dialog.findViewById(R.id.system_upload_proposal_update)).setChecked(false);
		// With those two boxes cleared, the customer upload is the success line the text below is
		// checked for.
		dialog.findViewById(R.id.data_upload_sure).performClick();
		JobScreens.settle();

		String shown = JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(shown, shown.contains("客户上传成功"));
		HttpURLConnection conn = (HttpURLConnection) new URL("http://crm.example:8080/customerController.do")
				.openConnection();
		conn.setDoOutput(true);
		// The name is URL-encoded in GBK, the charset the whole form is sent in, so the Chinese
		// characters survive.
		conn.getOutputStream().write(("method=queryAllCustomers&agentCode=8611000001&pwd=" + PasswordEncoder.encode("111111")
				+ "&customerName=" + URLEncoder.encode(name, "GBK")).getBytes("GBK"));
		try (InputStream in = conn.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), "GBK").contains("110101198005010011"));
		}
	}
}
