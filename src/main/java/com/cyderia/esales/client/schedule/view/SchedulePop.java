/*
 * Wraps one button in a 150 by 50 popup. showAsDropDown must be called before the button is
 * clicked, because it stores the handler, the record id and the row position that the click sends
 * and then dismisses the popup.
 */
package com.cyderia.esales.client.schedule.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.cyderia.esales.client.App;

/**
 * 日志审批行操作(查阅/审批); 点击后把记录id(obj)和行号(arg1)发给handler.
 */
public class SchedulePop {
	private PopupWindow popWindow;
	private Button button;
	private Handler handler;
	private String id;
	/**
	 * Stays -1 until the first showAsDropDown call.
	 */
	private int position = -1;
	private int locationX;

	public SchedulePop(Activity context) {
		button = new Button(context);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = id;
				handler.sendMessage(msg);
				popWindow.dismiss();
			}
		});
		popWindow = new PopupWindow(button, 150, 50);
		// Outside touches, focus and a transparent background together let a tap elsewhere close
		// the popup.
		popWindow.setOutsideTouchable(true);
		popWindow.setFocusable(true);
		popWindow.setBackgroundDrawable(new ColorDrawable(0));
		int s = ((App) context.getApplication()).getScreenWidth();
		// On a screen 1000 pixels wide this gives 1000 - 150 - 200 = 650.
		locationX = (int) (s - 150 - s * 0.2f);
	}

	public void setBtText(String text) {
		button.setText(text);
	}

	public void showAsDropDown(View anchor, Handler handler, String id, int position, float x, float y) {
		this.handler = handler;
		this.id = id;
		this.position = position;
		// The popup is raised by the anchor's height plus 45, minus the touch y: a height of 60
		// and a y of 30 give an offset of -75.
		popWindow.showAsDropDown(anchor, locationX, -(anchor.getMeasuredHeight() + 45 - (int) y));
	}
}
