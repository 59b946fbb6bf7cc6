/*
 * Shows a small popup with a delete button beside a tapped loan row and asks for confirmation
 * before telling the caller's Handler to delete that loan. One of the showAsDropDown overloads
 * must run first: it records the row position, the Handler and, when non-empty, the item id, then
 * places the popup. The delete button opens a confirmation dialog, and its OK button calls
 * sendMessage. sendMessage posts what=1 with the stored position and id, then dismisses the popup.
 * These fields are shared across calls, so each later show replaces the stored row state.
 */
package com.cyderia.esales.client.analysis.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.PullListView;

/**
 * 贷款列表点击后的弹出窗
 */
public class LoanClickPop {

    private PopupWindow popWindow;

    /**
     * Starts at 450, but the constructor always overwrites it with a share of the screen width
     * before the popup is built.
     */
    private int width = 450;

    /**
     * Fixed popup height in pixels, passed straight to the PopupWindow constructor.
     */
    private final int hight = 50;

    private View popupView;

    /**
     * Horizontal offset from the anchor, used for placement only by the overload that takes x and
     * y.
     */
    private int locationX;

    /**
     * Stays -1 until a show call sets it; sent as arg1 of the delete message.
     */
    private int position = -1;

    /**
     * Kept from the last non-empty id given to a show call; sent as obj of the delete message.
     */
    private String id = "";

    private Handler handler;

    private Activity context;

    public LoanClickPop(Activity context) {
        this.context = context;
        // Example with a 1000-pixel screen: width = (int) 439.4 = 439, and locationX = (int) (1000
        // - 439 - 200) = 361.
        int screenWidth = ((App) context.getApplication()).getScreenWidth();
        this.width = (int) (screenWidth * 0.4394f);
        this.locationX = (int) (screenWidth - width - (screenWidth * 0.2f));
        // initPopWindow reads width, so both size fields must be set before this call.
        this.initPopWindow();
    }

    private void initPopWindow() {
        popupView = context.getLayoutInflater()
                .inflate(R.layout.analysis_loan_pop, null);

        popupView.findViewById(R.id.loan_delete_btn).setOnClickListener(
                new ButtonClickListener());

        popWindow = new PopupWindow(popupView, width, hight);
        popWindow.setContentView(popupView);
        popWindow.setOutsideTouchable(true);
        // 设置动画
        popWindow.setAnimationStyle(R.style.communication_pop);
        // 设置背景
        Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
        popWindow.setBackgroundDrawable(pop);
        popWindow.setFocusable(true);
        popWindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup drops its focus and closes it. Returning false lets
                // the event go on to normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWindow.setFocusable(false);
                    popWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Needs handler set by a showAsDropDown overload first. The message carries the row position
     * in arg1, the item id in obj and the flag in what, and the popup is then closed.
     */
    private void sendMessage(int flag) {
        Message msg = new Message();
        msg.arg1 = position;
        msg.obj = id;
        msg.what = flag;
        handler.sendMessage(msg);
        popWindow.dismiss();
    }

    /**
     * OK posts the delete message with what=1 and closes the dialog; Cancel only closes the dialog
     * and sends nothing.
     */
    public void showTipDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,message_dialog.xml文件中定义view内容
        window.setContentView(R.layout.message_dialog);
        TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
        TextView title = (TextView) window.findViewById(R.id.message_dialog_title);
        title.setText("删除贷款");
        textView.setText("确定要删除此项吗？");
        // 为确认按钮添加事件,通知删除当前贷款
        Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                sendMessage(1);
                dlg.cancel();
            }
        });
        Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * Routes clicks from the popup's delete button to the confirmation dialog; clicks on any other
     * id do nothing.
     */
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.loan_delete_btn:
                    showTipDialog();

                default:
                    break;
            }
        }

    }

    /**
     * Drops the popup below the anchor, shifted a fixed 450 px right and 45 px up, and does not
     * use the screen-based locationX.
     */
    public void showAsDropDown(View anchor, Handler handler, String id,
            int position) {

        LogUtils.logDebug(LoanClickPop.class, "click id>>" + id);

        // A null or empty id keeps the id from the previous call instead of clearing it.
        if (id != null && !"".equals(id)) {
            this.id = id;
        }

        this.position = position;

        this.handler = handler;

        popWindow.showAsDropDown(anchor, 450, -45);

    }

    /**
     * Only PullListView and LinearLayout anchors are placed. Any other view still gets its row
     * state stored, but the popup is not shown.
     */
    public void showAsDropDown(View anchor, Handler handler, String id,
            int position, float x, float y) {

        LogUtils.logDebug(LoanClickPop.class, "click id>>" + id);

        if (id != null && !"".equals(id)) {
            this.id = id;
        }

        this.position = position;
        this.handler = handler;

        LogUtils.logDebug("yjl", "class:" + anchor.getClass().getName());
        LogUtils.logDebug("yjl", "anchor instanceof PullListView:"
                + (anchor instanceof PullListView));
        LogUtils.logDebug("yjl", "anchor instanceof ListView:"
                + (anchor instanceof ListView));
        LogUtils.logDebug("yjl", "anchor instanceof LinearLayout:"
                + (anchor instanceof LinearLayout));

        if (anchor instanceof PullListView) {
            // showAsDropDown offsets from the anchor's bottom, so the height is subtracted to
            // count y from the top. Example: height 800 and y 300 give yoff -(800 + 45 - 300) =
            // -545, which puts the popup's top 255 px below the anchor's top, 45 px above the
            // touch.
            popWindow.showAsDropDown(anchor, locationX,
                    -(anchor.getMeasuredHeight() + 45 - (int) y));
        }
        else if (anchor instanceof LinearLayout) {
            // For a LinearLayout, y is used directly as the offset below the anchor's bottom edge.
            popWindow.showAsDropDown(anchor, locationX, (int) y);
        }

        LogUtils.logDebug("yjl", "locationX:" + locationX + ",anchor:"
                + anchor.getMeasuredHeight() + ",y:" + y);

    }

    /**
     * Uses showAtLocation rather than a drop-down, so y is applied unchanged and is not offset
     * from the anchor's bottom.
     */
    public void showAsDropDown(View anchor, Handler handler, String id,
            int position, float y) {

        LogUtils.logDebug(LoanClickPop.class, "click id>>" + id);

        if (id != null && !"".equals(id)) {
            this.id = id;
        }

        this.position = position;

        this.handler = handler;

        // The x position is just past the anchor's right edge; LEFT is ORed with TOP, so y is
        // measured from the top.
        popWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP,
                (int) (anchor.getX() + anchor.getWidth()), (int) y);

        LogUtils.logDebug("yjl", "anchor.getX():" + anchor.getX()
                + ",anchor.getWidth():" + anchor.getWidth() + ",y:" + y);

        LogUtils.logDebug("yjl", "locationX:" + locationX + ",anchor:"
                + anchor.getMeasuredHeight() + ",y:" + y);

    }

}
