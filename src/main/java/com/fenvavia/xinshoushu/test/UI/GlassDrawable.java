/*
 * Draws a blurred snapshot of the activity window. The constructor grabs the decor view's drawing
 * cache once, copies it and blurs the copy in place, so later changes to the window never show up.
 * setBlurBounds chooses which region of the snapshot is used, and draw copies that region into the
 * canvas clip rectangle.
 */
package com.fenvavia.xinshoushu.test.UI;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

public class GlassDrawable extends Drawable {

    private Bitmap	 content;
    private Rect	 bounds;
    private Rect	 drawSrc;
	
    private Paint	 paint;
	
    public GlassDrawable(Activity context) {
        // get current window snapshot...
        View   v = context.getWindow().getDecorView();

        v.setDrawingCacheEnabled(true);

        // If the cache is null, content stays null and draw paints nothing.
        Bitmap cache = v.getDrawingCache();
        if (cache != null) {
            // The copy keeps the pixels after the view's cache is turned off below, and it is
            // mutable so gBlur can write into it with radii 21 by 21.
            content = cache.copy(Bitmap.Config.ARGB_8888, true);
            GraphicUtil.gBlur(content, 21, 21);
        }

        v.setDrawingCacheEnabled(false);
            
        // bounds starts empty, so draw returns early until setBlurBounds gives it an area.
        bounds = new Rect();
        drawSrc = new Rect();
        paint = new Paint();

    }
        
    public void setBlurBounds(Rect rect) {
        // The values are copied into the field, so the caller's Rect can be reused. This does not
        // redraw by itself.
        bounds.set(rect);
    }

    @Override
    protected void onBoundsChange(Rect bounds1) {
        super.onBoundsChange(bounds1);
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) { }

    @Override
    public void setColorFilter(ColorFilter cf) { }

    @Override
    public int getOpacity() {
        // -1 is the value of PixelFormat.OPAQUE.
        return -1;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect  bnds = bounds;
        if (bnds.isEmpty() || content == null) {
            return;
        }

        Bitmap  bmp = content;
        Rect    src = drawSrc;
        Rect    dst = canvas.getClipBounds();
            
        // The width is clipped at the bitmap's right edge. With a 1080-wide bitmap and bounds left
        // 900, width 300, this gives min(180, 300) = 180.
        int width = Math.min(bmp.getWidth() - bnds.left, bnds.width());
        int height = Math.min(bmp.getHeight() - bnds.top, bnds.height());
 
        src.left = (bnds.left < 0) ? 0 : bnds.left;
        src.top = (bnds.top < 0) ? 0 : bnds.top;
        src.right = src.left + width;
        src.bottom = src.top + height;
 
        // In that example dst.left becomes 300 - 180 = 120, so the clipped strip fills only the
        // right part of the clip rectangle.
        dst.left = bnds.width() - width;
        dst.top = bnds.height() - height;
 
        canvas.drawBitmap(bmp, src, dst, paint);

        Log.e("XSS", "draw finished:" + System.currentTimeMillis());
        return;
    }
}
