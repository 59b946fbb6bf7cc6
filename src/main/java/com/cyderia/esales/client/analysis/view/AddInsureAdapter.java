/*
 * Lists SimpleProduct entries for an AdapterView, showing each product's name in a plain black
 * TextView.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyderia.esales.client.product.model.SimpleProduct;

import java.util.List;

/**
 * The rider products that can be added, one row per product name.
 */
public class AddInsureAdapter extends BaseAdapter {
	private List<SimpleProduct> list;
	private Context context;

	public AddInsureAdapter(List<SimpleProduct> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast straight to TextView, which holds because getView only ever
		// creates TextViews; styling is applied only to a new view, and recycled ones keep it.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(context);
			text.setTextColor(Color.BLACK);
			text.setTextSize(18);
			text.setPadding(20, 15, 20, 15);
		}
		text.setText(list.get(position).getName());
		return text;
	}
}
