package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.analysis.vo.ComputeDataVO;

/**
 * Complex analysis chart B (accumulated required costs, extra chart_bo) enlarged, saved as complex_2.jpg.
 */
public class BComlexChartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AchartDetailFragment.show(this, (ComputeDataVO) getIntent().getSerializableExtra("chart_bo"), 2, "complex_2.jpg", "累计应备费用",
				new String[] { "子女教育", "其他", "父母孝养金", "住房费用", "生活费用" },
				new int[] { Color.parseColor("#9ab8a2"), Color.parseColor("#91a1d4"), Color.parseColor("#ffa800"), Color.parseColor("#1fb551"), Color.parseColor("#8960e7") });
	}
}
