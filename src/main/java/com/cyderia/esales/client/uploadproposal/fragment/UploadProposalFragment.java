package com.cyderia.esales.client.uploadproposal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.pub.PageBean;
import com.cyderia.esales.client.uploadproposal.adapter.TextViewAdapter;
import com.cyderia.esales.client.view.PullListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 上传建议书：列出已提交的投保单，每行可上传其建议书PDF。
 */
public class UploadProposalFragment extends GenericFragment {
	private ApplyService applyService;
	private PageBean pageBean;
	private List<Map<String, String>> listitem = new ArrayList<Map<String, String>>();
	private TextViewAdapter adapter;
	private PullListView listView;

	public static UploadProposalFragment newInstance() {
		return new UploadProposalFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			return null;
		}
		View view = inflater.inflate(R.layout.uploadproposal_fragment, null);
		applyService = new ApplyService(getActivity());
		pageBean = new PageBean(10, 1, 0);
		listitem.clear();
		listitem.addAll(applyService.findApplyListByStateSubmit(pageBean));
		adapter = new TextViewAdapter(getActivity(), R.layout.uploadproposal_table_item, listitem,
				new String[] { "id", "print_no", "apply_no", "applicant_name", "insurant_name",
						"main_product_name", "sum_prem", "submit_time", "state", "proposal_id" },
				new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6,
						R.id.item7, R.id.item8, R.id.item9, R.id.item11 });
		listView = new PullListView(getActivity(), true, false);
		listView.setAdapter(adapter);
		// 上拉载入下一页
		listView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTopRefresh) {
				pageBean.setCurrentPage(pageBean.getCurrentPage() + 1);
				listitem.addAll(applyService.findApplyListByStateSubmit(pageBean));
				adapter.notifyDataSetChanged();
				listView.onRefreshComplete();
			}
		});
		((LinearLayout) view.findViewById(R.id.uploadproposal_list)).addView(listView,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		return view;
	}
}
