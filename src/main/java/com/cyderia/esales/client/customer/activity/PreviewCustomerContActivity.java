/*
 * Shows a customer's contracts as a web page in a window docked to the right. onCreate sizes the
 * window from the "width" and "height" extras. initWidget then turns the CustomerCont extra into
 * JSON and hands it to the page through a JavaScript bridge. The page is loaded from
 * Env.CUSTOMER_CONT_PATH when that file exists, and otherwise from the bundled asset.
 */
package com.cyderia.esales.client.customer.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.model.CustomerCont;
import com.cyderia.esales.client.customer.service.CustomerContService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;

import org.json.JSONException;

/**
 * 标题： 预览客户所有签约 说明： 合同属于web页面形式
 * 
 */
public class PreviewCustomerContActivity extends GenericActivity {
	private WebView webView;
	private CustomerCont customerCont;
	private String json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These defaults apply only when the caller didn't put the extras.
		int width = getIntent().getIntExtra("width", 894);
		int height = getIntent().getIntExtra("height", 676);
		initWindow(width, height);
		customerCont = (CustomerCont) getIntent().getSerializableExtra(
				"customerCont");
		initWidget();
		LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊5");
		// Closes the progress dialog held statically by ESalesActivity once the preview has been
		// set up.
		ESalesActivity.stopProgressDialog();
	}

	/**
	 * 标题：弹窗界面初始化。 说明：设置 width height ，y 坐标。
	 * 
	 */
	private void initWindow(int width, int height) {
		Window window = getWindow();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.y = -19;
		window.setAttributes(lp);
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.newsContentAnim);
		// setContentView comes after the window attributes and before the root lookup, which needs
		// the inflated layout.
		setContentView(R.layout.apply_preview_commited_policy);
		RelativeLayout policyRoot = (RelativeLayout) findViewById(R.id.apply_uncommit_policy_root);
		// The root is made 80 pixels narrower than the requested width, so the default 894 gives
		// 814.
		policyRoot.setLayoutParams(new FrameLayout.LayoutParams(width - 80,
				height));
	}

	/**
	 * 获取合同页面
	 * 
	 */
	public void initWidget() {
		customerCont = (CustomerCont) getIntent().getSerializableExtra(
				"customerCont");
		webView = (WebView) findViewById(R.id.apply_uncommit_preview_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		try {
			json = JsonUtils.obj2JsonReplaceSpeciaCharacters(customerCont);
			CustomerContService customerContService=new CustomerContService(this);
			// 初始化需要将所有数据都替换
			json = customerContService.CustomerCont2Json(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The bridge is registered before loadUrl so the page's scripts can call
		// applyJson.loadJson() once the page has loaded.
		webView.addJavascriptInterface(new Object() {
			@android.webkit.JavascriptInterface
			public String loadJson() {
				return json;
			}
		}, "applyJson");
		File file = new File(Env.CUSTOMER_CONT_PATH);
		if (file.exists()) {
			webView.loadUrl("file://" + Env.CUSTOMER_CONT_PATH);
		} else {
			webView.loadUrl("file:///android_asset/customer_conts.htm");
		}
		findViewById(R.id.apply_uncommit_policy_exit).setOnClickListener(
				new android.view.View.OnClickListener() {
					public void onClick(View paramView) {
						finish();
					}
				});

	}
}
