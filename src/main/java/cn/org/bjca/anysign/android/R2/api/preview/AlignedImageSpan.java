/*
 * ImageSpan built from a Bitmap, carrying an extra public int offset for callers to set and read.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

@SuppressWarnings("javadoc")
public class AlignedImageSpan extends ImageSpan {
	public int offset;

	public AlignedImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}
	
	
}
