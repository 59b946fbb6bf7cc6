/*
 * Logs in as an agent whose organ shows this menu, builds the main activity offline and stores an
 * issued application with a PDF on disk. It then opens the menu, finds the row by its print number
 * and clicks its upload button; the answer is read from the latest popup window. ViewGroupFinder
 * walks the view tree depth-first for the first ListView, so the id may name the list itself or
 * any container above it.
 */
package com.cyderia.esales.client.uploadproposal.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 上传建议书 for the agent 8613000001, whose organ shows that menu: the row of an issued
 * application uploads its proposal PDF to the server stand-in and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadProposalFragmentTest {

	@Test
	public void rowUploadsTheProposalPdf() throws Exception {
		ApplyScreens.install();
		App app = JobScreens.login("8613000001", "333333", "86130100");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// A null active network makes the device look offline while the activity is built and the
		// main looper idles; the saved info is put back before the upload.
		shadowOf(cm).setActiveNetworkInfo(null);
		ESalesActivity activity = Robolectric.buildActivity(ESalesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(online);

		ApplyVO apply = ApplyScreens.apply(activity);
		apply.getBaseInfo().setAgentCode("8613000001");
		apply.getBaseInfo().setState("4");
		// The row checked below must show this print number.
		apply.getBaseInfo().setPrintNo("11600000000011");
		apply.getBaseInfo().setApplyNo("8620250101000001");
		ApplyService service = new ApplyService(activity);
		service.insertOrUpdate(apply);
		// FileWriter does not create folders, so they are made first; the file is named by the
		// proposal id plus .pdf and holds only a PDF header line.
		new File(Env.PROPOSAL_PDF_PATH).mkdirs();
		FileWriter w = new FileWriter(Env.PROPOSAL_PDF_PATH + apply.getProposalId() + ".pdf");
		w.write("%PDF-1.4");
		w.close();

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a tablet with its SD card in
		ApplyScreens.menu(activity, "上传建议书", null);
		ListView list = new ViewGroupFinder().list(activity.findViewById(R.id.uploadproposal_list));
		View row = list.getChildAt(0);
		// The list's whole text is the assert message, so a missing row shows what the list held.
		assertTrue(JobScreens.texts(list), row != null && JobScreens.texts(row).contains("11600000000011"));
		row.findViewById(R.id.item10).performClick();
		JobScreens.settle();
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("上传成功"));
	}

	private static class ViewGroupFinder {
		ListView list(View v) {
			if (v instanceof ListView) {
				return (ListView) v;
			}
			// The loop runs only for a ViewGroup; any other view that isn't a ListView yields
			// null, and the first match in child order wins.
			for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = list(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
			return null;
		}
	}
}
