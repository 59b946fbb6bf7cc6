/*
 * Collects the family-protection plan's fixed expenses: child marriage-fee rows in addView and a
 * table of other monthly fees. onCreateView takes the shared FamilyEnsureVO from App.analysisVO,
 * builds the widgets, fills the rows and the table from saved data, then wires the back, previous
 * and next buttons. Each of those three buttons first calls setAppVoAndInsertDB, which reads the
 * rows back into the VO and writes App.analysisVO to the database, then posts the target fragment
 * to the activity handler. Other-fee entries live in otherPerMonthFeeList, which the add button
 * and the row-delete handler keep in step with the table.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.OtherFeeClickPop;
import com.cyderia.esales.client.analysis.view.OtherFeeTable;
import com.cyderia.esales.client.analysis.vo.ChildMarryFee;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.OtherPerMonthFee;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他固定支出界
 * 财务规划—家庭保障推荐界面
 * 
 */
public class FamilyEnsureFragment_4 extends GenericFragment {
	private View view;
	private LayoutInflater myinflater;
	private FamilyEnsureVO fVO;
	private SpinnerService spinnerService;
	private AnalysisDesignService analysisService;
	private LinearLayout addView;
	
	private Spinner feeType;
	private EditText feeValue;
	private OtherFeeTable mTable;
	private OtherFeeClickPop mPop;
	private Button addToTableBtn;

	private List<OtherPerMonthFee> otherPerMonthFeeList;
	private List<Customer> childrenList;
	private List<ChildMarryFee> childMarryFeeList;
	private Button add_childMarryFeeBtn;
	/**
	 * Holds either the Customer children, when no fees are saved, or the saved ChildMarryFee
	 * entries, never both; initDataSet inflates one row per element.
	 */
	@SuppressWarnings("rawtypes")
	private List tempist;
	
	/**
	 * Row limit, checked by the add-row button against the number of rows currently in addView.
	 */
	private final int MAX_CHILD = 4;
	
	@SuppressWarnings("unchecked")
	public FamilyEnsureFragment_4() {
		tempist = new ArrayList();
	}
	
	public static FamilyEnsureFragment_4 newInstance() {
		FamilyEnsureFragment_4 fragment = new FamilyEnsureFragment_4();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		myinflater = inflater;
		fVO = App.analysisVO.getFamilyEnsure();
		analysisService = new AnalysisDesignService(getActivity());
		// Null lists are replaced with new empty ones, so later size checks and adds need no null
		// test.
		otherPerMonthFeeList = fVO.getOtherPerMonthFeeVo()==null?new ArrayList<OtherPerMonthFee>():fVO.getOtherPerMonthFeeVo();
		childrenList = App.analysisVO.getChildrenList()==null?new ArrayList<Customer>():App.analysisVO.getChildrenList();
		childMarryFeeList = fVO.getChildMarryFeeVo()==null?new ArrayList<ChildMarryFee>():fVO.getChildMarryFeeVo();
		
		spinnerService = new SpinnerService(getActivity());
		mPop = new OtherFeeClickPop(getActivity());
		view = inflater.inflate(R.layout.analysis_family_ensure4, null);
		// Order matters: initWidget must run first because initDataSet adds rows to addView and
		// items to mTable, both looked up there.
		initWidget();
		initDataSet();
		nextButtonDataSave();
		preButtonDataSet();
		backToHome();
		return view;
	}
	
	/**
	 * Saves first, then returns to the analysis gallery; inden is set to 1 after the fragment is
	 * posted.
	 */
	private void backToHome(){
		view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    setAppVoAndInsertDB();
			    AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
		        commitFragment(fragment, 300);
		        AnalysisGalleryListFragment.inden = 1;
			}
		});
	}
	
	private void nextButtonDataSave(){
		view.findViewById(R.id.nextPageBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppVoAndInsertDB();
				FamilyEnsureFragment_page1 fragment = FamilyEnsureFragment_page1.newInstance();
				commitFragment(fragment, 300);
			}
		});
		
	}
	
	/**
	 * Rebuilds the marriage-fee list from the visible rows rather than from the field, so text
	 * typed into the rows is captured; other fees are already current in otherPerMonthFeeList.
	 */
	public void setAppVoAndInsertDB(){
		List<ChildMarryFee> listFee = getChildrenMarryFeeData();
		fVO.setChildMarryFeeVo(listFee);
		fVO.setOtherPerMonthFeeVo(otherPerMonthFeeList);
		App.analysisVO.setFamilyEnsure(fVO);
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}
	
	/**
	 * Returns one entry per row whose fee field is non-empty; rows without a fee are dropped even
	 * if a name is typed. An empty age becomes 0, so a row with empty age and fee "20" yields
	 * marryAge 0 and marryFee 20.0. Also replaces the childMarryFeeList field with the new list.
	 */
	private List<ChildMarryFee> getChildrenMarryFeeData(){
		childMarryFeeList = new ArrayList<ChildMarryFee>();
		View addLayout1; 
		int childViewCount = addView.getChildCount();
		LogUtils.logError(getClass(), "childViewCount is "+childViewCount);
		for (int i = 0; i < childViewCount; i++) {
			addLayout1 = addView.getChildAt(i);
			String name = ((EditText) addLayout1.findViewById(R.id.addview_child_name)).getText().toString();
			String age = ((EditText) addLayout1.findViewById(R.id.addview_child_marryage)).getText().toString();
			String fee = ((EditText) addLayout1.findViewById(R.id.addview_child_marryfee)).getText().toString();
			if (!StringUtils.isNullOrEmpty(fee)) {
				age = StringUtils.isNullOrEmpty(age)?"0":age;
				ChildMarryFee cmf = new ChildMarryFee();
				cmf.setName(name);
				cmf.setMarryAge(Integer.parseInt(age));
				cmf.setMarryFee(Double.parseDouble(fee));
				childMarryFeeList.add(cmf);
			}
		}
		return childMarryFeeList;
	}
	
	private void preButtonDataSet(){
		view.findViewById(R.id.prePageBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppVoAndInsertDB();
				FamilyEnsureFragment_3 fragment = FamilyEnsureFragment_3.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}
	
	/**
	 * Pre-fills rows from the children only when no fees were saved; otherwise it uses the saved
	 * fees.
	 */
	private void initDataSet() {
		int childrenListSize = childrenList.size();
		int feeListSize = childMarryFeeList.size();
		if(childrenListSize>0&&feeListSize==0){
			for (Customer child : childrenList) {
				tempist.add(child);
			}
		}
		if(feeListSize>0){
			for (ChildMarryFee cf : childMarryFeeList) {
				tempist.add(cf);
			}
		}
		LogUtils.logDebug(getClass(), "childrenList.size():"+childrenList.size());
		LogUtils.logDebug(getClass(), "childMarryFeeList.size():"+childMarryFeeList.size());
		LogUtils.logDebug(getClass(), "tempist.size():"+tempist.size());
		
		if(tempist!=null&&tempist.size()>0){
			for (int i = 0; i < tempist.size(); i++) {
				// Reached only when no fees are saved, so feeListSize is 0, i<feeListSize is false
				// and the age and fee fields stay empty; only the child's real name is filled.
				// Index i lines up with childrenList because tempist then holds exactly those
				// children in the same order.
				if(tempist.get(i) instanceof Customer){
					View addLayout = myinflater.inflate(R.layout.analysis_childrenmarryfee_addview, null);
					((EditText) addLayout.findViewById(R.id.addview_child_name)).setText(childrenList.get(i).getRealName());
					((EditText) addLayout.findViewById(R.id.addview_child_marryage)).setText(i<feeListSize?(childMarryFeeList.get(i)==null?"":childMarryFeeList.get(i).getMarryAge()+""):"");
					((EditText) addLayout.findViewById(R.id.addview_child_marryfee)).setText(i<feeListSize?(childMarryFeeList.get(i)==null?"":childMarryFeeList.get(i).getMarryFee()+""):"");
					addView.addView(addLayout);
				}else if(tempist.get(i) instanceof ChildMarryFee){
					// A zero age or fee shows as empty, matching how getChildrenMarryFeeData turns
					// an empty age into 0 on save.
					ChildMarryFee cm = (ChildMarryFee) tempist.get(i);
					View addLayout = myinflater.inflate(R.layout.analysis_childrenmarryfee_addview, null);
					((EditText) addLayout.findViewById(R.id.addview_child_name)).setText(cm.getName());
					((EditText) addLayout.findViewById(R.id.addview_child_marryage)).setText(cm.getMarryAge() == 0 ? "" : String.valueOf(cm.getMarryAge()));
					((EditText) addLayout.findViewById(R.id.addview_child_marryfee)).setText(cm.getMarryFee() == 0d ? "" : String.valueOf(cm.getMarryFee()));
					addView.addView(addLayout);
				}
			}
		}
		// Restores the other-fee table from the VO's saved list.
		if(fVO.getOtherPerMonthFeeVo()!=null&&fVO.getOtherPerMonthFeeVo().size()>0){
		    for (int i = 0; i < fVO.getOtherPerMonthFeeVo().size(); i++) {
		        OtherPerMonthFee fee = fVO.getOtherPerMonthFeeVo().get(i);
		        mTable.addTableItemList(fee);
			}
		}
	}

	private void initWidget() {
	    addView = (LinearLayout) view.findViewById(R.id.add_view);
		initFeeTypeSpinner();
		feeValue = (EditText)view.findViewById(R.id.otherFeeValue);
		addToTableBtn = (Button)view.findViewById(R.id.addTOTable);
		addToTableBtn.setOnClickListener(new mButtonClickListener());
		mTable = (OtherFeeTable) view.findViewById(R.id.otherfee_table);
		mTable.setListener(new TableClickListener());
		add_childMarryFeeBtn = (Button) view.findViewById(R.id.add_childMarryFee);
		add_childMarryFeeBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			    // The cap counts every row now in addView, pre-filled ones included; a press at
			    // four rows shows a message instead of adding one.
			    if (addView.getChildCount() < MAX_CHILD) {
					View addLayout = myinflater.inflate(R.layout.analysis_childrenmarryfee_addview, null);
					addView.addView(addLayout);
                }else{
                	((ESalesActivity) getActivity()).startMessagePopupWindow("您太给力了，但是我们系统受不了", 3);
                }
				
			}
		});
	}
	
	private void changeWidgetDataEmpty(){
		feeType.setSelection(0);
		feeValue.setText("");
	}
	
	/**
	 * Returns true and shows a prompt when no spinner key is chosen or the amount is empty; the
	 * add handler builds an entry only when this returns false.
	 */
	private boolean isNullOrEmpry(){
		boolean result ;
		if(StringUtils.isNullOrEmpty(getSpinnerKey(feeType)) || StringUtils.isNullOrEmpty(feeValue.getText().toString())){
			((ESalesActivity) getActivity()).startMessagePopupWindow("请详细填写各项", 3);
			result = true;
		}else{
			result = false;
		}
		return result;
	}
	
	public class mButtonClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addTOTable:
				// The entry goes into both the backing list and the table so saved data and
				// display stay in step; the inputs then reset to the first spinner item and empty
				// text.
				if(!isNullOrEmpry()){
					OtherPerMonthFee o = new OtherPerMonthFee();
					o.setOtherFeeType(getSpinnerKey(feeType));
					o.setOtherFee(Double.parseDouble(StringUtils.isNullOrEmpty(feeValue.getText().toString()) ? "0" : feeValue.getText().toString()));
					otherPerMonthFeeList.add(o);
					mTable.addTableItemList(o);
					changeWidgetDataEmpty();
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void initFeeTypeSpinner(){
		feeType = (Spinner) view.findViewById(R.id.feetype);
		// Options are loaded by SpinnerService under the "otherFeeType" key.
		spinnerService.setSpinnerContent(feeType, "otherFeeType");
	}
	
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				otherPerMonthFeeList.remove(msg.arg1);
				mTable.deleteLoanTableItem(msg.arg1+"",otherPerMonthFeeList);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Only the scroll callback acts: it opens the popup under the table header, passing mHandler
	 * along with the cell, column and touch position.
	 */
	private class TableClickListener implements OnTableClickListener{
		@Override
		public void onTableClick(View v, String cell, int mColunm) {}
		@Override
		public void onTableLongClick(View v, String cell, int mColunm) {}
		@Override
		public void onScrollListener(View v, String cell, int mColunm, float x, float y) {
			mPop.showAsDropDown(((OtherFeeTable) v.getParent()).header, mHandler, cell, mColunm, x, y);
		}

	}
	
	/**
	 * Navigation goes through the hosting ESalesActivity's handler: obj carries the fragment and
	 * what carries the flag, which every caller here passes as 300. The cast requires the fragment
	 * to be attached to an ESalesActivity.
	 */
	private void commitFragment(Fragment fragment,int flag){
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}
}
