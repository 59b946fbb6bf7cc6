/*
 * Gives chart fragments AChartEngine helpers: buildBarRenderer and buildRenderer create one series
 * renderer per color, buildBarDataset turns value arrays into bar series, and the two
 * setChartSettings overloads set titles, axes, labels, margins and a transparent background.
 * Colors, titles and value arrays are matched by index, so dataset series i is drawn by series
 * renderer i. The bar form of setChartSettings reads series renderers 0 to 3 and the first value
 * array, so it needs at least four colors and the same values passed to buildBarDataset.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.cyderia.esales.client.GenericFragment;

import java.util.List;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GenericAChartFragment extends GenericFragment {

	/**
	 * One SimpleSeriesRenderer per color in array order, so colors[i] paints dataset series i.
	 */
	protected XYMultipleSeriesRenderer buildBarRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colors[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			List<double[]> values, int age, String charName) {
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setAxesColor(Color.BLACK);
		renderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		renderer.setXLabelsAlign(Paint.Align.LEFT);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setPanEnabled(true, false);
		renderer.setBarWidth(15);
		renderer.setBarSpacing(0.4f);
		// These four calls need at least four series renderers; fewer colors given to
		// buildBarRenderer leads to an index exception here.
		renderer.getSeriesRendererAt(0).setDisplayChartValues(false);
		renderer.getSeriesRendererAt(1).setDisplayChartValues(false);
		renderer.getSeriesRendererAt(2).setDisplayChartValues(false);
		renderer.getSeriesRendererAt(3).setDisplayChartValues(false);

		renderer.setZoomRate(1.1f);
		renderer.setMargins(new int[] { 20, 50, 15, 20 });
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0xff, 0xff));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
	
		renderer.setChartTitle(charName);
		renderer.setXTitle("年龄（岁）");
		renderer.setYTitle("费用（万元）");
		renderer.setXAxisMin(0);
		renderer.setXAxisMax(10);
		renderer.setYAxisMin(1000);
		renderer.setXLabelsAngle(-25);
		renderer.setXLabels(0);
		// x labels are ages in steps of five years, blank at the first slot
		for (int i = 0; i < (values.get(0).length + 2); i++) {
			if ((i == 0) || (i == (values.get(0).length + 2)))
				renderer.addXTextLabel(i, "");
			else if (i * 5 + age < 90)
				renderer.addXTextLabel(i, (i - 1) * 5 + age + "");
			
		}
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);

		renderer.setClickEnabled(true);
		renderer.setYAxisMin(0);
	}

	/**
	 * Builds one series per title from values.get(i), so values must hold at least as many arrays
	 * as there are titles.
	 */
	protected XYMultipleSeriesDataset buildBarDataset(String[] titles,
			List<double[]> values) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			
			double[] v = values.get(i);
			int seriesLength = v.length;
			// keep every fifth value
			for (int k = 0; k < seriesLength; k++) {
				if (k*5 < seriesLength) { 
					series.add(v[k*5]);
				}
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
		
	}

	/**
	 * Line chart variant: panning is off, automatic x labels are turned off with setXLabels(0), y
	 * gets 10 labels, and the left margin is 80 instead of the bar version's 50.
	 */
	protected void setChartSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle, int age, int minY,
			int maxY) {
		renderer.setChartTitle(title);
		renderer.setXTitle(xTitle);
		renderer.setYTitle(yTitle);
		renderer.setXAxisMin(0);
		renderer.setAxesColor(Color.BLACK);
		renderer.setXAxisMax(10);
		renderer.setYAxisMin(maxY);
		renderer.setYAxisMax(minY);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setLabelsColor(Color.BLACK);
		
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);
		renderer.setClickEnabled(true);
		renderer.setZoomRate(1.1f);
		renderer.setPanEnabled(false, false);
		renderer.setXLabels(0);
		renderer.setYLabels(10);
		
		renderer.setChartTitleTextSize(20);
		renderer.setTextTypeface("sans_serif", Typeface.NORMAL);
		renderer.setLabelsTextSize(15);
		renderer.setAxisTitleTextSize(16);
		renderer.setLegendTextSize(15);
		renderer.setMargins(new int[] { 20, 80, 15, 20 });
		renderer.setMarginsColor(Color.argb(0x00, 0xff, 0xff, 0xff));
		renderer.setBackgroundColor(Color.TRANSPARENT);
		renderer.setApplyBackgroundColor(true);
		renderer.setXLabelsAngle(-25);
		
	}
	
	/**
	 * Each color is paired with styles[i], so styles must have at least as many entries as colors
	 * or the loop throws ArrayIndexOutOfBoundsException.
	 */
	protected XYMultipleSeriesRenderer buildRenderer(int[] colors,
			PointStyle[] styles) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		renderer.setMargins(new int[] { 20, 80, 15, 20 });
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(styles[i]);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	

}
