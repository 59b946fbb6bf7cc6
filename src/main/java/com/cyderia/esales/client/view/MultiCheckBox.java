/*
 * Lays out checkboxes in rows of count boxes, with count and codeType read from XML attributes.
 * Items come from SpinnerService for codeType; each box shows an item's value and is tagged with
 * its key. getText joins the checked keys with commas, setCheck checks boxes from such a string,
 * and isOtherChecked reports the box whose key is "7". setEnabled applies to every box, and check
 * changes are forwarded to an optional listener.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

/**
 * 自定义带复选框
 * 
 * 
 */
public class MultiCheckBox extends LinearLayout {
	private Context context;
	private int count = 5;
	private String codeType = "";
	private int textColor;
	SpinnerService spinnerService;
	private final String other = "7";
	private CheckBoxCheckedChangeListener checkBoxListener;

	public MultiCheckBox(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(atts,
				R.styleable.MultiCheckBox);
		// Indexes 0 and 1 of the MultiCheckBox styleable give count (default 5) and codeType. A
		// count of 0 makes setAdapter throw ArithmeticException on the division.
		count = a.getInt(0, 5);
		codeType = a.getString(1);
		a.recycle();
		LogUtils.logDebug(MultiCheckBox.class, "count>>" + count);
		LogUtils.logDebug(MultiCheckBox.class, "codeType>>" + codeType);
		this.setOrientation(VERTICAL);
		spinnerService = new SpinnerService(context);
		textColor = context.getResources().getColor(R.color.c_543e26);
		initWidget();
	}

	/**
	 * 获得数据，加入列表
	 */
	private void initWidget() {
		List<ItemView> itemViews = null;
		// A null or empty codeType leaves itemViews null, so no boxes are built.
		if (codeType != null && !"".equals(codeType))
			itemViews = spinnerService.getAccountContent(codeType);
		LogUtils.logDebug(MultiCheckBox.class, "count>>" + count);
		LogUtils.logDebug(MultiCheckBox.class, "codeType>>" + codeType);
		setAdapter(itemViews);
	}

	/**
	 * 根据列表展示数据
	 * 
	 * @param itemViews
	 */
	public void setAdapter(List<ItemView> itemViews) {
		if (itemViews != null && itemViews.size() > 0) {
			int len = 0;
			// Rounds up: 12 items with count 5 give 3 rows, and the last row holds 2 boxes.
			if (itemViews.size() % count == 0)
				len = itemViews.size() / count;
			else
				len = itemViews.size() / count + 1;
			int t = 0;
			for (int i = 0; i < len; i++) {// 加入行
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(HORIZONTAL);
				linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				for (int j = 0; j < count; j++) {
					// t keeps advancing past the end, so the last row simply stops adding boxes.
					if (t < itemViews.size()) {
						ItemView itemview = itemViews.get(t);
						CheckBox checkBox = new CheckBox(context);
						// Each listener reads checkBoxListener when the event fires, so a listener
						// set after construction still receives events.
						checkBox.setOnCheckedChangeListener(new CheckedChangeListener());
						checkBox.setButtonDrawable(R.drawable.checkbox);
						checkBox.setTextSize(14);
						LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						parm.leftMargin = 10;
						checkBox.setLayoutParams(parm);
						checkBox.setTextColor(textColor);
						// The key in the tag is what getText, setCheck and isOtherChecked compare;
						// the value is only the visible label.
						checkBox.setTag(itemview.getKey());
						checkBox.setText(itemview.getValue());
						linearLayout.addView(checkBox);
					}
					t = t + 1;
				}
				// Rows are appended without removing existing ones, so calling setAdapter again
				// adds more rows.
				this.addView(linearLayout);
			}
		}
	}

	/**
	 * 获取选中的文本
	 * 
	 * @return
	 */
	public String getText() {
		// Example: boxes keyed 1, 3 and 7 checked in that order give "1,3,7"; nothing checked
		// gives "".
		int len = this.getChildCount();
		StringBuffer sb = new StringBuffer();
		String text = "";
		for (int i = 0; i < len; i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					// The cast relies on every row child being a CheckBox, which is all setAdapter
					// adds.
					CheckBox cBox = (CheckBox) (layout.getChildAt(j));
					if (cBox != null && cBox instanceof CheckBox
							&& cBox != null && cBox.isChecked()) {
						text = cBox.getTag().toString();
						sb.append(text);
						sb.append(",");
					}
				}
			}
		}
		text = sb.toString();
		if (text != null && !text.equals("")) {
			LogUtils.logDebug(getClass(), sb.toString());
			if (text.endsWith(",")) {
				text = text.substring(0, text.length() - 1);
			}
			LogUtils.logDebug(getClass(), "MultiCheckBox>>" + text);
		}
		LogUtils.logDebug(getClass(), "MultiCheckBox>>" + text);
		return text;
	}

	/**
	 * 设置选中的文本
	 */
	public void setCheck(String text) {
		String[] texts = null;
		// A null or empty text leaves texts null, so every box ends up unchecked; "2,7" checks the
		// boxes keyed 2 and 7.
		if (text != null && !"".equals(text)) {
			if (text.contains(",")) {
				texts = text.split(",");
			} else
				texts = new String[] { text };
		}
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					CheckBox cBox = (CheckBox) (layout.getChildAt(j));
					if (cBox != null && cBox instanceof CheckBox) {
						// Each box is cleared first and rechecked only on a key match; every
						// change fires the forwarded listener.
						cBox.setChecked(false);
						String key = (String) cBox.getTag();
						if (text != null && texts != null) {
							for (int x = 0; x < texts.length; x++) {
								if (key.equals(texts[x])) {
									cBox.setChecked(true);
									break;
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 获取其他是否选中
	 * 
	 * @return
	 */
	public boolean isOtherChecked() {
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					CheckBox cBox = (CheckBox) (layout.getChildAt(j));
					if (cBox != null && cBox instanceof CheckBox) {
						String key = (String) cBox.getTag();
						// The first box keyed "7" decides the result; false when there is no such
						// box.
						if (other.equals(key)) {
							return cBox.isChecked();
						}
					}
				}
			}
		}
		return false;
	}

	public void setCheckBoxListener(
			CheckBoxCheckedChangeListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}

	/**
	 * CheckBox选中监听事件
	 * 
	 * 
	 */
	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (checkBoxListener != null)
				checkBoxListener.onCheckedChanged(buttonView, isChecked);
		}
	}

	public interface CheckBoxCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// super.setEnabled is not called, so only the child checkboxes change state.
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout layout = (LinearLayout) view;
				for (int j = 0; j < layout.getChildCount(); j++) {
					CheckBox cBox = (CheckBox) (layout.getChildAt(j));
					if (cBox != null && cBox instanceof CheckBox) {
						cBox.setEnabled(enabled);
					}
				}
			}
		}
	}
}
