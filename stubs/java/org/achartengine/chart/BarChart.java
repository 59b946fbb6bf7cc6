/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * bars, side by side (DEFAULT) or drawn over each other at the same X in series order
 * (STACKED: the first series should hold the largest, cumulative values).
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
	public enum Type {
		DEFAULT, STACKED
	}

	private final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		super(dataset, renderer);
		this.type = type;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint) {
		int count = dataset.getSeriesCount();
		int groups = type == Type.STACKED ? 1 : Math.max(count, 1);
		float unit = (float) (getPlot().width() / (getMaxX() - getMinX()));
		float width = renderer.getBarWidth() > 0 ? (float) renderer.getBarWidth()
				: (float) (unit / (1 + renderer.getBarSpacing()) / groups);
		float base = baseline();
		for (int s = 0; s < count && s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
			float offset = type == Type.STACKED ? -width / 2 : (s - groups / 2f) * width;
			for (int i = 0; i < series.getItemCount(); i++) {
				float left = toScreenX(series.getX(i)) + offset;
				float top = toScreenY(series.getY(i));
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(r.getColor());
				canvas.drawRect(left, Math.min(top, base), left + width, Math.max(top, base), paint);
				if (r.isDisplayChartValues()) {
					drawValue(canvas, series.getY(i), left + width / 2, top, r.getChartValuesTextSize(), r.getColor(), paint);
				}
			}
		}
	}
}
