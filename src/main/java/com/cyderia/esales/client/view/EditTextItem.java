/*
 * Builds a form row from a product Attribute: an EditText whose enabled state and keyboard come
 * from the attribute, plus an icon. For computed attributes, tapping the icon reports the
 * attribute and the current text back through the InsuranceDialog callback. Callers read and write
 * the text through getItemValue and setItemValue.
 */
package com.cyderia.esales.client.view;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.proposal.dialog.InsuranceDialog;

public class EditTextItem extends LinearLayout {
	private Class TAG_LOG =  EditTextItem.class;
	private EditText editText ;
	private Context context;
	
	public EditTextItem(Context context,Attribute attr,boolean bo,InsuranceDialog.CallBackLinearItemListener callBackLinearItemListener) {
		super(context);
		this.context = context;
		init(attr, bo, callBackLinearItemListener) ;
	}
	
	private void init(final Attribute attr,boolean bo,final InsuranceDialog.CallBackLinearItemListener callBackLinearItemListener){
		// Inflating with this as root attaches the layout to this LinearLayout, so the row itself
		// is the container.
		View view =((LayoutInflater)context.getSystemService(( Context.LAYOUT_INFLATER_SERVICE))).inflate(R.layout.view_item_edittext,this) ;
		editText = (EditText) view.findViewById(R.id.view_item_edittext_edit) ;
		editText.setEnabled(attr.getContainer().isTrue(attr,"enable"));
		
		// The bo flag can only disable the field: an attribute marked isOnlyApply is read-only
		// whenever bo is true, whatever the container's enable rule says.
		if(bo && attr.isOnlyApply()){
			editText.setEnabled(false);
		}
		
		/**
		 * 隐藏键盘
		 */
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		
		ImageView image = (ImageView) view.findViewById(R.id.view_item_edittext_image);
		
		// Mirrors the KeyBoardType table for five keys; DATETIME and any unknown key fall through
		// to plain text. getKeyboard must not return null here, since equals is called on its
		// result.
		if(attr.getKeyboard().equals(KeyBoardType.NUMBER)){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		else if(attr.getKeyboard().equals(KeyBoardType.NUMBER_DECIMAL)){
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		else if(attr.getKeyboard().equals(KeyBoardType.PHONE)){
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		}
		else if(attr.getKeyboard().equals(KeyBoardType.TEXT_EMAIL_ADDRESS)){
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		}
		else if(attr.getKeyboard().equals(KeyBoardType.TEXT_RUI)){
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		}
		else{
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		// INVISIBLE keeps the icon's space, so rows line up whether or not they compute a value.
		image.setVisibility(View.INVISIBLE);
		if(attr.isComputeAmount()||attr.isComputePrem()||attr.isComputeJobAddFee()){
			image.setVisibility(View.VISIBLE);
		}
		image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the text as it is at click time, with null as the third argument.
				callBackLinearItemListener.callBackListener(attr,getItemValue(),null);
			}
		});
	}
	
	/**
	 * Returns the inner EditText, not this layout.
	 */
	public View getView(){
		return editText ;
	}
	
	public String getItemValue(){
		return editText.getText().toString();
	}
	
	public void setItemValue(String value){
		editText.setText(value);
	}

}
