/*
 * Shows a bubble PopupWindow that lists messages near an anchor view. Public methods split a comma
 * string into lines or take a list. showPopupWindow then sizes the window from the screen height
 * and the widest line, and showPopupWindowView inflates the layout, dismisses any visible popup
 * and shows the new one. The callers then move it with update or showAtLocation, using the width
 * and hight just computed. Type 2 dismisses itself after 30 seconds, and a touch outside dismisses
 * it at once.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示popupwindow的气泡窗口
 * 
 * 
 */
public class MessagePopupWindow {
	private Class<MessagePopupWindow> TAG_LOG = MessagePopupWindow.class;
	private int widthPadding = 50;
	private Context mContext;
	PopupWindow pw;
	private int hight = 65;
	private int width = 50;
	private int messageType = 0;
	private int typeColor = R.color.c_74726d;
	private int typeSize = 16;
	/**
	 * Dismisses whichever popup pw holds when the message arrives, which may be a newer one than
	 * the popup that posted it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			pw.dismiss();
		};
	};

	public MessagePopupWindow(Context context) {
		mContext = context;
	}

	public int getScreenWidth() {
		// Requires an Activity context whose application is an App.
		App app = (App) ((Activity) mContext).getApplication();
		return app.getScreenWidth();
	}

	public int getScreenHight() {
		App app = (App) ((Activity) mContext).getApplication();
		return app.getScreenHight();
	}

	private void showPopupWindow(Context v, View view, List<String> msg, int m) {
		// Each row is 1/32 of the screen height, e.g. 1920 gives 60.
		hight = getScreenHight() / 32;
		width = 50;
		int count = 0;
		List<View> list = new ArrayList<View>();
		messageType = 0;
		// All three branches pick the same colour; only type 2 sets messageType to 1 for
		// auto-dismiss.
		if (3 == m) {// 提示
			this.typeColor = R.color.c_941a19;
		} else if (2 == m) {// 错误加载，自动关闭
			this.typeColor = R.color.c_941a19;
			messageType = 1;
		} else {
			this.typeColor = R.color.c_941a19;// 异常加载（红色）
		}
		if (msg != null) {
			int maxWidth =0;
			for (String message : msg) {
				message = message.trim();
				count += hight;
				TextView text = new TextView(v);
				text.setTextColor(mContext.getResources().getColor(typeColor));
				text.setTextSize(typeSize);
				text.setGravity(Gravity.LEFT|Gravity.CENTER);
				text.setPadding(10,0,0,0);
				text.setText(message);
				list.add(text);
				int textWidth = getTextWidth(text,message);
				// Example: lines measuring 30 and 120 pixels give row widths 50 and 120, so
				// maxWidth is 120 and the final width is 170.
				int innerWidth = textWidth >= width ? textWidth : width;
				if (innerWidth > maxWidth) {
					maxWidth = innerWidth;
				}
			}
			width = maxWidth + widthPadding;
			// The total is the rows plus one extra row: two 60-pixel rows give 180. With a null
			// list, width stays 50 and hight stays one row.
			hight = count + hight;
			LogUtils.logDebug("2222", "------===="+width);
		}
		showPopupWindowView(v, view, list, messageType);
	}

	private void showPopupWindowView(Context v, View view, List<View> rows, int m) {
		View vPopupWindow = ((LayoutInflater) v
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.pop_message_p, null, false);
		LinearLayout lin = (LinearLayout) vPopupWindow
				.findViewById(R.id.pop_message_linearlayout);
		for (View vv : rows) {
			lin.addView(vv);
		}

		// A visible popup is dismissed before pw is replaced, so only one bubble shows at a time.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}
		pw = new PopupWindow(vPopupWindow, width, hight);
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setContentView(vPopupWindow);
		pw.setFocusable(true);

		pw.showAsDropDown(view);
		pw.setAnimationStyle(R.style.errormessage_pop);

		pw.setOutsideTouchable(true);

		if (m == 1) {
			// 30000 ms, i.e. 30 seconds.
			handler.sendEmptyMessageDelayed(0, 30000);
		}
		pw.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Outside touches drop focus and dismiss; returning false lets the popup handle
				// the event as usual.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					pw.setFocusable(false);
					pw.dismiss();
				}
				return false;
			}
		});
	}

	private int getTextWidth(TextView tx, String title) {
		TextPaint paint = tx.getPaint();
		return (int) paint.measureText(title);// 确定宽度
	}

	public void showAsDropDown(View v, String msg, int m) {
		// A null message shows nothing and leaves pw unchanged.
		if (msg != null) {
			List<String> list = new ArrayList<String>();
			String[] msgs = msg.split(",");
			if (msgs != null) {
				for (String message : msgs) {
					list.add(message);
				}
			}
			showPopupWindow(mContext, v, list, m);
			// Moves the popup to half the screen width and above the anchor by its height plus
			// 100, e.g. hight 180 gives a y offset of -280.
			pw.update(v, getScreenWidth() / 2, -(hight + 100), width, hight);
		}
	}
	public void showAsDropDown(View v, List<String> list, int m) {
		showPopupWindow(mContext, v, list, m);
		pw.update(v, getScreenWidth() / 2, -(hight+100), width, hight);
	}
	public void showAsDropDownLoationvView(View v, String msg, int m) {
		List<String> list = new ArrayList<String>();
		String[] msgs = msg.split(",");
		if (msgs != null) {
			for (String message : msgs) {
				list.add(message);
			}
		}
		showPopupWindow(mContext, v, list, m);
		pw.showAtLocation(v, Gravity.CENTER, 5, hight);// 需要指定Gravity，默认情况是center.
		pw.update();
	}
	public void showAsDropDownLoationvView(View v,List<String> msg, int m) {
		showPopupWindow(mContext, v, msg, m);
		pw.showAtLocation(v, Gravity.CENTER, 0, hight);// 需要指定Gravity，默认情况是center.
		pw.update();
	}
	public void stop(){
		// Does nothing when no popup has been created or it is already hidden.
		if (pw != null && pw.isShowing()) {
			pw.dismiss();
		}		
	}

}
