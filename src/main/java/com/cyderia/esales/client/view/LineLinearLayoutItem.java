/*
 * A vertical layout holding one TextView that shows the attribute's name, with the line drawable
 * drawn beneath the text as a separator.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;

public class LineLinearLayoutItem extends LinearLayout {

	public LineLinearLayoutItem(Context context, Attribute attr) {
		super(context);
		init(context, attr);
	}
	
	private void init(Context context, Attribute attr){
		Drawable drawable = getResources().getDrawable(R.drawable.line);
		setOrientation( LinearLayout.VERTICAL );
		TextView tv = new TextView(context);
		tv.setText(attr.getName());
		// 分隔线显示在文字下方
		tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
		this.addView(tv);
	}

}
