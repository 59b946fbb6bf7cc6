/*
 * Adapts a list for spinners and list views using one row layout. getCount and getItem shift
 * positions by one when the placeholder row is on. getView fills the row's TextView from the item,
 * and the dropdown uses the same view, so the closed and open spinner look alike. The list is held
 * by reference, so callers change it and then notify the adapter.
 */
package com.cyderia.esales.client.pub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner/list adapter over a list, one row layout (a TextView, or a layout holding
 * android:id/text1) per item. The row text is getObjectValue() for an ObjectAdapter, else
 * toString(). With attachOption, a first row "请选择..." comes before the items; its item is null.
 */
public class ArrayAdapter<T> extends BaseAdapter {

	public static final String OPTION_TEXT = "请选择...";

	private LayoutInflater inflater;

	private int resource;

	private List<T> objects;

	private boolean attachOption;

	public ArrayAdapter(Context context, int resource, List<T> objects) {
		this(context, resource, objects, false);
	}

	public ArrayAdapter(Context context, int resource, List<T> objects, boolean attachOption) {
		this.inflater = LayoutInflater.from(context);
		this.resource = resource;
		this.objects = objects;
		this.attachOption = attachOption;
	}

	public int getCount() {
		// The placeholder adds one row: three items with attachOption give a count of 4.
		return objects.size() + (attachOption ? 1 : 0);
	}

	public T getItem(int position) {
		if (attachOption) {
			// Position 0 is the placeholder and gives null, so a selection handler must treat a
			// null item as nothing chosen.
			return position == 0 ? null : objects.get(position - 1);
		}
		return objects.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row and inflates a new one only when none is passed.
		View view = convertView != null ? convertView : inflater.inflate(resource, parent, false);
		// The layout must be a TextView or hold android.R.id.text1; otherwise text is null and
		// setText throws.
		TextView text = view instanceof TextView ? (TextView) view
				: (TextView) view.findViewById(android.R.id.text1);
		T item = getItem(position);
		if (item == null) {
			// A null element inside the list itself shows as an empty row; only position 0 with
			// attachOption shows OPTION_TEXT.
			text.setText(attachOption && position == 0 ? OPTION_TEXT : "");
		} else if (item instanceof ObjectAdapter) {
			text.setText(((ObjectAdapter) item).getObjectValue());
		} else {
			text.setText(item.toString());
		}
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The dropdown rows use the same layout and text as the closed spinner.
		return getView(position, convertView, parent);
	}
}
