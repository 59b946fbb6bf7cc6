/*
 * Runs from the view's message queue after construction. It builds the fill paint, loads the
 * informer bitmap from ConfigManager and scales it into a square that fits the view, storing the
 * scale factor. It then centers the bitmap in bounds and sets ready so that onDraw starts drawing.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.graphics.Bitmap;
import android.graphics.Paint;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;

final class InformerSetupTask implements Runnable {
	private RecordProgressView view;
	InformerSetupTask(RecordProgressView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		view.paint = new Paint();
		view.paint.setColor(RecordProgressView.BAR_COLOR);
		view.paint.setStyle(Paint.Style.FILL);
		
		Bitmap b = ConfigManager.getInstance(view.context, null).getRecordInformer();
		
		// The bitmap is kept as it is, with scale 1, only when the view is larger in both
		// dimensions. Example: a 300x500 view and a 400x400 bitmap give a 300x300 informer with
		// scale 0.75.
		if (view.height > b.getHeight()) {
			if (view.width > b.getWidth()) {
				view.informer = b;
			} else {
				view.informer = Bitmap.createScaledBitmap(b, view.width, view.width, true);
				view.scale = (float) view.width / b.getWidth();
				// The source is recycled unless informer points to it: unscaled, or returned
				// as-is by the scaling call.
				if (view.informer != b) {
					b.recycle();
				}
			}
		} else {
			if (view.width > b.getWidth()) {
				view.informer = Bitmap.createScaledBitmap(b, view.height, view.height, true);
				view.scale = (float) view.height / b.getHeight();
			} else {
				int bestLength = Math.min(view.height, view.width);
				view.informer = Bitmap.createScaledBitmap(b, bestLength, bestLength, true);
				view.scale = (float) bestLength / b.getWidth();
			}
			if (view.informer != b) {
				b.recycle();
			}
		}
		
		view.ready = true;
		// Shift binds looser than minus, so this is half the bounds width minus half the informer
		// width; bounds width 300 and informer 200 give left 50.
		view.left = view.bounds.left + (view.bounds.right - view.bounds.left >> 1) - (view.informer.getWidth() >> 1);
		view.top = view.bounds.top + (view.bounds.bottom - view.bounds.top >> 1) - (view.informer.getHeight() >> 1);
		view.bottom = view.top + view.informer.getHeight();
		view.right = view.left + view.informer.getWidth();
	}
}
