/*
 * Second guide page, built the same way as the first: a single ImageView with a fixed background
 * drawable and no inflated layout.
 */
package com.cyderia.esales.client.login.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyderia.esales.client.R;

/**
 * 第二页引导页<br>
 */
public class GuideFragment02 extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Uses the application context, so getActivity() must not be null at this point.
		ImageView title = new ImageView(getActivity().getApplicationContext());
		title.setBackgroundResource(R.drawable.xl_page02);
		return title;
	}
}
