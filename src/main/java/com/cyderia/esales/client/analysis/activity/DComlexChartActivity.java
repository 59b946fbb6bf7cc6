/*
 * Opens the complex difference chart from a ComputeDataVO that the launching code put in the
 * intent, and passes it on to AchartDetailFragment.show.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.analysis.vo.ComputeDataVO;

/**
 * Complex analysis chart D (required, prepared and shortfall, extra chart_bo) enlarged, saved as complex_4.jpg.
 */
public class DComlexChartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no chart_bo extra, null is passed on, and an extra of any other stored type fails
		// the cast.
		AchartDetailFragment.show(this, (ComputeDataVO) getIntent().getSerializableExtra("chart_bo"), 4, "complex_4.jpg", "费用差额图",
				new String[] { "应备费用", "已备费用", "不足费用" },
				new int[] { Color.parseColor("#ff68dd"), Color.parseColor("#3f65ec"), Color.parseColor("#75d1d2") });
	}
}
