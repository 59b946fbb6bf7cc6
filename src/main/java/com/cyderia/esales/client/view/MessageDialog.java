/*
 * Shows comma-separated messages as coloured lines of text in a themed dialog placed toward the
 * bottom-left of the screen. show splits the text, initView resets the content and window
 * settings, showPopupWindow picks the colour and builds one TextView per line, and
 * showPopupWindowView adds the rows and shows the dialog. Type 2 closes itself after three seconds
 * through the handler.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog extends Dialog {
	private int hight = 65;
	private int width = 50;
	private int widthPadding = 50;
	private LinearLayout mLinearLayout;
	private int messageType;
	private int typeColor;
	private int typeSize = 16;
	private Activity mActivity;
	Window window;
	/**
	 * Any message cancels the dialog; a delayed message is posted only for type 2.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MessageDialog.this.cancel();
		};
	};

	public MessageDialog(Context context) {
		super(context, R.style.dialog);
		// The context must be an Activity, or this cast throws ClassCastException.
		mActivity = (Activity) context;
	}

	/**
	 * 显示对话框
	 */
	public void show(String msg, int messageType) {
		// Setting the content view again on every call replaces the rows added by the previous
		// call, so lines do not pile up.
		initView();
		List<String> msgList = new ArrayList<String>();
		// split never returns null: text without commas gives one line, and a null msg throws
		// NullPointerException.
		String[] msgs = msg.split(",");
		if (msgs != null) {
			for (String message : msgs) {
				msgList.add(message);
			}
		}
		showPopupWindow(msgList, messageType);
	}

	private void initView() {
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.pop_message_p);
		mLinearLayout = (LinearLayout) findViewById(R.id.pop_message_linearlayout);
		window = getWindow();
		windowDeploy(window);
	}

	public void windowDeploy(Window window) {
		window.setWindowAnimations(R.style.messagedialogWindowAnim); // 添加动画
		WindowManager.LayoutParams ll = window.getAttributes();

		ll.gravity = Gravity.BOTTOM | Gravity.LEFT;
		// x is two thirds of the display width, e.g. 1080 gives 720, measured from the left edge
		// because of the LEFT gravity.
		ll.x = window.getWindowManager().getDefaultDisplay().getWidth()
				- window.getWindowManager().getDefaultDisplay().getWidth() / 3;

		ll.y = 100;
	}

	private void showPopupWindow(List<String> msg, int m) {
		hight = 30;
		width = 50;
		List<View> list = new ArrayList<View>();
		messageType = 0;
		// Type 3 uses grey and stays open, type 2 uses red and closes automatically, and any other
		// value uses red and stays open.
		if (3 == m) {// 提示（灰色）
			this.typeColor = R.color.c_a5a2a0;
		} else if (2 == m) {// 错误加载，自动关闭
			this.typeColor = R.color.c_941a19;
			messageType = 1;
		} else {
			this.typeColor = R.color.c_941a19;// 异常加载（红色）
		}
		if (msg != null) {
			for (String message : msg) {
				message = message.trim();
				// width keeps the widest measured line, never less than the starting 50.
				width = (int) (getTextWidth(message) > width ? getTextWidth(message)
						: width);
				// Height starts at 30 and grows by 30 per line, so three lines give 120.
				hight += 30;
				TextView text = new TextView(mActivity);
				text.setTextColor(mActivity.getResources().getColor(
						typeColor));
				text.setTextSize(typeSize);
				text.setGravity(Gravity.LEFT);
				text.setText(message);
				list.add(text);
			}
			width += widthPadding;
		}
		showPopupWindowView(list, messageType);
	}

	private void showPopupWindowView(List<View> rows, int m) {
		for (View v : rows) {
			mLinearLayout.addView(v);
		}
		if (m == 1) {
			handler.sendEmptyMessageDelayed(0, 3000);
		}
		show();
	}


	/**
	 * Measures with a new Paint at typeSize and truncates to whole pixels.
	 */
	private int getTextWidth(String title) {
		Paint pFont = new Paint();
		pFont.setTextSize(typeSize);
		return (int) pFont.measureText(title);// 确定宽度

	}

}
