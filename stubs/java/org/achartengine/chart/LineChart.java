/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * lines through the points of each series, straight or (smoothness > 0) as cubic curves,
 * with the fills and point marks of the series renderers.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Every fill runs from the line down to the zero baseline, whatever its type; achartengine fills
 * below, above or to the bounds as the FillOutsideLine type says.
 */
public class LineChart extends XYChart {
	private final float smoothness;

	public LineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
		super(dataset, renderer);
		this.smoothness = smoothness;
	}

	@Override
	protected void drawSeries(Canvas canvas, Paint paint) {
		for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			int n = series.getItemCount();
			if (n == 0) {
				continue;
			}
			float[] px = new float[n];
			float[] py = new float[n];
			for (int i = 0; i < n; i++) {
				px[i] = toScreenX(series.getX(i));
				py[i] = toScreenY(series.getY(i));
			}
			Path line = path(px, py);
			SimpleSeriesRenderer r = renderer.getSeriesRendererAt(s);
			float lineWidth = 1;
			if (r instanceof XYSeriesRenderer) {
				XYSeriesRenderer xr = (XYSeriesRenderer) r;
				lineWidth = xr.getLineWidth();
				for (XYSeriesRenderer.FillOutsideLine fill : xr.getFillOutsideLines()) {
					Path area = new Path(line);
					area.lineTo(px[n - 1], baseline());
					area.lineTo(px[0], baseline());
					area.close();
					paint.setStyle(Paint.Style.FILL);
					paint.setColor(fill.getColor());
					canvas.drawPath(area, paint);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(lineWidth);
			paint.setColor(r.getColor());
			canvas.drawPath(line, paint);
			paint.setStrokeWidth(renderer.getPointSize());
			for (int i = 0; i < n; i++) {
				// Each point gets a plain dot of the renderer's point size; achartengine draws
				// marks in the series' point style.
				canvas.drawPoint(px[i], py[i], paint);
				if (r.isDisplayChartValues()) {
					drawValue(canvas, series.getY(i), px[i], py[i], r.getChartValuesTextSize(), r.getColor(), paint);
					paint.setStyle(Paint.Style.STROKE);
				}
			}
			paint.setStrokeWidth(1);
		}
	}

	/** Straight segments, or cubic ones whose control points follow the neighbours' slope. */
	private Path path(float[] px, float[] py) {
		Path path = new Path();
		path.moveTo(px[0], py[0]);
		for (int i = 1; i < px.length; i++) {
			if (smoothness <= 0) {
				path.lineTo(px[i], py[i]);
				continue;
			}
			int prev = Math.max(i - 2, 0);
			int next = Math.min(i + 1, px.length - 1);
			float c1x = px[i - 1] + (px[i] - px[prev]) * smoothness / 2;
			float c1y = py[i - 1] + (py[i] - py[prev]) * smoothness / 2;
			float c2x = px[i] - (px[next] - px[i - 1]) * smoothness / 2;
			float c2y = py[i] - (py[next] - py[i - 1]) * smoothness / 2;
			path.cubicTo(c1x, c1y, c2x, c2y, px[i], py[i]);
		}
		return path;
	}
}
