/*
 * Shows one Attribute as a row holding an inflated platform Spinner of Item entries. When the row
 * is editable, each selection of an Item reports the attribute, the item id and the item to the
 * InsuranceDialog callback. setSpinnerContent fills the spinner, getItemValue reads the selected
 * id and setItemSelect selects by id. The callback is wired once in the constructor, so it also
 * reports selections made through setItemSelect.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class SpinnerItem extends LinearLayout {

	private Class TAG_LOG = SpinnerItem.class;
	private Context context;
	private android.widget.Spinner spinner;
	private Attribute attr;

	/**
	 * The spinner stays interactive only when bo is false or attr.isOnlyApply() is true. Otherwise
	 * it is disabled and gets no listener, so the callback is never called.
	 */
	public SpinnerItem(Context context, final Attribute attr, boolean bo, final InsuranceDialog.CallBackLinearItemListener callBackLinearItemListener) {
		super(context);
		this.context = context;
		this.attr = attr;
		init(attr, bo, callBackLinearItemListener);
	}

	private void init(final Attribute attr, boolean bo, final InsuranceDialog.CallBackLinearItemListener callBackLinearItemListener) {
		LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this row, so the spinner is found
		// inside it.
		View view = inflater.inflate(R.layout.view_item_spinner, this);
		spinner = (android.widget.Spinner) view.findViewById(R.id.view_item_spinner_select);
		if (!bo || attr.isOnlyApply()) {
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Only Item entries are reported; any other adapter entry is ignored.
					if (((Adapter) parent.getAdapter()).getItem(position) != null
							&& ((Adapter) parent.getAdapter()).getItem(position) instanceof Item) {
						Item item = (Item)((Adapter) parent.getAdapter()).getItem(position);
						LogUtils.logDebug("View", "--------------"+item);
						callBackLinearItemListener.callBackListener(attr, item.getId(), item);
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
		} else {
			spinner.setEnabled(false);
		}
	}

	public void setSpinnerContent(List<Item> list) {
		// The flag passed to the adapter comes from isAttachOption. It is forced false when the
		// list has exactly one item and the attribute is required; for example, one item with
		// isMust() true gives false.
		boolean bo = this.attr.isAttachOption();
		if (list != null && list.size() == 1 && this.attr.isMust()) {
			bo = false;
		}
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(
				context, R.layout.simple_spinner_item, list, bo);
		spinner.setAdapter(adapter);
	}

	/**
	 * Returns the inner spinner, not this row.
	 */
	public View getView() {
		return spinner;
	}

	/**
	 * Returns the selected Item's id, or null when nothing is selected or the selection is not an
	 * Item.
	 */
	public String getItemValue() {
		String value = "";
		if (spinner.getSelectedItem() != null && spinner.getSelectedItem() instanceof Item) {
			value = ((Item) spinner.getSelectedItem()).getId();
		} else {
			value = null;
		}
		return value;
	}

	/**
	 * Needs an adapter already set and a non-null item id. The method scans every position, so if
	 * ids repeat, each later match is selected in turn and the last one wins.
	 */
	public void setItemSelect(Item item) {
		LogUtils.logDebug(this.getClass(), "设置选中项" + item.getId());
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			if (spinner.getAdapter().getItem(i) instanceof Item) {
				// Re-selecting the shown position is skipped: the selection listener calls back
				// here, and only a change may report a selection.
				if (item.getId().equals(((Item) spinner.getAdapter().getItem(i)).getId())
						&& spinner.getSelectedItemPosition() != i) {
					LogUtils.logDebug(this.getClass(), "设置选中项第几项" + i);
					spinner.setSelection(i);
				}
			}
		}
	}
}
