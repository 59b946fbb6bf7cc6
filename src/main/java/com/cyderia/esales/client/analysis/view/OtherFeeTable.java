/*
 * Shows other monthly fee rows in a pull table list, with a type column and an amount column. Each
 * fee object is turned into a field-name-to-string map through its getters. Its otherFeeType code
 * is then swapped for the description from CodeTable, and the map goes into the inherited listitem
 * list the adapter reads. addTableItemList appends one row, deleteLoanTableItem rebuilds every row
 * from the given list, and both notify the adapter afterwards.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 其他月支出Table
 */
public class OtherFeeTable extends PullBaseTable {
		
	
	private Context context;
	
	public OtherFeeTable(Context context,AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		// Set before setAdapter, which hands it to the adapter as each row's layout.
		this.listItemLayout = R.layout.analysis_otherfee_table_item;
		
		paddingLeft = 0;
		this.initTableWidget(false);
		setAdapter();
	}
	/**
	 * setAdapter
	 */
	@SuppressWarnings("unchecked")
	public void setAdapter(){
		
		// Keys pair with view ids by position: otherFeeType fills loan_item1 and otherFee fills
		// loan_item2.
		adapter = new TextViewAdapter(context,listItemLayout ,  //items style's layout
				listitem, //item datas
		        new String[]{			        		
				"otherFeeType",
				"otherFee"
				}, //items mapping cloumn names 
				new int[]{
					R.id.loan_item1,
					R.id.loan_item2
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
		//费用类型
		String type = map.get("otherFeeType");
		LogUtils.logError(this.getClass(), ("type is :"+type));
		// Only a non-empty code is looked up. Otherwise the raw value stays, so the cell shows an
		// empty string or nothing.
		if(type!=null &&!type.equals("")){
			String mType = CodeTable.getCodeDescByCode(context,type, "otherFeeType");
			// The description overwrites the code under the same key, so the column shows text
			// while the source object keeps its code.
			map.put("otherFeeType",mType);
			LogUtils.logError(this.getClass(), ("mType is :"+mType));
			LogUtils.logError(this.getClass(), ("map.get(AnalysisColumnName.OTHER_FEE_TYPE) is ："+map.get("otherFeeType")));
		}
		list.add(map);	
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * deleteLoanTableItem 列表中删除某项后，重新向列表赋值
	 * @param target
	 * @param otherPerMonthFeeList
	 */
	public void deleteLoanTableItem(String target, List<OtherPerMonthFee> otherPerMonthFeeList){
		// All maps are built and translated first, then listitem is cleared and refilled, so the
		// rows follow the given list in its order.
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();	
		for(int i=0;i<otherPerMonthFeeList.size();i++)
		{	
			OtherPerMonthFee c = otherPerMonthFeeList.get(i);
			Map<String, String> map = object2Map(c);
			
			//费用类型
			String type = map.get("otherFeeType");
			LogUtils.logError(this.getClass(), ("type is :"+type));
			// Same translation as addTableItemList, applied to each fee so rebuilt rows match rows
			// added one by one.
			if(type!=null &&!type.equals("")){
				String mType = CodeTable.getCodeDescByCode(context,type, "otherFeeType");
				map.put("otherFeeType",mType);
				LogUtils.logError(this.getClass(), ("mType is :"+mType));
				LogUtils.logError(this.getClass(), ("map.get(AnalysisColumnName.OTHER_FEE_TYPE) is ："+map.get("otherFeeType")));
			}
			
			list.add(map);	
		}
		this.listitem.clear();
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds each getter from the field name with its first letter upper-cased, so otherFee is
	 * read through getOtherFee(), and stores toString() or an empty string for null. Any
	 * exception, such as a field with no matching no-argument getter, ends the loop and returns
	 * only the entries gathered so far.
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
