/*
 * Shows a locally stored HTML page in a WebView with JavaScript enabled and a Java object exposed
 * to the page's scripts. A back button swaps the tools container over to
 * UserAdviceFragmentGridview. The page path comes from Env.DEFAULT_STORAGE_DIRECTORY_PROFESSION,
 * with a fixed path on external storage used when that value is null or empty.
 */
package com.cyderia.esales.client.tools.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.tools.db.DButils;

public class WorkProfenceFragment extends GenericFragment {

	WebView mWebView;
	TextView bt_back;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View subView = null;
		// Any exception during setup is printed and swallowed, so this can return null if
		// inflation itself failed.
		try {

			subView = inflater.inflate(R.layout.tools_profence, null);
			mWebView = (WebView) subView.findViewById(R.id.cordovaWebView1);
			bt_back=(TextView) subView.findViewById(R.id.bt_back);
			String url = Env.DEFAULT_STORAGE_DIRECTORY_PROFESSION;
			System.out.println(url);
			// A null or empty configured path falls back to the fixed index.html on external
			// storage.
			if (url == null || "".equals(url)) {

				mWebView.loadUrl("file:///mnt/sdcard/.insurance_esales/data/tools/app/职业类别查询/profession/index.html");
			} else {
				LogUtils.logInfo("xqd", "url:"+url);
				mWebView.loadUrl("file://" + url);
			}

			mWebView.getSettings();
			// 设置webView属性
			mWebView.getSettings().setJavaScriptEnabled(true);
			mWebView.getSettings().setDefaultTextEncodingName("utf-8");
			
			// Page scripts reach the object from DButils.getHtmlObj() under the global name
			// javatojs.
			mWebView.addJavascriptInterface(DButils.getHtmlObj(), "javatojs");
			
			
			
			bt_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					fragmentToAll(new UserAdviceFragmentGridview());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return subView;
	}

	public void fragmentToAll(Fragment comeFragment) {
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction proposalFragmentTransaction = fragmentManager
				.beginTransaction();
		// The replacement is kept off the back stack, so the Back key will not return to this
		// page.
		proposalFragmentTransaction.disallowAddToBackStack();
		proposalFragmentTransaction
				.replace(R.id.tools_fragement, comeFragment);
		proposalFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		proposalFragmentTransaction.commit();
	}
	
	
}
