/*
 * Declares a stamp producer that renders a bitmap from size, colour and text, with begin, end,
 * undo, count, preview and release calls.
 */
package cn.org.bjca.anysign.android.R2.api.draw.base;

import android.graphics.Bitmap;

public interface StampSource {
    Bitmap createStamp(int width, int height, int color, String text);

    void clear();

    boolean isReady();

    void begin();

    void end();

    void release();

    void undo();

    int getCount();

    Bitmap getPreview();
}
