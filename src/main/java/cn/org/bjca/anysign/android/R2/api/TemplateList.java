/*
 * Keeps an ordered list of signing templates. While the lock flag is set, adding and clearing are
 * refused with a logged warning rather than an exception. Size and indexed lookup always work.
 */
package cn.org.bjca.anysign.android.R2.api;

import android.util.Log;

import java.util.ArrayList;

/**
 * 
 * 模板列表管理
 *
 */
public class TemplateList {
	
	private ArrayList<Template> templates = new ArrayList<Template>();
	
	/**
	 * While true, addTemplate and clear log a warning and return without changing the list.
	 */
	private boolean locked = false;
	private void lock(){
		locked = true;
	}
	
	private void unlock(){
		locked = false;
	}
	
	/**
	 * 加入一份签署模板
	 * @param template 签署模板
	 * */
	public void addTemplate(Template template){
		if(locked){
			Log.w("AnySignLogger", "Template.addTemplate() : can not modify list's content after SignatureAPI.setTemplates() , ignored adding.");
			return;
		}
		// Null is refused with a warning, so the list never holds null entries.
		if(template != null){	
			templates.add(template);
		}else{
			Log.w("AnySignLogger", "Template.addTemplate() : parameter template could not be null, ignored adding.");
		}
	}
	
	public void clear(){
		if(locked){
			Log.w("AnySignLogger", "Template.clear() : can not modify list's content after SignatureAPI.setTemplates() , ignored clearing.");
			return;
		}
		templates.clear();
	}
	
	/**
	 * 查询模板数量
	 * */
	public int getSize(){
		return templates.size();
	}
	
	/**
	 * 通过序号获得模板
	 * @param index [0,{@link TemplateList#getSize()}-1] 
	 * */
	public Template getTemplateAt(int index){
		int size = templates.size();
		// Out-of-range indexes give null instead of throwing; for example, with size 2, index 2 or
		// -1 logs a warning and returns null.
		if(index>=0 && index<size){
			return templates.get(index);
		}else{
			Log.w("AnySignLogger", "Template.getTemplateAt() : parameter index should be at [0,TemplateList.getSize()-1].");
			return null;
		}
	}
}
