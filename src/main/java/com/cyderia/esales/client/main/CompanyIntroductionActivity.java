/*
 * Shows the company introduction as a right-docked window sized from width and height extras, with
 * an exit control that finishes it.
 */
package com.cyderia.esales.client.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.utils.LogUtils;

public class CompanyIntroductionActivity extends GenericActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Class<CompanyIntroductionActivity> c = CompanyIntroductionActivity.class;
		Intent rIntent = getIntent();
		// The defaults 894 and 676 apply only when the caller sends no extras; the main page
		// passes the measured size of its content.
		int width = rIntent.getIntExtra("width", 894);
		int height = rIntent.getIntExtra("height", 676);
		LogUtils.logDebug(c, width + "     " + height);
		initWindow(width, height);
		findViewById(R.id.company_intro_exit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {

				finish();
			}
		});

	}

	/**
	 * Sets window attributes and the animation before setContentView, then sizes the root to width
	 * minus 80 by height, so 894 by 676 gives 814 by 676.
	 */
	private void initWindow(int width, int height) {

		Window window = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Moves the window up 19 pixels from its gravity position.
		p.y = -19;
		window.setAttributes(p);
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(p);
		window.setWindowAnimations(R.style.newsContentAnim);
		setContentView(R.layout.company_introduction);
		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.company_introduction_root);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width - 80, height);
		rootLayout.setLayoutParams(params);
	}
}
