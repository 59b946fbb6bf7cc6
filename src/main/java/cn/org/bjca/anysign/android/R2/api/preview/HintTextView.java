/*
 * A TextView of fixed pixel size whose setters forward content, color, line spacing and text size
 * to the standard TextView calls.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shows the text the signer has to copy out, with the next character to write enlarged.
 */
public final class HintTextView extends TextView {

	public HintTextView(Context context, int width, int height) {
		super(context);
		setWidth(width);
		setHeight(height);
	}

	public void setContent(CharSequence content) {
		setText(content);
	}

	public CharSequence getContent() {
		return getText();
	}

	public void setContentColor(int color) {
		setTextColor(color);
	}

	/**
	 * extra is added in pixels and multiplier scales the line height.
	 */
	public void setSpacing(int extra, float multiplier) {
		setLineSpacing(extra, multiplier);
	}

	/**
	 * The size is taken in raw pixels, not scaled sp.
	 */
	public void setContentTextSize(float px) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}
}
