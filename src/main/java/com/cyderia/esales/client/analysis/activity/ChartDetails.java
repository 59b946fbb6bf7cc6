/*
 * Helpers shared by the chart detail screens. sized wraps a chart in a white frame at the size
 * given in the intent. saveWhenLaidOut waits for the chart's first non-empty layout before writing
 * it out.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.ImageUtil;

/**
 * Shared by the chart detail screens: the chart at the size of the page it came from (extras
 * width and height), saved once laid out as Env.ANALYSIS_CHART_PATH + dir/picName, where dir is
 * picName up to its last "_" (child_edu_1.jpg goes to child_edu/), for the analysis PDF.
 */
class ChartDetails {

	static View sized(Activity activity, View chart) {
		// Missing or zero extras fall back to filling the parent.
		int width = activity.getIntent().getIntExtra("width", 0);
		int height = activity.getIntent().getIntExtra("height", 0);
		FrameLayout frame = new FrameLayout(activity);
		frame.setBackgroundColor(0xffffffff);
		frame.addView(chart, new FrameLayout.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
				height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	static void saveWhenLaidOut(final Activity activity, final View chart, final String picName) {
		chart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Layout passes with zero size are skipped. After the first save the listener is
				// removed, so later layouts write nothing.
				if (chart.getWidth() > 0 && chart.getHeight() > 0) {
					chart.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// A picName with no '_' makes lastIndexOf return -1, and substring then
					// throws.
					String dir = picName.substring(0, picName.lastIndexOf('_'));
					ImageUtil.savaBitmapToSd(activity, chart, Env.ANALYSIS_CHART_PATH + dir + "/", picName);
				}
			}
		});
	}
}
