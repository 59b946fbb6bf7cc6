/*
 * Builds one labelled form row from an Attribute. It inflates a shared row layout and sets the
 * label from the attribute name. For edit, select and text types it adds the matching widget to
 * the inner container and keeps it in linearItem; check and radio types get no widget. When the
 * attribute's container says the field is hidden, the row is collapsed and its value is still
 * pushed to the callback. getViewValue reads back from whichever widget was created.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;
import com.cyderia.esales.client.pub.ViewCst;
import com.cyderia.esales.client.pub.utils.LogUtils;

/**
 * 表单项控件
 * 
 */
public class LinearLayoutItem extends LinearLayout {
	public EditTextItem editTextItem;// 输入控件
	private TextViewItem textViewItem;// 静态文本控件
	private SpinnerItem spinnerItem;// 下拉列表控件
	public Context context;
	public String mType;
	public Attribute attr;
	private LinearLayout linearItem;
	boolean[] memusbo;
	public boolean bo;
	private LinearLayout mLinear;

	/**
	 * 
	 * @param context
	 * @param atters
	 *            表单属性
	 */
	public LinearLayoutItem(Context context, Attribute atters, boolean bo, InsuranceDialog.CallBackLinearItemListener callback) {
		super(context);
		attr = atters;
		this.context = context;
		this.bo = bo;
		init(callback);
	}

	private void init(InsuranceDialog.CallBackLinearItemListener callback) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout to this view and returns this, so hiding the
		// returned view collapses the whole row.
		View view = inflater.inflate(R.layout.view_item, this);
		mLinear = (LinearLayout) this.findViewById(R.id.view_item_linearlayout);
		TextView tv = (TextView) this.findViewById(R.id.view_item_textview);
		if (attr != null && attr.isForm()) {// 表单属性
			if (attr.getName() != null) {
				tv.setText(attr.getName());
			}
			// getType() is dereferenced for every form attribute, so a form attribute with a null
			// type throws here.
			if (attr.getType().equals(ViewCst.EDITTYPE)) {
				editTextItem = new EditTextItem(context, attr, bo, callback);
				linearItem = editTextItem;
				mLinear.addView(editTextItem);
			} else if (attr.getType().equals(ViewCst.CHECKTYPE)) {
				// 复选类型不生成控件
			} else if (attr.getType().equals(ViewCst.SELECTYPE)) {
				spinnerItem = new SpinnerItem(context, attr, bo, callback);
				linearItem = spinnerItem;
				mLinear.addView(spinnerItem);
			} else if (attr.getType().equals(ViewCst.TEXTTYPE)) {
				textViewItem = new TextViewItem(context, attr);
				linearItem = textViewItem;
				mLinear.addView(textViewItem);
			} else if (attr.getType().equals(ViewCst.RADIOTYPE)) {
				// 单选类型不生成控件
			}
		}
// attr is used here outside the null check above, so the constructor needs a non-null attribute.
LogUtils.logDebug("view is  nulll","attr.isShow()="+attr.getIsShow());
		// Visibility is decided by the container's isTrue check, not by the getIsShow value logged
		// above.
		if (!attr.getContainer().isTrue(attr, "isShow")) {
			view.setVisibility(View.GONE);
LogUtils.logDebug("view is  nulll",""+attr.getValue());
			String value = attr.getValue();
			// Example: a hidden select with items [A, B] and a null value sends (attr, A's id, A);
			// with a non-null value the value is kept but A is still passed as the item.
			if(attr.getItemList() != null && !attr.getItemList().isEmpty()) {
				Item item = attr.getItemList().get(0);
				if (null == value ) {
					value = item.getId();
				}
LogUtils.logDebug("view is  nulll",""+String.valueOf(attr.getItemList().get(0)));
				callback.callBackListener(attr, value, item);
			} else if (null != value) {
				callback.callBackListener(attr, value, null);
			}
		}
	}

	// 工具类获取视图值
	public String getViewValue() {
		// Returns null for check and radio types or non-form attributes, because linearItem is
		// never set for them.
		if (this.linearItem instanceof TextViewItem)
			return ((TextViewItem) linearItem).getItemValue();
		else if (this.linearItem instanceof EditTextItem)
			return ((EditTextItem) linearItem).getItemValue();
		else if (this.linearItem instanceof SpinnerItem)
			return ((SpinnerItem) linearItem).getItemValue();
		return null;
	}

	// 获得表单项的属性
	public Attribute getAttribute() {
		return attr;
	}

	// 获得表单项的View
	public LinearLayout getView() {
		// Null in the same cases where getViewValue returns null.
		return linearItem;
	}

}
