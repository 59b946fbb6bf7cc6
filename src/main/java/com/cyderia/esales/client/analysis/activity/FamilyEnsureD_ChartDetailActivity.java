/*
 * Same three labels and colours as the complex chart D, but the data comes from the shared
 * App.analysisVO rather than from an intent extra.
 */
package com.cyderia.esales.client.analysis.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import com.cyderia.esales.client.App;

/**
 * Family protection chart D (required, prepared and shortfall) enlarged, saved as family_ensure_4.jpg.
 */
public class FamilyEnsureD_ChartDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fails with NullPointerException if App.analysisVO or its family protection part has not
		// been filled.
		AchartDetailFragment.show(this, App.analysisVO.getFamilyEnsure().getComputeDataVO(), 4, "family_ensure_4.jpg", "费用差额图",
				new String[] { "应备费用", "已备费用", "不足费用" },
				new int[] { Color.parseColor("#ff68dd"), Color.parseColor("#3f65ec"), Color.parseColor("#75d1d2") });
	}
}
