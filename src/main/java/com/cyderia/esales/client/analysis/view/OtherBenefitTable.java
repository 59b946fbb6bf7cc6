/*
 * Shows other-benefit rows in a pull table list, with two text columns per row filled from each
 * object's willsValue and companyPension values. Each object is turned into a map of field name to
 * string by calling its getters through reflection. The maps go into the inherited listitem list,
 * which the adapter reads. addTableItemList appends one row, deleteLoanTableItem replaces every
 * row with the given list, and both then tell the adapter to redraw.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.OtherBenefit;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他受益Table
 */
public class OtherBenefitTable extends PullBaseTable {	
		
	private Context context;
	
	public OtherBenefitTable(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		// Set before setAdapter, which passes it to the adapter as the layout of each row.
		this.listItemLayout = R.layout.analysis_otherbenefit_table_item;
		paddingLeft = 0;
		this.initTableWidget(false);
		setAdapter();
	}
	/**
	 * setAdapter
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(){
		
		// Keys and view ids pair by position, so willsValue fills item1 and companyPension fills
		// item2.
		adapter = new TextViewAdapter(context,listItemLayout ,  //items style's layout
				listitem, //item datas
		        new String[]{			        		
				"willsValue",
		        "companyPension"
				}, //items mapping cloumn names 
				new int[]{
					R.id.item1,
					R.id.item2
				});
		
		lView.setAdapter(adapter);
	}
		
	/**
	 * addTableItemList
	 * @param o
	 */
	public void addTableItemList(Object o){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		Map<String, String> map = object2Map(o);
		list.add(map);	
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * deleteLoanTableItem 列表中删除某项后，重新向列表赋值
	 * @param target
	 * @param hasPutInsureList
	 */
	public void deleteLoanTableItem(String target, List<OtherBenefit> hasPutInsureList){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();	
		// All new maps are built first, then listitem is cleared and refilled, so the rows follow
		// the given list in its order.
		for(int i=0;i<hasPutInsureList.size();i++)
		{	
			OtherBenefit c = hasPutInsureList.get(i);
			Map<String, String> map = object2Map(c);
			list.add(map);	
		}
		this.listitem.clear();
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds each getter name by upper-casing the field's first letter, so willsValue is read
	 * through getWillsValue(). It stores the result's toString(), or an empty string for null. Any
	 * exception, such as a field with no such no-argument getter, ends the loop, and the map keeps
	 * only the entries put before it. getDeclaredFields gives no fixed field order.
	 */
	public static Map<String, String> object2Map(Object obj)
	{ 
		Map<String,String> map = new HashMap<String, String>();  
        Class<?> clazz = obj.getClass();  
        Field[] f = clazz.getDeclaredFields();
        String name = "";
        String firstLetter = "";
        String getter = "";
        Method m = null;
        Object fileValue = null;
        try{
            for(Field field : f){  
                name = field.getName();
                firstLetter = name.substring(0, 1).toUpperCase();  
                getter = "get" + firstLetter + name.substring(1, name.length()); 
                m = clazz.getDeclaredMethod(getter);  
                fileValue = m.invoke(obj);
                map.put(name, fileValue != null ? fileValue.toString() : "");  
            }
        }catch(Exception e){ 
        	e.getMessage();
        } 
        return map; 
	}
}
