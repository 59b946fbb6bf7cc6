/*
 * Shows a vertical list with one horizontal RadioGroup of radio buttons, built from key/value
 * items that SpinnerService returns for a code type read from XML attributes. Each button shows
 * the item's value as its text and carries the item's key as its tag. getText, setCheck and
 * setEnable walk every child RadioGroup and compare these tags to find buttons. Clicks go to an
 * optional RadioClickListener. The constructor reads codeType and then builds the buttons, and
 * each later setAdapter call with a non-empty list adds another group.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class RadioCheckBox extends LinearLayout{
	/**
	 * Empty or null means initWidget loads no items, so the view stays empty until setAdapter is
	 * called.
	 */
	private String codeType = "";//选择项类型
	private RadioClickListener clickListener;
	private Context context;
	private int textColor;
	SpinnerService spinnerService;
	
	public RadioCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MultiCheckBox);
		// Reads the attribute at index 1 of the MultiCheckBox styleable, which gives null when
		// that attribute is not set in XML.
		this.codeType =  array.getString(1);
		array.recycle();
		
		LogUtils.logDebug(RadioCheckBox.class, "codeType>>" + this.codeType);

		this.setOrientation(LinearLayout.VERTICAL);
		// Must be created before initWidget, which uses it to load the items.
		spinnerService = new SpinnerService(context);
		// Also set before initWidget, because setAdapter applies it to every button.
		textColor = context.getResources().getColor(R.color.c_543e26);
		initWidget();
	}

	private void initWidget() {
		List<ItemView> items = null;
		// A null or empty codeType skips the lookup, so items stays null and setAdapter adds
		// nothing.
		if (codeType != null && !"".equals(codeType))
			items = spinnerService.getAccountContent(codeType);
		LogUtils.logDebug(RadioCheckBox.class, "codeType>>" + codeType);
		setAdapter(items);
	}

	public void setAdapter(List<ItemView> items) {
		// A null or empty list adds no views at all.
		if (items != null && items.size() > 0) {
			RadioGroup row = new RadioGroup(context);
			row.setOrientation(HORIZONTAL);

			row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));

			for (int i = 0; i < items.size(); i++) {
				ItemView item = items.get(i);
				RadioButton radioButton = new RadioButton(context);
				// Ids run 0 to n-1 within each group, and RadioGroup uses child ids to keep one
				// button checked at a time.
				radioButton.setId(i);
				radioButton.setOnClickListener(new ClickListener());
				radioButton.setButtonDrawable(R.drawable.checkbox);
				radioButton.setTextSize(14);
				LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				parm.leftMargin = 50;
				parm.rightMargin = 20;
				radioButton.setLayoutParams(parm);
				radioButton.setTextColor(textColor);
				// The key is the lookup value for getText, setCheck and setEnable, while the text
				// is only for display.
				radioButton.setTag(item.getKey());
				radioButton.setText(item.getValue());
				row.addView(radioButton);
	
			}
			addView(row);
		}
	}

	/**
	 * Returns the key of the first checked button, scanning groups in child order, or null when
	 * nothing is checked.
	 */
	public String getText() {
		String value = null;
		for (int j = 0; j < getChildCount(); j++) {
			View view = getChildAt(j);
			if (view instanceof RadioGroup) {
				RadioGroup tab = (RadioGroup) view;
				for (int i = 0; i < tab.getChildCount(); i++) {
					RadioButton box = (RadioButton) tab.getChildAt(i);
					if (box != null && box instanceof RadioButton) {
						if (box != null && box.isChecked()) {
							return box.getTag().toString();
						}
					}
				}
			}

		}
		return value;
	}

	/**
	 * Checks each button whose tag equals text, and does nothing for null or empty text. Inside a
	 * group, RadioGroup clears the previous choice. setChecked does not fire the click listener,
	 * so RadioClickListener is not told.
	 */
	public void setCheck(String text) {
		if (text != null && !"".equals(text)) {
			for (int j = 0; j < getChildCount(); j++) {
				View view = getChildAt(j);
				if (view instanceof RadioGroup) {
					RadioGroup tab = (RadioGroup) view;
					for (int i = 0; i < tab.getChildCount(); i++) {
						RadioButton box = (RadioButton) tab.getChildAt(i);
						if (box != null && box instanceof RadioButton) {
							String tag = null;
							if ((tag = (String) box.getTag()) != null) {
								if (text.equals(tag)) {
									box.setChecked(true);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Enables or disables each button whose tag equals text, and ignores null or empty text.
	 */
	public void setEnable(String text, boolean enable) {
		if (text != null && !"".equals(text)) {
			for (int j = 0; j < getChildCount(); j++) {
				View view = getChildAt(j);
				if (view instanceof RadioGroup) {
					RadioGroup tab = (RadioGroup) view;
					for (int i = 0; i < tab.getChildCount(); i++) {
						RadioButton box = (RadioButton) tab.getChildAt(i);
						if (box != null && box instanceof RadioButton) {
							String tag = null;
							if ((tag = (String) box.getTag()) != null) {
								if (text.equals(tag)) {
									box.setEnabled(enable);
								}
							}
						}
					}
				}

			}
		}
	}

	/**
	 * Sends the clicked view and its checked state, read after the click has toggled it, so an
	 * enabled radio button reports true.
	 */
	private class ClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				RadioButton rb = (RadioButton) v;
				clickListener.onRadioClick(v, rb.isChecked());
			}
		}
	}

	/**
	 * Replaces any earlier listener; null stops the forwarding.
	 */
	public void setClickListener(RadioClickListener checkBoxListener) {
		this.clickListener = checkBoxListener;
	}

	public interface RadioClickListener {
		public void onRadioClick(View v, boolean isCheck);
	}

}
