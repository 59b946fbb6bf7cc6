/*
 * Builds AChartEngine views for yearly comparison charts: stacked bars, smoothed lines of required
 * against prepared amounts with their difference, and pies. The two XY charts share buildDataset,
 * which places values[i][k] at x = minX + k. They also share buildRenderer, which fits the y axis
 * to the data and makes one series renderer per color. All three charts use setTexts for titles
 * and fonts. Every view passes through listen, which forwards clicks to the optional listener.
 */
package com.achart.demo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Yearly comparison charts of the analysis pages: values[i][k] is the amount of series i in the
 * year minX + k.
 */
public class ComparisonChart {

	/** Told when the chart itself is clicked. */
	public interface IMyClickListioner {
		/**
		 * Called with no arguments on each click of the chart view, so the listener gets no event
		 * data.
		 */
		void setMyOnClickListener();
	}

	/** Bars of all series over each other, the first (largest, cumulative) series at the back. */
	public View getBarChartView(Context context, String title, String[] titles, List<double[]> values,
			int minX, int maxX, int maxY, int[] colors, IMyClickListioner l) {
		// The largest single value sets the top of the axis. That fits because the first series
		// already holds the running total.
		XYMultipleSeriesRenderer renderer = buildRenderer(title, colors, minX, maxX, maxY, values);
		renderer.setBarSpacing(0.3);
		return listen(ChartFactory.getBarChartView(context, buildDataset(titles, values, minX), renderer,
				BarChart.Type.STACKED), l);
	}

	/**
	 * The required (values[0]) and prepared (values[1]) amounts as lines, with their difference
	 * as a third, filled series.
	 */
	public View getChartView(Context context, String title, String[] titles, List<double[]> values,
			int minX, int maxX, int maxY, int[] colors, IMyClickListioner l) {
		// values needs at least one array; a missing second series counts as all zeros.
		double[] should = values.get(0);
		double[] has = values.size() > 1 ? values.get(1) : new double[0];
		// diff spans the longer series, and missing entries count as 0. Example: should {5,7,9}
		// and has {4,8} give {1,-1,9}.
		double[] diff = new double[Math.max(should.length, has.length)];
		for (int i = 0; i < diff.length; i++) {
			diff[i] = (i < should.length ? should[i] : 0) - (i < has.length ? has[i] : 0);
		}
		// Copying keeps the add below from changing the caller's list through the subList view.
		// Arrays after the second are dropped, so diff is always the last line.
		List<double[]> lines = new java.util.ArrayList<double[]>(values.subList(0, Math.min(values.size(), 2)));
		lines.add(diff);
		// Passing lines rather than values lets negative differences pull the y axis below zero.
		XYMultipleSeriesRenderer renderer = buildRenderer(title, colors, minX, maxX, maxY, lines);
		// Renderers come from colors, so the fill reaches the diff line only when colors has
		// exactly three entries; every renderer gets the 2.5 width.
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			XYSeriesRenderer r = (XYSeriesRenderer) renderer.getSeriesRendererAt(i);
			r.setLineWidth(2.5f);
			if (i == lines.size() - 1) {
				XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(
						XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
				fill.setColor(Color.parseColor("#7f00ff00"));
				r.addFillOutsideLine(fill);
			}
		}
		// The 0.5f is AChartEngine's cube-line smoothness.
		return listen(ChartFactory.getCubeLineChartView(context, buildDataset(titles, lines, minX), renderer, 0.5f), l);
	}

	/** One slice per entry of data (name to amount). */
	public View getPieChartView(Context context, LinkedHashMap<String, Double> data, String title, int[] colors,
			IMyClickListioner l) {
		CategorySeries series = new CategorySeries(title);
		DefaultRenderer renderer = new DefaultRenderer();
		int i = 0;
		// LinkedHashMap iterates in insertion order, so slices and colors follow the order the
		// entries were put in.
		for (Map.Entry<String, Double> e : data.entrySet()) {
			// A null amount becomes a zero slice instead of failing on unboxing.
			series.add(e.getKey(), e.getValue() == null ? 0 : e.getValue());
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			// Colors cycle: with 2 colors the third slice reuses the first. An empty colors array
			// throws ArithmeticException on the modulo.
			r.setColor(colors[i++ % colors.length]);
			renderer.addSeriesRenderer(r);
		}
		setTexts(renderer, title);
		return listen(ChartFactory.getPieChartView(context, series, renderer), l);
	}

	private XYMultipleSeriesDataset buildDataset(String[] titles, List<double[]> values, int minX) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Stops at the shorter of titles and values, so an untitled series is not drawn.
		for (int i = 0; i < titles.length && i < values.size(); i++) {
			XYSeries series = new XYSeries(titles[i]);
			double[] v = values.get(i);
			for (int k = 0; k < v.length; k++) {
				// Example: minX = 30 puts v[0] at x 30 and v[1] at x 31.
				series.add(minX + k, v[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/** Axis from minX to maxX (one year of room each side), 0 to the larger of maxY and the data. */
	private XYMultipleSeriesRenderer buildRenderer(String title, int[] colors, int minX, int maxX, int maxY,
			List<double[]> values) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// top starts at maxY, so the axis never ends below it; bottom starts at 0 and drops only
		// for negative data.
		double top = maxY;
		double bottom = 0;
		for (double[] v : values) {
			for (double d : v) {
				top = Math.max(top, d);
				bottom = Math.min(bottom, d);
			}
		}
		// One renderer per color, whatever the number of series.
		for (int color : colors) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		setTexts(renderer, title);
		renderer.setAxisTitleTextSize(16);
		renderer.setXTitle("年龄（岁）");
		renderer.setYTitle("费用（万元）");
		renderer.setXAxisMin(minX - 1);
		// One year of room on each side. If maxX < minX the axis still spans minX - 1 to minX + 1.
		renderer.setXAxisMax(Math.max(maxX, minX) + 1);
		renderer.setYAxisMin(bottom);
		renderer.setYAxisMax(top);
		renderer.setXLabels(10);
		renderer.setYLabels(10);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setAxesColor(Color.BLACK);
		// AChartEngine reads margins as top, left, bottom, right; the wide left margin holds the y
		// labels.
		renderer.setMargins(new int[] { 20, 60, 15, 20 });
		return renderer;
	}

	private void setTexts(DefaultRenderer renderer, String title) {
		renderer.setChartTitle(title);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setLabelsColor(Color.BLACK);
		renderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		renderer.setBackgroundColor(Color.TRANSPARENT);
		// The background color takes effect only because this flag is set.
		renderer.setApplyBackgroundColor(true);
	}

	private View listen(GraphicalView view, final IMyClickListioner l) {
		// Without a listener the view keeps its default click handling.
		if (l != null) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.setMyOnClickListener();
				}
			});
		}
		return view;
	}
}
