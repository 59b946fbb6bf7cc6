/*
 * Holds the rectangles of detected faces in view coordinates and strokes them in green with one
 * static Paint shared by every instance. updateFaces converts camera face rectangles to view
 * pixels and switches the overlay on or off; draw paints them and returns their union as the area
 * to redraw.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class FaceRectOverlay implements OverlayDrawable {

    private static int faceColor = Color.GREEN;
    private static final Paint paint = new Paint();

    static {
        paint.setStrokeWidth(5.0F);
        paint.setAntiAlias(true);
        paint.setColor(FaceRectOverlay.faceColor);
        paint.setStyle(Paint.Style.STROKE);
    }

    private boolean active = false;
    private Rect bounds = new Rect();
    private ArrayList<Rect> faceRects = new ArrayList<Rect>();

    private int previewWidth;
    private int previewHeight;

    public FaceRectOverlay(int measuredWidth) {
        previewWidth = measuredWidth;
        previewHeight = measuredWidth;
    }

    private static void setFaceColor(int pColor) {
        faceColor = pColor;
    }

    /**
     * Camera face coordinates span -1000 to 1000 on each axis. Mirroring flips x, then scaling by
     * size/2000 and shifting by half the size maps them to pixels. Example: width 1000 and left
     * -500 give -250 + 500 = 250, or 750 when mirrored, and mapRect keeps left below right.
     */
    private static void mapFaceRect (int previewWidth, int previewHeight, Rect from, Rect to, boolean isMirror) {
        int mirror = isMirror ? -1 : 1;
        Matrix matrix = new Matrix();
        matrix.setScale(mirror, 1);
        matrix.postScale(previewWidth / 2000f, previewHeight / 2000f);
        matrix.postTranslate(previewWidth / 2f, previewHeight / 2f);
        RectF dstRect = new RectF(from);
        matrix.mapRect(dstRect);
        to.left = (int) dstRect.left;
        to.top = (int) dstRect.top;
        to.right = (int) dstRect.right;
        to.bottom = (int) dstRect.bottom;
    }

    @Override
    public final Rect draw(Canvas canvas) {

        if (active) {
            Paint paint = FaceRectOverlay.paint;
            ArrayList<Rect> faceRects = this.faceRects;
            // The bounds Rect is reused on every call, so callers must not keep the returned rect
            // across draws.
            Rect uiRect = bounds;
            uiRect.setEmpty();
            for (int i = 0, n = faceRects.size(); i < n; i += 1) {
                Rect viewRect = faceRects.get(i);
                canvas.drawRect(viewRect, paint);
                uiRect.union(viewRect);
            }
            return uiRect;
        } else {
            return null;
        }
    }

    @Override
    public final void start() {
        if (!active) {
            active = true;
        }
    }

    public final void updateFaces(Camera.Face[] faces, boolean isFrontCamera) {
        // An empty face array clears the rects and deactivates the overlay, so draw returns null
        // and nothing is painted.
        if (faces.length > 0) {
            faceRects.clear();
            int dstW = previewWidth;
            int dstH = previewHeight;
            for (int i = 0; i < faces.length; i++) {
                Rect rectF = new Rect();
                Rect rect = faces[i].rect;
                mapFaceRect(dstW, dstH, rect, rectF, isFrontCamera);
                faceRects.add(rectF);
            }

            active = true;
        } else {
            faceRects.clear();
            active = false;
        }

    }

}
