/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * one slice per category, sized by its share of the total, with labels and a legend.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
	private final CategorySeries series;
	private final DefaultRenderer renderer;

	public PieChart(CategorySeries series, DefaultRenderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		paint.setTypeface(renderer.getTextTypeface());
		drawBackground(renderer, canvas, x, y, width, height, paint);
		int[] m = renderer.getMargins();
		float top = y + m[0] + drawTitle(renderer, canvas, x, y, width, paint);
		float bottom = y + height - m[2] - legendHeight(renderer);
		float labels = renderer.getLabelsTextSize();
		float radius = Math.max(1, Math.min(width - m[1] - m[3], bottom - top) / 2f - labels * 2);
		float cx = x + m[1] + (width - m[1] - m[3]) / 2f;
		float cy = (top + bottom) / 2f;
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

		int n = series.getItemCount();
		double total = 0;
		for (int i = 0; i < n; i++) {
			total += series.getValue(i);
		}
		String[] titles = new String[n];
		// Slices always start at the top (-90 degrees) here; achartengine starts them at the
		// renderer's start angle, 0 by default, which is the 3 o'clock position.
		float angle = -90;
		for (int i = 0; i < n; i++) {
			titles[i] = series.getCategory(i);
			float sweep = total == 0 ? 0 : (float) (series.getValue(i) / total * 360);
			if (i < renderer.getSeriesRendererCount()) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(renderer.getSeriesRendererAt(i).getColor());
				canvas.drawArc(oval, angle, sweep, true, paint);
			}
			double mid = Math.toRadians(angle + sweep / 2);
			paint.setColor(renderer.getLabelsColor());
			paint.setTextSize(labels);
			paint.setTextAlign(Math.cos(mid) >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
			canvas.drawText(titles[i], cx + (float) Math.cos(mid) * (radius + labels / 2),
					cy + (float) Math.sin(mid) * (radius + labels / 2) + labels / 3, paint);
			angle += sweep;
		}
		drawLegend(renderer, canvas, titles, x, y + height - m[2], paint);
	}
}
