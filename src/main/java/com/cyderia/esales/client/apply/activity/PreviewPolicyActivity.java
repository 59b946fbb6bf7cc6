/*
 * Shows a right-docked preview of an ApplyVO in a WebView. The application is serialized to JSON,
 * transformed by PreviewPolicyService and handed to page script through a JavaScript bridge named
 * "applyJson". The page is loaded from Env.APPLY_PATH when that file exists, and from the bundled
 * product.htm asset otherwise.
 */
package com.cyderia.esales.client.apply.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.PreviewPolicyService;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.File;

import org.json.JSONException;

public class PreviewPolicyActivity extends GenericActivity {
    private WebView webView;
    private String json;
    private ApplyVO apply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults of 894 by 676 apply when the caller passes no size.
        int width = getIntent().getIntExtra("width", 894);
        int height = getIntent().getIntExtra("height", 676);
        initWindow(width, height);
        apply = (ApplyVO) getIntent().getSerializableExtra("apply");
        initWidget();
        LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊5");
        ESalesActivity.stopProgressDialog();
    }

    private void initWindow(int width, int height) {
        Window window = getWindow();
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.y = -19;
        window.setAttributes(p);
        window.setGravity(Gravity.RIGHT);
        window.setAttributes(p);
        window.setWindowAnimations(R.style.newsContentAnim);
        setContentView(R.layout.apply_preview_commited_policy);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.apply_uncommit_policy_root);
        // The root layout is 80 pixels narrower than the requested width and as tall as the
        // requested height.
        FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(width - 80, height);
        relativeLayout.setLayoutParams(paras);
    }

    @SuppressLint("JavascriptInterface")
    public void initWidget() {
        apply = (ApplyVO) getIntent().getSerializableExtra("apply");
        webView = (WebView) findViewById(R.id.apply_uncommit_preview_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // If a JSONException is thrown, json keeps whatever was last assigned. That is null when
        // serialization fails, or the untransformed JSON when only applyTOJosn fails, and the page
        // then receives that value.
        try {
            json = JsonUtils.obj2JsonReplaceSpeciaCharacters(apply);
            json = new PreviewPolicyService(this).applyTOJosn(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Exposed to page scripts as window.applyJson.loadJson().
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String loadJson() {
                return json;
            }
        }, "applyJson");
        // Fallback order: the file at Env.APPLY_PATH when it exists, otherwise the bundled asset
        // page.
        File file = new File(Env.APPLY_PATH);
        if (file.exists()) {
            webView.loadUrl("file://" + Env.APPLY_PATH);
        } else {
            webView.loadUrl("file:///android_asset/product.htm");
        }

        // The exit button only closes the activity and sets no result.
        findViewById(R.id.apply_uncommit_policy_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewPolicyActivity.this.finish();
            }
        });
    }

}
