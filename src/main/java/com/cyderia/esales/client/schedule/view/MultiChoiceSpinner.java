/*
 * A TextView that opens a multi-choice dialog over the "visitcontent" code table when clicked. The
 * items and their ticked flags load on the first click and are kept until setSelectedItems clears
 * them. Confirming stores the ticked keys, joined by commas, in selectedKeys and shows the
 * matching names, joined by commas, as the text.
 */
package com.cyderia.esales.client.schedule.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.view.ItemView;

import java.util.Arrays;
import java.util.List;

/**
 * 拜访内容多选框: 点击弹出代码表 visitcontent 的多选列表, 选中代码以逗号连接.
 */
public class MultiChoiceSpinner extends TextView {

	private static final String CODE_TYPE = "visitcontent";
	private List<ItemView> items;
	private boolean[] checked;
	private String selectedKeys;

	public MultiChoiceSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoices();
			}
		});
	}

	private void loadItems() {
		// The service is asked only once per item list, and checked always holds exactly one flag
		// per item.
		if (items == null) {
			items = new SpinnerService(getContext()).getAccountContent(CODE_TYPE);
			checked = new boolean[items.size()];
			if (selectedKeys != null) {
				// Keys are matched exactly after a plain split, so " b" in "a, b" does not match a
				// key "b".
				List<String> keys = Arrays.asList(selectedKeys.split(","));
				for (int i = 0; i < items.size(); i++) {
					checked[i] = keys.contains(items.get(i).getKey());
				}
			}
		}
	}

	private void showChoices() {
		loadItems();
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).getValue();
		}
		new AlertDialog.Builder(getContext())
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						// The dialog ticks entries in the same array it was given, so this keeps
						// checked in step with the list.
						checked[which] = isChecked;
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StringBuilder keys = new StringBuilder();
						StringBuilder values = new StringBuilder();
						// Keys and names follow item order, not click order. With items k1/A, k2/B
						// and k3/C and the first and third ticked, selectedKeys becomes "k1,k3"
						// and the text "A,C"; with none ticked, both are "".
						for (int i = 0; i < checked.length; i++) {
							if (checked[i]) {
								keys.append(keys.length() > 0 ? "," : "").append(items.get(i).getKey());
								values.append(values.length() > 0 ? "," : "").append(items.get(i).getValue());
							}
						}
						selectedKeys = keys.toString();
						setText(values.toString());
					}
				}).show();
	}

	/**
	 * 选中的代码, 逗号分隔; 未选时为空串
	 */
	public String getSpinnerKey() {
		return selectedKeys == null ? "" : selectedKeys;
	}

	public void setSelectedItems(String keys) {
		selectedKeys = keys;
		// Dropping items makes the next click reload the list and re-tick it from the new keys;
		// the shown text stays as it was.
		items = null;
	}
}
