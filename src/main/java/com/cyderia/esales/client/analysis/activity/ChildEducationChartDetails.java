/*
 * Redraws a child-education or retirement chart from the ChildEducationBO in the chart_bo extra
 * using ComparisonChart. It shows the chart full-screen at the extras' size and saves it when a
 * picName extra is given.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.achart.demo.ComparisonChart;
import com.cyderia.esales.client.analysis.bo.ChildEducationBO;

/**
 * One chart of the child-education or retirement pages (extra chart_bo) over the whole screen,
 * saved as its picName for the analysis PDF. Without chart_bo (the medical pies) there is
 * nothing to redraw and the screen closes.
 */
public class ChildEducationChartDetails extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ChildEducationBO bo = (ChildEducationBO) getIntent().getSerializableExtra("chart_bo");
		if (bo == null) {
			finish();
			return;
		}
		ComparisonChart chart = new ComparisonChart();
		View view;
		// Style 2 draws lines with the filled difference; every other style draws stacked bars.
		if (bo.getChartStyle() == 2) {
			view = chart.getChartView(this, bo.getTitle(), bo.getTitles(), bo.getValues(), bo.getMinX(), bo.getMaxX(),
					bo.getMaxY(), bo.getColors(), null);
		} else {
			view = chart.getBarChartView(this, bo.getTitle(), bo.getTitles(), bo.getValues(), bo.getMinX(),
					bo.getMaxX(), bo.getMaxY(), bo.getColors(), null);
		}
		setContentView(ChartDetails.sized(this, view));
		String picName = getIntent().getStringExtra("picName");
		// Without picName the chart is only shown, not saved.
		if (picName != null) {
			ChartDetails.saveWhenLaidOut(this, view, picName);
		}
	}
}
