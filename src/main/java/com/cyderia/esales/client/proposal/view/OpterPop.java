/*
 * A popup of actions for one proposal row: modify, delete, apply, make PDF and show PDF. Each
 * action is reported to a caller-supplied Handler as a Message whose what is the action code, arg1
 * the row position and obj the proposal ID. showAsDropDown stores the handler, position and ID, so
 * it has to run before any button is pressed. Modify, apply, PDF and show PDF send codes 0, 5, 10
 * and 11 and close the popup at once. Delete first opens a confirmation dialog and sends code 1
 * only when it is confirmed.
 */
package com.cyderia.esales.client.proposal.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.cst.PopupDialogMessageCst;

public class OpterPop {
	private Activity context;
	private PopupWindow popWindow;
	private Handler handler;

	private View popupView;
	/**
	 * Width is replaced in the constructor, while the height stays fixed. PopupWindow takes both
	 * in pixels.
	 */
	private int width = 308;
	private final int hight = 50;

	private int position = -1;

	private String id = "";

	private int locationX;

	public OpterPop(Activity activity) {
		this.context = activity;
		// With a screen width of 1000, the popup is 450 wide and locationX = 1000 - 450 - 200 =
		// 350, the horizontal offset from the anchor's left edge.
		int screen = ((App)activity.getApplication()).getScreenWidth();
		width = (int) (screen * 0.45f);
		locationX = (int) (screen - width - (0.2f * screen));
		initPopWindow();
	}

	private void initPopWindow() {
		LayoutInflater inflater = context.getLayoutInflater();
		popupView = inflater.inflate(R.layout.proposal_pop, null);
		popupView.findViewById(R.id.proposal_modif).setOnClickListener(
				new ButtonClickListener());
		popupView.findViewById(R.id.proposal_delete).setOnClickListener(
				new ButtonClickListener());
		popupView.findViewById(R.id.proposal_apply).setOnClickListener(
				new ButtonClickListener());
		
		popupView.findViewById(R.id.proposal_pdf).setOnClickListener(
				new ButtonClickListener());

		popupView.findViewById(R.id.proposal_show_pdf).setOnClickListener(
				new ButtonClickListener());
		popWindow = new PopupWindow(popupView, width, hight);
		popWindow.setContentView(popupView);
		// 设置点击窗口外边窗口消失
		popWindow.setOutsideTouchable(true);

		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		// Focusable plus outside-touchable lets the interceptor below see ACTION_OUTSIDE and
		// dismiss. Returning false leaves normal event handling in place.
		popWindow.setFocusable(true);

		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popWindow.setFocusable(false);
					popWindow.dismiss();
				}
				return false;
			}
		});
	}

	public void showTipDialog() {
		// The content view is set after show(), replacing the dialog's default layout with
		// message_dialog.
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.message_dialog);
		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(PopupDialogMessageCst.DELETE_PROPOSAL);
		textView.setText("确定要删除此建议书吗？");
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				// Confirming sends code 1 with the same position and ID fields as the other
				// actions, then closes both the dialog and the popup.
				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = id;
				msg.what = 1;
				handler.sendMessage(msg);
				popWindow.dismiss();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	public void showAsDropDown(View v, Handler h, String id, int position,
			float x, float y) {
		// A null or empty ID keeps the previously stored one (initially ""). The position and
		// handler are always overwritten.
		if(id!= null && !"".equals(id)){
			this.id = id;
		}
		this.position = position;
		this.handler = h;
		// The vertical offset is -(anchor height + 45 - y). With height 100 and y 20 that is -125,
		// placing the popup 25 px above the anchor's top.
		popWindow.showAsDropDown(v, this.locationX, -(v.getMeasuredHeight() + 45 - (int) y));
	}


	private class ButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Clicks on any other view ID do nothing.
			if(v.getId() == R.id.proposal_modif){
				sendMessage(0);
			}else if (v.getId() == R.id.proposal_delete) {
				showTipDialog();
			}else if(v.getId() == R.id.proposal_apply){
				sendMessage(5);
			}else if(v.getId() == R.id.proposal_pdf){
				sendMessage(10);
			}else if(v.getId() == R.id.proposal_show_pdf){
				sendMessage(11);
			}
		}
		
		/**
		 * Uses the handler from the latest showAsDropDown call, then dismisses the popup after
		 * each action.
		 */
		public void sendMessage(int what){
			Message msg = new Message();
			msg.arg1 = position;
			msg.obj = id;
			msg.what = what;
			handler.sendMessage(msg);
			popWindow.dismiss();
		}
		
		
	}
}
