/*
 * Turns touch samples into quadratic Bezier segments and paints each segment as a run of dabs,
 * either round paint points (PAINT) or a scaled brush bitmap (AAROUND), with the width easing from
 * the segment's start width to its end width. Callers add a point and then draw; reset ends the
 * stroke so the next addPoint starts a new curve. Static helpers estimate bitmap memory, decode a
 * byte array at reduced size and compress bitmaps to JPEG or PNG bytes.
 */
package cn.org.bjca.anysign.android.R2.api.draw.stroke;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Debug;
import android.view.View;

import cn.org.bjca.anysign.android.R2.api.config.ConfigManager;
import cn.org.bjca.anysign.android.R2.api.exceptions.Logger;
import cn.org.bjca.anysign.android.R2.api.core.draw.DrawMode;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.io.ByteArrayOutputStream;

public class StrokeRenderer {
	
	/**
	 * AAROUND brush image, scaled to a square of the constructor's size; null in PAINT mode.
	 */
	private Bitmap brushBitmap;
	
	private Matrix brushMatrix;
	
	private static final int MIN_SEGMENTS = 20;
	
	/**
	 * Current segment: start and end are midpoints between raw samples, and control is the raw
	 * sample between them.
	 */
	private StrokePoint startPoint;
	private StrokePoint controlPoint;
	private StrokePoint endPoint;
	private StrokePoint lastPoint;
	/**
	 * When true, the next addPoint seeds all four points at the new sample.
	 */
	private boolean needsReset;
	
	private DrawMode brushMode;

	private int segmentCount;
	
	public static long estimateBytes(long w, long h, Bitmap.Config config) {
		// RGB_565 counts 2 bytes a pixel and any other config, null included, 4; for example, 600
		// by 300 at ARGB_8888 is 720,000 bytes.
		final int bytesPerPixel = config == Bitmap.Config.RGB_565 ? 2 : 4;		
		return (long)w * (long)h * bytesPerPixel;
	}
	
	private static long estimateBitmapBytes(Bitmap bitmap) {
		return estimateBytes(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
	}
	
	public static Bitmap decodeScaled(int width, Object data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size; only a byte array is decoded, so any other data
		// yields null.
		options.inJustDecodeBounds = true;
		
		if(data instanceof byte[]) {
			byte[] bytes = (byte[])data;
			BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);			
		}
		
		int width1 = options.outWidth;
		int height = options.outHeight;

		int scaleExp = 1;
		// Halves the width while its half still exceeds the target, doubling the sample size each
		// time: 2000 with a target of 300 goes to 1000 and then 500, giving a sample size of 4 and
		// a 500 pixel decode, still wider than the target.
		for(int w = width1; (w / 2) > width; scaleExp = scaleExp << 1) {
			w = w / 2;
		}
		
		options.inJustDecodeBounds = false;
		options.inDither = false;
		options.inSampleSize = scaleExp;
		options.inScaled = false;
		
		Bitmap bitmap = null;
		
		if(data instanceof byte[]) {
			byte[] bytes = (byte[])data;
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
		}
		return bitmap;		
	}

	/**
	 * Quality runs from 0 to 100; a null bitmap or any exception during compression returns null.
	 */
	public static byte[] compressJpeg(int compress, Bitmap bitmap) {		
		if(bitmap != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, compress, baos);
				baos.flush();
				baos.close();
				
				return baos.toByteArray();				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private static float bezierLength(StrokePoint start, StrokePoint control, StrokePoint end) {
		return GraphicUtil.nBezierLength(start.x, start.y, control.x, control.y, end.x, end.y);
	}

	/**
	 * Each call shifts the window: start takes the old end, control the previous raw sample, and
	 * end the midpoint between that sample and the new one, with width averaged too. Samples
	 * (0,0), (10,0), (20,10) give a last segment from (5,0) through (10,0) to (15,5), so
	 * consecutive segments meet at midpoints.
	 */
	public final void addPoint(float x, float y, long time, float width) {
		if(this.needsReset) {
			this.startPoint = new StrokePoint(x, y, time, width);
			this.controlPoint = new StrokePoint(x, y, time, width);
			this.endPoint = new StrokePoint(x, y, time, width);
			this.lastPoint = new StrokePoint(x, y, time, width);
			this.needsReset = false;
		}
		
		StrokePoint startPoint = this.startPoint;
		StrokePoint endPoint = this.endPoint;
		StrokePoint controlPoint = this.controlPoint;
		
		StrokePoint lastPoint = this.lastPoint;
		
		startPoint.copyFrom(endPoint);
		controlPoint.copyFrom(lastPoint);
		
		endPoint.set(
				(lastPoint.x + x) / 2.0F, 
				(lastPoint.y + y) / 2.0F,
				lastPoint.time,
				(lastPoint.width + width) / 2.0F
		);
		lastPoint.set(x, y, time, width);		
	}
	
	/**
	 * Draws only the segment built by the last addPoint, so it runs once per new point; the
	 * paint's stroke width is restored on return.
	 */
	public final void draw(View view, Canvas canvas, Paint paint) {
		final float startWidth = this.startPoint.width;
		final float endWidth = this.endPoint.width;
		final float oldWidth = paint.getStrokeWidth();
		
		final float diffWidth = endWidth - startWidth;
		
		this.updateSegmentCount();

		StrokePoint startPoint = this.startPoint;
		StrokePoint endPoint = this.endPoint;
		StrokePoint controlPoint = this.controlPoint;
		
		int segments = this.segmentCount;

		final DrawMode brushMode = this.brushMode;
				
		// 沿二次贝塞尔曲线逐点绘制，宽度从起点宽度渐变到终点宽度
		switch(brushMode) {
		case PAINT:
			// t covers 0 up to but not including 1, so the end point becomes the first dab of the
			// next segment. Width follows t squared: with widths 4 and 8 the dab at t = 0.5 is 5.
			for(int n=0; n < segments; ++n) {
				float t = (float) n / segments; 
				float t2 = t * t;
				float inv = 1.0F - t;
				float inv2 = inv * inv;
				
				float x = inv2 * startPoint.x + 2.0F * inv * t * controlPoint.x + t2 * endPoint.x;
				float y = inv2 * startPoint.y + 2.0F * inv * t * controlPoint.y + t2 * endPoint.y;
				float w = startWidth + diffWidth * t2;
				
				
				paint.setStrokeWidth(w);
				canvas.drawPoint(x, y, paint);
				view.invalidate((int)(x - w), (int)(y - w), (int)(x + w), (int)(y + w));				
			}
			break;
		case AAROUND:
			Bitmap brush = this.brushBitmap;			
			float brushWidth = (float)brush.getWidth();
			
			Matrix matrix = this.brushMatrix;
			
			for(int n=0; n < segments; ++n) {
				
				float t = (float) n / segments; 
				float t2 = t * t;
				float inv = 1.0F - t;
				float inv2 = inv * inv;
				
				float x = inv2 * startPoint.x + 2.0F * inv * t * controlPoint.x + t2 * endPoint.x;
				float y = inv2 * startPoint.y + 2.0F * inv * t * controlPoint.y + t2 * endPoint.y;
				float w = startWidth + diffWidth * t2;
				
				// Scales the brush so its width becomes w, then shifts it so the square brush is
				// centred on (x, y).
				float s = w / brushWidth;
				
				matrix.reset();
				matrix.postScale(s, s);
				matrix.postTranslate(x - w/2.0F, y - w/2.0F);
				
				canvas.drawBitmap(brush, matrix, paint);
				view.invalidate(Math.round(x - w), Math.round(y - w), Math.round(x + w), Math.round(y + w));                 
			}
			
			
			break;
		}
		
		
		paint.setStrokeWidth(oldWidth);
	}
	
	public static long availableMemory() {
		// Maximum Java heap minus the bytes the native heap has allocated.
		return Runtime.getRuntime().maxMemory() - Debug.getNativeHeapAllocatedSize();
	}
	
	private static boolean hasMemoryFor(long w, long h, Bitmap.Config config) {
		long bytes = 0L;
		bytes = estimateBytes(w, h, config);
		return bytes < availableMemory();
	}
	
	private static byte[] compressPng(Bitmap bitmap) {		
		if(bitmap != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
				bitmap.compress(format, 100, baos);
				baos.flush();
				baos.close();				
				return baos.toByteArray();				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
    /**
     * Same loop as draw, but the widths come from the caller instead of from the segment's points.
     */
    private void drawSegment(View view, Canvas canvas, Paint paint, float startWidth, float endWidth) {
    	final float oldWidth = paint.getStrokeWidth();    	
    	final float sizeStep = endWidth - startWidth;    	
    	
    	this.updateSegmentCount();
    	
    	StrokePoint startPoint = this.startPoint;
    	StrokePoint controlPoint = this.controlPoint;
    	StrokePoint endPoint = this.endPoint;
    	
    	int segments = this.segmentCount;
    	
    	final DrawMode brushMode = this.brushMode;

    	switch(brushMode) {
    	case PAINT:    		
    		for(int n=0; n < segments; ++n) {
                float t = (float) n / segments; 
                float t2 = t * t;
                float inv = 1.0F - t;
                float inv2 = inv * inv;

                float x = inv2 * startPoint.x + 2.0F * inv * t * controlPoint.x + t2 * endPoint.x;
                float y = inv2 * startPoint.y + 2.0F * inv * t * controlPoint.y + t2 * endPoint.y;
                float w = startWidth + sizeStep * t2;

                paint.setStrokeWidth(w);
                canvas.drawPoint(x, y, paint);
                view.invalidate((int)(x - w), (int)(y - w), (int)(x + w), (int)(y + w));
    		}
    		break;
    	
    	case AAROUND:
    		
    		Bitmap brush = this.brushBitmap;
    		float brushWidth = (float)brush.getWidth();			

			Matrix matrix = this.brushMatrix;

			for(int n=0; n < segments; ++n) {     		
	            float t = (float) n / segments; 
	            float t2 = t * t;
	            float inv = 1.0F - t;
	            float inv2 = inv * inv;

	            float x = inv2 * startPoint.x + 2.0F * inv * t * controlPoint.x + t2 * endPoint.x;
	            float y = inv2 * startPoint.y + 2.0F * inv * t * controlPoint.y + t2 * endPoint.y;
	            float w = startWidth + sizeStep * t2;

	            
	            float s = w / brushWidth;

				matrix.reset();
				matrix.postScale(s, s);
				matrix.postTranslate(x - w/2.0F, y - w/2.0F);

				canvas.drawBitmap(brush, matrix, paint);
				view.invalidate(Math.round(x - w), Math.round(y - w), Math.round(x + w), Math.round(y + w)); 
    		}
			
    		break;
    	}
    	paint.setStrokeWidth(oldWidth);
    }
    
    // 分段数约为曲线长度的四倍除以较细一端的宽度，至少 MIN_SEGMENTS
    private void updateSegmentCount() {
    	int points = MIN_SEGMENTS;
    
    	float d = bezierLength(this.startPoint, this.controlPoint, this.endPoint);
    	float minWidth = Math.min(this.startPoint.width, this.endPoint.width);
    	// A non-positive narrow end would make the division below zero or negative, so the wider
    	// end is used.
    	if(minWidth <= 0.0F) {
    		minWidth = Math.max(this.startPoint.width, this.endPoint.width);
    	}
    	
    	float ppd = 4.0F;
    	// For example, a length of 100 and a narrow end of 5 gives 80 segments; a narrow width of
    	// 0 uses the wider end instead, and if both ends are 0 the count stays at 20.
    	if(minWidth > 0.0F) {
    		points = (int)Math.max((d * ppd) / minWidth, (float)points);
    	}
    	
    	this.segmentCount = points;
    }
    
    public final void reset() {
    	this.needsReset = true;
    }
    
    /**
     * Leaves the mode, brush and points unset and needsReset false, so reset must be called before
     * the first addPoint.
     */
    public StrokeRenderer() {
    }
    
    public StrokeRenderer(Context context, DrawMode paintMode, float size) {
		this.needsReset = true;
        this.brushMode = paintMode;
                
        Bitmap brush = null;
        
		switch(paintMode) {
        case PAINT:
        	
        	break;
        case AAROUND:
        	// Reads the pen-cap drawable from ConfigManager, which must be a BitmapDrawable for
        	// this cast.
        	brush = ((BitmapDrawable)ConfigManager.getInstance(context,null).getAARoundPenCap()).getBitmap();
        	this.brushBitmap = brush;
        	this.brushMatrix = new Matrix();
        	
            // Scales to a size-by-size square with filtering; the size is truncated, so 18.7 gives
            // 18 pixels.
            this.brushBitmap = Bitmap.createScaledBitmap(this.brushBitmap, (int)size, (int)size, true);
            GraphicUtil.SmoothBitmap(this.brushBitmap);

        	break;
        }
    }
    
    /**
     * Builds a copy that keeps each source pixel's alpha under the tint's red, green and blue:
     * alpha 0x80 under tint 0xFF112233 gives 0x80112233. The old brush is recycled only after the
     * copy is complete.
     */
    public final boolean tint(int argb) {
    	try {
            Bitmap source = this.brushBitmap;	    		
    		int w = source.getWidth();
    		int h = source.getHeight();
    		int color = argb;
    		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    		for(int x=0; x < w; ++x) {
    			for(int y=0; y < h; ++y) {
    				int i = source.getPixel(x, y);
    				int pixel = color & 0xFFFFFF | i & 0xFF000000;
    				result.setPixel(x, y, pixel);
    			}
    		}
    		source.recycle();
    		this.brushBitmap = result;
    		return true;
    	} catch(Throwable throwable) {
    		Logger.error("out of memory error.");
    	}
    	return false;    	
    }
}
