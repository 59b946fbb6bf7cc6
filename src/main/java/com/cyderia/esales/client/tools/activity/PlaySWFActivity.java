package com.cyderia.esales.client.tools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.io.File;

/**
 * 打开工具的入口页面, extra filePath 为页面的完整路径.
 */
public class PlaySWFActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		setContentView(webView);
		String filePath = getIntent().getStringExtra("filePath");
		if (filePath != null) {
			webView.loadUrl(android.net.Uri.fromFile(new File(filePath)).toString());
		}
	}
}
