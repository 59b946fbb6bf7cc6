package com.cyderia.esales.client.system.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/**
 * The data download from the bottom menu with only the code tables checked: the package comes by
 * byte ranges, is unzipped into Env.DB_PATH, its time is kept and the progress dialog says so.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadDialogTest {

	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void theCheckedCodeTablesAreDownloadedAndUnzipped() {
		ESalesActivity activity = JobScreens.mainScreen();
		activity.findViewById(R.id.bottom_menu_button_down_data).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.system_greeting_update, R.id.system_knolwege_update, R.id.system_product_update,
				R.id.system_proposal_cover, R.id.system_templete_update, R.id.system_info_update,
				R.id.system_customer_update, R.id.system_jobrecord_update}) {
			((CheckBox) dialog.findViewById(id)).setChecked(false);
		}
		dialog.findViewById(R.id.data_download_sure).performClick();
		JobScreens.settle();

		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ShowDownLoadMessageDialog);
		String shown = JobScreens.texts(progress.getWindow().getDecorView());
		assertTrue(shown, shown.contains("代码表更新成功"));
		assertTrue(new File(Env.DB_PATH + "t_code.sqlite").length() > 0);
		assertNotNull(new DownloadInfoDBService(activity).getUpdateTime("03"));
	}
}
