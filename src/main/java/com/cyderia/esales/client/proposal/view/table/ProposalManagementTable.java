/*
 * Lists saved proposals in a PullBaseTable, with seven text columns per row, and loads its rows
 * through ProposalService. addMapObjectList runs the first query at offset 0 on the calling
 * thread, replaces the rows, and installs a refresh listener. That listener loads the next page in
 * an AsyncTask, starting from the current row count, and appends it. refreshTable removes a single
 * row by its "id" value.
 */
package com.cyderia.esales.client.proposal.view.table;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.adapter.TextViewAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.table.PullBaseTable;

import java.util.List;
import java.util.Map;

public class ProposalManagementTable extends PullBaseTable{
	
	private Context context;
	private ProposalService proposalService;

	public ProposalManagementTable(Context context,AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		listItemLayout = R.layout.pm_table_item;
		paddingLeft = 0;
		proposalService = new ProposalService(context);
		initTableWidget(false);
		setAdapter();
	}
	
	private void setAdapter() {
		adapter =new TextViewAdapter(context, listItemLayout,listitem, new String[]{"title","update_time", "appnt_name", "appnt_age","insurant_name","insurant_age","product_code" }, new int[]{R.id.pm_item1,R.id.pm_item2, R.id.pm_item3,R.id.pm_item4,R.id.pm_item5,R.id.pm_item6,R.id.pm_item7});
		lView.setAdapter(adapter);
	}
	/**
	 * 刷新table
	 * **/
	public void refreshTable(String id){
		// Removes the first row whose "id" matches. The break stops iteration right after the
		// removal, so the for-each loop never advances over the changed list.
		for (Map<String, String> map : listitem) {
			if(map.get("id").toString().equals(id)){
				listitem.remove(map);
				break;
			}
		}	
		adapter.notifyDataSetChanged();
	}
	public void addMapObjectList(final String pTitle,final String beginDate,final String endDate,final String applinatname,final String agentCode) {
		// This first page is queried on the calling thread, starting at offset 0.
		List<Map<String, String>> list = proposalService.findProposalList(pTitle, beginDate, endDate, applinatname, 0, agentCode);
		listitem.clear();
		listitem.addAll(list);
		lView.setonRefreshListener(new PullListView.OnRefreshListener() {
			public void onRefresh(boolean isTop) {
				// The offset is read when the refresh starts. For example, with 20 rows loaded,
				// the next query starts at 20.
				final int offset = listitem.size();
				new AsyncTask<Void, Void, List<Map<String, String>>>() {
					protected List<Map<String, String>> doInBackground(Void... params) {
						// The background task uses its own ProposalService instance.
						ProposalService proposalService = new ProposalService(context);
						List<Map<String, String>> list = proposalService.findProposalList(pTitle, beginDate, endDate, applinatname, offset,agentCode);
						LogUtils.logDebug(ProposalManagementTable.class, "list  is  size:"+list.size());
						// Rows are appended on the UI thread in onPostExecute, where the adapter
						// is notified.
						return list;
					}
					// Runs on the UI thread: it appends the page, refreshes the list and ends the
					// pull-to-refresh state.
					protected void onPostExecute(List<Map<String, String>> result) {
						listitem.addAll(result);
						adapter.notifyDataSetChanged();
						lView.onRefreshComplete();
					}
					protected void onCancelled() {
						super.onCancelled();
					}
				}.execute();
			}
		});
		adapter.notifyDataSetChanged();
	}
}
