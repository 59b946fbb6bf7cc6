/*
 * Turns gallery item clicks into Handler messages, so the hosting screen decides what each
 * position opens.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The gallery of analysis kinds: a tap on the centred image sends its position (0..4) as
 * Message.what to the handler.
 */
public class AnalysisGallery extends Gallery {

	public AnalysisGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each call replaces the previous click listener; the captured handler must not be null, or
	 * the first click throws.
	 */
	public void setHandler(final Handler handler) {
		// Gallery reports an item click only for a tap on the selected (centred) item.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handler.sendEmptyMessage(position);
			}
		});
	}
}
