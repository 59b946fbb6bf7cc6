/*
 * Stand-in for the achartengine chart library (org.achartengine.*, not on Maven Central):
 * the frame of an XY chart: axes, labels, axis titles, legend and the value-to-pixel scale.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

import java.util.Map;

public abstract class XYChart extends AbstractChart {
	protected final XYMultipleSeriesDataset dataset;
	protected final XYMultipleSeriesRenderer renderer;
	private double minX, maxX, minY, maxY;
	private RectF plot;

	protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		paint.setAntiAlias(true);
		paint.setTypeface(renderer.getTextTypeface());
		drawBackground(renderer, canvas, x, y, width, height, paint);
		int[] m = renderer.getMargins();
		float labels = renderer.getLabelsTextSize();
		float axisTitle = renderer.getAxisTitleTextSize();
		float top = y + m[0] + drawTitle(renderer, canvas, x, y, width, paint);
		float bottom = y + height - m[2] - legendHeight(renderer) - axisTitle * 1.5f - labels * 2.5f;
		plot = new RectF(x + m[1], top, x + width - m[3], Math.max(top + 1, bottom));
		computeRange();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(x, y, x + width, plot.top, paint);
		canvas.drawRect(x, plot.bottom, x + width, y + height, paint);
		canvas.drawRect(x, plot.top, plot.left, plot.bottom, paint);
		canvas.drawRect(plot.right, plot.top, x + width, plot.bottom, paint);

		// No grid lines are drawn here; achartengine draws them when the renderer's grid is shown.
		drawLabels(canvas, paint);
		canvas.save();
		canvas.clipRect(plot);
		drawSeries(canvas, paint);
		canvas.restore();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(1);
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
		canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getLabelsColor());
		paint.setTextSize(axisTitle);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(renderer.getXTitle(), plot.centerX(), plot.bottom + labels * 2.5f + axisTitle, paint);
		canvas.save();
		canvas.rotate(-90, x + axisTitle, plot.centerY());
		canvas.drawText(renderer.getYTitle(), x + axisTitle, plot.centerY(), paint);
		canvas.restore();

		String[] titles = new String[dataset.getSeriesCount()];
		for (int i = 0; i < titles.length; i++) {
			titles[i] = dataset.getSeriesAt(i).getTitle();
		}
		drawLegend(renderer, canvas, titles, x, y + height - m[2], paint);
	}

	/** Draws the series inside the plot area (already clipped to it). */
	protected abstract void drawSeries(Canvas canvas, Paint paint);

	/** The axis ranges: the renderer's where set, else the data's. */
	private void computeRange() {
		double dMinX = Double.MAX_VALUE, dMaxX = -Double.MAX_VALUE, dMinY = Double.MAX_VALUE, dMaxY = -Double.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int i = 0; i < series.getItemCount(); i++) {
				dMinX = Math.min(dMinX, series.getX(i));
				dMaxX = Math.max(dMaxX, series.getX(i));
				dMinY = Math.min(dMinY, series.getY(i));
				dMaxY = Math.max(dMaxY, series.getY(i));
			}
		}
		if (dMinX > dMaxX) {
			dMinX = 0;
			dMaxX = 1;
			dMinY = 0;
			dMaxY = 1;
		}
		minX = Double.isNaN(renderer.getXAxisMin()) ? dMinX : renderer.getXAxisMin();
		maxX = Double.isNaN(renderer.getXAxisMax()) ? dMaxX : renderer.getXAxisMax();
		// With no Y minimum set, the axis always reaches down to 0 here, so a series from 5 to 9
		// gives 0 to 9; achartengine starts it at the data's own minimum.
		minY = Double.isNaN(renderer.getYAxisMin()) ? Math.min(0, dMinY) : renderer.getYAxisMin();
		maxY = Double.isNaN(renderer.getYAxisMax()) ? dMaxY : renderer.getYAxisMax();
		if (maxX <= minX) {
			maxX = minX + 1;
		}
		if (maxY <= minY) {
			maxY = minY + 1;
		}
	}

	private void drawLabels(Canvas canvas, Paint paint) {
		float size = renderer.getLabelsTextSize();
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size);
		paint.setColor(renderer.getYLabelsColor());
		paint.setTextAlign(renderer.getYLabelsAlign());
		float yLabelX = renderer.getYLabelsAlign() == Paint.Align.RIGHT ? plot.left - 4
				: renderer.getYLabelsAlign() == Paint.Align.LEFT ? plot.left - size * 4 : plot.left - size * 2;
		// Y labels are even divisions of the range, not the rounded tick values achartengine
		// picks; with minY 0, maxY 9 and 5 labels they read 0, 1.8, 3.6, 5.4, 7.2 and 9.
		int yCount = Math.max(renderer.getYLabels(), 1);
		for (int i = 0; i <= yCount; i++) {
			double value = minY + (maxY - minY) * i / yCount;
			canvas.drawText(format(value), yLabelX, toScreenY(value) + size / 3, paint);
		}
		paint.setColor(renderer.getXLabelsColor());
		paint.setTextAlign(renderer.getXLabelsAlign());
		for (int i = 0; i < renderer.getXLabels(); i++) {
			double value = minX + (maxX - minX) * i / Math.max(renderer.getXLabels() - 1, 1);
			drawXLabel(canvas, format(value), toScreenX(value), paint);
		}
		for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
			if (label.getKey() >= minX && label.getKey() <= maxX) {
				drawXLabel(canvas, label.getValue(), toScreenX(label.getKey()), paint);
			}
		}
	}

	private void drawXLabel(Canvas canvas, String text, float x, Paint paint) {
		float y = plot.bottom + renderer.getLabelsTextSize() * 1.2f;
		canvas.save();
		canvas.rotate(renderer.getXLabelsAngle(), x, y);
		canvas.drawText(text, x, y, paint);
		canvas.restore();
	}

	protected RectF getPlot() {
		return plot;
	}

	protected double getMinX() {
		return minX;
	}

	protected double getMaxX() {
		return maxX;
	}

	protected float toScreenX(double value) {
		return (float) (plot.left + (value - minX) * plot.width() / (maxX - minX));
	}

	protected float toScreenY(double value) {
		return (float) (plot.bottom - (value - minY) * plot.height() / (maxY - minY));
	}

	/** Screen Y of the value 0, kept inside the plot. */
	protected float baseline() {
		return Math.max(plot.top, Math.min(plot.bottom, toScreenY(0)));
	}

	protected void drawValue(Canvas canvas, double value, float x, float y, float size, int color, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(format(value), x, y - size / 2, paint);
	}
}
