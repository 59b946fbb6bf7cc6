/*
 * A table of existing insurance rows with peopleType, insuranceName, amount and expireAge columns.
 * Rows come from value objects converted to string maps by reflection: addTableItemList appends
 * one, and deleteLoanTableItem clears the rows and rebuilds them from the whole given list.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.HasPutInsure;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceTable extends PullBaseTable{
	private Context context;
	public InsuranceTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		listItemLayout = R.layout.analysis_insurance_table_item;
		paddingLeft=0;
		initTableWidget(false);
		setAdapter();
	}
	
	public void setAdapter() {
		adapter = new TextViewAdapter(context, listItemLayout, listitem, new String[] {"peopleType","insuranceName","amount","expireAge" }, new int[] {R.id.item1,R.id.item2,R.id.item3,R.id.item4});
		lView.setAdapter(adapter);
	}
	
	/**
	 * Any object works here as long as each of its declared fields has a matching no-argument
	 * getter.
	 */
	public void addTableItemList(Object hasPutInsure) {
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		Map<String,String> map=object2Map(hasPutInsure);
		list.add(map);
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * With a three-element list, any earlier rows are dropped and exactly three maps, each built
	 * by object2Map, are shown.
	 */
	public void deleteLoanTableItem(String query,List<HasPutInsure> hasPutInsureList) {
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		
		for (int i = 0; i < hasPutInsureList.size(); i++) {
			HasPutInsure hasPutInsure=hasPutInsureList.get(i);
			Map<String, String> map=object2Map(hasPutInsure);
			list.add(map);
		}
		listitem.clear();
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Field expireAge, say, is read through getExpireAge(): the first letter is upper-cased and
	 * prefixed with "get". A null getter result is stored as "", any other as its toString().
	 */
	public static Map<String,String> object2Map(Object obj){
		 Map<String,String>  mapValue = new HashMap<String,String>();
		 Class<?> cls =obj.getClass();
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
