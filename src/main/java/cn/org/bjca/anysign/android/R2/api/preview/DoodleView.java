/*
 * A signature-capture Android view: finger or pen strokes are drawn with speed-dependent width
 * onto an offscreen ARGB bitmap, and onDraw copies that bitmap to the screen. onTouchEvent sends
 * each event to handleLegacyTouch when penMode is set and to handleTouch otherwise. Both handlers
 * grow the whole-signature bounds (minX, minY, maxX, maxY) and the current-stroke dirty bounds,
 * derive width from VelocityTracker speed and the two previous widths, and, when recording is on,
 * pass points to PenDataRecorder with -1 marking a pen lift. The crop and export methods read
 * those bounds or the fixed crop corners, and release ends touch handling and recycles the
 * bitmaps.
 */
package cn.org.bjca.anysign.android.R2.api.preview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.draw.stroke.StrokeRenderer;
import cn.org.bjca.anysign.android.R2.api.core.draw.DrawMode;
import cn.org.bjca.anysign.android.R2.api.http.PenDataRecorder;
import cn.org.bjca.anysign.android.R2.api.http.StrokeSampler;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public final class DoodleView extends View {
    private static final int DEFAULT_PEN_COLOR = Color.BLACK;
    private static int DEFAULT_MODE = 1;
    private static int ALT_MODE = 2;
    private static final int INITIAL_MODE = 0;
    private static final int DEFAULT_PEN_SIZE = 15;
    private static final String ATTR_NAMESPACE = "http://schemas.android.com/apk/res/bjca";
    private static final String ATTR_RECORDER = "signature_recorder";
    private static final String ATTR_ANTIALIAS = "antialias";
    SignatureListener listener;
    private Fader fader;
    /**
     * Created lazily by handleTouch as an InactivityTimer given this view and 1500; it is
     * restarted or reset on every in-bounds event and paused, resumed or cancelled through
     * resumeTimer and release.
     */
    StrokeSampler inactivityTimer;
    private float lastX;
    private float lastY;
    private VelocityTracker velocityTracker;
    /**
     * Last speed from the velocity tracker in pixels per second, capped at 3000 by
     * computeCurrentVelocity; in the pen-mode handler it is averaged with smoothedVelocity.
     */
    private float velocity;
    private boolean penMode = false;
    /**
     * penMode is still false when these initializers run, so the defaults are 2.5 min, 15 max and
     * 0.015 factor until a constructor overrides them.
     */
    private float minStrokeWidth = penMode ? 8 : 2.5f;
    /**
     * Width used for the last point of a stroke in computeStrokeWidth, so the line ends in a thin
     * tip.
     */
    private float tipWidth = 0.1f;
    private float maxStrokeWidth = penMode ? 26 : DEFAULT_PEN_SIZE;
    private float defaultStrokeWidth = 6.0f;
    /**
     * Moves shorter than this, in pixels after applyScreenDensity, keep the previous width instead
     * of reading a new speed.
     */
    private float minDistance = 2;
    private float velocityFactor = penMode ? 0.026f : 0.015f;
    public int viewWidth = 300;
    public int viewHeight = 300;
    /**
     * Before density scaling these corners mark the right half, x 300 to 600, of the default 600
     * by 300 canvas; in ALT_MODE touches left of cropLeftTop[0] draw nothing.
     */
    private int[] cropLeftTop = {viewWidth, 0};
    private int[] cropRightBottom = {viewWidth * 2, viewHeight};
    int padding = 20;
    int canvasWidth = viewWidth * 2;
    int canvasHeight = viewHeight;
    Canvas canvas = null;
    private Paint paint = new Paint();
    private Path path = new Path();
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Copy of the crop band taken by saveSignature; recycled by release.
     */
    Bitmap snapshot = null;

    Bitmap bitmap;
    /**
     * The two previous segment widths, averaged with the new one to smooth width changes; reset to
     * minStrokeWidth at each pen lift.
     */
    private float prevWidth = 2.0f;
    private float prevPrevWidth = 2.0f;
    /**
     * Whole-signature bounds start inverted (min at the largest value, max at 0) so the first
     * drawn point sets both sides.
     */
    private float minX = canvasWidth;
    private float minY = 200;
    private float maxX = 0;
    private float maxY = 0;
    private float inset = 10;
    /**
     * Bounds of the current stroke only, turned into the invalidate rectangle in pen mode and
     * reset at ACTION_UP.
     */
    float dirtyLeft = 600;
    float dirtyTop = 200;
    float dirtyRight;
    float dirtyBottom;
    /**
     * Previous averaged speed; zeroed on ACTION_DOWN so a new stroke does not inherit the last
     * stroke's speed.
     */
    private float smoothedVelocity = 0;
    /**
     * Only ALT_MODE changes behavior: it blocks writing left of cropLeftTop[0].
     */
    private int strokeMode = ALT_MODE;
    /**
     * Set by the first drawn segment and cleared only by clear; cropSignature returns null while
     * it is false.
     */
    public boolean hasSignature = false;
    public boolean saving = false;
    /**
     * Set by release; from then on handleTouch returns false so events are no longer consumed.
     */
    private boolean stopped = false;
    /**
     * True while a stroke is inside the canvas, so leaving the canvas ends the stroke exactly
     * once.
     */
    private boolean drawing = false;
    Rect dirtyRect = new Rect();
    private boolean recorderEnabled = false;
    boolean antiAlias = true;
    private PenDataRecorder penRecorder;
    private ConfigManager configManager;
    private StrokeRenderer strokeRenderer;

    /**
     * Layout-attribute constructor: reads the recorder and antialias flags from the custom
     * namespace, then builds the paint, bitmap, canvas and stroke renderer in that order.
     */
    private DoodleView(Context context, AttributeSet attrs) throws Throwable {
        super(context, attrs);
        this.recorderEnabled = attrs.getAttributeBooleanValue(ATTR_NAMESPACE, ATTR_RECORDER, false);
        this.antiAlias = attrs.getAttributeBooleanValue(ATTR_NAMESPACE, ATTR_ANTIALIAS, true);
        if (this.recorderEnabled) {
            this.penRecorder = new PenDataRecorder();
        }

        // 构造器里初始化paint
        this.paint.setAntiAlias(true);
        this.paint.setColor(DEFAULT_PEN_COLOR);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(4); // 构造器里随便设一个,绘制时会重新设置
        this.paint.setStrokeJoin(Paint.Join.ROUND);

        applyScreenDensity();// config dependent

        this.configManager = ConfigManager.getInstance(context, null);

        try {
            this.bitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            throw e;
        }

        Canvas canvas = new Canvas(this.bitmap);
        // Forces antialiasing and bitmap filtering on every paint drawn through this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 清空画板
        canvas.drawColor(Color.TRANSPARENT);
        this.canvas = canvas;
        // Created after applyScreenDensity, so the renderer gets the maximum width in pixels.
        this.strokeRenderer = new StrokeRenderer(context, DrawMode.AAROUND, this.maxStrokeWidth);
    }

    /**
     * Programmatic constructor: the bitmap is width by height while the crop corners keep their
     * 300-based defaults, scaled only by getFitPxSize.
     */
    public DoodleView(Context context, ConfigManager cfg, int width, int height, boolean recordr, int strokeMode, boolean antiAlias, boolean mode) throws Throwable {
        super(context);
        this.strokeMode = strokeMode;
        this.recorderEnabled = recordr;
        if (this.recorderEnabled) {
            this.penRecorder = new PenDataRecorder();
        }
        this.antiAlias = antiAlias;
        this.canvasWidth = width;
        this.canvasHeight = height;
        // Bounds start inverted at the canvas size so the first point replaces them.
        this.minX = this.canvasWidth;
        this.minY = this.canvasHeight; // 设为最大的,每画一笔相应--------以此来限定capture的位图区域
        this.maxX = 0;
        this.maxY = 0;

        this.paint.setAntiAlias(true);
        this.paint.setColor(DEFAULT_PEN_COLOR);
        this.paint.setDither(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(4); // 构造器里随便设一个,绘制时会重新设置
        this.paint.setStrokeJoin(Paint.Join.ROUND);

        // configManager must be assigned before applyScreenDensity, which reads it.
        this.configManager = cfg;
        this.penMode = mode;

        // The presets are set in dp before applyScreenDensity converts them; for example non-pen
        // mode gives min 5, max 15 and factor 0.012.
        this.minStrokeWidth = mode ? 8 : 5f;
        this.maxStrokeWidth = mode ? 26 : DEFAULT_PEN_SIZE;
        this.velocityFactor = mode ? 0.026f : 0.012f;

        applyScreenDensity();// config dependent

        try {
            this.bitmap = Bitmap.createBitmap(this.canvasWidth, this.canvasHeight, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            throw e;
        }

        Canvas canvas = new Canvas(this.bitmap);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        // 清空画板
        canvas.drawColor(Color.TRANSPARENT);
        this.canvas = canvas;
        this.strokeRenderer = new StrokeRenderer(context, DrawMode.AAROUND, this.maxStrokeWidth);
    }

    /**
     * Returns the width for the next segment. Example with max 15, factor 0.012 and previous
     * widths 9 and 9: speed 1000 gives 15 - 12 = 3, smoothing gives (3 + 9 + 9) / 3 = 7, which is
     * above a minimum of 5, so 7 is returned. A stroke end always returns tipWidth.
     */
    private float computeStrokeWidth(boolean smoothing, boolean strokeEnd, double currentDistance) {
        float strokeWidth = this.minStrokeWidth;
        // Very short moves give no reliable speed, so the previous width is kept, but never below
        // the minimum.
        if (currentDistance < this.minDistance && strokeEnd == false) {
            strokeWidth = Math.max(this.prevWidth, strokeWidth);
        } else {
            this.velocity = GraphicUtil.calJoinedVelocity(this.velocityTracker.getXVelocity(), this.velocityTracker.getYVelocity());
            strokeWidth = this.maxStrokeWidth - this.velocity * this.velocityFactor;

            if (strokeEnd) {
                strokeWidth = this.tipWidth;
            } else {
                if (smoothing) {
                    strokeWidth = (strokeWidth + this.prevWidth + this.prevPrevWidth) / 3;
                }

                if (!(strokeWidth > this.minStrokeWidth)) {
                    strokeWidth = this.minStrokeWidth;
                }
            }
        }

        return strokeWidth;
    }

    /**
     * Adds 0.5 and truncates: 2.5 gives 3, but a negative value such as -0.7 truncates toward zero
     * and gives 0.
     */
    private static int roundCoord(float coord) {
        return (int) (coord + 0.5);
    }

    /**
     * With inset 10, a min side of 5 gives -5, clamped to 0, and a max side of 100 gives 110.
     */
    private int offsetCoord(float coord, boolean min) {
        int ret;
        if (min) {
            int tempCoord = (int) (coord - this.inset);
            ret = tempCoord >= 0 ? tempCoord : 0;
        } else {
            ret = (int) (coord + this.inset);
        }
        return ret;
    }

    @SuppressLint("NewApi")
    private void applyLayerTypeForActivity(Activity actv) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // 硬件加速的Activity中改用软件层绘制
            try {
                ActivityInfo pkgInfo = actv.getPackageManager().getActivityInfo(actv.getComponentName(), 0);
                if ((pkgInfo.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) != 0) {
                    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the same presets the public constructor uses, written as given, without
     * applyScreenDensity's dp-to-pixel conversion.
     */
    private void applyPenPreset(boolean penMode) {
        this.minStrokeWidth = penMode ? 8 : 5f;
        this.maxStrokeWidth = penMode ? 26 : DEFAULT_PEN_SIZE;
        this.velocityFactor = penMode ? 0.026f : 0.012f;
    }

    /**
     * <code>ACTION_DOWN</code> : 标识referencePoint
     * <code>ACTION_MOVE</code> : path、velocity、graphic width、dirty region
     * <code>ACTION_UP</code> : 恢复默认初值
     *
     * @param event 事件数据
     * @return always true
     */
    private boolean handleLegacyTouch(MotionEvent event) {
        // Pen-mode handler: it draws each segment straight onto the bitmap canvas with a quadratic
        // curve and never recycles the velocity tracker.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        float xCurr = event.getX();
        float yCurr = event.getY();

        // 设置背景框图片左右两侧,超出框架区域,不能写字,直接返回TRUE
        if (strokeMode == ALT_MODE && xCurr < this.cropLeftTop[0]) {
            this.path.moveTo(xCurr, yCurr);
            this.lastX = xCurr;
            this.lastY = yCurr;
        } else {

            if (this.fader == null) {
                this.fader = new Fader(0.5f);
            }

            // Starts the fader on the first in-area event and restarts its speed on later ones.
            if (!this.fader.running) {
                this.fader.startFade();
            } else {
                this.fader.resetSpeed();
            }

            // Whole-signature bounds, read later by cropSignature and getDirtyRect.
            if (xCurr > this.maxX) {
                this.maxX = xCurr;
            }

            if (xCurr < this.minX) {
                this.minX = xCurr;
            }

            if (yCurr > this.maxY) {
                this.maxY = yCurr;
            }

            if (yCurr < this.minY) {
                this.minY = yCurr;
            } // 整块画板范围的矩形

            // Current-stroke bounds, used below to invalidate only the touched region.
            if (xCurr > this.dirtyRight) {
                this.dirtyRight = xCurr;
            }

            if (xCurr < this.dirtyLeft) {
                this.dirtyLeft = xCurr;
            }

            if (yCurr > this.dirtyBottom) {
                this.dirtyBottom = yCurr;
            }

            if (yCurr < this.dirtyTop) {
                this.dirtyTop = yCurr;
            } // 局部笔画范围的脏矩形

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:

                    this.smoothedVelocity = 0;
                    this.path.moveTo(xCurr, yCurr);
                    this.lastX = xCurr;
                    this.lastY = yCurr;

                    break;
                case MotionEvent.ACTION_MOVE:

                    this.velocityTracker.addMovement(event);
                    // Units of 1000 give pixels per second; speed is capped at 3000.
                    this.velocityTracker.computeCurrentVelocity(1000, 3000); // 像素/秒

                    float xMid;
                    float yMid;

                    // Curving from the last midpoint to the new midpoint with the last point as
                    // control joins segments smoothly without corners.
                    xMid = (this.lastX + xCurr) / 2;
                    yMid = (this.lastY + yCurr) / 2;
                    this.path.quadTo(this.lastX, this.lastY, xMid, yMid); // 根据起点、控制点和终点绘制贝塞尔曲线

                    this.velocity = GraphicUtil.calJoinedVelocity(velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    // Averaging with the previous speed damps jumps: previous 800 and new 1200
                    // give 1000.
                    this.velocity = (this.smoothedVelocity + this.velocity) / 2;
                    this.smoothedVelocity = this.velocity;

                    float strokeWidth = this.maxStrokeWidth - this.velocity * this.velocityFactor; // 这是每个笔锋的宽度
                    // Width is averaged over three segments; the unclamped value is kept in
                    // prevWidth while drawWidth is clamped to the minimum.
                    strokeWidth = (strokeWidth + this.prevWidth + this.prevPrevWidth) / 3;
                    // 绘制宽度不小于最小宽度,平滑仍用未截断的宽度
                    float drawWidth = strokeWidth;
                    if (!(drawWidth > this.minStrokeWidth)) {
                        drawWidth = this.minStrokeWidth;
                    }

                    if (this.recorderEnabled) {
                        // The recorded width is scaled as drawWidth * 51.2 - 256; for example a
                        // width of 10 records 256.
                        this.penRecorder.addPoint((int) xCurr, (int) yCurr, (int) (((double) drawWidth * 51.2) - 256), event.getDownTime());
                    }

                    this.paint.setStrokeWidth(drawWidth);
                    this.canvas.drawPath(this.path, this.paint);

                    // Only a move that changes both x and y marks the signature as present.
                    if (xCurr != this.lastX && yCurr != this.lastY) {
                        this.hasSignature = true;
                    } // 完成了签名

                    // Rewinding after each draw keeps each segment drawn once with its own width;
                    // the path restarts at the midpoint where the curve ended.
                    this.path.rewind();
                    this.path.moveTo(xMid, yMid);

                    this.lastX = xCurr;
                    this.lastY = yCurr;
                    this.prevPrevWidth = this.prevWidth;
                    this.prevWidth = strokeWidth;
                    // The stroke bounds are padded by 16 pixels on each side so round caps of wide
                    // segments are repainted too.
                    this.dirtyRect.set(Math.round(this.dirtyLeft) - 16, Math.round(this.dirtyTop) - 16, Math.round(this.dirtyRight) + 16, Math.round(this.dirtyBottom) + 16); // 只重绘脏许可区域
                    invalidate(this.dirtyRect);

                    break;

                case MotionEvent.ACTION_UP:

                    if (this.recorderEnabled) {
                        // A width of -1 marks the pen lift in the recorded data.
                        this.penRecorder.addPoint((int) xCurr, (int) yCurr, -1, event.getDownTime());
                    }

                    this.path.reset();
                    this.dirtyLeft = this.canvasWidth;
                    this.dirtyTop = this.canvasHeight;
                    this.dirtyRight = 0;
                    this.dirtyBottom = 0;
                    // Resets the dirty bounds and the width history so the next stroke starts
                    // fresh; the stroke width is left at 8.
                    this.prevWidth = this.prevPrevWidth = this.minStrokeWidth;

                    this.paint.setStrokeWidth(8);

                    break;

            }
        }
        return true;
    }

    /**
     * Accepts widths from 1 to 23 inclusive and reports whether the paint was changed.
     */
    private boolean setStrokeWidthIfValid(int width) {
        if (width > 0 && width < 24) {
            this.paint.setStrokeWidth(width);
            return true;
        } else {
            return false;
        }
    }

    private boolean handleTouch(MotionEvent event) {
        // After release no event is consumed.
        if (this.stopped) {
            return false;
        }

        if (this.inactivityTimer == null) {
            this.inactivityTimer = new InactivityTimer(this, 1500);
        }

        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        final Paint paint = this.paint;
        StrokeRenderer strokeRenderer = this.strokeRenderer;
        float x = event.getX();
        float y = event.getY();
        // Holds the masked action code, compared below with ACTION_MOVE and ACTION_UP.
        int pointerCount = event.getActionMasked();

        // Leaving the canvas ends a running stroke: a pen lift is recorded and the renderer reset,
        // and later outside events are simply refused.
        if ((x < 0 || y < 0 || x > this.canvasWidth || y > this.canvasHeight)) {
            if (this.drawing) {
                if (this.recorderEnabled) {
                    this.penRecorder.addPoint((int) (x + 0.5), (int) (y + 0.5), -1, event.getEventTime());
                }

                strokeRenderer.reset();
                this.drawing = false;
            }
            return false;

        }
        // Any event inside the canvas, even ACTION_MOVE without a prior ACTION_DOWN, starts or
        // continues a stroke.
        this.drawing = true;

        // 如果是ALT_MODE,设置背景框图片左右两侧,超出框架区域,不能写字,直接返回TRUE
        if (this.strokeMode == ALT_MODE && x < this.cropLeftTop[0]) {
            this.path.moveTo(x, y);
            this.lastX = x;
            this.lastY = y;
        } else {
            if (x > this.maxX) {
                this.maxX = x;
            }

            if (x < this.minX) {
                this.minX = x;
            }

            if (y > this.maxY) {
                this.maxY = y;
            }

            if (y < this.minY) {
                this.minY = y;
            } // 整块画板范围的矩形

            if (x > this.dirtyRight) {
                this.dirtyRight = x;
            }

            if (x < this.dirtyLeft) {
                this.dirtyLeft = x;
            }

            if (y > this.dirtyBottom) {
                this.dirtyBottom = y;
            }

            if (y < this.dirtyTop) {
                this.dirtyTop = y;
            } // 局部笔画范围的脏矩形
            this.velocityTracker.addMovement(event);
            this.velocityTracker.computeCurrentVelocity(1000, 3000); // 像素/秒

            // Smoothing applies to every action except ACTION_UP, which instead gets the thin end
            // width.
            boolean checkSmoothing = pointerCount != MotionEvent.ACTION_UP;
            boolean checkStrokeEnd = pointerCount == MotionEvent.ACTION_UP;
            // Distance from the previous event decides in computeStrokeWidth whether a new speed
            // is read.
            double currentDistance = GraphicUtil.calculateDistance(x, y, this.lastX, this.lastY);

            float strokeWidth = computeStrokeWidth(checkSmoothing, checkStrokeEnd, currentDistance);

            paint.setStrokeWidth(strokeWidth);

            if (pointerCount == MotionEvent.ACTION_MOVE) {
                // Only moves add points; ACTION_DOWN just sets the start point through lastX and
                // lastY.
                strokeRenderer.addPoint(x, y, event.getEventTime(), strokeWidth);

                if (this.recorderEnabled) {
                    this.penRecorder.addPoint((int) (x + 0.5), (int) (y + 0.5), (int) (strokeWidth + 0.5), event.getEventTime());
                }

                // The renderer draws its collected points onto the bitmap canvas with the paint
                // width set above.
                strokeRenderer.draw(this, this.canvas, paint);
                this.prevPrevWidth = this.prevWidth;
                this.prevWidth = strokeWidth;

                this.hasSignature = true; // 完成了签名

            }

            // Every in-area event restarts or resets the countdown, so it only runs out after the
            // pen pauses.
            if (!this.inactivityTimer.isStarted()) {
                this.inactivityTimer.start();
            } else {
                this.inactivityTimer.resetCountdown();
            }


            if (pointerCount == MotionEvent.ACTION_UP) {
                // Width history returns to the minimum so the next stroke does not start with the
                // old stroke's width.
                this.prevPrevWidth = this.minStrokeWidth;
                this.prevWidth = this.minStrokeWidth;
                paint.setStrokeWidth(this.defaultStrokeWidth);

                if (this.recorderEnabled) {
                    this.penRecorder.addPoint((int) (x + 0.5), (int) (y + 0.5), -1, event.getEventTime());
                }
                // 笔锋保存完成事件
                strokeRenderer.reset();
                // Recycling and nulling the tracker makes the next stroke obtain a new one without
                // the old movement history.
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
        // Updated for every in-canvas event, including the blocked left strip, so the next
        // distance is measured from here.
        this.lastX = x;
        this.lastY = y;

        return true;
    }

    /**
     * Converts dp fields to pixels and scales sizes and crop corners; each call scales the current
     * values again, so it runs once per constructor.
     */
    private void applyScreenDensity() {
        // 将默认的dp度量转化为像素px
        ConfigManager cfg = this.configManager;
        this.inset = cfg.dipToPixel(this.inset);
        this.minStrokeWidth = cfg.dipToPixel(this.minStrokeWidth);
        this.maxStrokeWidth = cfg.dipToPixel(this.maxStrokeWidth);
        this.minDistance = cfg.dipToPixel(this.minDistance);
        this.defaultStrokeWidth = cfg.dipToPixel(this.defaultStrokeWidth);
        this.viewWidth = cfg.getFitPxSize(this.viewWidth);
        this.viewHeight = cfg.getFitPxSize(this.viewHeight);
        this.cropLeftTop[0] = cfg.getFitPxSize(this.cropLeftTop[0]);
        this.cropLeftTop[1] = cfg.getFitPxSize(this.cropLeftTop[1]);
        this.cropRightBottom[0] = cfg.getFitPxSize(this.cropRightBottom[0]);
        this.cropRightBottom[1] = cfg.getFitPxSize(this.cropRightBottom[1]);
        this.padding = cfg.getFitPxSize(this.padding);
    }

    final class Fader {
        boolean active = true;
        float speed = 0;
        public boolean running = false;
        float decay = 0.5f;

        /**
         * decayCycle is not stored; decay stays 0.5.
         */
        Fader(float decayCycle) {
        }

        public final void stop() {
            this.active = false;
        }

        public final void resetSpeed() {
            this.speed = 0;
        }

        /**
         * Each call starts a new FadeTask with this fader.
         */
        public final void startFade() {
            new FadeTask(this).start();
        }
    }

    /**
     * Crops the band between the crop corners' y values, from x 0 to cropRightBottom[0]; with
     * default sizes that is the whole 600 by 300 canvas.
     */
    private Bitmap cropSignArea() {
        int startX = 0;
        int startY = this.cropLeftTop[1];
        int width = this.cropRightBottom[0];
        int height = this.cropRightBottom[1] - this.cropLeftTop[1];
        return Bitmap.createBitmap(this.bitmap, startX, startY, width, height);
    }

    /**
     * Values are truncated and ordered minX, maxY, maxX, minY.
     */
    private int[] getRawBounds() {
        return new int[]{(int) this.minX, (int) this.maxY, (int) this.maxX, (int) this.minY};
    }

    /**
     * Resets only the bounds; the bitmap, hasSignature and recorded data stay as they are.
     */
    public final void reset() {
        this.minX = this.canvasWidth;
        this.minY = this.canvasHeight;
        this.maxX = 0;
        this.maxY = this.dirtyBottom = 0;
        this.dirtyRight = 0;
        this.dirtyLeft = this.canvasWidth;
        this.dirtyTop = this.canvasHeight;
    }

    /**
     * The renderer is tinted too, so its strokes match the paint color.
     */
    public final void setPenColor(int penColor) {
        this.paint.setColor(penColor);
        if (this.strokeRenderer != null) {
            this.strokeRenderer.tint(penColor);
        }
    }

    /**
     * Erases the bitmap, then places image1 at the left of the crop area's top and image2 starting
     * at cropRightBottom[0].
     */
    public final void overlayImages(Bitmap image1, Bitmap image2) {
        this.bitmap.eraseColor(Color.TRANSPARENT);
        if (image1 != null) {
            this.canvas.drawBitmap(image1, this.cropLeftTop[0] - this.viewWidth, this.cropLeftTop[1], null);
        }

        if (image2 != null) {
            this.canvas.drawBitmap(image2, this.cropRightBottom[0], this.cropLeftTop[1], null);
        }
        invalidate(); // 将各个小画板的签名叠加到:整个大的画板 上
    }

    /**
     * Writes the signature bounds widened by inset into rect; a null rect is ignored.
     */
    public final void getDirtyRect(Rect rect) {
        if (rect == null) {
            return;
        }

        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();
        // Example with minX 100, maxX 300, inset 10 and width 600: left is 90, the span is 200 +
        // 10 = 210, so the rect runs from 90 to 300.
        int left = this.offsetCoord(this.minX, true);
        int top = this.offsetCoord(this.minY, true);
        // The span from min to max plus inset is cut so left plus span never passes the bitmap
        // width or height.
        int right = this.offsetCoord(this.maxX - this.minX, false);
        right = (left + right > width) ? (width - left) : right;
        int bottom = this.offsetCoord(this.maxY - this.minY, false);
        bottom = ((top + bottom) > height) ? (height - top) : bottom;

        rect.set(left, top, left + right, top + bottom);
    }

    public final void setListener(SignatureListener listener) {
        this.listener = listener;
    }

    public interface SignatureListener {
        void onStrokeEnd();
    }

    /**
     * Crops the signature bounds plus an inset margin clamped to the bitmap; returns null while no
     * segment has been drawn.
     */
    public final Bitmap cropSignature(Rect bitmapRect) throws Throwable {
        int width = this.bitmap.getWidth();
        int height = this.bitmap.getHeight();

        int left = Math.round(this.minX);
        int top = Math.round(this.minY);
        int right = Math.round(this.maxX);
        int bottom = Math.round(this.maxY);
        int deltaX = Math.round(this.inset);
        // The margin is dropped at an edge: with minX 5 and inset 10, cropX is 0.
        int cropX = left - ((left - deltaX) < 0 ? left : deltaX);
        int cropY = top - ((top - deltaX) < 0 ? top : deltaX);
        // With maxX 200, inset 10, width 600 and cropX 0 the width is 210; if maxX + inset passes
        // the width, the crop ends at the bitmap edge.
        int cropWidth = ((right + deltaX) > width ? (width - right) : deltaX) + right - cropX;
        int cropHeight = ((bottom + deltaX) > height ? (height - bottom) : deltaX) + bottom - cropY;
        Bitmap result;

        if (!this.hasSignature) {
            result = null;
        } else {
            try {
                result = Bitmap.createBitmap(this.bitmap, cropX, cropY, cropWidth, cropHeight);
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    /**
     * Erases the drawing and resets bounds, fade, signature flag and recorded points, so the view
     * can take a new signature.
     */
    public final void clear() {
        this.bitmap.eraseColor(Color.TRANSPARENT);
        invalidate();

        this.minX = this.canvasWidth;
        this.minY = this.canvasHeight;
        this.maxX = 0;
        this.maxY = 0;
        this.dirtyRight = 0;
        this.dirtyLeft = this.canvasWidth;
        this.dirtyBottom = 0;
        this.dirtyTop = this.canvasHeight;

        if (this.fader != null) {
            this.fader.stop();
        }

        this.hasSignature = false;
        if (this.recorderEnabled) {
            this.penRecorder.clear();
        }
    }

    /**
     * Returns the view's own backing bitmap, so drawing on it changes what the view shows.
     */
    public final Bitmap getBitmap() {
        Bitmap result;
        if (this.bitmap == null) {
            result = null;
        } else {
            result = this.bitmap;
        }
        return result;
    }

    /**
     * Crops the rectangle between the two crop corners; with default sizes that is x 300 to 600 by
     * the full height of 300.
     */
    public final Bitmap getSignatureBitmap() throws Throwable {
        Bitmap result;
        try {
            result = Bitmap.createBitmap(this.bitmap, this.cropLeftTop[0], this.cropLeftTop[1], this.cropRightBottom[0] - this.cropLeftTop[0], this.cropRightBottom[1] - this.cropLeftTop[1]);
        } catch (Throwable e) {
            throw e;
        }

        return result;
    }

    public final void resumeTimer() {
        if (this.inactivityTimer != null) {
            this.inactivityTimer.resumeCountdown();
        }

    }

    public final void release() {
        // Set first so touches arriving while resources are freed are refused by handleTouch.
        this.stopped = true;
        if (this.inactivityTimer != null) {
            this.inactivityTimer.cancelCountdown();
        }

        if (this.fader != null) {
            this.fader.stop();
        }

        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        if (this.snapshot != null) {
            this.snapshot.recycle();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Skips drawing once release has recycled the bitmap, since a recycled bitmap cannot be
        // drawn.
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            canvas.drawBitmap(this.bitmap, 0, 0, bitmapPaint);
        }

        super.onDraw(canvas);
    }

    /**
     * The measure specs are ignored; the view always asks for the canvas size.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        widthMeasureSpec = canvasWidth;
        heightMeasureSpec = canvasHeight;

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Sets saving, copies the crop band into snapshot and hands the canvas matrix to a SaveTask on
     * a new thread.
     */
    public final void saveSignature() {

        this.saving = true;

        this.snapshot = Bitmap.createBitmap(this.bitmap, 0, this.cropLeftTop[1], this.cropRightBottom[0], this.cropRightBottom[1] - this.cropLeftTop[1]);
        Matrix matrix = this.canvas.getMatrix();
        new Thread(new SaveTask(this, matrix)).start();

    }

    /**
     * Returns null when recording is off.
     */
    public final String getSignatureData() {
        String result;
        if (!this.recorderEnabled) {
            result = null;
        } else {
            result = this.penRecorder.getData();
        }

        return result;
    }

    public final int getPointCount() {
        int result;
        if (!this.recorderEnabled) {
            result = 0;
        } else {
            result = this.penRecorder.getPointCount();
        }

        return result;
    }

    /**
     * penMode chooses the handler: true uses handleLegacyTouch, false uses handleTouch with the
     * stroke renderer.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!this.penMode) {
            return handleTouch(event);
        } else {
            return handleLegacyTouch(event);
        }
    }
}
