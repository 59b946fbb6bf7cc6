/*
 * A LinearLayout row holding one checkbox for choosing an additional insurance type. It inflates
 * insurance_checkbox_item into itself, shows the type name, starts checked or unchecked from the
 * flag, and keeps the type ID for getInsuranceId. Checkbox changes are forwarded to
 * onCheckedClistener, which is empty here and can be overridden by subclasses.
 */
package com.cyderia.esales.client.proposal.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyderia.esales.client.R;

/**选择附加险的时候自定义Item
 */
public class InsuranceTypeItem extends LinearLayout {

	private CheckBox mCheckBox;
	/**险种的id
	 */
	private String mTypeID;

	public boolean isChecked() {
		return mCheckBox.isChecked();
	}

	public String getInsuranceId() {
		return mTypeID;
	}

	public InsuranceTypeItem(Context context, String typeName, String typeID,
			boolean bo) {
		super(context);

		// The layout must be inflated first, because mCheckBox is assigned there and isChecked
		// depends on it.
		initWdegt(context, typeName, typeID, bo);

		this.mTypeID = typeID;
	}

	private void initWdegt(Context context, String typeName, String typeID,boolean bo) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.insurance_checkbox_item, this);

		mCheckBox = (CheckBox) view.findViewById(R.id.insurance_type_item);
		mCheckBox.setText(typeName);
		// The initial state is set before the listener is attached, so it never reaches
		// onCheckedClistener.
		mCheckBox.setChecked(bo);
		
		mCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						onCheckedClistener(buttonView, isChecked);
					}

				});
	}

	protected void onCheckedClistener(CompoundButton buttonView, boolean isChecked) {
		
	}

	
}
