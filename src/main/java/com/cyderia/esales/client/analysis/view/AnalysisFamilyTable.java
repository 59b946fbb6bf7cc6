/*
 * A pull table listing family members, where each row is a string map whose relation, real_name,
 * sex, birthday and occupationName entries fill five columns.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;


public class AnalysisFamilyTable extends PullBaseTable {
	public boolean isFrist = true;
	
	public AnalysisFamilyTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		listItemLayout = R.layout.analysis_family_table_item;
		paddingLeft = 0;
		initTableWidget(false);
	}

	public void setAdapter(List<Map<String, String>> list) {
		// Row details are turned off; a null list leaves the current rows and adapter unchanged.
		isShowDetails = false;
		
		if (list != null) {
			listitem = list;
			logKeys(listitem);
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "relation", "real_name", "sex", "birthday", "occupationName" },
					new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5 });
			lView.setAdapter(adapter);
		} 
	}
	/**
	 * Logs every key of every row at debug level and leaves the data unchanged.
	 */
	private void logKeys(List<Map<String, String>> list) {
		for (Map<String, String> map : list) {
			Iterator<String> iterator = map.keySet().iterator();
			
			while (iterator.hasNext()) {
				String key = iterator.next();
				LogUtils.logDebug(AnalysisFamilyTable.class, "key:::::"+key);
			}
		}
	}
}
