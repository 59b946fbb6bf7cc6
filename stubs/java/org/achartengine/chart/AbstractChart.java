/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * a chart that draws itself on a Canvas, with its title and legend.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.renderer.DefaultRenderer;

public abstract class AbstractChart {

	/** Draws the whole chart into the rectangle (x, y, width, height). */
	public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

	protected void drawBackground(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, int height, Paint paint) {
		if (renderer.isApplyBackgroundColor()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(renderer.getBackgroundColor());
			canvas.drawRect(x, y, x + width, y + height, paint);
		}
	}

	/** Draws the title centred at the top; returns its height. */
	protected float drawTitle(DefaultRenderer renderer, Canvas canvas, int x, int y, int width, Paint paint) {
		if (renderer.getChartTitle().length() == 0) {
			return 0;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(renderer.getChartTitleTextSize());
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getChartTitle(), x + width / 2f, y + renderer.getChartTitleTextSize(), paint);
		return renderer.getChartTitleTextSize() * 1.5f;
	}

	/** Height the legend takes at the bottom. */
	protected float legendHeight(DefaultRenderer renderer) {
		return renderer.getLegendTextSize() * 2;
	}

	/** One coloured square and title per entry, in a row along the bottom edge. */
	protected void drawLegend(DefaultRenderer renderer, Canvas canvas, String[] titles, int x, int bottom, Paint paint) {
		float size = renderer.getLegendTextSize();
		float left = x + renderer.getMargins()[1];
		float baseline = bottom - size / 2;
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < titles.length && i < renderer.getSeriesRendererCount(); i++) {
			paint.setColor(renderer.getSeriesRendererAt(i).getColor());
			canvas.drawRect(left, baseline - size * 0.8f, left + size * 0.8f, baseline, paint);
			left += size;
			paint.setColor(renderer.getLabelsColor());
			String title = titles[i] == null ? "" : titles[i];
			canvas.drawText(title, left, baseline, paint);
			left += paint.measureText(title) + size;
		}
	}

	protected static String format(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15) {
			return String.valueOf((long) value);
		}
		return String.valueOf(Math.round(value * 100) / 100.0);
	}
}
