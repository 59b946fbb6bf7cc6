/*
 * Builds a titleless, non-cancelable dialog whose only content is a centered status text with
 * 40-pixel padding.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.core.record.MediaRecorderBase;

/**
 * Tells the signer that the microphone is recording; the recorder stops it.
 */
public final class RecordingDialog extends Dialog {

	public RecordingDialog(Context context, MediaRecorderBase recorder) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TextView text = new TextView(context);
		text.setText("正在录音…");
		text.setGravity(Gravity.CENTER);
		text.setPadding(40, 40, 40, 40);
		setContentView(text);
		// Back presses do not dismiss the dialog, so it stays up until code dismisses it.
		setCancelable(false);
	}
}
