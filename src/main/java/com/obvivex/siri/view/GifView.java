/*
 * Plays a GIF animation on a SurfaceView. The attribute constructor or setGifSrc decodes a raw
 * resource into a Movie and an off-screen bitmap of the same size. A background DrawThread
 * repeatedly locks the surface, fills it white and calls onDraw, which picks the frame from
 * elapsed uptime, draws it into the bitmap and copies that to the surface at (localX, localY).
 * Surface callbacks start a fresh thread on creation and stop and join it on destruction, while
 * start and stop toggle the thread's shared isRunning flag.
 */
package com.obvivex.siri.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.InputStream;

@SuppressLint({ "NewApi", "NewApi" })
public class GifView extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Gif的呈现类,用于显示gif动画
	 */
	private Movie mMovie;
	/**
	 * Gif的开始运行时间
	 */
	private long mMovieStart;
	/**
	 * 呈现Gif的Bitmap
	 */
	private Bitmap mBitmap;
	/**
	 * 呈现的画布
	 */
	private Canvas mCanvas;

	/**
	 * 布局坐标x
	 */
	private float localX = 1;
	/**
	 * 布局坐标y
	 */
	private float localY = 10;
	private Paint paint;
	/**
	 * 绘制线程
	 */
	private DrawThread drawThread;
	/**
	 * 上下文
	 */
	private Context context;

	public GifView(Context context) {
		super(context);
		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);//消除锯齿
		paint.setUnderlineText(true);//设置下划线
		setFocusable(true);
		getHolder().addCallback(this);
		// This thread is never started here; surfaceCreated replaces it with a new one.
		drawThread = new DrawThread(this, getHolder());
		setZOrderOnTop(false);
		getHolder().setFormat(PixelFormat.UNKNOWN);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.gif);
		// Falls back to the bq01 raw resource when the first gif attribute is absent.
		int resID = array.getResourceId(0, R.raw.bq01);
		array.recycle();

		this.context = context;
		paint = new Paint();
		paint.setAntiAlias(true);
		setFocusable(true);
		getHolder().addCallback(this);
		init(resID);
		// The inflated view puts its surface above the window with a transparent format, unlike
		// the single-argument constructor.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);
	}

	private void init(int resID) {
		InputStream is = context.getResources().openRawResource(resID);

		mMovie = Movie.decodeStream(is);
		// decodeStream answers null for a stream it cannot decode; onDraw then draws nothing.
		if (mMovie == null) {
			return;
		}
		int w = mMovie.width();
		int h = mMovie.height();
		LogUtils.logInfo("-------width-------", w + "");
		LogUtils.logInfo("-------height-------", h + "");

		// Each init allocates a new bitmap matching the decoded movie's size.
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		paint.setStyle(Paint.Style.STROKE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mCanvas.setBitmap(mBitmap);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long now = SystemClock.uptimeMillis();
		// Zero marks "not started"; the first drawn frame fixes the start time, which later init
		// calls keep.
		if (mMovieStart == 0) { // first time
			mMovieStart = now;
		}
		if (mMovie != null) {
			int dur = mMovie.duration();
			if (dur == 0) {
				// Integer modulo by zero would throw, so a zero duration is treated as one second.
				dur = 1000;
			}
			// Loops the animation; for example, 2000 ms elapsed with an 800 ms duration gives 2000
			// % 800 = 400, the frame at 400 ms.
			int relTime = (int) ((now - mMovieStart) % dur);

			mMovie.setTime(relTime);
			mMovie.draw(mCanvas, 0, 0);
			canvas.drawBitmap(mBitmap, localX, localY, null);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LogUtils.logDebug(GifView.class, "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (drawThread != null) {
			drawThread = null;
		}
		// A finished Thread cannot be started again, so each new surface gets a new thread.
		drawThread = new DrawThread(this, getHolder());
		drawThread.isRunning = true;
		LogUtils.logDebug(getClass(), "surfaceDestroyed"
				+ drawThread.getState());
		drawThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.isRunning = false;
		boolean retry = true;
		LogUtils.logDebug("surfaceDestroyed", "surfaceDestroyed");
		// Retries after interrupts so this returns only once the thread has ended and no longer
		// locks the destroyed surface.
		while (retry) {
			try {
				drawThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * 设置gif资源ID
	 * @param resID
	 */
	public void setGifSrc(int resID) {
		init(resID);
	}

	public void stop() {
		if (drawThread != null) {
			drawThread.isRunning = false;
		}
	}

	public void start() {
		// A live thread is resumed through its flag; otherwise a new one is made, but only when
		// the surface is valid for lockCanvas.
		if (drawThread != null && drawThread.isAlive()) {
			drawThread.isRunning = true;
		} else if (getHolder().getSurface().isValid()) {
			drawThread = new DrawThread(this, getHolder());
			drawThread.start();
		}
	}

	private class DrawThread extends Thread {
		private SurfaceHolder holder;
		private GifView gifView;
		private int sleepSpan = 100;//睡眠时间
		public boolean isRunning = true;

		/**
		 * surface view 的绘制线程
		 * @param gifView
		 * @param surfaceHolder
		 */
		public DrawThread(GifView gifView, SurfaceHolder surfaceHolder) {
			this.gifView = gifView;
			holder = surfaceHolder;
		}

		@Override
		public void run() {
			super.run();
			Canvas canvas = null;
			while (isRunning) {
				try {
					// If this returns null, drawColor throws, the inner catch logs it and the
					// finally skips unlocking.
					canvas = holder.lockCanvas(null);
					synchronized (holder) {
						try {
							canvas.drawColor(Color.WHITE);
							gifView.onDraw(canvas);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} finally {
					if (canvas != null) {
						// Posting in finally releases the surface lock even when drawing failed.
						holder.unlockCanvasAndPost(canvas);
					}
				}
				try {
					// About ten frames a second at most; since frame choice follows uptime, slow
					// drawing skips frames rather than slowing the animation.
					Thread.sleep(sleepSpan);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
