/*
 * Clicks go to showItems, which builds the dialog from the current item list; the listener gets
 * the key at the same index as the tapped label.
 */
package com.cyderia.esales.client.apply.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.cyderia.esales.client.view.ItemView;

import java.util.List;

/**
 * 影像类型选择按钮：点击后列出影像类型，选中一项即回调其编码。
 */
public class ImagesSelectedView extends Button {

	public interface onItemsSelectedListener {
		void onItemsSelected(String key);
	}

	private List<ItemView> items;
	private onItemsSelectedListener listener;

	public ImagesSelectedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showItems();
			}
		});
	}

	/**
	 * Stores the list itself and reads it again when an item is tapped, so changing the list while
	 * the dialog is open can shift which key is reported.
	 */
	public void setAdapter(List<ItemView> items) {
		this.items = items;
	}

	public void setListener(onItemsSelectedListener listener) {
		this.listener = listener;
	}

	private void showItems() {
		// With no items, the click does nothing.
		if (items == null || items.isEmpty()) {
			return;
		}
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getValue();
		}
		// The dialog title is the button's own text.
		new AlertDialog.Builder(getContext()).setTitle(getText())
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onItemsSelected(items.get(which).getKey());
						}
					}
				}).show();
	}
}
