/*
 * Builds a list of fee rows for the medical heavy-disease should-prepare step. Each row holds a
 * fee type picked from a spinner, four amounts (self, partner, child, donors) and their sum.
 * onCreateView wires the widgets, then initDataSet creates any missing nested App.analysisVO
 * objects and replays saved rows into the table. Adding a row validates the input, appends it to
 * dataList and hands the list to both the VO and the table; deletions arrive through mHandler from
 * the row popup. Every navigation saves App.analysisVO through AnalysisDesignService first, then
 * posts the next fragment to the activity's handler.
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
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_page4;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.MedicalCriticalShouldPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

/**重疾准备金
 */
public class MedicalCridicalShouldPrepareFragment extends GenericFragment implements OnClickListener{

	private View view;
	private Spinner sp_type;
	private SpinnerService spinnerService;
	/**
	 * The four amount fields are read as decimal numbers, and a blank field counts as 0 wherever
	 * they are parsed.
	 */
	private EditText et_self;
	private EditText et_partner;
	private EditText et_child;
	private EditText et_donors;
	/**
	 * Rows are appended in the same order as dataList, so a row's position matches its dataList
	 * index, which the delete message relies on.
	 */
	private MedicalCriticalShouldPrepareTable table;
	private LoanClickPop mPop;
	private List<MedicalHeavyDiseaseShouldPrepareVO> dataList = new ArrayList<MedicalHeavyDiseaseShouldPrepareVO>();
	/**
	 * Takes no arguments; everything the screen shows is read from App.analysisVO in initDataSet.
	 */
	public static MedicalCridicalShouldPrepareFragment newInstance(){
		MedicalCridicalShouldPrepareFragment childEducationFragment = new MedicalCridicalShouldPrepareFragment();
		return childEducationFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_medical_critical_should, null);
		mPop = new LoanClickPop(getActivity());
		spinnerService = new SpinnerService(getActivity());
		// initWidget must run before initDataSet, because initDataSet feeds saved rows into table,
		// and table is only looked up inside initWidget.
		initWidget();
		initDataSet();
		backToHome();
		
		return view;
	}
	
	/**
	 * The back icon saves the analysis the same way the page buttons do, then returns to the
	 * gallery list and sets that list's static inden field to 1.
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
	private void initWidget() {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);//粗体
		tv.getPaint().setFakeBoldText(true);
		
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
		table = (MedicalCriticalShouldPrepareTable) view.findViewById(R.id.loan_table);
		table.setListener(new TableClickListener());
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);
		et_self = (EditText) view.findViewById(R.id.et_self);
		et_partner = (EditText) view.findViewById(R.id.et_partner);
		et_child = (EditText) view.findViewById(R.id.et_child);
		et_donors = (EditText) view.findViewById(R.id.et_donors);
		setSpinnerContent();
	}
	
	/**
	 * Creates each missing link of the chain App.analysisVO, then medical, then heavy-disease VO,
	 * so later code can call these getters without checking for null. It then adopts the saved row
	 * list if one exists.
	 */
	private void initDataSet() {
		if(App.analysisVO == null){
			App.analysisVO = new AnalysisVO();
		}
		if(App.analysisVO.getMedical() == null){
			App.analysisVO.setMedical(new MedicalVO1());
		}
		if(App.analysisVO.getMedical().getHeavyDiseaseVO() == null){
			App.analysisVO.getMedical().setHeavyDiseaseVO(new MedicalHeavyDiseaseVO1());
		}
		if(App.analysisVO.getMedical().getHeavyDiseaseVO().getShouldPrepareVOs() != null){
			dataList = App.analysisVO.getMedical().getHeavyDiseaseVO().getShouldPrepareVOs();
		}
		// With no saved rows, the table stays empty and dataList keeps its fresh ArrayList, which
		// only reaches the VO on the first add.
		if(dataList == null || dataList.isEmpty()){
			
		}else{
			for (int i = 0; i < dataList.size(); i++) {
				table.addTableItemList(dataList.get(i));
				
			}
		}
		
		
	}
	/**
	 * Navigation does not happen here: the fragment is wrapped in a Message with what 300 and sent
	 * to ESalesActivity.handler, which performs the switch.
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
			// Each page button saves first, so rows added on this screen are stored before the
			// fragment is left.
			insertOrUpVO();
			String type = App.analysisVO.getAnalysisCategory();
			LogUtils.logError(getClass(), "分析类型:"+type);
			// For category "05", the previous page depends on the children list: an empty list
			// leads to FamilyEnsureFragment_page4 and a non-empty one to ChildEducationFragment.
			// Every other category returns to the gallery list.
			if(type.equals("05")){
				//退休分析流程
				if(App.analysisVO.getChildrenList().size()==0){
					FamilyEnsureFragment_page4 f = FamilyEnsureFragment_page4.newInstance();
					commitFragment(f);
				}else{
					ChildEducationFragment fragment = ChildEducationFragment.newInstance();
					commitFragment(fragment);
				}
			}else{
				AnalysisGalleryListFragment childEducationPreparedFragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(childEducationPreparedFragment);
			}
			
			break;
		case R.id.nextPageBtn://下一步	
			insertOrUpVO();
			MedicalNormalShouldPrepareFragment preparedFragment = MedicalNormalShouldPrepareFragment.newInstance();
			commitFragment(preparedFragment);
			
			break;
		case R.id.loan_addTOTable://添加入 table
			// Spinner position 0 is treated as no fee type chosen, so the row is refused with a
			// popup before any amount is read.
			if (sp_type.getSelectedItemPosition()==0) {
				((ESalesActivity) getActivity()).startMessagePopupWindow("请详细填写各项,或不填写~", 3);
				return;
			}
			// isNullOrEmpry shows its own warning when the amounts sum to 0 or less, so nothing
			// more is needed here when it returns true.
			if(!isNullOrEmpry()){
				MedicalHeavyDiseaseShouldPrepareVO p = new MedicalHeavyDiseaseShouldPrepareVO();
				p.setFeeType(getSpinnerKey(sp_type));
				p.setSelfFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_self.getText().toString())?"0":et_self.getText().toString()));
				p.setMateFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_partner.getText().toString())?"0":et_partner.getText().toString()));
				p.setChildFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_child.getText().toString())?"0":et_child.getText().toString()));
				p.setDonorsFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_donors.getText().toString())?"0":et_donors.getText().toString()));
				// The total is the sum of the four parsed amounts. For example, self "100",
				// partner "50", child "" and donors "20" give 100+50+0+20 = 170.
				p.setTotal(p.getSelfFee()+p.getMateFee()+p.getChildFee()+p.getDonorsFee());
				dataList.add(p);
				
				// Re-creates the heavy-disease VO if it is missing at this point, so the list
				// always has an object to attach to.
				if(App.analysisVO.getMedical().getHeavyDiseaseVO() == null){
					App.analysisVO.getMedical().setHeavyDiseaseVO(new MedicalHeavyDiseaseVO1());
				}
				App.analysisVO.getMedical().getHeavyDiseaseVO().setShouldPrepareVOs(dataList);
				table.addTableItemList(p);
				// Resetting the spinner to position 0 and blanking the fields makes the next add
				// start empty, so a repeated tap is refused by the spinner check instead of adding
				// the same row again.
				sp_type.setSelection(0);
				et_child.setText("");
				et_donors.setText("");
				et_partner.setText("");
				et_self.setText("");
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
		// Blank fields count as 0 and the rest are parsed as decimal numbers. Example: "100", "",
		// "", "-100" sums to 0, so it returns true and shows the warning.
		boolean isEmpty=false;
		double total = Double.parseDouble((StringUtils.isNullOrEmpty(et_self.getText().toString())
				?"0":et_self.getText().toString()))
				+Double.parseDouble((StringUtils.isNullOrEmpty(et_partner.getText().toString())
						?"0":et_partner.getText().toString()))
						+Double.parseDouble((StringUtils.isNullOrEmpty(et_child.getText().toString())
								?"0":et_child.getText().toString()));
				total = total+Double.parseDouble((StringUtils.isNullOrEmpty(et_donors.getText().toString())
						?"0":et_donors.getText().toString()));
		if(total<=0){
			isEmpty=true;
			showErrowMessage("请保证您输入的金额之和大于0");
		}
		return isEmpty;
	}
	
	/**
	 * Fills sp_type from the "feetype" list of SpinnerService; getSpinnerKey later turns the
	 * selection into the key stored as the row's fee type.
	 */
	public void setSpinnerContent() {
		sp_type = (Spinner) view.findViewById(R.id.sp_type);		
		spinnerService.setSpinnerContent(sp_type, "feetype");
	}
	
	
	/**
	 * Only scrolling over a row does anything: it opens the LoanClickPop under the table header
	 * and passes mHandler, the row id and the position so the popup can report back.
	 */
	private class TableClickListener implements OnTableClickListener{

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {
			// The cast expects the row view's parent to be the table itself, whose header anchors
			// the popup.
			MedicalCriticalShouldPrepareTable v = (MedicalCriticalShouldPrepareTable) view.getParent();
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
	 * Receives messages from the row popup; what 1 asks for a deletion, with arg1 holding the row
	 * index.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// The row is removed from dataList first, then the table is given that index and
				// the shortened list, which keeps both in the same order.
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
