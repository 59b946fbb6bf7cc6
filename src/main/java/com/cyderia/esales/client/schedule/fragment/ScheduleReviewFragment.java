/*
 * Lists job records for review in a table, filtered by date range, department, group, grade, agent
 * name and a state toggle, and loads further pages on pull-to-refresh. A query click resets paging
 * and sends the validated filter to ScheduleReviewService, and requestListener turns each
 * successful page into table rows while adding its records to reviewList. Scrolling a row opens
 * SchedulePop with a label chosen from that record's permission, and the pop is given handler,
 * which opens ScheduleReviewActivity for the chosen record. reviewPageNo is shared state: requests
 * read it, and only successful responses advance it.
 */
package com.cyderia.esales.client.schedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.fragment.PolicySubmitedFragment;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.activity.ScheduleReviewActivity;
import com.cyderia.esales.client.schedule.response.ScheduleReviewResponse;
import com.cyderia.esales.client.schedule.service.ScheduleReviewService;
import com.cyderia.esales.client.schedule.view.SchedulePop;
import com.cyderia.esales.client.schedule.view.ScheduleReviewTable;
import com.cyderia.esales.client.schedule.vo.ScheduleReviewRespVO;
import com.cyderia.esales.client.schedule.vo.ScheduleReviewVO;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleReviewFragment extends GenericFragment {

	private View rootLayout;
	private TextView startDate, endDate;
	private DateDialog dateDialog;
	private ScheduleReviewService scheduleReviewService;
	/**
	 * Records from all loaded pages in load order; null before the first successful page or after
	 * a new query, which makes the next response replace the records rather than append to them.
	 */
	private List<ScheduleReviewRespVO> reviewList;
	private ScheduleReviewTable reviewTable;
	private EditText department, agentGroup, agentName;
	private Spinner agentGrade;
	private ToggleButton state;
	private SchedulePop schedulePop;

	/**
	 * Row and popup labels: LOOK for permission "0", REVIEW for any other value.
	 */
	private final String LOOK = "查阅";
	private final String REVIEW = "审批";
	/**
	 * Page number last reported by a successful response, starting at 1; getCondition sends it as
	 * the requested page.
	 */
	private int reviewPageNo = 1;

	public static ScheduleReviewFragment newInstance() {
		ScheduleReviewFragment fragment = new ScheduleReviewFragment();

		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		// Without a container nothing is inflated and null is returned, so initWidget does not run
		// and the service and popup are not created.
		if (container != null) {
			view = inflater.inflate(R.layout.schedule_review, null);
			scheduleReviewService = new ScheduleReviewService(getActivity());
			schedulePop = new SchedulePop(getActivity());

			initWidget(view);
			rootView = view;
		}

		return rootView;
	}

	private void initWidget(View view) {

		rootLayout = view.findViewById(R.id.schedule_review_root);
		dateDialog = new DateDialog(getActivity());
		dateDialog.setListener(new DateSetListener());

		startDate = (TextView) view.findViewById(R.id.schedule_review_startDate);
		startDate.setOnClickListener(new ViewClickListener());

		endDate = (TextView) view.findViewById(R.id.schedule_review_endDate);
		endDate.setOnClickListener(new ViewClickListener());

		view.findViewById(R.id.schedule_review_query).setOnClickListener(new ViewClickListener());

		department = (EditText) view.findViewById(R.id.schedule_department);
		agentGroup = (EditText) view.findViewById(R.id.schedule_agentGroup);
		agentGrade = (Spinner) view.findViewById(R.id.schedule_agentGrade);
		// Fills the grade spinner with the "agentgrade" option set, whose selected value
		// getCondition reads.
		new SpinnerService(getActivity()).setSpinnerContent(agentGrade, "agentgrade");
		agentName = (EditText) view.findViewById(R.id.schedule_user_name);

		state = (ToggleButton) view.findViewById(R.id.schedule_review_state);

		reviewTable = (ScheduleReviewTable) view.findViewById(R.id.schedule_review_table);
		reviewTable.setListener(new TableClickListener());
		// A pull on the table's list view asks for the next page through TableRefreshListener.
		reviewTable.lView.setonRefreshListener(new TableRefreshListener());
	}

	private void queryReviewList() {
		ScheduleReviewVO reviewVO = getCondition();
		// The request is sent only when the filter passes the rules in the named validator file;
		// otherwise nothing is sent and the table stays as it was.
		boolean isSuccess = validate("validators/Schedule-Review-validation.xml", reviewVO);
		if (isSuccess) {
			scheduleReviewService.queryReviewJobRecordList(reviewVO, requestListener);
		}
	}

	private ScheduleReviewVO getCondition() {
		ScheduleReviewVO reviewVO = new ScheduleReviewVO();

		reviewVO.setAgentName(agentName.getText().toString());
		reviewVO.setStartDate(startDate.getText().toString());
		reviewVO.setEndDate(endDate.getText().toString());
		reviewVO.setDepartment(department.getText().toString());
		reviewVO.setAgentGroup(agentGroup.getText().toString());
		reviewVO.setAgentGrade(agentGrade.getValue());
		LogUtils.logDebug(ScheduleReviewFragment.class, "agentGrade.getValue()>>>>" + agentGrade.getValue());
		// The page number is read when the filter is built, which is why TableRefreshListener
		// raises it before calling queryReviewList.
		reviewVO.setPageNo(String.valueOf(reviewPageNo));

		// The toggle picks state code "03" when checked and "04" otherwise.
		if (state.isChecked()) {
			reviewVO.setState("03");
		} else {
			reviewVO.setState("04");
		}

		return reviewVO;
	}

	private RequestListener requestListener = new RequestListener() {

		@Override
		public void responseResult(String responseStr) {
			handleApplyListResp(responseStr);
		}

		private void handleApplyListResp(String responseStr) {
			LogUtils.logDebug(ScheduleReviewFragment.class, "日志审核json>>>" + responseStr);
			ScheduleReviewResponse reviewResponse = (ScheduleReviewResponse) JsonUtils.json2Obj(ScheduleReviewResponse.class, responseStr);
			LogUtils.logDebug(PolicySubmitedFragment.class, "日志审批" + responseStr);
			// Any error code other than "200" leaves the table, reviewList and reviewPageNo
			// unchanged.
			if ("200".equals(reviewResponse.errorCode)) {

				// The page number is taken from the response, not from the request, and parsed as
				// an integer.
				int pageNo = Integer.valueOf(reviewResponse.getPageNo());
				List<ScheduleReviewRespVO> list = reviewResponse.getReviewJobRecordList();

				List<Map<String, String>> content = new ArrayList<Map<String, String>>();
				if (list != null) {
					for (ScheduleReviewRespVO reviewRespVO : list) {
						Map<String, String> map = new HashMap<String, String>();

						map.put("id", reviewRespVO.getId());
						map.put("department", reviewRespVO.getDepartment());
						map.put("agentName", reviewRespVO.getAgentName());
						map.put("agentGroup", reviewRespVO.getAgentGroup());
						map.put("agentGrade", reviewRespVO.getAgentGrade());
						map.put("recordDate", reviewRespVO.getRecordDate());
						map.put("state", reviewRespVO.getState());

						if ("0".equals(reviewRespVO.getPermission())) {
							map.put("permission", LOOK);
						} else {
							map.put("permission", REVIEW);
						}

						content.add(map);
					}
					// The first page after a query takes the list as is; later pages are appended,
					// e.g. two pages of 10 give 20 records and reviewPageNo 2.
					if (reviewList == null) {
						reviewList = list;
					} else if (list != null && list.size() >= 0) {
						reviewList.addAll(list);
					}
					reviewPageNo = pageNo;
				} else if (pageNo == 1) {
					reviewList = null;
				}
				// Runs even when the response has no list, passing an empty row list.
				reviewTable.setAdapter(content);

			}
		}

		@Override
		public void responseException(String errorMsg) {
			LogUtils.logError(ScheduleReviewFragment.class, errorMsg);
		}
	};

	/**
	 * Opens the review screen for a row chosen in the popup, reading msg.obj as the job record id
	 * and msg.arg1 as the index into reviewList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			ESalesActivity.startProgressDialog(null, getActivity(), null);
			Intent intent = new Intent(getActivity(), ScheduleReviewActivity.class);
			intent.putExtra("jobRecordId", (String) msg.obj);

			// The measured size of the root layout's parent is passed on as the width and height
			// extras.
			int width = ((View) rootLayout.getParent()).getMeasuredWidth();
			int height = ((View) rootLayout.getParent()).getMeasuredHeight();
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			// Only permission "1" makes the record editable, while the label test checks "0", so
			// any other value shows REVIEW and opens read-only.
			if ("1".equals(reviewList.get(msg.arg1).getPermission())) {
				intent.putExtra("editable", true);
			} else {
				intent.putExtra("editable", false);
			}
			startActivity(intent);
		};
	};

	/***
	 * 时间监听器
	 */
	private class DateSetListener implements DateDialog.OnSetListener {

		/**
		 * The dialog hands back the view id it was shown with, so the id decides which field
		 * receives the date; other ids are ignored.
		 */
		public void onSetDate(String date, int id) {
			switch (id) {
			case R.id.schedule_review_startDate:
				startDate.setText(date);
				break;
			case R.id.schedule_review_endDate:
				endDate.setText(date);
				break;
			}
		}
	}

	/***
	 * 单点监听器
	 */
	private class ViewClickListener implements View.OnClickListener {

		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.schedule_review_startDate:
				dateDialog.show(R.id.schedule_review_startDate);
				break;
			case R.id.schedule_review_endDate:
				dateDialog.show(R.id.schedule_review_endDate);
				break;
			case R.id.schedule_review_query:
				// A new query starts over at page 1, flags the table as a first load and clears
				// reviewList so the response replaces the old records.
				reviewPageNo = 1;
				reviewTable.isFirst = true;
				reviewList = null;
				queryReviewList();
				break;
			}
		}
	}

	/***
	 * 表格监听器
	 */
	private class TableClickListener implements OnTableClickListener {

		/**
		 * Plain and long clicks do nothing; rows act only through the scroll callback below.
		 */
		@Override
		public void onTableClick(View view, String tag, int rowIndex) {
		}

		@Override
		public void onTableLongClick(View view, String tag, int rowIndex) {
		}

		@Override
		public void onScrollListener(View view, String tag, int rowIndex, float x, float y) {
			// The index must fall within reviewList, which no index does before a page has loaded.
			if (reviewList != null && rowIndex <= reviewList.size() - 1 && rowIndex >= 0) {
				ScheduleReviewRespVO reviewVO = reviewList.get(rowIndex);
				"0".equals(reviewVO.getPermission());
				if ("0".equals(reviewVO.getPermission())) {
					schedulePop.setBtText(LOOK);
				} else {
					schedulePop.setBtText(REVIEW);
				}
				// The popup receives handler together with the row index and the touch position.
				schedulePop.showAsDropDown(view, handler, tag, rowIndex, x, y);
			}
		}
	}

	/***
	 * 刷新监听器
	 */
	private class TableRefreshListener implements PullListView.OnRefreshListener {

		/**
		 * isTop is not read, so a pull at either end asks for the page after reviewPageNo; with
		 * page 2 loaded the request carries "3" and the counter reads 2 again until a response
		 * reports 3.
		 */
		@Override
		public void onRefresh(boolean isTop) {
			// The next page is requested; the counter only moves when a successful response
			// reports it. The refresh indicator is closed right after the request call returns.
			int currentPageNo = reviewPageNo;
			reviewPageNo = currentPageNo + 1;
			queryReviewList();
			reviewPageNo = currentPageNo;
			reviewTable.lView.onRefreshComplete();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page statistics are reported in pairs with the call in onPause.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

}
