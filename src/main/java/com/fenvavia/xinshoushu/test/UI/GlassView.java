/*
 * A RelativeLayout whose background is a GlassDrawable, which gives its children a blurred-window
 * backdrop. Only an Activity context creates the drawable; with any other context mBG stays null
 * and the view draws as a plain layout. setViewBounds passes the region to the drawable and then
 * asks for a redraw. draw paints that region before super.draw.
 */
package com.fenvavia.xinshoushu.test.UI;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

public class GlassView extends RelativeLayout 
{
    private GlassDrawable mBG;
    private Context mContext;
    public GlassView(Context context) {
        super(context);
        init(context);
    }

    public GlassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The snapshot needs a window, and only an Activity context supplies one here.
        if (context instanceof Activity) {
            mBG = new GlassDrawable((Activity)context);
            setBackgroundDrawable(mBG);
        }
    }

    public void setViewBounds(Rect bound) {		
        if (mBG != null) {
            mBG.setBlurBounds(bound);
        }

        Log.e("XSS", "invalidate called:" + System.currentTimeMillis());
        // A redraw is needed because GlassDrawable.setBlurBounds does not request one.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        Log.e("XSS", "draw called:" + System.currentTimeMillis());
        if (mBG != null) {
            // The blurred region is painted first so that the children drawn by super.draw appear
            // on top of it.
            mBG.draw(canvas);
        }
        super.draw(canvas);
    }
}
