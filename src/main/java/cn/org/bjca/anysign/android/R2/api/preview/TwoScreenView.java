/*
 * Lays out a fixed commitment text panel over a DoodleView, giving the text a third of the height
 * and the canvas the rest; e.g. height 900 gives 300 and 600. The result is the canvas crop, and
 * release frees the canvas.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.preview.draw.base.BrushSizeObj;

/**
 * Two-screen copy-out: the text to copy in its own panel above, the writing canvas below; the
 * drawing is the result.
 */
public final class TwoScreenView extends LinearLayout {
	private final DoodleView canvas;

	public TwoScreenView(Context context, ViewGroup.LayoutParams params, ConfigManager config, String commitment,
			BrushSizeObj size) {
		super(context);
		setOrientation(VERTICAL);
		setLayoutParams(params);
		TextView text = new TextView(context);
		text.setText(commitment);
		text.setTextColor(Color.BLACK);
		// Text size is half a character cell's height in pixels.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.wordHeight / 2f);
		text.setBackgroundDrawable(config.getTwoScreenEditBg());
		int textHeight = params.height / 3;
		addView(text, params.width, textHeight);
		try {
			canvas = new DoodleView(context, config, params.width, params.height - textHeight, false, 1, true, false);
		} catch (Throwable e) {
			throw new IllegalStateException("out of memory", e);
		}
		canvas.setBackgroundDrawable(config.getTwoScreenDoodleFrame());
		addView(canvas, params.width, params.height - textHeight);
	}

	public Bitmap getResultBitmap() {
		try {
			return canvas.cropSignature(null);
		} catch (Throwable e) {
			return null;
		}
	}

	public void release() {
		canvas.release();
	}
}
