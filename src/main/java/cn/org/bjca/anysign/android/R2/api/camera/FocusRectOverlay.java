/*
 * Animates the tap-to-focus rectangle. start records the start time and sets the paint white, draw
 * grows and shrinks the rectangle over time, and onFocusResult turns it green or red and records
 * when. The rectangle is the static DEFAULT_RECT, which centerAt moves in place, so every instance
 * and getDefaultRect see the same position.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public final class FocusRectOverlay implements OverlayDrawable {

    private static final int FOCUS_DURATION_MS = 800;
    private static final int RESULT_DURATION_MS = 500;
    private static final int COLOR_RED = 0xffff0000;
    private static final int COLOR_GREEN = 0xff00ff00;
    private static final Rect DEFAULT_RECT = new Rect(0, 0, 100, 80);
    private static final Paint paint = new Paint();
    private boolean animating = false;
    private long startTime;
    private long resultTime;
    private boolean focusDone = false;

    private static final int COLOR_WHITE = -1;

    static {
        paint.setStrokeWidth(5.0F);
        paint.setAntiAlias(true);
        paint.setColor(COLOR_WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
    }

    /**
     * Returns a scale factor that rises from 1 at 0 to 1.3 at 0.4 and falls back to 1 at 0.8,
     * where the quadratic meets the constant; for example 0.2 gives -0.075 + 0.3 + 1 = 1.225.
     */
    private static float easeOut(float value) {

        float pow = 1;
        if (value >= 0.8 || value <= 0f) {
            pow = 1;
        } else {
        	pow = -1.875f * value * value + 1.5f * value + 1;
        }
        return pow;
    }

    private Rect rect = new Rect();

    private int previewWidth;

    private int previewHeight;

    public FocusRectOverlay(int measuredWidth, int measuredHeight) {
        previewWidth = measuredWidth;
        previewHeight = measuredHeight;
    }

    public static Rect getDefaultRect() {
        return DEFAULT_RECT;
    }

    @Override
    public final Rect draw(Canvas canvas) {

        long start = startTime;
        Rect defRect = DEFAULT_RECT;
        Rect rect = this.rect;

        if (animating) {

            // alpha is elapsed time over 800 ms, so the bounce lasts 640 ms (alpha 0.8), after
            // which the rect stays at its default size.
            float workMs = System.currentTimeMillis() - start;
            float alpha = workMs / FOCUS_DURATION_MS;
            // The animation ends only after a focus result has arrived and 500 ms have passed
            // since it; until then the rect keeps being drawn.
            if (focusDone && (System.currentTimeMillis() - resultTime) > RESULT_DURATION_MS) {
                animating = false;
                rect.set(defRect);
            } else {
                float offset = 1.0F - easeOut(alpha);
                int insetW = (defRect.width() >> 1);
                int insetH = (defRect.height() >> 1);
                rect.set(defRect);
                // A negative offset makes inset grow the rect: at alpha 0.4 with half-width 50,
                // calW = round(50 * -0.3) = -15, which adds 15 px on each side.
                int calW = Math.round(insetW * offset);
                int calH = Math.round(insetH * offset);
                rect.inset(calW, calH);
                canvas.drawRect(rect, paint);
                int calL = defRect.left >> 1;
                int calT = defRect.top >> 1;
                int calR = defRect.right << 1;
                int calB = defRect.bottom << 1;
                rect.set(calL, calT, calR, calB);
            }
        } else {
            rect.setEmpty();
        }

        return rect;
    }

    @Override
    public final void start() {
        if (!animating) {
            animating = true;
            startTime = System.currentTimeMillis();
            paint.setColor(COLOR_WHITE);
            focusDone = false;
        }
    }

    /**
     * Centres the rect on the touch point and clamps it inside the preview; for example, touch
     * (20, 300) gives x = 20 - 50 = -30, which is clamped to 0.
     */
    public final void centerAt(int touchX, int touchY) {

        Rect rect = DEFAULT_RECT;

        int halfW = rect.width() >> 1;
        int halfH = rect.height() >> 1;
        int calX = touchX - halfW;
        int calY = touchY - halfH;

        int maxW = previewWidth;
        int maxH = previewHeight;

        // keep the rect horizontally inside the preview
        if (calX < 0) {
            calX = 0;
        } else if (calX > maxW - rect.width()) {
            calX = maxW - rect.width();
        }

        // keep the rect vertically inside the preview
        if (calY < 0) {
            calY = 0;
        } else if (calY > maxH - rect.height()) {
            calY = maxH - rect.height();
        }

        rect.offsetTo(calX, calY);

    }

    /**
     * Recording the time starts the 500 ms result display that draw waits for before it stops.
     */
    public final void onFocusResult(boolean success) {
        if (success) {
            paint.setColor(COLOR_GREEN);
        } else {
            paint.setColor(COLOR_RED);
        }
        focusDone = true;
        resultTime = System.currentTimeMillis();
    }

}
