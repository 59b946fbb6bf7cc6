/*
 * Second page of the family-protection analysis, where the user lists other-income items for
 * either the self or the spouse. Each item is a Project with a person type (本人 or 配偶), a name, a
 * fee and start and end ages. Items added through the form go into totalList and the ProjectTable
 * in the same order, so a table row index is also an index into totalList, and the delete path
 * through LoanClickPop and mHandler relies on this. Adding or deleting saves nothing. Only the
 * back-to-home, previous and next buttons call setEveryTypeListData, which splits totalList by
 * person type into the FamilyEnsureVO on App.analysisVO and writes it through
 * AnalysisDesignService before switching fragments.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.ProjectTable;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.Project;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 家人保障分析界面第2页
 */
public class FamilyEnsureFragment_page2 extends GenericFragment {

	private Button addToTableBtn; // 添加到表格按钮
	private Spinner peopleType; // 人员类型
	private EditText projectName, projectFee, projectStartAge, projectEndAge;// 项目名称、项目费用、起始年龄、终止年龄
	private ProjectTable mTable; // 表格对象
	private AnalysisDesignService analysisService; // 设计数据层对象
	private View view; // 该Fragment对应的View
	/**
	 * Spinner entries: position 0 is a placeholder, so a valid choice is position 1 or 2, and that
	 * entry's string becomes the item's person type.
	 */
	private List<String> peopleTypelist;
	private FamilyEnsureVO fVO; // VO类
	/**
	 * Rebuilt from totalList on every save and then handed to fVO, so their contents between saves
	 * do not matter.
	 */
	private List<Project> selfOtherIncomeList, mateOtherIncomeList; // 本人、配偶其他收入
	private List<Project> totalList; // 总的List,添加到列表的对象都放到该List中
	private LoanClickPop mPop; // 点击时出现的窗口
	
	public static FamilyEnsureFragment_page2 newInstance()// 返回该Fragment的对象
	{
		FamilyEnsureFragment_page2 fragment = new FamilyEnsureFragment_page2();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reads the family data from the app-wide analysis object; setEveryTypeListData writes it
		// back.
		fVO = App.analysisVO.getFamilyEnsure();
		analysisService = new AnalysisDesignService(getActivity());
		selfOtherIncomeList = new ArrayList<Project>();
		mateOtherIncomeList = new ArrayList<Project>();
		totalList = new ArrayList<Project>();
		view = inflater.inflate(R.layout.analysis_family_ensure_page2, null);
		mPop = new LoanClickPop(getActivity());
		
		// initWidget must run before initDataSet, which adds rows to mTable and would fail with a
		// NullPointerException while it is still null.
		initWidget();
		initDataSet();
		nextButtonDataSave();
		preButtonDataSet();
		backToHome();
		return view;
	}

	/**
	 * @Description点击返回首页
	 */
	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Saves first, so items added on this page are not lost when the page is
						// replaced.
						setEveryTypeListData();
						AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment
								.newInstance();
						commitFragment(fragment, 300);
						AnalysisGalleryListFragment.inden = 1;
					}
				});

	}

	/**
	 * @Description 初始化数据
	 */
	private void initDataSet() {

		// Reloads saved items into the table and totalList in the same order, so the
		// row-index-to-list-index match that deletes rely on holds from the start.
		if (fVO.getSelfOtherIncomeList() != null) {
			if (fVO.getSelfOtherIncomeList().size() > 0) {
				for (int i = 0; i < fVO.getSelfOtherIncomeList().size(); i++) {
					Project p = fVO.getSelfOtherIncomeList().get(i);
					mTable.addTableItemList(p);
					totalList.add(p);
				}
			}
			if (fVO.getMateOtherIncomeList() != null) {
				if (fVO.getMateOtherIncomeList().size() > 0) {
					for (int i = 0; i < fVO.getMateOtherIncomeList().size(); i++) {
						Project p = fVO.getMateOtherIncomeList().get(i);
						mTable.addTableItemList(p);
						totalList.add(p);
					}
				}
			}
		}

	}

	/**
	 * @Description 下一页按钮，点击拿到数据，并且保存
	 */
	private void nextButtonDataSave() {
		view.findViewById(R.id.nextPageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						setEveryTypeListData();

						FamilyEnsureFragment_page3 fragment = FamilyEnsureFragment_page3
								.newInstance();
						commitFragment(fragment, 300);
					}
				});

	}

	/**
	 * @Description 保存传递数据到VO类
	 */
	private void setEveryTypeListData() {
		// The per-person lists are cleared and refilled from the table on every save.
		selfOtherIncomeList.clear();
		mateOtherIncomeList.clear();
		// Items are split by comparing the stored person-type text, and any other value is
		// dropped. Items added through the form always carry one of the two strings, because
		// validation refuses position 0.
		if (totalList != null && totalList.size() > 0) {
			for (Project p : totalList) {
				if (p.getPeopleType().equals("本人")) {
					selfOtherIncomeList.add(p);
				} else if (p.getPeopleType().equals("配偶")) {
					mateOtherIncomeList.add(p);
				}
			}
		}

		fVO.setSelfOtherIncomeList(selfOtherIncomeList);
		fVO.setMateOtherIncomeList(mateOtherIncomeList);
		App.analysisVO.setFamilyEnsure(fVO);// 对于App里的分析数据对象进行重新赋值
		// 插入到数据库
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}

	/**
	 * @Description 上一页按钮，点击拿到数据，并且保存
	 */
	private void preButtonDataSet() {
		view.findViewById(R.id.prePageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						setEveryTypeListData();
						FamilyEnsureFragment_page1 fragment = FamilyEnsureFragment_page1
								.newInstance();
						commitFragment(fragment, 300);
					}
				});

	}

	/**
	 * @Description初始化控件
	 */
	private void initWidget() {
		peopleType = (Spinner) view.findViewById(R.id.people_type);
		initSpinner(peopleType);
		projectName = (EditText) view.findViewById(R.id.projectName);
		projectFee = (EditText) view.findViewById(R.id.projectFee);
		projectStartAge = (EditText) view.findViewById(R.id.projectStartAge);
		projectEndAge = (EditText) view.findViewById(R.id.projectEndAge);
		addToTableBtn = (Button) view.findViewById(R.id.addTOTable);
		addToTableBtn.setOnClickListener(new mButtonClickListener());
		mTable = (ProjectTable) view.findViewById(R.id.project_table);
		mTable.setListener(new TableClickListener());
	}

	/**
	 * @Description 初始化人员类型列表
	 * @param peopleType
	 */
	private void initSpinner(Spinner peopleType) {
		peopleTypelist = new ArrayList<String>();
		peopleTypelist.add("请选择...");
		peopleTypelist.add("本人");
		peopleTypelist.add("配偶");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item, peopleTypelist);
		peopleType.setAdapter(adapter);
	}

	/**
	 * @Description 相当于开启一个Fragment
	 * @param fragment
	 *            参数
	 */
	private void commitFragment(Fragment fragment, int flag) {
		// Hands the target fragment to ESalesActivity's handler as a Message, with obj set to the
		// fragment and what set to the flag (300 at every call here). The switch happens when that
		// handler processes the queued message, not inside this method.
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}

	/**
	 * @Description 控件归空
	 */
	private void changeWidgetDataEmpty() {
		projectEndAge.setText("");
		projectFee.setText("");
		projectName.setText("");
		projectStartAge.setText("");
		// Back to the placeholder, so the next add is refused until a person type is chosen again.
		peopleType.setSelection(0);
	}

	private class TableClickListener implements OnTableClickListener // 点击表格事件监听类
	{

		@Override
		public void onTableClick(View view, String key, int num) {

		}

		@Override
		public void onTableLongClick(View view, String key, int num) {

		}

		@Override
		public void onScrollListener(View view, String key, int num, float x,
				float y) {
			// Anchors the popup on the header of the table that owns the touched row and forwards
			// the key, num and touch coordinates. mHandler is passed so that a delete can come
			// back as a message. The row view's parent must be a ProjectTable or the cast fails.
			mPop.showAsDropDown(((ProjectTable) view.getParent()).header,
					mHandler, key, num, x, y);
		}

	}

	/**
	 * @Description 对于是否为空进行判断
	 */
	private boolean isNullOrEmpry() {
		// Returns true when the input is invalid, after showing a message; the add button creates
		// an item only on false. All four fields must be filled, a person type chosen, and the fee
		// must not be a lone decimal point.
		if (!StringUtils.isNullOrEmpty(projectEndAge.getText().toString())
				&& peopleType.getSelectedItemPosition() != 0
				&& !StringUtils.isNullOrEmpty(projectFee.getText().toString())
				&& !projectFee.getText().toString().equals(".")
				&& !StringUtils.isNullOrEmpty(projectName.getText().toString())
				&& !StringUtils.isNullOrEmpty(projectStartAge.getText()
						.toString())) {
			// Ages compare as integers and equal ages are refused: start 30 with end 30 gives 30
			// <= 30, so the item is not added.
			if (Integer.parseInt(projectEndAge.getText().toString()) <= Integer
					.parseInt(projectStartAge.getText().toString())) {
				((ESalesActivity) getActivity()).startMessagePopupWindow(
						"终止年龄不能小于起始年龄!", 3);
				return true;
			} else {
				return false;
			}
		} else {
			((ESalesActivity) getActivity()).startMessagePopupWindow("请详细填写各项,或不填写~",
					3);
			return true;
		}
	}

	public class mButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.addTOTable:
				if (!isNullOrEmpry()) {
					Project p = new Project();
					// Validation has already passed, so each field holds text here and is parsed
					// directly. The fee allows decimals such as 1200.5, while the ages must be
					// whole numbers.
					p.setProjectEndAge(Integer.parseInt(StringUtils
							.isNullOrEmpty(projectEndAge.getText().toString()) ? "0"
							: projectEndAge.getText().toString()));
					p.setProjectFee(Double.parseDouble(StringUtils
							.isNullOrEmpty(projectFee.getText().toString()) ? "0"
							: projectFee.getText().toString()));
					p.setProjectName(StringUtils.isNullOrEmpty(projectName
							.getText().toString()) ? "" : projectName.getText()
							.toString());
					p.setProjectStartAge(Integer.parseInt(StringUtils
							.isNullOrEmpty(projectStartAge.getText().toString()) ? "0"
							: projectStartAge.getText().toString()));
					// Stores the spinner's string rather than its position, because
					// setEveryTypeListData splits items by comparing this text.
					String type = peopleTypelist.get(peopleType
							.getSelectedItemPosition());
					p.setPeopleType(type);
					// Appended to totalList and the table in the same step, which keeps table row
					// n at index n of the list.
					totalList.add(p);
					LogUtils.logError(getClass(), "totalList size is " + totalList.size());
					mTable.addTableItemList(p);
					changeWidgetDataEmpty();// 重置控件的值为空
				}
				break;
			}
		}

	}

	/** 命令传递 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogUtils.logError(getClass(), "msg.arg1 is " + msg.arg1);
			switch (msg.what) {
			case 1:// 删除表格中的一行
				// arg1 is an int, so this calls List.remove(int) and removes by position: arg1 = 2
				// on [a, b, c] removes c. The table then receives the row key as text together
				// with the shortened list.
				totalList.remove(msg.arg1);
				mTable.deleteLoanTableItem(msg.arg1 + "", totalList);
				break;
			default:
				break;
			}
		}

	};
}
