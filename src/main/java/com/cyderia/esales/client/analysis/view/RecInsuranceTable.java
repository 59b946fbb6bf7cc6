/*
 * Shows recommended insurance products as a pull table whose rows are string maps with the keys
 * product_code, product_name and product_type, bound to three text views. The first non-null list
 * given to setAdapter becomes the backing list and the adapter is built on it. Later calls append
 * to that list, deleteItem removes rows, and each change is followed by a refresh. object2Map
 * turns a bean into such a map through its getters.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 推荐保险计划表格.
 */
public class RecInsuranceTable extends PullBaseTable {

	/**
	 * Stays true until a non-null list arrives, so null calls never use up the first-time branch.
	 */
	public boolean isFirst = true;

	public RecInsuranceTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.listItemLayout = R.layout.analysis_rec_insurance_table_item;
		this.paddingLeft = 0;
		super.initTableWidget(false);
	}

	public void setAdapter(List<Map<String, String>> list) {
		if (list != null) {
			if (isFirst) {
				// The caller's own list becomes the backing list, so later appends and deletes
				// also change the caller's list.
				this.listitem = list;
				isFirst = false;
				adapter = new TextViewAdapter(
						context,// 上下文对象
						listItemLayout, // listView每个item的布局
						this.listitem, // 数据
						new String[] { "product_code", "product_name",
								"product_type" }, // 字段名
						new int[] { R.id.item1, R.id.item2, R.id.item3 });// 上面字段对应的控件ID
				lView.setAdapter(adapter);
			} else {
				listitem.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void deleteItem(int position) {
		// List.remove(int) throws IndexOutOfBoundsException for a position outside 0 to size-1.
		listitem.remove(position);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Field "productCode" is read through getProductCode(). A getter must be declared on the
	 * object's own class. If any field lacks one, the loop stops and the entries read so far are
	 * returned, with null values mapped to "".
	 */
	public static Map<String, String> object2Map(Object obj) {

		Map<String, String> mapValue = new HashMap<String, String>();
		Class<?> cls = obj.getClass();
		Field[] fields = cls.getDeclaredFields();
		try {
			for (Field field : fields) {
				String fieldName = field.getName();
				String methodName = "get"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1, fieldName.length());
				Method method = cls.getDeclaredMethod(methodName);
				Object objValue = method.invoke(obj);
				mapValue.put(fieldName,
						objValue != null ? objValue.toString() : "");
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return mapValue;
	}
}
