/*
 * Small popup with modify and delete buttons for a list row. The caller shows it with a Handler,
 * the row id and the position. Modify sends what 0 right away; delete opens a confirm dialog whose
 * OK sends what 1. Both messages carry the position in arg1 and the id in obj, and both dismiss
 * the popup. The title and content given to the constructor fill the confirm dialog. A
 * showAsDropDown call must set the handler before any button is pressed.
 */
package com.cyderia.esales.client.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class ModifAndDeletePop {
	private Activity context;
	private PopupWindow popWindow;
	private View popupView;
	private Handler handler;
	private final int width = 250;
	private final int hight = 50;
	/**
	 * Position and id are remembered from the last showAsDropDown call and default to -1 and "".
	 */
	private int position = -1;
	private String id = "";
	private String popContent;
	private String popTitle;
	private Button modifBt;
	private int locationX;

	public ModifAndDeletePop(Activity context, String title, String content) {
		this.context = context;
		this.popContent = content;
		this.popTitle = title;
		initPopWindow();

		App app = (App) context.getApplication();
		int s = app.getScreenWidth();
		// x offset is the screen width minus the popup width minus 20%: 1080 gives 1080 - 250 -
		// 216 = 614.
		locationX = (int) (s - 250 - s * 0.2f);

	}

	private void initPopWindow() {
		popupView = context.getLayoutInflater().inflate(R.layout.customer_pop,
				null);
		modifBt = (Button) popupView.findViewById(R.id.customer_modif);
		modifBt.setOnClickListener(new ButtonClickListener());
		popupView.findViewById(R.id.customer_delete).setOnClickListener(
				new ButtonClickListener());
		popWindow = new PopupWindow(popupView, width, hight);
		popWindow.setContentView(popupView);
		popWindow.setOutsideTouchable(true);
		popWindow.setAnimationStyle(R.style.communication_pop);
		Drawable pop = context.getResources().getDrawable(
				R.drawable.sm_pop_bg);
		popWindow.setBackgroundDrawable(pop);
		popWindow.setFocusable(true);
		popWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getAction() == event.ACTION_OUTSIDE) {
					popWindow.setFocusable(false);
					popWindow.dismiss();
				}
				return false;
			}
		});
	}

	public void showAsDropDown(View anchor, Handler handler, String id,
			int position) {
		// A null or empty id keeps the id from an earlier call, or the initial empty string.
		if (id != null && !"".equals(id))
			this.id = id;
		this.position = position;
		this.handler = handler;
		// Fixed offsets: 550 pixels right and 45 pixels up from the anchor's bottom.
		popWindow.showAsDropDown(anchor, 550, -45);
	}

	public void showAsDropDown(View anchor, Handler handler, String id,
			int position, float x, float y) {
		if (id != null && !"".equals(id))
			this.id = id;
		this.position = position;
		this.handler = handler;
		LogUtils.logDebug(ModifAndDeletePop.class,
				"onTableLongClick:" + (anchor instanceof ListView));
		LogUtils.logDebug(ModifAndDeletePop.class,
				"anchor" + anchor.getMeasuredHeight());
		LogUtils.logDebug(ModifAndDeletePop.class, "anchor  is  y" + y);
		// Places the popup 45 pixels above the touch point: anchor height 400 and y 150 give -(400
		// + 45 - 150) = -295.
		popWindow.showAsDropDown(anchor, locationX,
				-(anchor.getMeasuredHeight() + 45 - (int) y));
	}

	public void showTipDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		// The layout is set on the window after show(), so it replaces the dialog's default
		// content.
		window.setContentView(R.layout.message_dialog);

		TextView textView = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window
				.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(popTitle);
		textView.setText(popContent);
		Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
				Message msg = new Message();
				msg.arg1 = position;
				msg.obj = id;
				// OK on the confirm dialog reports a delete with what 1; cancel only closes the
				// dialog.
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

	private class ButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Any other button, i.e. delete, asks for confirmation before sending anything.
			if (view.getId() == R.id.customer_modif) {
				sendMessage(0);
			} else {
				showTipDialog();
			}
		}

		private void sendMessage(int what) {
			Message msg = new Message();
			msg.arg1 = position;
			msg.obj = id;
			msg.what = what;
			handler.sendMessage(msg);
			popWindow.dismiss();
		}
	}

	public void setBtText(String s) {
		modifBt.setText(s);
	}

	public void setBtInvisible() {
		// INVISIBLE keeps the button's space, so the popup does not shrink.
		modifBt.setVisibility(View.INVISIBLE);
	}
}
