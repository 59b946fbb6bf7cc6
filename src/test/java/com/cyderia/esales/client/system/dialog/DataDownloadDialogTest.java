/*
 * Drives the data download by real clicks: the bottom-menu button opens a dialog of check boxes,
 * its confirm button starts the work, and JobScreens.settle runs before the progress dialog is
 * read. The second test replaces the running server child process with a new one. It then checks
 * that the finished state carries into an activity built afresh.
 */
package com.cyderia.esales.client.system.dialog;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.system.dao.UpdateInfoImpl;
import com.cyderia.esales.client.system.service.DownloadInfoDBService;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.EsalesServer;

/**
 * The data download from the bottom menu with only the code tables checked: the package comes by
 * byte ranges, is unzipped into Env.DB_PATH, its time is kept and the progress dialog says so; and
 * the first download with the boxes as they open from a freshly started stand-in, after which the
 * next online start leaves the menu unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class DataDownloadDialogTest {

	/**
	 * Runs once per class before any test; both tests post to this server.
	 */
	@BeforeClass
	public static void startServer() throws Exception {
		EsalesServer.ensureRunning();
	}

	@Test
	public void theCheckedCodeTablesAreDownloadedAndUnzipped() {
		ESalesActivity activity = JobScreens.mainScreen();
		activity.findViewById(R.id.bottom_menu_button_down_data).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clears every box except the code-table one; a box left out of this list keeps whatever
		// state the dialog opened with and would be requested too.
		for (int id : new int[] {R.id.system_greeting_update, R.id.system_knolwege_update, R.id.system_product_update,
				R.id.system_proposal_cover, R.id.system_templete_update, R.id.system_info_update,
				R.id.system_customer_update, R.id.system_jobrecord_update}) {
			((CheckBox) dialog.findViewById(id)).setChecked(false);
		}
		dialog.findViewById(R.id.data_download_sure).performClick();
		JobScreens.settle();

		// The latest dialog must now be the progress one, not the selection dialog clicked above.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ShowDownLoadMessageDialog);
		String shown = JobScreens.texts(progress.getWindow().getDecorView());
		assertTrue(shown, shown.contains("代码表更新成功"));
		// A non-empty t_code.sqlite under Env.DB_PATH shows the package was unzipped, and a
		// non-null time under type "03" shows that its time was stored.
		assertTrue(new File(Env.DB_PATH + "t_code.sqlite").length() > 0);
		assertNotNull(new DownloadInfoDBService(activity).getUpdateTime("03"));
	}

	@Test
	public void aFirstDownloadFromAFreshStandInCompletesAndTheNextStartIsNotLocked() throws Exception {
		// a fresh stand-in: the one this JVM started ends, and the next has served no package yet
		for (ProcessHandle p : (Iterable<ProcessHandle>) ProcessHandle.current().children()::iterator) {
			// Only a child whose command line ends with the server class name is destroyed, and
			// waiting on onExit keeps the new start below from meeting the old process.
			if (p.info().commandLine().orElse("").endsWith(EsalesServer.class.getName())) {
				p.destroy();
				p.onExit().get();
			}
		}
		EsalesServer.ensureRunning();
		ESalesActivity activity = JobScreens.mainScreen();
		activity.findViewById(R.id.bottom_menu_button_down_data).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.data_download_sure).performClick();
		JobScreens.settle();

		Dialog progress = ShadowDialog.getLatestDialog();
		String shown = JobScreens.texts(progress.getWindow().getDecorView());
		// Product and template success lines must appear, and no failure line may appear anywhere
		// in the dialog.
		assertTrue(shown, shown.contains("产品定义更新成功") && shown.contains("模板更新成功") && !shown.contains("失败"));
		// Confirming the progress dialog leads to the header message read next.
		progress.findViewById(R.id.system_download_sure).performClick();
		JobScreens.settle();
		String message = ((TextView) activity.findViewById(R.id.header_message)).getText().toString();
		assertTrue(message, message.contains("完全更新成功"));

		// A second activity built from scratch takes the place of the next online start; its main
		// menu must be enabled.
		ESalesActivity next = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		JobScreens.settle();
		assertTrue(next.findViewById(R.id.main_menu).isEnabled());
		// the data folder is shared by the tests of one run: leave no update times behind
		new UpdateInfoImpl(activity).execSql("delete from T_UPDATE_INFO", new Object[0]);
	}
}
