/*
 * Lists the spouse's retirement provisions as four-column rows keyed project, everyYearFee,
 * startAge and endAge. The constructor binds an adapter to the shared listitem list.
 * addTableItemList appends one bean, while deleteLoanTableItem rebuilds every row from a fresh
 * bean list. Both pass beans through object2Map and replace the project code with its CodeTable
 * description before refreshing.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.vo.RetirePartnerShouldPrepareVO;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetirePartnerShouldPrepareTable extends PullBaseTable{

	/**
	 * Hides the inherited field of the same name, so the methods here read this copy.
	 */
	private Context context;

	public RetirePartnerShouldPrepareTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		this.listItemLayout = R.layout.analysis_retire_self_should_item;
		this.paddingLeft = 0;
		super.initTableWidget(false);
		// Runs last, after the row layout id and the base widget setup are in place, because the
		// adapter is built from them.
		setAdapter();
	}

	public void setAdapter(){
			// The adapter holds the listitem reference itself, so rows added to or cleared from
			// that list appear after notifyDataSetChanged.
			adapter = new TextViewAdapter(context,//上下文对象
					listItemLayout,     //listView每个item的布局
					listitem,   //数据
					new String[]{"project","everyYearFee","startAge","endAge"},  //字段名
					new int[]{R.id.analysis_manage_item1,R.id.analysis_manage_item2,R.id.analysis_manage_item3,R.id.analysis_manage_item4});//上面字段对应的控件ID
			lView.setAdapter(adapter);
	}
	/**
	 * 添加项，被动刷新列表.
	 */
	public void addTableItemList(Object obj){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		Map<String,String> map = object2Map(obj);
		// A non-empty project code is swapped for its description under the "retirepn_should" code
		// type. A missing or empty code is shown unchanged.
		String laonType = map.get("project");
		if(laonType!=null&&!laonType.equals("")){
			String mType = CodeTable.getCodeDescByCode(context, laonType, "retirepn_should");
			map.put("project", mType);
		}
		list.add(map);
		// The new row goes to the end of the table.
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public void deleteLoanTableItem(String position,List<RetirePartnerShouldPrepareVO>hasPutInsureList){
		List<Map<String,String>> list = new ArrayList<Map<String,String>>();
		// Each bean is converted in input order, so the table keeps the order of the given list.
		// An empty list leaves an empty table.
		for(int i=0;i<hasPutInsureList.size();i++){
			RetirePartnerShouldPrepareVO c = hasPutInsureList.get(i);
			Map<String,String> map = object2Map(c);
			String laonType = map.get("project");
			if(laonType!=null&&!laonType.equals("")){
				String mType = CodeTable.getCodeDescByCode(context, laonType, "retirepn_should");
				map.put("project", mType);
			}
			list.add(map);
		}
		// The list is cleared and refilled in place rather than replaced, so the adapter keeps
		// pointing at the same list object.
		this.listitem.clear();
		this.listitem.addAll(list);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds "get" plus the capitalised field name, for example endAge leads to getEndAge(). The
	 * first field without such a getter ends the loop, and the partial map is returned.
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
				mapValue.put(fieldName, objValue != null ? objValue.toString()
						: "");
			}
		} catch (Exception e) {
			e.getMessage();
		}
		return mapValue;
	}
}
