/*
 * Shows project rows in a pull table list with five text columns: people type, name, fee, start
 * age and end age. Each project object is turned into a field-name-to-string map by calling its
 * getters through reflection. The maps go into the inherited listitem list the adapter reads.
 * addTableItemList appends one row, deleteLoanTableItem replaces all rows with the given list, and
 * both notify the adapter.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.Project;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目Table
 */
public class ProjectTable extends PullBaseTable {	
		
	private Context context;
	public ProjectTable(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		// Set before setAdapter, which passes it to the adapter as each row's layout.
		this.listItemLayout = R.layout.analysis_project_table_item;
		paddingLeft = 0;
		this.initTableWidget(false);
		setAdapter();
	}
	/**
	 * setAdapter
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(){
		
		// Keys pair with view ids by position, from peopleType in item1 to projectEndAge in item5.
		// Changing one array without the other shifts the columns.
		adapter = new TextViewAdapter(context,listItemLayout ,  //items style's layout
				listitem, //item datas
		        new String[]{			        		
				"peopleType",
		        "projectName",
		        "projectFee",
		        "projectStartAge",
		        "projectEndAge"
				}, //items mapping cloumn names 
				new int[]{
					R.id.item1,
					R.id.item2,
					R.id.item3,
					R.id.item4,
					R.id.item5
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
	 * @param projectList
	 */
	public void deleteLoanTableItem(String target, List<Project> projectList){
		// All new maps are built first, then listitem is cleared and refilled, so the rows follow
		// the given list in its order.
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();	
		for(int i=0;i<projectList.size();i++)
		{	
			Project c = projectList.get(i);
			Map<String, String> map = object2Map(c);
			list.add(map);	
		}
		this.listitem.clear();
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds each getter name by upper-casing the field's first letter, so projectStartAge is read
	 * through getProjectStartAge(). It stores toString(), or an empty string for null. Any
	 * exception, such as a field lacking a no-argument getter, ends the loop and returns only the
	 * entries put before it.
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
