/*
 * Shows family protection chart 1 by reading the shared App.analysisVO and passing its data,
 * title, four series labels and four colours to AchartDetailFragment.show.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.App;

/**
 * Family protection chart A (yearly required costs) enlarged, saved as family_ensure_1.jpg.
 */
public class FamilyEnsureA_ChartDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// App.analysisVO and its family protection part must be filled before this screen starts,
		// or this line throws NullPointerException.
		AchartDetailFragment.show(this, App.analysisVO.getFamilyEnsure().getComputeDataVO(), 1, "family_ensure_1.jpg", "个别年度应备费用",
				new String[] { "其他", "父母孝养金", "住房费用", "生活费用" },
				new int[] { Color.parseColor("#91a1d4"), Color.parseColor("#ffa800"), Color.parseColor("#1fb551"), Color.parseColor("#8960e7") });
	}
}
