/*
 * Shows family protection chart 3 from the shared App.analysisVO, which must be filled before this
 * screen starts.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.App;

/**
 * Family protection chart C (accumulated prepared amounts) enlarged, saved as family_ensure_3.jpg.
 */
public class FamilyEnsureC_ChartDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This chart takes five series, so the label and colour arrays each hold five entries in
		// matching order, unlike the four used by charts 1 and 2.
		AchartDetailFragment.show(this, App.analysisVO.getFamilyEnsure().getComputeDataVO(), 3, "family_ensure_3.jpg", "已备费用累计",
				new String[] { "个人保险-人寿", "资产", "其他给付", "其他收入", "年收入" },
				new int[] { Color.parseColor("#4caf31"), Color.parseColor("#db8ce2"), Color.parseColor("#11baac"), Color.parseColor("#1d827a"), Color.parseColor("#ef3b6a") });
	}
}
