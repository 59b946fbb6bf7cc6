/*
 * Third page of the family-protection analysis, where the user lists assets. Each asset is an
 * Assets item with a person type (本人 or 配偶), a name, and a value that is multiplied by 10000 when
 * stored. As on page 2, items go into totalList and the AssetsTable in the same order. A delete
 * chosen in the LoanClickPop reaches mHandler as a row index into totalList. The previous, next
 * and back-to-home buttons first call setEveryTypeListData, which splits totalList by person type
 * into the FamilyEnsureVO on App.analysisVO and saves it through AnalysisDesignService. They then
 * post the next fragment to the activity's handler.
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
import com.cyderia.esales.client.analysis.view.AssetsTable;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.vo.Assets;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

public class FamilyEnsureFragment_page3 extends GenericFragment
{

	private Button addToTableBtn; // 添加到表格按钮
	private Spinner peopleType; // 人员类型
	private EditText name, value;// 资产名称、资产现值
	private AssetsTable mTable; // 表格对象
	private AnalysisDesignService analysisService; // 设计数据层对象
	private View view; // 该Fragment对应的View
	/**
	 * Spinner entries: position 0 is a placeholder, and positions 1 and 2 give the person-type
	 * strings stored on each asset.
	 */
	private List<String> peopleTypelist;
	private FamilyEnsureVO fVO; // VO类
	private List<Assets> selfAssetsList, mateAssetsList; // 本人、配偶资产
	private List<Assets> totalList; // 总的List,添加到列表的对象都放到该List中
	private LoanClickPop mPop; // 点击删除项弹出窗体

	public static FamilyEnsureFragment_page3 newInstance()// 返回该Fragment的对象
	{
		FamilyEnsureFragment_page3 fragment = new FamilyEnsureFragment_page3();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		fVO = App.analysisVO.getFamilyEnsure();
		analysisService = new AnalysisDesignService(getActivity());
		selfAssetsList = new ArrayList<Assets>();
		mateAssetsList = new ArrayList<Assets>();
		totalList = new ArrayList<Assets>();
		view = inflater.inflate(R.layout.analysis_family_ensure_page3, null);
		mPop = new LoanClickPop(getActivity());
		// initWidget must come first, because initDataSet adds rows to mTable, which initWidget
		// looks up.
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
	private void backToHome()
	{
		view.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view)
					{
						// Saves before leaving, so assets added on this page survive the page
						// switch.
						setEveryTypeListData();
						AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment
								.newInstance();
						commitFragment(fragment, 300);
						AnalysisGalleryListFragment.inden = 1;
					}
				});

	}

	@SuppressWarnings("unchecked")
	private void initDataSet()
	{
		// Restores saved assets into the table and totalList in the same order, so table row
		// indices match list indices for later deletes.
		if (fVO.getSelfAssetsList() != null)
		{
			if (fVO.getSelfAssetsList().size() > 0)
			{
				for (int i = 0; i < fVO.getSelfAssetsList().size(); i++)
				{
					Assets assets = fVO.getSelfAssetsList().get(i);
					mTable.addTableItemList(assets);
					totalList.add(assets);
				}
			}
			if (fVO.getMateAssetsList() != null)
			{
				if (fVO.getMateAssetsList().size() > 0)
				{
					for (int i = 0; i < fVO.getMateAssetsList().size(); i++)
					{
						Assets assets = fVO.getMateAssetsList().get(i);
						mTable.addTableItemList(assets);
						totalList.add(assets);
					}
				}
				LogUtils.logError(getClass(),
						String.valueOf(totalList.size()) + "-------");
			}
		}
	}

	/**
	 * @Description 下一页按钮，点击拿到数据，并且保存
	 */
	private void nextButtonDataSave()
	{
		view.findViewById(R.id.nextPageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view)
					{
						setEveryTypeListData();

						// Saves before moving forward, so the next page reads the updated asset
						// lists from App.analysisVO.
						FamilyEnsureFragment_page4 fragment = FamilyEnsureFragment_page4
								.newInstance();
						commitFragment(fragment, 300);
					}
				});

	}

	/**
	 * @Description 保存传递数据到VO类
	 */
	private void setEveryTypeListData()
	{
		// The per-person lists are cleared and refilled from the table on every save.
		selfAssetsList.clear();
		mateAssetsList.clear();
		// Only the two person-type strings are kept; an item with any other value is left out of
		// both lists.
		if (totalList != null && totalList.size() > 0)
		{
			for (Assets p : totalList)
			{
				if (p.getPeopleType().equals("本人"))
				{
					selfAssetsList.add(p);
				} else if (p.getPeopleType().equals("配偶"))
				{
					mateAssetsList.add(p);
				}
			}
		}
		fVO.setSelfAssetsList(selfAssetsList);
		fVO.setMateAssetsList(mateAssetsList);
		App.analysisVO.setFamilyEnsure(fVO);// 对于App里的分析数据对象进行重新赋值
		// 插入到数据库
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}

	/**
	 * @Description 上一页按钮，点击拿到数据，并且保存
	 */
	private void preButtonDataSet()
	{
		view.findViewById(R.id.prePageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view)
					{
						// Saves first, so going back to page 2 and returning does not drop assets
						// entered here.
						setEveryTypeListData();
						FamilyEnsureFragment_page2 fragment = FamilyEnsureFragment_page2
								.newInstance();
						commitFragment(fragment, 300);
					}
				});
	}

	/**
	 * @Description初始化控件
	 */
	private void initWidget()
	{
		peopleType = (Spinner) view.findViewById(R.id.people_type);
		initSpinner(peopleType);
		name = (EditText) view.findViewById(R.id.analysis_projectName);
		value = (EditText) view.findViewById(R.id.analysis_projectValue);
		addToTableBtn = (Button) view.findViewById(R.id.addTOTable);
		addToTableBtn.setOnClickListener(new mButtonClickListener());
		mTable = (AssetsTable) view.findViewById(R.id.assets_table);
		mTable.setListener(new TableClickListener());
	}

	/**
	 * @Description 初始化人员类型列表
	 * @param peopleType
	 */
	private void initSpinner(Spinner peopleType)
	{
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
	private void commitFragment(Fragment fragment, int flag)
	{
		// Posts the fragment to ESalesActivity's handler in a Message, with what set to the flag
		// (300 at every call here). The fragment switch is done when that handler processes the
		// queued message.
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}

	/**
	 * @Description 控件归空
	 */
	private void changeWidgetDataEmpty()
	{
		name.setText("");
		value.setText("");
		// Position 0 is the placeholder, so validation refuses another add until a type is chosen
		// again.
		peopleType.setSelection(0);
	}

	/**
	 * @Description 对于是否为空进行判断
	 */
	private boolean isNullOrEmpry()
	{
		// Returns true on invalid input after showing a message. Checks emptiness and that
		// the value text parses as a number.
		if (!StringUtils.isNullOrEmpty(name.getText().toString())
				&& peopleType.getSelectedItemPosition() != 0
				&& !StringUtils.isNullOrEmpty(value.getText().toString())
				&& isNumber(value.getText().toString()))
		{

			return false;

		} else
		{
			((ESalesActivity) getActivity()).startMessagePopupWindow(
					"请详细填写各项,或不填写~", 3);
			return true;
		}
	}

	/**
	 * Accepts any text Double.parseDouble accepts, including forms such as 1e3 or text with
	 * surrounding spaces. The add handler then parses that same text the same way.
	 */
	private boolean isNumber(String text)
	{
		try
		{
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e)
		{
			return false;
		}
	}

	public class mButtonClickListener implements View.OnClickListener
	{

		@Override
		public void onClick(View view)
		{
			switch (view.getId())
			{
			case R.id.addTOTable:
				if (!isNullOrEmpry())
				{
					Assets p = new Assets();
					// Stores the spinner's string, which must match the comparisons in
					// setEveryTypeListData.
					String type = peopleTypelist.get(peopleType
							.getSelectedItemPosition());
					p.setPeopleType(type);
					p.setName(StringUtils.isNullOrEmpty(name.getText()
							.toString()) ? "" : name.getText().toString());
					// The typed value is scaled by 10000 before storing: entering 1.5 stores
					// 15000.0 and entering 20 stores 200000.0. The scaled number is what goes into
					// totalList and the table item.
					p.setAssetsValue(Double
							.parseDouble(StringUtils.isNullOrEmpty(value
									.getText().toString()) ? "0" : value
									.getText().toString()) * 10000);
					// Added to the list and then to the table, keeping both in the same order so
					// that table row n is totalList index n.
					totalList.add(p);
					LogUtils.logError(getClass(),
							"totalList size is " + totalList.size());
					mTable.addTableItemList(p);
					changeWidgetDataEmpty();
				}
				break;
			}
		}

	}

	/**
	 * @Description 响应列表点击
	 */
	private class TableClickListener implements OnTableClickListener
	{

		@Override
		public void onTableClick(View view, String key, int num)
		{

		}

		@Override
		public void onTableLongClick(View view, String key, int num)
		{

		}

		@Override
		public void onScrollListener(View view, String key, int num, float x,
				float y)
		{
			// Anchors the popup on the header of the AssetsTable that owns the touched row and
			// hands it mHandler, the key, num and touch coordinates. The row view's parent must be
			// an AssetsTable.
			mPop.showAsDropDown(((AssetsTable) view.getParent()).header,
					mHandler, key, num, x, y);
		}

	}

	/** 命令传递 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:// 删除表格中的一行
				// arg1 is an int, so this is removal by position: arg1 = 0 removes the first
				// asset. The table then gets the key as text and the shortened list.
				totalList.remove(msg.arg1);
				mTable.deleteLoanTableItem(msg.arg1 + "", totalList);
				break;
			default:
				break;
			}
		}

	};
}
