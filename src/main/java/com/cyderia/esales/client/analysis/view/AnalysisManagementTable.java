/*
 * A paged table of analysis records, each a string map shown in five columns. queryAnalysisList
 * loads the first page on the calling thread, replaces the rows, and installs a pull-to-refresh
 * listener that fetches further pages in an AsyncTask, using the current row count as the offset.
 * deleteItem removes one row locally.
 */
package com.cyderia.esales.client.analysis.view;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.service.AnalysisManageService;
import com.cyderia.esales.client.proposal.view.table.ProposalManagementTable;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class AnalysisManagementTable extends PullBaseTable {
	private Context context;
	public boolean isFirst=true;
	private AnalysisManageService analysisManageService;
	
	public AnalysisManagementTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		listItemLayout = R.layout.analysis_manage_table_item;
		paddingLeft=0;
		analysisManageService=new AnalysisManageService(context);
		initTableWidget(false);
		// The adapter is bound once here to listitem, so every later update changes that list in
		// place.
		setAdapter();
	}

	public void setAdapter(){
		adapter = new TextViewAdapter(context, listItemLayout, listitem, new String[]{"real_name","sex","birthday","analysis_category","recommend_insurance"}, 
				new int[]{R.id.analysis_manage_item1,R.id.analysis_manage_item2,R.id.analysis_manage_item3,R.id.analysis_manage_item4,R.id.analysis_manage_item5});
		
		lView.setAdapter(adapter);
	}
	
	public void queryAnalysisList(final String accName,final String analysisCategory,final String agentCode){
		// Runs the service query on the calling thread with offset 0.
		List<Map<String, String>> list = analysisManageService.findAnalysisList(accName, analysisCategory, 0, agentCode);
		// listitem is cleared and refilled rather than reassigned, which keeps the list instance
		// the adapter was built with.
		listitem.clear();
		listitem.addAll(list);
		
		// Each query installs a new listener, and its captured name, category and agent code drive
		// every later page load.
		lView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {
				// Read on the UI thread before the task starts; e.g. with 20 rows shown, the next
				// query uses offset 20.
				final int offset = listitem.size();
				new AsyncTask<Void, Void, List<Map<String, String>>>() {

					@Override
					protected void onPostExecute(List<Map<String, String>> result) {
						listitem.addAll(result);
						adapter.notifyDataSetChanged();
						lView.onRefreshComplete();
					}
					
					@Override
					protected List<Map<String, String>> doInBackground(Void... params) {
						AnalysisManageService aService=new AnalysisManageService(context);
						// The next page is loaded in the background and appended to listitem on the
						// UI thread. The size offset means a refresh at the top also appends rather
						// than reloading.
						List<Map<String, String>> list=aService.findAnalysisList(accName, analysisCategory, offset,agentCode);
						LogUtils.logDebug(ProposalManagementTable.class, "list  is  size:"+list.size());
						return list;
					}
					
					@Override
					protected void onCancelled() {
						super.onCancelled();
					}
				}.execute();
			}
		});
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * positon must be a valid index of listitem, or List.remove throws IndexOutOfBoundsException.
	 */
	public void deleteItem(int positon){
		listitem.remove(positon);
		adapter.notifyDataSetChanged();
	}
}
