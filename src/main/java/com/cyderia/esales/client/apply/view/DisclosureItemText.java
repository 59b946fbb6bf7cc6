/*
 * Holds the view state of one disclosure question: its DisclosureItem, title texts, input fields,
 * yes/no radio flags, answer titles, id, version and radio visibility. The accessors hand out the
 * lists themselves, so callers change them in place.
 */
package com.cyderia.esales.client.apply.view;

import com.cyderia.esales.client.apply.vo.DisclosureItem;

import java.util.ArrayList;
import java.util.List;

public class DisclosureItemText {
	
	/**
	 * Public, and also reachable through getItem and setItem.
	 */
	public DisclosureItem item;
	
	/**
	 * Raw list; element types are not fixed here.
	 */
	private List mtextTitle;
	private List<Input> mInputEdit;
	private boolean mNoRadio , mYesRadio;
	private List mAnwserTitle;
	private String id = "";
	private String version = "";
	/**
	 * Radios are visible unless a caller turns them off.
	 */
	private boolean isRadioVis = true;
	
	public DisclosureItemText(){
		// Both radios start unselected.
		mNoRadio = false;
		mYesRadio = false;
		mtextTitle = new ArrayList();

		mInputEdit = new ArrayList<Input>();

		mAnwserTitle = new ArrayList();
	}
	
	public List getAnwserTitle(){
		return mAnwserTitle;
	}
	
	/** 重新填充编辑框*/
	public void refillEdittext(List<String> aValues){
		// Fills inputs by index up to the shorter list; e.g. with 3 inputs and 2 values, only the
		// first two inputs change.
		for (int i=0;i<mInputEdit.size() && i<aValues.size(); i++) {
			mInputEdit.get(i).setValue(aValues.get(i));
		}
	}
	
	
	public void setAnwserTitle(List anwserTitle){
		mAnwserTitle = anwserTitle;
	}
	
	public String getId(){
		return id;
	}
	
	public String getVersion(){
		return version;
	}
	
	public void setId(String id){
		this.id = id;
	}
	
	public void setVersion(String version){
		this.version = version;
	}
	
	public boolean isRadioVis(){
		return isRadioVis;
	}
	
	public DisclosureItem getItem(){
		return item;
	}

	public void setRadioVis(boolean isRadioVis){
		this.isRadioVis = isRadioVis;
	}
	
	public void setItem(DisclosureItem item){
		this.item = item;
	}

	public List getTextTitle() {
		return mtextTitle;
	}
	public List<Input> getInputEdit(){
		return mInputEdit;
	}
	
	public void setInputEdit(List<Input> inputEdit){
		mInputEdit = inputEdit;
	}
	
	public void setTextTitle(List textTitle) {
		mtextTitle = textTitle;
	}

	public boolean ismNoRadio() {
		return mNoRadio;
	}

	public boolean ismYesRadio() {
		return mYesRadio;
	}
	
	

	public void setmNoRadio(boolean mNoRadio) {
		this.mNoRadio = mNoRadio;
	}

	public void setmYesRadio(boolean mYesRadio) {
		this.mYesRadio = mYesRadio;
	}

	

}
