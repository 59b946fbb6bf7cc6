package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.analysis.vo.ComputeDataVO;

/**
 * Complex analysis chart C (accumulated prepared amounts, extra chart_bo) enlarged, saved as complex_3.jpg.
 */
public class CComlexChartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AchartDetailFragment.show(this, (ComputeDataVO) getIntent().getSerializableExtra("chart_bo"), 3, "complex_3.jpg", "累计已备费用",
				new String[] { "个人保险", "资产", "其他给付", "其他收入", "年收入" },
				new int[] { Color.parseColor("#4caf31"), Color.parseColor("#db8ce2"), Color.parseColor("#11baac"), Color.parseColor("#1d827a"), Color.parseColor("#ef3b6a") });
	}
}
