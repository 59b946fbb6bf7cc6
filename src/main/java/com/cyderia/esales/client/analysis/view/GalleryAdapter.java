/*
 * Supplies a gallery with one ImageView per drawable id and keeps every created view in mImages by
 * position. A touch-down on any image stores that image's index in touchId, and isCovered then
 * tests whether a later event's point falls inside that same image's bounds.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyderia.esales.client.pub.utils.LogUtils;

public class GalleryAdapter extends BaseAdapter {
	private Context context;

	private Integer[] imageIds;

	private ImageView[] mImages;

	/**
	 * Stays -1 until the first touch-down, so isCovered must not be called before one.
	 */
	public int touchId = -1;

	public GalleryAdapter(Context c, Integer[] iId) {
		context = c;
		imageIds = iId;
		mImages = new ImageView[imageIds.length];
	}

	public int getCount() {
		return imageIds.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mImages[position] = new ImageView(context);
			mImages[position % imageIds.length].setId(position);
		}
		mImages[position].setScaleType(ImageView.ScaleType.FIT_XY);
		mImages[position].setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));

		mImages[position].setBackgroundResource(imageIds[position]);

		mImages[position].setFocusable(false);
		mImages[position].setFocusableInTouchMode(false);
		// A new listener is attached on each getView call and replaces the previous one.
		mImages[position].setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touched view is found by identity in mImages; returning false leaves the
				// event to the gallery.
				for (int i = 0; i < mImages.length; i++) {
					if (event.getAction() == MotionEvent.ACTION_DOWN && v == mImages[i]
) {
						LogUtils.logDebug("MyGalleryImageAdapter", "MyGalleryImageAdapter touchId>>>>>>" + touchId);
						touchId = i;
					}
				}
				return false;
			}
		});
		return mImages[position];
	}

	public boolean isCovered(MotionEvent event) {
		// The bounds are in the parent's coordinates, so the event passed in must use the same
		// frame.
		Rect rec = new Rect(mImages[touchId].getLeft(), mImages[touchId].getTop(), mImages[touchId].getRight(), mImages[touchId].getBottom());
		return rec.contains((int) event.getX(), (int) event.getY());
	}

}
