/*
 * On a click in the input field, hides the soft keyboard for that view's window and refreshes the
 * dialog's progress hint. The cursor can then move without any typed text coming in.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the input field only moves the cursor; the soft keyboard stays hidden.
 */
final class DeleteClickListener implements View.OnClickListener {
	private final MassInputDialog dialog;

	DeleteClickListener(MassInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		dialog.updateProgress();
	}
}
