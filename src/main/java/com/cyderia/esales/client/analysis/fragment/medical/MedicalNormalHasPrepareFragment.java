/*
 * Collects rows of already prepared money for the normal-disease step. Each row names a membership
 * picked from a spinner, holds three amounts (social, business, other) and their sum. onCreateView
 * sets up the spinner, table and buttons, then initDataSet creates any missing App.analysisVO
 * parts and replays saved rows into the table. Adding a row checks the spinner and a positive sum,
 * appends the row to dataList, then passes the list to the normal-disease VO and the table;
 * mHandler removes rows when the row popup asks. Page buttons and the back icon save
 * App.analysisVO through AnalysisDesignService before posting the next fragment to the activity
 * handler.
 */
package com.cyderia.esales.client.analysis.fragment.medical;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationPreparedFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfShouldPrepareFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.MedicalNormalHasPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

/**一般已准备金
 */
public class MedicalNormalHasPrepareFragment extends GenericFragment implements OnClickListener{

	private View view;
	private Spinner sp_type;
	private SpinnerService spinnerService;
	private EditText et_sosial;
	private EditText et_business;
	private EditText et_other;
	/**
	 * Rows are appended in dataList order, so a table position is also the dataList index used
	 * when deleting.
	 */
	private MedicalNormalHasPrepareTable table;
	private LoanClickPop mPop;
	private List<MedicalNormalDiseaseHasPrepareVO> dataList = new ArrayList<MedicalNormalDiseaseHasPrepareVO>();
	private List<String> sp_list = new ArrayList<String>();
	/**
	 * Takes no arguments; the screen reads everything it shows from App.analysisVO.
	 */
	public static MedicalNormalHasPrepareFragment newInstance(){
		MedicalNormalHasPrepareFragment childEducationFragment = new MedicalNormalHasPrepareFragment();
		return childEducationFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_medical_normal_has, null);
		mPop = new LoanClickPop(getActivity());
		spinnerService = new SpinnerService(getActivity());
		// initWidget runs first, because initDataSet adds saved rows to table, and table is looked
		// up inside initWidget.
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}
	/**
	 * The back icon saves like the page buttons, then opens the gallery list and sets that list's
	 * static inden field to 1.
	 */
	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				insertOrUpVO();
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
		
	}
	/**
	 * Ensures App.analysisVO, its medical VO and its normal-disease VO all exist. Later code, such
	 * as the add branch, calls these getters without checking for null.
	 */
	private void initDataSet() {
		if(App.analysisVO == null){
			App.analysisVO = new AnalysisVO();
		}
		if(App.analysisVO.getMedical() == null){
			App.analysisVO.setMedical(new MedicalVO1());
		}
		if(App.analysisVO.getMedical().getNormalDiseaseVO() == null){
			App.analysisVO.getMedical().setNormalDiseaseVO(new MedicalNormalDiseaseVO1());
		}
		// A saved list replaces the empty default, so new rows are appended after the saved ones.
		if(App.analysisVO.getMedical().getNormalDiseaseVO().getHasPrepareVOs()!= null){
			dataList = App.analysisVO.getMedical().getNormalDiseaseVO().getHasPrepareVOs();
		}
		if(dataList == null || dataList.isEmpty()){
			
		}else{
			for (int i = 0; i < dataList.size(); i++) {
				table.addTableItemList(dataList.get(i));
				if(sp_list.contains(dataList.get(i).getMembership())){
					sp_list.remove(dataList.get(i).getMembership());
					setSpinnerContent();
				}
			}
		}
		
		
	}
	private void initWidget() {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);//粗体
		tv.getPaint().setFakeBoldText(true);
		// setSpinnerContent only needs view and spinnerService, and onCreateView sets both before
		// calling initWidget, so it can run ahead of the other lookups.
		setSpinnerContent();
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
		table = (MedicalNormalHasPrepareTable) view.findViewById(R.id.loan_table);
		table.setListener(new TableClickListener());
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);
		et_sosial = (EditText) view.findViewById(R.id.et_social);
		et_business = (EditText) view.findViewById(R.id.et_business);
		et_other = (EditText) view.findViewById(R.id.et_other);
	}
	
	/**
	 * Loads sp_type from the "medpn_norhas" list; getSpinnerKey turns the chosen item into the
	 * membership key stored in each row.
	 */
	public void setSpinnerContent() {
		sp_type = (Spinner) view.findViewById(R.id.sp_type);		
		spinnerService.setSpinnerContent(sp_type, "medpn_norhas");
	}
	/**
	 * The fragment is sent as the obj of a Message with what 300 to ESalesActivity.handler, which
	 * performs the actual switch.
	 */
	private void commitFragment(Fragment fragment) {
		// 当子模块点击事件时,在下面进行跳转
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prePageBtn://上一步
			// Saves, then always goes back to MedicalCridicalHasPrepareFragment, whatever the
			// analysis category is.
			insertOrUpVO();
			
			MedicalCridicalHasPrepareFragment childEducationPreparedFragment = MedicalCridicalHasPrepareFragment.newInstance();
			commitFragment(childEducationPreparedFragment);
			
			break;
		case R.id.nextPageBtn://下一步	
			insertOrUpVO();
			// The next page depends on the category: "03" opens MedicalChartFragment, "05" opens
			// RetireSelfShouldPrepareFragment, and any other category stays on this page after
			// saving.
			String type = App.analysisVO.getAnalysisCategory();
			if(type.equals("03")){
				MedicalChartFragment nextFragment = MedicalChartFragment.newInstance();
				commitFragment(nextFragment);
			}else if (type.equals("05")) {
				//退休分析流程
				RetireSelfShouldPrepareFragment f = RetireSelfShouldPrepareFragment.newInstance();
				commitFragment(f);
			}
			break;
		case R.id.loan_addTOTable://添加入 table
			// Spinner position 0 counts as no membership chosen, so the row is refused before any
			// amount is parsed.
			if (sp_type.getSelectedItemPosition()==0) {
				((ESalesActivity) getActivity()).startMessagePopupWindow("请详细填写各项,或不填写~", 3);
				return;
			}
			// When the sum check fails, isNullOrEmpry has already shown the warning, so the row is
			// simply skipped.
			if(!isNullOrEmpry()){
				MedicalNormalDiseaseHasPrepareVO p = new MedicalNormalDiseaseHasPrepareVO();
				p.setMembership(getSpinnerKey(sp_type));
				p.setSocialFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_sosial.getText().toString())?"0":et_sosial.getText().toString()));
				p.setBusinessFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_business.getText().toString())?"0":et_business.getText().toString()));
				p.setOtherFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_other.getText().toString())?"0":et_other.getText().toString()));
				// For example, social "300", business "200" and other "" give 300+200+0 = 500.
				p.setTotal(p.getSocialFee()+p.getBusinessFee()+p.getOtherFee());
				dataList.add(p);
				
				
				// There is no null check here; this line relies on initDataSet having created the
				// normal-disease VO when the view was built.
				App.analysisVO.getMedical().getNormalDiseaseVO().setHasPrepareVOs(dataList);
				table.addTableItemList(p);
				
				// Clearing the spinner and the fields makes the next add start blank, and a
				// repeated tap is then refused by the spinner check.
				sp_type.setSelection(0);
				et_business.setText("");
				et_other.setText("");
				et_sosial.setText("");
			}
			
			break;

		default:
			break;
		}
		
	}
	/** 插入或更新VO*/
	private void insertOrUpVO() {
		AnalysisDesignService service = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}
	/**判断输入框是否为空
	 * @return true表示所有数据为0，不能加入
	 */
	private boolean isNullOrEmpry(){
		// Stays false unless the sum check below fails.
		boolean isEmpty=false;
		// Blank fields count as 0. Rows are rejected when the sum is 0 or less, for
		// example "", "", "0".
		double total = Double.parseDouble((StringUtils.isNullOrEmpty(et_business.getText().toString())
				?"0":et_business.getText().toString()))
				+Double.parseDouble((StringUtils.isNullOrEmpty(et_sosial.getText().toString())
						?"0":et_sosial.getText().toString()));
				total = total+Double.parseDouble((StringUtils.isNullOrEmpty(et_other.getText().toString())
						?"0":et_other.getText().toString()));
		if(total<=0){
			isEmpty=true;
			showErrowMessage("请保证您输入的金额之和大于0");
		}
		return isEmpty;
	}
	
	private void commitFragment() {
		if (App.analysisVO == null) {
			App.analysisVO = new AnalysisVO();
		}
		ChildEducationPreparedFragment childEducationPreparedFragment = ChildEducationPreparedFragment.newInstance();
		commitFragment(childEducationPreparedFragment);
	}
	
	/**
	 * Only scrolling over a row reacts: it opens the LoanClickPop under the table header and
	 * passes mHandler with the row id and position.
	 */
	private class TableClickListener implements OnTableClickListener{

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {
			MedicalNormalHasPrepareTable v = (MedicalNormalHasPrepareTable) view.getParent();
			mPop.showAsDropDown(v.header, mHandler,id, position, x, y);
		}

		@Override
		public void onTableClick(View view, String id, int position) {
			
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {
			
		}

	}
	/**
	 * Handles replies from the row popup; what 1 is a delete request, with arg1 as the row index.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Removes the row from dataList before telling the table, so the list and table
				// keep the same order and indexes.
				dataList.remove(msg.arg1);
				table.deleteLoanTableItem(msg.arg1+"", dataList);
				break;
			default:
				break;
			}
		}
	};
	
	/** 弹出警示框 */
	private void showErrowMessage(String msg) {
		((ESalesActivity) getActivity()).startMessagePopupWindow(msg,
				3);
	}
}
