/*
 * The same title, message and single OK button dialog as ErrorMessageDialog, built from the
 * insure_message_dialog layout. It opens on construction, and OK closes it until setClickListener
 * replaces that handler. Null checks let setMessage(null) and dismiss run after the dialog
 * reference has been cleared without touching it.
 */
package com.cyderia.esales.client.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyderia.esales.client.R;

public class InsureMessageDialog {
	private AlertDialog diolog;
	private TextView message;
	private Button cancle;
	private Button ok;
	private boolean flag = true;

	public InsureMessageDialog(Context context, String title) {
		init(context, title);
	}

	public void init(Context context, String title) {
		diolog = new AlertDialog.Builder(context).create();
		diolog.show();
		Window window = diolog.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.insure_message_dialog);
		diolog.setCanceledOnTouchOutside(false);
		message = (TextView) window
				.findViewById(R.id.message_dialog_centerText);
		TextView textViewtitle = (TextView) window.findViewById(R.id.message_dialog_title);
		textViewtitle.setText(title);
		window.findViewById(R.id.message_dialog_cancel).setVisibility(View.GONE);
		cancle = (Button) window.findViewById(R.id.message_dialog_cancel);
		ok = (Button) window.findViewById(R.id.message_dialog_ok);
		if (flag) {
			ok
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							diolog.cancel();
						}

					});
		}
	}

	public void setMessage(String[] errorMessage) {
		if (errorMessage != null) {
			StringBuffer strBuffer = new StringBuffer("");
			// Joined with no separator, so {"a", "b"} shows as "ab".
			for (String str : errorMessage) {
				strBuffer.append(str);
			}
			message.setText(strBuffer.toString());
		}else{
			// The first null message clears the reference, so later null messages and dismiss
			// calls skip the dialog.
			if(diolog != null && diolog.isShowing()){
				diolog.dismiss();
				diolog = null;
			}
		}
	}

	public void setMessage(String errorMessage) {
		if (errorMessage == null) {
			if (diolog != null && diolog.isShowing()) {
				diolog.dismiss();
				diolog = null;
			}
		} else {
			message.setText(errorMessage);
		}
	}
	public void setClickListener(View.OnClickListener okClickListener) {
		ok.setOnClickListener(okClickListener);
	}
	public void setCancleClickListener(View.OnClickListener cancleClickListener) {
		cancle.setOnClickListener(cancleClickListener);
	}

	/**
	 * Returns false on every call, whether or not a dialog was left to close.
	 */
	public boolean dismiss() {
		flag = false;
		if (diolog != null) {
			diolog.dismiss();
		}
		return flag;
	}
}
