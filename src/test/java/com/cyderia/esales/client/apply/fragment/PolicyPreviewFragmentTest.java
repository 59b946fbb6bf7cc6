/*
 * Saves an application, opens the preview fragment on it and checks that the WebView loaded the
 * product page from assets. The page's applyJson bridge is called through reflection via loadJson,
 * and its JSON must hold the product name and the applicant's name. Pressing the
 * electronic-signing yes button must show a notice dialog and store the flag Y.
 */
package com.cyderia.esales.client.apply.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.webkit.WebView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.JobScreens;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.ApplyScreens;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The preview step: its page is handed the application with names for codes, and choosing
 * electronic signing is saved with the application and explained in a notice.
 */
@RunWith(RobolectricTestRunner.class)
public class PolicyPreviewFragmentTest {

	@Test
	public void pageGetsTheApplicationAndElectronicSigningIsSaved() throws Exception {
		ApplyScreens.install();
		ESalesActivity activity = JobScreens.mainScreen();
		ApplyVO apply = ApplyScreens.apply(activity);
		// The application is stored first so the signing flag can be read back from the database
		// after the button is pressed.
		new ApplyService(activity).insertOrUpdate(apply);
		Message message = new Message();
		message.what = 4;
		message.obj = PolicyPreviewFragment.newInstance(apply);
		activity.handler.sendMessage(message);
		JobScreens.settle();

		WebView page = (WebView) activity.findViewById(R.id.apply_uncommit_preview_webview);
		assertEquals("file:///android_asset/product.htm", shadowOf(page).getLastLoadedUrl());
		Object bridge = shadowOf(page).getJavascriptInterface("applyJson");
		Method loadJson = bridge.getClass().getMethod("loadJson");
		// setAccessible lets the reflective call go through even if the bridge class is not
		// public.
		loadJson.setAccessible(true);
		String json = (String) loadJson.invoke(bridge);
		assertTrue(json, json.contains("年金保险（乙款）") && json.contains("张三"));

		activity.findViewById(R.id.apply_uncommit_preview_sign_yes).performClick();
		JobScreens.settle();
		String notice = JobScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(notice, notice.contains("电子签名"));
		// The flag is read from a fresh database load, which shows the button saved it rather than
		// only setting it in memory.
		assertEquals("Y", new ApplyService(activity).findApplyById(apply.getId()).getBaseInfo().getElecSignNameFlag());
	}
}
