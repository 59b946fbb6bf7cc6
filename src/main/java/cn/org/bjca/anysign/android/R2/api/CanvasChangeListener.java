/*
 * When a stroke ends, the dialog's signature bitmap is wrapped in an image span. The span covers a
 * four-character placeholder that is inserted at the input field's unformatted cursor, and the
 * dialog's progress hint is then refreshed. If there is no bitmap, nothing is inserted.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;

import cn.org.bjca.anysign.android.R2.api.preview.AlignedImageSpan;
import cn.org.bjca.anysign.android.R2.api.preview.DoodleView;

/**
 * The writer paused on the canvas: the character goes into the input field at the cursor as a
 * 4-character image placeholder.
 */
final class CanvasChangeListener implements DoodleView.SignatureListener {
	private final MassInputDialog dialog;

	CanvasChangeListener(MassInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onStrokeEnd() {
		Bitmap word = dialog.getSignatureBitmap();
		if (word == null) {
			return;
		}
		int cursor = dialog.inputField.getUnformattedCursor();
		AlignedImageSpan span = new AlignedImageSpan(dialog.context, word);
		// The span's offset is the cursor divided by four, because each inserted placeholder is
		// four characters long. For example, cursor 8 gives offset 2.
		span.offset = cursor / 4;
		SpannableString text = new SpannableString("face");
		text.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		dialog.inputField.insertText(cursor, text);
		dialog.updateProgress();
	}
}
