/*
 * Displays the costs that should be prepared for critical illness, one row per
 * MedicalHeavyDiseaseShouldPrepareVO, in five columns. Reflection turns each object into a map
 * from field name to string. Its feeType code is then replaced by the CodeTable description under
 * "feetype". The maps live in the inherited listitem rows. addTableItemList adds a single row;
 * deleteLoanTableItem replaces every row from a full list.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseShouldPrepareVO;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 重大疾病应准备费用表格
 */
public class MedicalCriticalShouldPrepareTable extends PullBaseTable {

	private Context context;

	public MedicalCriticalShouldPrepareTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Set before setAdapter, because setAdapter passes this layout on to the adapter.
		listItemLayout = R.layout.analysis_medical_criticalshould_item;
		paddingLeft = 0;
		this.initTableWidget(false);
		this.setAdapter();

	}

	/**
	 * Keys and view ids pair by index: "feeType" fills analysis_manage_item1 and "donorsFee" fills
	 * analysis_manage_item5.
	 */
	public void setAdapter() {
		adapter = new TextViewAdapter(context, listItemLayout, listitem,
				new String[] { "feeType", "selfFee", "mateFee",
						"childFee", "donorsFee" }, new int[] {
						R.id.analysis_manage_item1, R.id.analysis_manage_item2,
						R.id.analysis_manage_item3, R.id.analysis_manage_item4,
						R.id.analysis_manage_item5 });
		lView.setAdapter(adapter);
	}

	public void addTableItemList(Object o) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Map<String, String> map = object2Map(o);
		String laonType = map.get("feeType");
		// A missing or empty fee type skips the CodeTable lookup and keeps its raw value.
		if (laonType != null && !laonType.equals("")) {
			String mType = CodeTable.getCodeDescByCode(context, laonType,
					"feetype");
			map.put("feeType", mType);
		}
		list.add(map);
		// Appends after the current rows; the same object added twice appears twice.
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Clears listitem and refills it from the given list, so the table mirrors that list exactly.
	 * An empty list leaves no rows.
	 */
	public void deleteLoanTableItem(String position, List<MedicalHeavyDiseaseShouldPrepareVO> hasPutInsureList) {

		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < hasPutInsureList.size(); i++) {
			MedicalHeavyDiseaseShouldPrepareVO c = hasPutInsureList.get(i);
			Map<String, String> map = object2Map(c);
			String laonType = map.get("feeType");
			if (laonType != null && !laonType.equals("")) {
				String mType = CodeTable.getCodeDescByCode(context, laonType,
						"feetype");
				map.put("feeType", mType);
			}
			list.add(map);
		}
		listitem.clear();
		listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 将对象转为MAP
	 * 
	 * @param obj
	 * @return
	 */
	public static Map<String, String> object2Map(Object obj) {
		// Reads just the fields declared on the runtime class, each through get plus the
		// capitalised field name; for example, selfFee is read through getSelfFee. A null result
		// becomes an empty string.
		Map<String, String> mapValue = new HashMap<String, String>();

		Class<?> cls = obj.getClass();

		// 取出所有字段
		Field[] fields = cls.getDeclaredFields();

		try {
			// 遍历所有字段
			for (Field field : fields) {
				// 获取字段名
				String fieldName = field.getName();
				// 构造字段（属性）名的get方法名
				String str_get = "get"
						+ fieldName.substring(0, 1).toUpperCase()
						+ fieldName.substring(1, fieldName.length());
				// 获取方法
				Method method_get = cls.getDeclaredMethod(str_get);
				// 动态执行方法
				Object obj_getValue = method_get.invoke(obj);
				mapValue.put(fieldName,
						(obj_getValue != null) ? obj_getValue.toString() : "");
			}
		} catch (Exception e) {
			// The first field without a matching getter, or any other failure, ends the loop, and
			// the map keeps only the fields read before it. getDeclaredFields gives no set order,
			// so which fields survive is not fixed.
			e.getMessage();
		}
		return mapValue;
	}

}
