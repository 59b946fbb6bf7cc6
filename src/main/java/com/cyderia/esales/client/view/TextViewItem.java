/*
 * Shows an Attribute's value in an inflated TextView that can be read back, overwritten, or
 * returned as the row's view.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;

public class TextViewItem extends LinearLayout{
	private TextView textView ;
	private Context context;
	public TextViewItem(Context context,Attribute attr) {
		super(context);
		this.context = context;
		init(attr);
	}
	private void init(Attribute attr) {
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout to this row before the TextView is
		// looked up.
		View view = inflater.inflate(R.layout.view_item_textview, this);
		textView = (TextView)view.findViewById(R.id.view_item_textview_text);
		textView.setText(attr.getValue());
	}
	/**
	 * Returns the current text, which reflects any setItemValue call made after construction.
	 */
	public String getItemValue(){
		return textView.getText().toString();
	}
	public View getView(){
		return textView;
	}
	public void setItemValue(String value) {
		textView.setText(value);
	}
}
