/*
 * Overlay contract: draw paints and returns the area to redraw, or null.
 */
package cn.org.bjca.anysign.android.R2.api.camera;

import android.graphics.Canvas;
import android.graphics.Rect;

public interface OverlayDrawable {

    Rect draw(Canvas canvas);

    void start();

}
