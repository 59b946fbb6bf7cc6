/*
 * Review list widget built on PullBaseTable. When isFirst is true, or when there is no adapter
 * yet, a call binds a new TextViewAdapter over the given rows; every later call passes the rows to
 * nextPage. Setting isFirst back to true makes the next call replace the rows instead of appending
 * them.
 */
package com.cyderia.esales.client.schedule.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

/**
 * 待审批日志表格; isFirst 为真时替换数据, 否则追加下一页.
 */
public class ScheduleReviewTable extends PullBaseTable {
	public boolean isFirst = true;

	public ScheduleReviewTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		listItemLayout = R.layout.schedule_review_table_item;
		paddingLeft = 0;
		initTableWidget(false);
	}

	public void setAdapter(List<Map<String, String>> list) {
		isShowDetails = false;
		// A null list changes nothing except hiding the details.
		if (list == null) {
			return;
		}
		if (isFirst || adapter == null) {
			isFirst = false;
			listitem = list;
			// The seven keys map in order onto item1 to item7 and equal the ScheduleReviewRespVO
			// field names.
			adapter = new TextViewAdapter(context, listItemLayout, listitem,
					new String[] { "department", "agentName", "agentGroup", "agentGrade",
							"recordDate", "state", "permission" },
					new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5,
							R.id.item6, R.id.item7 });
			lView.setAdapter(adapter);
		} else {
			nextPage(list);
		}
	}
}
