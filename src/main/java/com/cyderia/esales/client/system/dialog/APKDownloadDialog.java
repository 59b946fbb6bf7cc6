/*
 * Shows a dialog that asks the server whether a newer client version exists and, if so, lets the
 * user start downloading it. The constructor fills the views with the current version and
 * placeholder texts and posts a checkVersion request through RequestTask. Its listener then
 * rewrites the views from the parsed ApkUpdateResponpse. A reply that calls for an update sets
 * isNeedUpdate and reveals the confirm button, whose click hands a downloadVersion request to
 * DownloadService and then closes the dialog. When there is no network at construction, no click
 * listener is attached, so autoClick starts nothing and does not close the dialog.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.system.download.DownloadService;
import com.cyderia.esales.client.system.response.ApkUpdateResponpse;
import com.cyderia.esales.client.system.utils.Tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: APKDownloadDialog
 */
public class APKDownloadDialog extends Dialog {

    /**
     * Must be an ESalesActivity for the no-network popups, and its Application must be an App
     * whose getAgent() is non-null.
     */
    private Activity mActivity;// 上下文对象

    /**
     * Set only when the server reports an update; while it is false the confirm handler never
     * starts a download.
     */
    private boolean isNeedUpdate = false;

    /**
     * 创建一个基本对话框
     */
    public APKDownloadDialog(Activity context) {

        super(context, R.style.dialog);
        // 点击外部可以取消
        this.setCanceledOnTouchOutside(true);
        // 布局
        this.setContentView(R.layout.apk_download_dialog);
        // The confirm button stays hidden until a reply asks for an update, so it cannot be
        // pressed while the version field still holds placeholder text.
        mActivity = context;

        ((Button) findViewById(R.id.apk_download_sure))
                .setVisibility(View.GONE);

        // If getVersionName throws, the name field shows an error text and construction continues.
        try {
            ((TextView) findViewById(R.id.apk_download_name))
                    .setText(Tool.getVersionName(mActivity));
        } catch (Exception e) {
            ((TextView) findViewById(R.id.apk_download_name)).setText("取当前版本出错");
        }
        // 网络连接
        if (Tool.isConnect(mActivity)) {
            ((TextView) findViewById(R.id.apk_download_version)).setText("等待服务器返回");
            ((TextView) findViewById(R.id.apk_download_size)).setText("等待服务器返回");
            ((TextView) findViewById(R.id.apk_release_date)).setText("等待服务器返回");
            ((TextView) findViewById(R.id.apk_download_decr)).setText("等待服务器返回");
            // After construction, the views change only through the results delivered to this
            // listener.
            RequestTask requestTask = new RequestTask(mActivity,
                    new RequestListener() {

                        @Override
                        public void responseResult(String str) {
                            // A null result from json2Obj is shown as a network failure by the
                            // outer else branch.
                            ApkUpdateResponpse baseResponse = (ApkUpdateResponpse) JsonUtils
                                    .json2Obj(ApkUpdateResponpse.class, str);
                            if (baseResponse != null) {
                                // Any non-null errorCode other than "200" counts as an error, and
                                // a null errorCode is handled like "200". The errorMessage parts
                                // are joined with no separator, e.g. ["a","b"] gives "ab", and
                                // shown in the version field. With no messages, the placeholders
                                // stay.
                                if (baseResponse.errorCode != null
                                        && !baseResponse.errorCode.equals("200")) {
                                    if (baseResponse.errorMessage != null
                                            && baseResponse.errorMessage.length > 0) {
                                        String messStr = "";
                                        for (String st : baseResponse.errorMessage) {
                                            messStr += st;
                                        }
                                        ((TextView) findViewById(R.id.apk_download_version))
                                                .setText(messStr);
                                    }
                                } else {
                                    // Only the exact string "N" means no update. Any other
                                    // non-null value, such as "Y" or "n", is handled as an update,
                                    // and a null needUpdate leaves the placeholders in place.
                                    if (baseResponse.needUpdate != null) {
                                        if (baseResponse.needUpdate
                                                .equals("N")) {
                                            ((TextView) findViewById(R.id.apk_download_version))
                                                    .setText("无最新版本"
                                                            + Tool.getVersion(mActivity));
                                            ((TextView) findViewById(R.id.apk_download_size))
                                                    .setText("0M");
                                            ((TextView) findViewById(R.id.apk_release_date))
                                                    .setText("无");
                                            ((TextView) findViewById(R.id.apk_download_decr))
                                                    .setText("此版本已是最新   无需更新");
                                        } else {
                                            // The version field set just below is later read back
                                            // by the confirm handler as the version to download.
                                            isNeedUpdate = true;
                                            ((TextView) findViewById(R.id.apk_download_version))
                                                    .setText(baseResponse.version);
                                            ((TextView) findViewById(R.id.apk_release_date))
                                                    .setText(baseResponse.releaseTime);
                                            ((TextView) findViewById(R.id.apk_download_size))
                                                    .setText(baseResponse.size);
                                            ((TextView) findViewById(R.id.apk_download_decr))
                                                    .setText(baseResponse.desc);
                                            ((Button) findViewById(R.id.apk_download_sure))
                                                    .setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                ((TextView) findViewById(R.id.apk_download_version))
                                        .setText("请求网络失败");
                                ((TextView) findViewById(R.id.apk_download_size))
                                        .setText("0M");
                                ((TextView) findViewById(R.id.apk_release_date))
                                        .setText("无");
                                ((TextView) findViewById(R.id.apk_download_decr))
                                        .setText("请求网络失败");
                            }
                        }

                        // On a transport failure isNeedUpdate stays false, so the confirm button
                        // remains hidden.
                        @Override
                        public void responseException(String errorMessage) {
                            ((TextView) findViewById(R.id.apk_download_version))
                                    .setText("请求网络失败");
                            ((TextView) findViewById(R.id.apk_download_size))
                                    .setText("0M");
                            ((TextView) findViewById(R.id.apk_release_date))
                                    .setText("无");
                            ((TextView) findViewById(R.id.apk_download_decr))
                                    .setText("请求网络失败出错原因：" + errorMessage
                                    );
                        }
                    }, false, null, null);
            final PubURL pubURL = new PubURL();
            pubURL.setUrl("http://esales.example:8080/systemController.do");
            // 参数
            Map<String, String> postData = new HashMap<String, String>();
            // Posts checkVersion with the agent's code, password and current version name.
            postData.put("method", "checkVersion");
            postData.put("clientType", "01");
            App app = (App) mActivity.getApplication();
            // Throws if App.getAgent() returns null.
            postData.put("agentCode", app.getAgent().getAgentCode());
            postData.put("pwd", app.getAgent().getPassword());
            try {
                // If the version name can't be read, the version key is left out of the request.
                postData.put("version", Tool.getVersionName(mActivity));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PubURL
            pubURL.setPostData(postData);
            // Connectivity is checked again just before sending; if it has dropped, a popup is
            // shown and the placeholders remain.
            if (Tool.isConnect(mActivity)) {
                requestTask.execute(pubURL);
            } else {
                ((ESalesActivity) mActivity).startMessagePopupWindow(
                        "无网络连接，请先检查网络", 3);
            }
            // 确定按钮
            ((Button) findViewById(R.id.apk_download_sure))
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 网络连接
                            if (Tool.isConnect(mActivity) && isNeedUpdate) {
                                Intent intent = new Intent(mActivity,
                                        DownloadService.class);
                                intent.setAction(
                                        "com.cyderia.esales.client.system.download.DownloadService");
                                // A separate PubURL for the download is put into the intent, so
                                // PubURL must be Serializable or Parcelable for putExtra to accept
                                // it.
                                final PubURL pubURL = new PubURL();
                                pubURL.setUrl(
                                        "http://esales.example:8080/systemController.do");
                                // 参数
                                Map<String, String> postData = new HashMap<String, String>();
                                postData.put("method",
                                        "downloadVersion");
                                postData.put("clientType",
                                        "01");
                                // The version sent is the text of the version field, which is
                                // baseResponse.version whenever isNeedUpdate is true.
                                postData.put("version",
                                        ((TextView) findViewById(
                                                R.id.apk_download_version))
                                                        .getText().toString());
                                // PubURL
                                pubURL.setPostData(postData);
                                intent.putExtra("pubURL", pubURL);
                                intent.putExtra("opt_kind",
                                        "0");
                                intent.putExtra("opt_type",
                                        "09");
                                mActivity.startService(intent);
                            } else if (isNeedUpdate) {
                                ((ESalesActivity) mActivity)
                                        .startMessagePopupWindow(v, "无网络连接，请先检查网络",
                                                1);
                            }
                            // The dialog closes after every click, whether or not a download was
                            // started.
                            cancel();
                        }

                    });

        } else {
            ((TextView) findViewById(R.id.apk_download_version)).setText("无网络连接，请先检查网络");
            ((TextView) findViewById(R.id.apk_download_size)).setText("无网络连接，请先检查网络");
            ((TextView) findViewById(R.id.apk_release_date)).setText("无网络连接，请先检查网络");
            ((TextView) findViewById(R.id.apk_download_decr)).setText("无网络连接，请先检查网络");
        }
    }

    /**
     * dialog动画设置
     * @param window
     * @param x
     * @param y
     */
    public void windowDeploy(Window window, int x, int y) {
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        // With LEFT|BOTTOM gravity, lp.x is an offset from the left edge and lp.y an offset from
        // the bottom edge.
        lp.gravity = Gravity.LEFT | Gravity.BOTTOM; // 此处可以设置dialog显示的位置
        Display display = window.getWindowManager().getDefaultDisplay();
        int screenHeight = display.getHeight();
        // 控制位置
        lp.x = x;
        // The bottom offset is 6% of the screen height, truncated: a 1280-pixel screen gives 76
        // (76.8 cut down).
        lp.y = (int) (screenHeight * 0.06);
        window.setAttributes(lp);
    }

    /**
     * dialog动画调用
     * @param x
     * @param y
     */
    public void showDialog(int x, int y) {
        // The window is positioned and given its animation before show(), so this showing already
        // uses them.
        Window window = this.getWindow(); // 得到对话框
        // 设置window属性
        windowDeploy(window, x, y);
        this.show();
    }

    /**
     * 自动事件调用
     */
    public void autoClick() {
        ((Button) findViewById(R.id.apk_download_sure)).performClick();
    }

}
