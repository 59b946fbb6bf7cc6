/*
 * Adds to the platform Spinner a way to select a position by an item's key or value, which
 * requires every adapter item to be a BaseItem.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.util.AttributeSet;

public class Spinner extends android.widget.Spinner {

	public Spinner(Context context) {
		super(context);
	}

	public Spinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Selects the first position whose key equals key. A null or empty key, or items with null or
	 * empty keys, never match, so no match leaves the selection unchanged. Any exception, such as
	 * a failed BaseItem cast, is printed and ends the search.
	 */
	public void setSelection(String key) {
		try {
			for (int i = 0, max = getCount(); i < max; i++) {
				Object _key = this.getItemAtPosition(i);
				String k = ((BaseItem) _key).getKey();
				if (k != null && !k.equals("") && key != null && !key.equals("")) {
					if (k.equals(key)) {
						this.setSelection(i);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works like setSelection(String) but compares each item's value.
	 */
	public void setSelectionValue(String value) {
		try {
			for (int i = 0, max = getCount(); i < max; i++) {
				Object _key = this.getItemAtPosition(i);
				BaseItem base = (BaseItem)_key;
				String k = base.getValue();
				if (k != null && !k.equals("") && value != null && !value.equals("")) {
					if (k.equals(value)) {
						this.setSelection(i);
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs a selected item that is a BaseItem, and returns that item's key.
	 */
	public String getValue() {
		return ((BaseItem) this.getSelectedItem()).getKey();
	}
}
