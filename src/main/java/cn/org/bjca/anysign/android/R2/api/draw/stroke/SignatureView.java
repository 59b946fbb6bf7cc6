/*
 * Captures a handwritten signature on a fixed 600 by 300 off-screen bitmap and shows it by copying
 * that bitmap in onDraw. onTouchEvent feeds each touch point to a StrokeRenderer in PAINT mode and
 * derives a stroke width from finger speed on each move. It then has the renderer draw the newest
 * curve segment straight into the bitmap's Canvas. Lifting the finger resets both the renderer and
 * the width for the next stroke.
 */
package cn.org.bjca.anysign.android.R2.api.draw.stroke;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.core.draw.DrawMode;

public final class SignatureView extends View {

	private static final double ZERO = 0.0;
	private Paint strokePaint;
	private Canvas strokeCanvas; 
	private StrokeRenderer renderer;
	private StrokePoint currentPoint;
	private float currentWidth;    

	private Bitmap strokeBitmap;
	private float speed;
	private float lastSpeed;
	private float lastWidth;
	private VelocityTracker velocityTracker;
	private static int penColor = 0xffff0000;
	
	private int index = 0;

	private int bitmapWidth	= 600;
	private int bitmapHeight = 300;
	
	/**
	 * 设置画笔的最小宽度和初始宽度
	 */
	private float minWidth = (float)2.5;
	/**
	 * Width at zero speed, also passed to the renderer as its brush size.
	 */
	private float baseWidth = (float)18;

	@Override
	protected final void onDraw(Canvas canvas) {
		// Only copies the bitmap; strokes reach it during touch handling, and the renderer's
		// invalidate calls trigger this redraw.
		canvas.drawBitmap(strokeBitmap, 0.0F, 0.0F, strokePaint);        
		super.onDraw(canvas);
	}

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bitmap is made on the first measure pass only, so strokes survive later passes,
		// and the view is always bitmapWidth by bitmapHeight.
		if (this.strokeBitmap == null) {
		this.strokeBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		this.strokeCanvas = new Canvas(strokeBitmap);

        strokeCanvas.drawColor(Color.TRANSPARENT);
		}
        
		setMeasuredDimension(bitmapWidth, bitmapHeight);
	}

	private static float magnitude(float x, float y) {
		return (float) Math.pow(Math.pow(x, 2.0D) + Math.pow(y, 2.0D), 0.5D);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		float x = event.getX();
		float y = event.getY();
		int action = event.getActionMasked();

		// Finger lifted: the next stroke starts from the minimum width, and reset makes the
		// renderer's next addPoint seed a new curve instead of joining this one.
		if (action == MotionEvent.ACTION_UP) {
			lastWidth = minWidth;
			strokePaint.setStrokeWidth((float) 14);
			this.renderer.reset();
		} else {
			// Every action other than up adds a point carrying the width set by the previous move,
			// so a down only seeds the curve and draws nothing.
			renderer.addPoint(x, y, event.getDownTime(), strokePaint.getStrokeWidth());
			if (action == MotionEvent.ACTION_MOVE) {
				// 速度越快笔画越细，不低于最小宽度
				float xV = velocityTracker.getXVelocity();
				// Both reads return the velocity computed at the end of the previous move, since
				// addMovement and computeCurrentVelocity run below them.
				float yV = velocityTracker.getYVelocity();
				speed = magnitude(xV, yV);
				speed = (lastSpeed + speed) / 2;
				lastSpeed = speed;

				// Example: a smoothed speed of 500 px/s gives 18 - 13 = 5, averaged with a last
				// width of 2.5 to 3.75; from about 596 px/s up the raw width is 2.5 or less.
				float width = baseWidth - speed * 0.026F;
				width = (width + lastWidth) / 2;

				// The negated test also clamps a NaN width to the minimum.
				if (!(width > minWidth)) {
					width = minWidth;
				}

				velocityTracker.addMovement(event);
				velocityTracker.computeCurrentVelocity(1000, 3000);
				// Set before draw because draw restores whatever width it found, so this width
				// stays on the paint for the next addPoint.
				strokePaint.setStrokeWidth(width);
				renderer.draw(this, strokeCanvas, strokePaint);
				lastWidth = width;
			}
		}

		return true;
	}
	
	public SignatureView(Activity activity)
	{
	    super(activity);
	    this.strokePaint = new Paint();
	    this.currentPoint = new StrokePoint();
	    this.lastSpeed = 0.0F;
	    this.lastWidth = 2.0F;
	    this.strokePaint.setColor(penColor);
	    this.strokePaint.setStyle(Paint.Style.STROKE);
	    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
	    this.strokePaint.setStrokeWidth(baseWidth);
	    this.strokePaint.setAntiAlias(true);
	    // PAINT mode draws dots with strokePaint, so no brush bitmap is loaded.
	    this.renderer = new StrokeRenderer(activity, DrawMode.PAINT, baseWidth);
	}
	
	public SignatureView(Context context, AttributeSet set)
	{
	    super(context, set);
	    this.strokePaint = new Paint();
	    this.currentPoint = new StrokePoint();
	    this.lastSpeed = 0.0F;
	    this.lastWidth = 2.0F;
	    this.strokePaint.setColor(penColor);
	    this.strokePaint.setStyle(Paint.Style.STROKE);
	    this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
	    this.strokePaint.setStrokeWidth(baseWidth);
	    this.strokePaint.setAntiAlias(true);
	    this.renderer = new StrokeRenderer(context, DrawMode.PAINT, baseWidth);
	}
	
	/**
	 * Repeats the speed-to-width rule of onTouchEvent, updating speed and lastSpeed but returning
	 * the width rather than applying it or storing lastWidth.
	 */
	private float computeWidth() {
		float xVel = this.velocityTracker.getXVelocity();
		float yVel = this.velocityTracker.getYVelocity();
		
		float speed = (float)Math.pow(Math.pow(xVel, 2.0) + Math.pow(yVel, 2.0), 0.5);
		this.speed = (this.lastSpeed + speed) / 2.0F;
		this.lastSpeed = this.speed;
		
		float width = this.baseWidth - this.speed * 0.026F;		
		width = (width + this.lastWidth) / 2.0F;
		
		if(!(width > this.minWidth)) {
			width = this.minWidth;
		}
		return width;
	}
	
	
}
