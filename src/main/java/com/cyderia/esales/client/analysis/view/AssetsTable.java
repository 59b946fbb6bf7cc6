/*
 * A table of asset rows showing peopleType, name and assetsValue. Value objects are turned into
 * string maps by reflection in object2Map; addTableItemList appends one such row, while
 * deleteLoanTableItem replaces every row with maps built from the given list.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.Assets;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetsTable extends PullBaseTable{
	private Context context;
	public AssetsTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		listItemLayout = R.layout.analysis_assets_table_item;
		paddingLeft=0;
		initTableWidget(false);
		setAdapter();
	}
	
	public void setAdapter() {
		adapter = new TextViewAdapter(context, listItemLayout, listitem, new String[] {"peopleType","name","assetsValue" }, new int[] {R.id.item1,R.id.item2,R.id.item3});
		lView.setAdapter(adapter);
	}
	
	public void addTableItemList(Object assets) {
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		Map<String,String> map=object2Map(assets);
		list.add(map);
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the table from scratch, so the given list must hold every asset that should still
	 * be shown.
	 */
	public void deleteLoanTableItem(String query,List<Assets> hasPutInsureList) {
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		
		for (int i = 0; i < hasPutInsureList.size(); i++) {
			Assets assets=hasPutInsureList.get(i);
			Map<String, String> map=object2Map(assets);
			list.add(map);
		}
		listitem.clear();
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * For each field declared by the object's runtime class it calls the matching getter, e.g.
	 * field assetsValue calls getAssetsValue(), and stores its toString() under the field name,
	 * with "" for null.
	 */
	public static Map<String,String> object2Map(Object obj){
		 Map<String,String>  mapValue = new HashMap<String,String>();
		 Class<?> cls =obj.getClass();
		 // getDeclaredFields skips inherited fields and returns them in no set order, which does
		 // not matter here because the result is a map.
		 Field[] fields= cls.getDeclaredFields();
		 try {
			 Object objValue=null;
			 for(Field field:fields){
				 String fieldName =field.getName();
				 String stringLetter = fieldName.substring(0, 1).toUpperCase(); 
				 String getName = "get" + stringLetter + fieldName.substring(1,fieldName.length()); 
				 Method methodget= cls.getDeclaredMethod(getName);
				 objValue= methodget.invoke(obj);
				 String retValue="";
				 if(objValue!=null){
					 retValue=objValue.toString();
				 }
				 mapValue.put(fieldName, retValue);
			 }
			 return mapValue;
		 }catch (Exception e) {
			e.getMessage();
			return mapValue;
		}
	}
	
	
}
