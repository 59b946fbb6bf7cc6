/*
 * Receives table row events from PullBaseTable: tap, long press or swipe, each with its id and
 * position.
 */
package com.cyderia.esales.client.view.table;

import android.view.View;

public interface OnTableClickListener {

	void onTableClick(View view, String id, int selection);
	void onTableLongClick(View view, String id, int selection);
	void onScrollListener(View view, String id, int selection,float x,float y);
}
