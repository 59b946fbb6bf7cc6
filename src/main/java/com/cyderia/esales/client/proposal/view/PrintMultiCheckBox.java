/*
 * Builds a vertical grid of checkboxes from a list of key/value items, `count` per row, under a
 * header row holding two control boxes tagged "0000" and "1111". The constructor reads the column
 * count and a code type from XML attributes, fetches the items through SpinnerService and lays
 * them out with setAdapter. Each item box carries its key as its tag; getText joins the checked
 * keys into a comma-separated string and setCheck(String) matches such keys back. One inner
 * listener class handles every box: "0000" checks all enabled items, "1111" flips them, and item
 * changes go to an optional external listener.
 */
package com.cyderia.esales.client.proposal.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.ItemView;

import java.util.List;

/**
 * 多选
 */

public class PrintMultiCheckBox extends LinearLayout{

	/**
	 * Number of item boxes per row; setAdapter uses it to split the items into rows.
	 */
	private int count =2;
	/**
	 * Base box width, set in initWidget to a tenth of the screen width; every box is given this
	 * plus 40.
	 */
	private int withd ;
	private int textColor;
	private Context context;
	/**
	 * Lookup key passed to SpinnerService; when it is null or empty no items are fetched and the
	 * view shows nothing.
	 */
	private String codeType ="";
    private CheckBox allbox;
    private CheckBox unbox;
    private CheckBoxCheckedChangeListener checkBoxListener;
	SpinnerService spinnerService;
	public PrintMultiCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	    this.context = context;
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MultiCheckBox); 
	    // Reads index 0 via getInt, so count falls back to 2 when the attribute is absent;
	    // a count of 0 would make setAdapter divide by zero.
	    count = typedArray.getInt(0, 2);
	    codeType = typedArray.getString(1);
	    typedArray.recycle();
	    
		setOrientation(LinearLayout.VERTICAL);
		spinnerService = new SpinnerService(context);
		textColor = context.getResources().getColor(R.color.c_543e26);
		initWidget();
	}

	private void initWidget(){
		
		// Items stay null when codeType is empty, and setAdapter then returns without adding any
		// row.
		List<ItemView> items = null;
		if(codeType!=null && !"".equals(codeType)){
			items = spinnerService.getAccountContent(codeType);
		}
		// Requires the context to be an Activity whose application is App; on a 1080-pixel-wide
		// screen ft is 108, so each box is 148 wide.
		double ft = ((App) ((Activity) context).getApplication()).getScreenWidth() * 0.1;
		this.withd = (int) ft;
		setAdapter(items);
	}

	public void setAdapter(List<ItemView> items) {
		if (items == null || items.size() <= 0) {
			return;
		}
		int rowSum;
		// Rounds the row count up, e.g. 5 items with count 2 give 2 full rows plus 1, so 3 rows.
		if (items.size() % count == 0) {
			rowSum = items.size() / count;
		} else {
			rowSum = items.size() / count + 1;
		}
		// Running item index shared across rows; it keeps growing past the list size so the last
		// row's spare cells stay empty.
		int ii = 0;

		/*------------ 全选*/
		LinearLayout tvRow = new LinearLayout(context);
		tvRow.setOrientation(LinearLayout.HORIZONTAL);
		tvRow.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		allbox = new CheckBox(context);
		allbox.setOnCheckedChangeListener(new CheckedChangeListener());
		// An empty drawable hides the check mark, so the header boxes show only their text,
		// colored by the selector state list.
		allbox.setButtonDrawable(new BitmapDrawable());
		ColorStateList csl=context.getResources().getColorStateList(R.drawable.pd_text_selectcolor);
		allbox.setTextColor(csl);
		allbox.setTextSize(16);
		LinearLayout.LayoutParams allParm = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		allParm.leftMargin = 10;
		allParm.topMargin = 2;
		allParm.bottomMargin = 2;
		allbox.setLayoutParams(allParm);
		allbox.setWidth(withd+40);
		// The "0000" and "1111" tags mark the header boxes; getText and setCheck(boolean) skip
		// them, and the listener uses them to choose its branch.
		allbox.setTag("0000");
		allbox.setText("\u5168\u9009           ");
		
		allbox.setOnCheckedChangeListener(new CheckedChangeListener());
		tvRow.addView(allbox);
		
		unbox = new CheckBox(context);
		unbox.setOnCheckedChangeListener(new CheckedChangeListener());
		unbox.setTextColor(csl);
		unbox.setButtonDrawable(new BitmapDrawable());
		unbox.setTextSize(16);
		unbox.setLayoutParams(allParm);
		unbox.setWidth(withd+40);
		unbox.setTag("1111");
		unbox.setText("\u53cd\u9009            ");
		unbox.setOnCheckedChangeListener(new CheckedChangeListener());
		tvRow.addView(unbox);
		
		addView(tvRow);
		for (int i = 0; i < rowSum; i++) {
			LinearLayout rowll = new LinearLayout(context);
			rowll.setOrientation(LinearLayout.HORIZONTAL);
			rowll.setLayoutParams(new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			
			
			for (int j = 0; j < count; j++) {
				if (ii < items.size()) {
					
					ItemView itemView = items.get(ii);
					CheckBox box = new CheckBox(context);
					box.setOnCheckedChangeListener(new CheckedChangeListener());
					box.setButtonDrawable(R.drawable.checkbox);
					box.setTextSize(14);
					LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					parm.leftMargin = 10;
					parm.topMargin = 2;
					parm.bottomMargin = 2;
					
					box.setLayoutParams(parm);
					box.setWidth(withd+40);
					box.setTextColor(textColor);
					
					// The item key becomes the tag, which is what getText returns and
					// setCheck(String) compares against.
					box.setTag(itemView.getKey());
					box.setText(itemView.getValue());
					// Items whose reserve is "Y" start checked and disabled, so setCheck(boolean)
					// leaves them checked.
					if(itemView.getReserve()!=null && itemView.getReserve().equals("Y")){
						box.setChecked(true);
						box.setEnabled(false);
					}
					rowll.addView(box);
				}
				ii++;
			}
			
			addView(rowll);
		}
	}

	/**
	 * 获取打印需要显示的内容
	 * 
	 * @return
	 */
	public String getText() {
		// Walks every row and collects the tags of checked item boxes, e.g. keys A and C checked
		// give "A,C," and then "A,C" after the trailing comma is cut; nothing checked returns an
		// empty string.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout) view;
				for (int j = 0; j < linear.getChildCount(); j++) {
					// The cast holds because setAdapter puts only CheckBoxes in each row.
					CheckBox cBox = (CheckBox) linear.getChildAt(j);
					if(cBox!=null
							&& cBox instanceof CheckBox && cBox!=null 
							&& !cBox.getTag().toString().equals("1111")
							  &&!cBox.getTag().toString().equals("0000")
							&& cBox.isChecked() ){
							
						String text = cBox.getTag().toString();
						sb.append(text);
						sb.append(",");
					}
				}
			}
		}
		String text = sb.toString();
		if(text!=null && !text.equals("")){
			LogUtils.logDebug(getClass(), sb.toString());
			if(text.endsWith(",")){
				text = text.substring(0,text.length()-1);
			}
			LogUtils.logDebug(getClass(), "MultiCheckBox>>"+text);
		}
		LogUtils.logDebug(getClass(), "MultiCheckBox>>"+text);
		return text;
	}

	public void setCheck(String data) {
		if(data==null || "".equals(data)){
			return;
		}
		// Only checks boxes, never unchecks them; keys must equal the tag exactly, so spaces after
		// the commas stop a match.
		String datas[] = data.split(",");
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout) view;
				for (int j = 0; j < linear.getChildCount(); j++) {
					if( linear.getChildAt(j) instanceof CheckBox){
						
						CheckBox cBox = (CheckBox) linear.getChildAt(j);
						if(cBox!=null){
							String key = (String)cBox.getTag();
							for(int k= 0;k<datas.length;k++){
								if(key.equals(datas[k])){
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
	 * true checks every enabled item box; false inverts each enabled one, e.g. A checked and B
	 * unchecked become A unchecked and B checked. Each change fires the item listener and so
	 * reaches the external listener.
	 */
	public void setCheck(boolean bo) {
		
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout) view;
				for (int j = 0; j < linear.getChildCount(); j++) {
					if( linear.getChildAt(j) instanceof CheckBox){
						
						CheckBox cBox = (CheckBox) linear.getChildAt(j);
						if(cBox!=null 
								&& !cBox.getTag().toString().equals("1111")
								&&!cBox.getTag().toString().equals("0000")
								){
							if(cBox.isEnabled()) {
								if(bo) {
									cBox.setChecked(true);
								}else {
									if(cBox.isChecked()) {
										cBox.setChecked(false);
									}else {
										cBox.setChecked(true);
									}
								}
							}
						}
					}
				} 
			}
		}
	}
	
	public void setCheckBoxListener(CheckBoxCheckedChangeListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}

	@Override
	public void setEnabled(boolean enabled) {
		// Applies to every checkbox in every row, header boxes included, so setEnabled(true) also
		// re-enables the "Y"-reserved items.
		for (int i = 0; i < this.getChildCount(); i++) {
			View view = this.getChildAt(i);
			if (view instanceof LinearLayout) {
				LinearLayout linear = (LinearLayout) view;
				for (int j = 0; j < linear.getChildCount(); j++) {
					if( linear.getChildAt(j) instanceof CheckBox){
						
						CheckBox cBox = (CheckBox) linear.getChildAt(j);
						if(cBox!=null 
							&& cBox instanceof CheckBox && cBox!=null 
							){
							cBox.setEnabled(enabled);
							}
						}
					}
				} 
			}
		
	}
	/**
	 * Callback for changes to item boxes only; header box changes are not forwarded.
	 */
	public interface CheckBoxCheckedChangeListener {
        public void onCheckedChanged(CompoundButton buttonView,boolean isChecked);
    }

	
	private class CheckedChangeListener implements
			android.widget.CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			
			// Unchecking the invert box is ignored, so the flip runs only when it is turned on.
			if (buttonView.getTag() != null&& buttonView.getTag().toString().equals("1111")) {
				if (!isChecked) {
					return;
				}
				if(allbox!=null){
					unbox.setChecked(false);
				}
				setCheck(false);
			} else if (buttonView.getTag() != null&& buttonView.getTag().toString().equals("0000")) {
				if(unbox!=null){
					allbox.setChecked(false);
				}
				setCheck(true);
			} else {
				if (checkBoxListener != null) {
					checkBoxListener.onCheckedChanged(buttonView,isChecked);
				}
				if(allbox!=null){
					allbox.setChecked(false);
				}
				if(unbox!=null){
					allbox.setChecked(false);
				}
			}
		}
	}
}
