package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Message;
import android.widget.CheckBox;
import android.widget.EditText;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.Env;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The wizard as the proposal hands an application to it: the materials (notes, the product's
 * clauses and spec, as PDFs) must be read before the policy information opens, and leaving that
 * step saves what was typed into T_APPLY.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyInputFragmentTest {

	/** The file that the materials viewer opened last, from its own log line. */
	private static File lastOpened() {
		String uri = null;
		for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
			if (l.msg.startsWith("uriis ")) {
				uri = l.msg.substring(6);
			}
		}
		return new File(Uri.parse(uri).getPath());
	}

	@Test
	public void materialsMustBeReadAndPolicyInformationIsSavedOnLeaving() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		Message message = new Message();
		message.what = 4;
		message.obj = PolicyInputFragment.newInstance(apply);
		activity.handler.sendMessage(message);
		JobScreens.settle();

		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		String popup = JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView());
		assertTrue(popup, popup.contains("请阅读投保须知"));

		// notes, clauses and the product spec, each opened in the viewer and ticked as read (the
		// viewer's PdfRenderer has no natives under Robolectric: the file it opens is checked)
		String[] docs = { Env.MATERIAL_SHOW_NOTES_PATH, Env.PRODUCT_DEFINE_PATH + "112223/112223.pdf",
				Env.PRODUCT_DEFINE_PATH + "112223/spec112223.pdf" };
		int[] tabs = { R.id.apply_uncommit_notice_menu_01, R.id.apply_uncommit_notice_menu_03, R.id.apply_uncommit_notice_menu_04 };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			JobScreens.settle();
			assertEquals(new File(docs[i]), lastOpened());
			assertTrue(docs[i], new String(Files.readAllBytes(Paths.get(docs[i])), "ISO-8859-1").startsWith("%PDF"));
			((CheckBox) activity.findViewById(R.id.apply_uncommit_checkbox)).setChecked(true);
		}
		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		assertTrue(JobScreens.texts(shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()),
				activity.getFragmentManager().findFragmentById(R.id.apply_uncommit_main) instanceof PolicyInfoFragment);

		((EditText) activity.findViewById(R.id.applicantMobile)).setText("13912345678");
		activity.findViewById(R.id.apply_uncommit_nextbutton).performClick();
		JobScreens.settle();
		ApplyVO saved = new ApplyService(activity).findApplyById(apply.getId());
		assertTrue(saved.getApplicant().getMobile(), "13912345678".equals(saved.getApplicant().getMobile()));
	}
}
