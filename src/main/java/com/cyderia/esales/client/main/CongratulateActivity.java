/*
 * Shows a centered congratulation window with a scale animation and closes it when a touch lands
 * horizontally outside its content. Touch handling only applies once initWindow has looked up the
 * root layout.
 */
package com.cyderia.esales.client.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyderia.esales.client.R;

public class CongratulateActivity extends Activity {

	/**
	 * Null until initWindow runs; until then dispatchTouchEvent passes every event straight
	 * through.
	 */
	private LinearLayout rLayout = null;

	private void initWindow() {

		Window window = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		window.setAttributes(p);
		window.setGravity(Gravity.CENTER);
		window.setAttributes(p);
		window.setWindowAnimations(R.style.newsContentScaleAnim);
		setContentView(R.layout.congratulate);
		rLayout = (LinearLayout) findViewById(R.id.congrat_root);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean ret = false;
		if (rLayout == null) {
            ret = super.dispatchTouchEvent(ev);
			return ret;
		}
		// a touch outside the content area closes the window
		int rightSide = rLayout.getWidth();
		// Only the x axis is checked, so a tap above or below the content does not close the
		// window; with a root 600 wide, x = 650 finishes it.
		if (ev.getX() < 0 || ev.getX() > rightSide) {
			finish();
		}
		// The event is still dispatched after finish(), so the views receive it as well.
		ret = super.dispatchTouchEvent(ev);
		return ret;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initWindow();
	}

}
