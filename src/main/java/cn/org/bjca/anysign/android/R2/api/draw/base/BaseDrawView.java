/*
 * Defines the abstract contract for a drawing View that works in a pen or an eraser mode.
 * Subclasses take a Paint, an origin, a clip rectangle and a flat point array, handle touch down
 * and move events, and return the drawn result as whole bitmaps or as a rectangular region. The
 * three constructors only forward to View, and ViewLifecycle adds destroy and adjustViewDip.
 */
package cn.org.bjca.anysign.android.R2.api.draw.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public abstract class BaseDrawView extends View implements ViewLifecycle {
    public BaseDrawView(Context context) {
        super(context);
    }

    public BaseDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void clear();

    public abstract void setPaint(Paint paint);

    public abstract void setOrigin(Point origin);

    public abstract void setClipRect(Rect clipRect);

    public abstract void onTouchDown(MotionEvent motionEvent);

    public abstract void setMode(DrawMode mode);

    public abstract void setPoints(float[] points);

    public abstract Bitmap getRegion(Rect rect);

    public abstract Paint getPaint();

    public abstract void onTouchMove(MotionEvent motionEvent);

    public abstract Paint getEraserPaint();

    /**
     * The two values that getMode returns and setMode accepts.
     */
    public enum DrawMode {
        MODE_PEN,
        MODE_ERASER
    }

    public abstract Bitmap getBitmap();

    public abstract Bitmap getCanvasBitmap();

    public abstract DrawMode getMode();
}
