/*
 * Stacks a hint line, an optional scrolling strip and a DoodleView canvas, sized from the layout
 * params and BrushSizeObj. In Scrollable mode each onStrokeEnd crops the drawing, fits it into a
 * wordWidth by wordHeight cell, clears the canvas and appends the cell to words, which feeds both
 * the strip and the result; the hint marks the commitment character at index words.size().
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.R2.api.MassInputDialog;
import cn.org.bjca.anysign.android.R2.api.MassInputType;
import cn.org.bjca.anysign.android.R2.api.SignatureObj;
import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.preview.draw.base.BrushSizeObj;

/**
 * Writing board of the copy-out dialog: the text to copy on top, the canvas below.
 * <p>
 * Scrollable: the signer writes one character at a time; after a pause the character is cut from
 * the canvas, fitted into a word cell and appended to the strip above the canvas, which scrolls.
 * The result lays the cells out in lines of wordsInLine. WhiteBoard: the whole canvas is the
 * result.
 */
public class BoardView extends LinearLayout implements DoodleView.SignatureListener {
	private final MassInputType type;
	private final BrushSizeObj size;
	/**
	 * Taken character cells in writing order; erase removes from the end.
	 */
	private final java.util.ArrayList<Bitmap> words = new java.util.ArrayList<Bitmap>();
	private final ImageView strip;
	private final TextView hint;
	private final CharSequence commitment;
	protected final DoodleView canvas;

	public BoardView(MassInputDialog dialog, MassInputType type, Context context, ViewGroup.LayoutParams params,
			ConfigManager config, SignatureObj signature, BrushSizeObj size) {
		super(context);
		this.type = type;
		this.size = size;
		this.commitment = signature.commitment == null ? "" : signature.commitment;
		setOrientation(VERTICAL);
		setLayoutParams(params);

		hint = new TextView(context);
		hint.setTextColor(Color.parseColor("#7b7e80"));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.getFitPxSize(30));
		addView(hint, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		int stripHeight = 0;
		if (type == MassInputType.Scrollable) {
			stripHeight = size.wordHeight;
			HorizontalScrollView scroll = new HorizontalScrollView(context);
			strip = new ImageView(context);
			scroll.addView(strip);
			addView(scroll, LayoutParams.MATCH_PARENT, stripHeight);
		} else {
			strip = null;
		}
		// The canvas gets the rest after the strip and a fitted 60-pixel hint area, at least one
		// cell high; e.g. height 800, strip 100 and hint 60 leave 640.
		int canvasHeight = Math.max(params.height - stripHeight - config.getFitPxSize(60), size.wordHeight);
		try {
			canvas = new DoodleView(context, config, params.width, canvasHeight, false, 1, signature.antialias, false);
		} catch (Throwable e) {
			throw new IllegalStateException("out of memory", e);
		}
		canvas.setPenColor(signature.penColor);
		canvas.setBackgroundDrawable(config.getDoodleFrameWork());
		// Only the scrollable board listens for pauses; the white board keeps its drawing on the
		// canvas.
		if (type == MassInputType.Scrollable) {
			canvas.setListener(this);
		}
		addView(canvas, params.width, canvasHeight);
		updateHint();
	}

	private void updateHint() {
		int next = words.size();
		// Once every character has a cell, or the commitment is empty, the hint shows the
		// commitment alone.
		hint.setText(next < commitment.length() ? commitment + "  (" + commitment.charAt(next) + ")" : commitment);
	}

	/**
	 * The writer paused: the drawn character becomes the next word cell.
	 */
	@Override
	public void onStrokeEnd() {
		takeWord();
	}

	private void takeWord() {
		Bitmap drawn;
		try {
			// A failed crop ignores the pause and leaves the drawing on the canvas.
			drawn = canvas.cropSignature(null);
		} catch (Throwable e) {
			return;
		}
		// Cleared before the null check, so an empty crop still starts a fresh character.
		canvas.clear();
		if (drawn == null) {
			return;
		}
		// Uniform fit: a 200 by 100 crop in an 80 by 80 cell gives scale min(0.4, 0.8) = 0.4,
		// drawn 80 by 40 and shifted down (80 - 40) / 2 = 20 to center it.
		float scale = Math.min((float) size.wordWidth / drawn.getWidth(), (float) size.wordHeight / drawn.getHeight());
		Bitmap cell = Bitmap.createBitmap(size.wordWidth, size.wordHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(cell);
		c.translate((size.wordWidth - drawn.getWidth() * scale) / 2, (size.wordHeight - drawn.getHeight() * scale) / 2);
		c.scale(scale, scale);
		c.drawBitmap(drawn, 0, 0, null);
		words.add(cell);
		strip.setImageBitmap(getScrolledBitmap());
		updateHint();
	}

	/**
	 * The written cells in one row; null before the first character.
	 */
	public Bitmap getScrolledBitmap() {
		if (words.isEmpty()) {
			return null;
		}
		Bitmap row = Bitmap.createBitmap(size.wordWidth * words.size(), size.wordHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(row);
		for (int i = 0; i < words.size(); i++) {
			c.drawBitmap(words.get(i), i * size.wordWidth, 0, null);
		}
		return row;
	}

	/**
	 * Scrollable: the cells in lines of wordsInLine, including a character still on the canvas;
	 * WhiteBoard: the drawing on the canvas. Null when nothing was written.
	 */
	public Bitmap getResultBitmap() {
		if (type != MassInputType.Scrollable) {
			try {
				return canvas.cropSignature(null);
			} catch (Throwable e) {
				return null;
			}
		}
		// A character not yet taken by the pause timer is taken now so it appears in the result.
		if (canvas.hasSignature) {
			takeWord();
		}
		if (words.isEmpty()) {
			return null;
		}
		// A wordsInLine below one is treated as one cell per line.
		int perLine = Math.max(size.wordsInLine, 1);
		int columns = Math.min(words.size(), perLine);
		// Ceiling division: 7 cells at 3 per line give 3 lines of 3 columns, the last holding one
		// cell.
		int lines = (words.size() + perLine - 1) / perLine;
		Bitmap result = Bitmap.createBitmap(columns * size.wordWidth, lines * size.wordHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(result);
		for (int i = 0; i < words.size(); i++) {
			c.drawBitmap(words.get(i), (i % perLine) * size.wordWidth, (i / perLine) * size.wordHeight, null);
		}
		return result;
	}

	/**
	 * Clears the canvas; on the scrollable board also the last written character.
	 */
	public void erase() {
		// A drawing in progress is erased first; only an empty canvas drops the last cell, so
		// repeated calls undo one character at a time.
		if (canvas.hasSignature) {
			canvas.clear();
		} else if (!words.isEmpty()) {
			words.remove(words.size() - 1);
			strip.setImageBitmap(getScrolledBitmap());
			updateHint();
		}
	}

	public void release() {
		canvas.release();
	}
}
