/*
 * Fixed-size view that draws a filling bar behind the informer bitmap to show recording progress.
 * The constructor posts an InformerSetupTask, which later prepares the paint and bitmap and sets
 * ready; until then onDraw draws nothing. setProgress stores a level in [1,100] and invalidates
 * the bounds; postInvalidate lets it be called from any thread. release recycles the bitmap, and
 * onDraw then skips drawing.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public final class RecordProgressView extends View {
	Bitmap informer;
	Paint paint; int width; int height;
	int left, right, top, bottom;
	private int level = 1;
	boolean ready = false;
	Rect bounds = new Rect();
	float scale = 1;
	static final int BAR_COLOR = Color.parseColor("#27DAF5");
	Context context;
	private static final int WHITE = 0xFFFFFFFF;
	private static final int TRACK_WIDTH = 346;
	private static final int TRACK_HEIGHT = 178;
	private static final float TRACK_SCALE = 1.56f;
	
	public RecordProgressView(Context context, int w, int h) {
		super(context);
		this.width = w; this.height = h;
		this.context = context;

		scheduleSetup();
		// post only queues the task, so bounds is set here before InformerSetupTask reads it.
		bounds.set(0, 0, width, height);
	}
	
	private RecordProgressView(Context context, AttributeSet attr) {
		super(context, attr); 
		this.context = context;
		scheduleSetup();
	}
	
	private RecordProgressView(Context context, AttributeSet attr, int style) {
		super(context, attr, style); 
		this.context = context;
		scheduleSetup();
	}
	
	private void scheduleSetup() {
		this.post(new InformerSetupTask(this));
	}
	
	public final void release() {
		context = null;
		if (informer != null && !informer.isRecycled()) informer.recycle();
	}
	
	/**
	 * 将条形图设置为相应的进度，取值范围[1,100]，越界值将被忽略。
	 * @param level 进度
	 */
	public final void setProgress(int level) {
		if (level > 0 && level <= 100) this.level = level;
		this.postInvalidate(bounds.left, bounds.top, bounds.right, bounds.bottom);
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ready) {
			if (!informer.isRecycled()) {
				paint.setColor(WHITE);
				canvas.drawRect(left + 20, top + 20, right - 20, bottom - 20, paint);
				paint.setColor(BAR_COLOR);
				// The bar's top rises TRACK_SCALE px per level above a base TRACK_HEIGHT px over
				// bottom, all times scale. With scale 1 and level 100 the bar spans from
				// bottom-334 to bottom-168, and the informer is drawn over it.
				canvas.drawRect(left + 10, bottom - (TRACK_HEIGHT * scale) - TRACK_SCALE * level * scale, right - 10, bottom - (TRACK_HEIGHT * scale) + 10, paint);
				canvas.drawBitmap(informer, left, top, paint);
			}
		}
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always reports the width and height it was
		// given.
		setMeasuredDimension(width, height);
	}
}
