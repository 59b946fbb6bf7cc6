/*
 * ImageView preset to FIT_CENTER scaling, so a bitmap of any aspect ratio is shown whole and
 * centered; setImage forwards to setImageBitmap.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the taken photo, fitted into the view.
 */
public final class PreviewImageView extends ImageView {

	public PreviewImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_CENTER);
	}

	public void setImage(Bitmap bitmap) {
		setImageBitmap(bitmap);
	}
}
