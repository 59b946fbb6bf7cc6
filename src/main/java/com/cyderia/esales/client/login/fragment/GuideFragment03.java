/*
 * Last guide page: it inflates a layout and wires its experience text so that a tap opens the
 * login screen, which is the way out of the guide.
 */
package com.cyderia.esales.client.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.login.activity.LoginActivity;

/**
 * 第三页引导页<br>
 */
public class GuideFragment03 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout's root layout_ attributes are not resolved
		// against the container.
		View pageView = inflater.inflate(R.layout.fragment_layout, null);

		TextView btn = (TextView) pageView.findViewById(R.id.experience_tv);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Starts login from the hosting activity; nothing here finishes that activity.
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
		});

		return pageView;
	}

}
