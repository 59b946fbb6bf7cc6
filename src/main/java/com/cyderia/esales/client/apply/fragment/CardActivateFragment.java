/*
 * Shows the card activation page in a WebView built in code.
 */
package com.cyderia.esales.client.apply.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.pub.cst.URLCst;

/**
 * 卡单激活：在页面中打开卡单激活网页。
 */
public class CardActivateFragment extends GenericFragment {

	public static CardActivateFragment newInstance() {
		return new CardActivateFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment is not placed in a layout, so no view is created.
		if (container == null) {
			return null;
		}
		WebView webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView rather than handing it
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(URLCst.CARD_ACTIVATE_URL);
		return webView;
	}
}
