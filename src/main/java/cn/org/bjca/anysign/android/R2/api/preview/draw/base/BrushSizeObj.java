/*
 * Mutable cell geometry read by the copy-out views to size canvases, word cells and result lines.
 */
package cn.org.bjca.anysign.android.R2.api.preview.draw.base;

/**
 * Size of one hand-written character cell in pixels, and how many cells make a line.
 */
public class BrushSizeObj {
	public int wordWidth;
	public int wordHeight;
	public int wordsInLine;

	public BrushSizeObj(int wordWidth, int wordHeight, int wordsInLine) {
		this.wordWidth = wordWidth;
		this.wordHeight = wordHeight;
		this.wordsInLine = wordsInLine;
	}
}
