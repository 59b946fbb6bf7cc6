/*
 * First guide page, a fragment whose entire view is a bare ImageView with a fixed drawable as its
 * background; the inflater and container go unused.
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
 * 第一页引导页<br>
 */
public class GuideFragment01 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Built on the application context rather than the activity; getActivity() is
		// dereferenced, so the fragment must be attached.
		ImageView title = new ImageView(getActivity().getApplicationContext());
		title.setBackgroundResource(R.drawable.xl_page01);
		return title;
	}
}
