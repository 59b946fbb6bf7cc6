/*
 * Lets the user record the serious-disease cover already in place for each family member, and edit
 * the list. Saved entries are read from the shared App.analysisVO into a table. The add button
 * checks the spinner choice and the amounts, builds an entry with social, business and other fees
 * plus their total, appends it to the same list, and writes that list back. Swiping a row opens a
 * popup that reports back through mHandler, which deletes the row. The previous, next and back
 * actions each save App.analysisVO before handing a new fragment to the host activity.
 */
package com.cyderia.esales.client.analysis.fragment.medical;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.MedicalCriticalHasPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseHasPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalHeavyDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

public class MedicalCridicalHasPrepareFragment extends GenericFragment implements View.OnClickListener{
	private View view;
	private EditText et_sosial,et_business,et_other;
 
	/**
	 * Starts as an empty list. initDataSet replaces it with the stored list when one exists, so
	 * later adds and removes change the stored list directly.
	 */
	private List<MedicalHeavyDiseaseHasPrepareVO> dataList=new ArrayList<MedicalHeavyDiseaseHasPrepareVO>();
 
	private Spinner sp_type;
	private MedicalCriticalHasPrepareTable table;
	private LoanClickPop mPop;
	private SpinnerService spinnerService;
 
	public static MedicalCridicalHasPrepareFragment newInstance() {
		MedicalCridicalHasPrepareFragment childEducationFragment=new MedicalCridicalHasPrepareFragment();
		return childEducationFragment;
	}
	
	private List<String> sp_list=new ArrayList<String>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		view=inflater.inflate(R.layout.analysis_medical_critical_has,null);
		
		// mPop and spinnerService must exist before initWidget, because setSpinnerContent uses
		// spinnerService and the table listener uses mPop.
		mPop = new LoanClickPop(getActivity());
		spinnerService=new SpinnerService(getActivity());
		initWidget();
		// Runs after initWidget because it fills the table found there.
		initDataSet();
		
		backToHome();
 
        return view;
	}
	
	private void backToHome() {
		View btn_back=view.findViewById(R.id.iv_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The analysis is saved first, then the gallery fragment is posted and its static
				// inden field is set to 1.
				MedicalCridicalHasPrepareFragment.this.insertOrUpVO();
				String type=App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				
				AnalysisGalleryListFragment.inden=1;
			}
		});
		
	}

	/**
	 * Creates any missing link in the chain App.analysisVO → medical → heavy-disease VO, so later
	 * code can write to it without null checks.
	 */
	private void initDataSet() {
		if (App.analysisVO == null)
			App.analysisVO = new AnalysisVO();
		if (App.analysisVO.getMedical() == null)
			App.analysisVO.setMedical(new MedicalVO1());
		if (App.analysisVO.getMedical().getHeavyDiseaseVO()==null) {
			App.analysisVO.getMedical().setHeavyDiseaseVO(new MedicalHeavyDiseaseVO1());
		}
		if (App.analysisVO.getMedical().getHeavyDiseaseVO().getHasPrepareVOs()!=null ) {
			dataList=App.analysisVO.getMedical().getHeavyDiseaseVO().getHasPrepareVOs();
		}
		
		if (dataList==null || dataList.isEmpty()) {
			return;
		}
		for (int i = 0; i < dataList.size(); i++) {
			// Each stored entry is added as a table row, in list order.
			table.addTableItemList(dataList.get(i));
			if (sp_list.contains(dataList.get(i).getMembership())) {
				sp_list.remove(dataList.get(i).getMembership());
				setSpinnerContent();
			}
		}
		
	}

	private void initWidget() {
		TextView tv=(TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		
		setSpinnerContent();
		
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
 
		
		table = (MedicalCriticalHasPrepareTable) view.findViewById(R.id.loan_table);
		OnTableClickListener listener = new TableClickListener();
		table.setListener(listener);
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);
		
		et_sosial=(EditText) view.findViewById(R.id.et_social);
		et_business=(EditText) view.findViewById(R.id.et_business);
		et_other=(EditText) view.findViewById(R.id.et_other);
	}
 	
	/**
	 * Looks up the spinner again on each call and reloads its items from the spinner service under
	 * the key "medpn_serhas".
	 */
	public void setSpinnerContent(){
		sp_type = (Spinner) view.findViewById(R.id.sp_type);
		spinnerService.setSpinnerContent(sp_type, "medpn_serhas");
 
 
	}
 
	/**
	 * Posts the fragment to the host activity's handler in a message with what set to 300.
	 */
	private void commitFragment(Fragment fragment){
		ESalesActivity activity=(ESalesActivity) getActivity();

		Message message=new Message();
		message.obj=fragment;
		message.what=300;

		activity.handler.sendMessage(message);
	}


 

	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		
		// Both page buttons save the analysis before moving to the neighbouring ordinary-medical
		// fragment.
		case R.id.prePageBtn:
			this.insertOrUpVO();
			MedicalNormalShouldPrepareFragment preFragment=MedicalNormalShouldPrepareFragment.newInstance();
			commitFragment(preFragment);
			
			break;
		case R.id.nextPageBtn:
			this.insertOrUpVO();
			MedicalNormalHasPrepareFragment childEducationPreparedFragment=MedicalNormalHasPrepareFragment.newInstance();
			commitFragment(childEducationPreparedFragment);
			
			break;
		case R.id.loan_addTOTable:
			// Position 0 is treated as no member chosen, so nothing is added.
			if (sp_type.getSelectedItemPosition() == 0) {
				((ESalesActivity) getActivity()).startMessagePopupWindow(
						"请详细填写各项,或不填写~", 3);
				return;
			}
			// Stops when the three amounts sum to 0 or less. The message is shown inside the
			// check.
			if(this.isNullOrEmpry()){
				return;
			}
			MedicalHeavyDiseaseHasPrepareVO p=new  MedicalHeavyDiseaseHasPrepareVO();
			p.setMembership(getSpinnerKey(sp_type));
			// An empty field counts as 0. Text that Double.parseDouble cannot read throws
			// NumberFormatException.
			p.setSocialFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_sosial.getText().toString()) ? "0" : et_sosial.getText().toString()));
			p.setBusinessFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_business.getText().toString()) ? "0" : et_business.getText().toString()));
			p.setOtherFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_other.getText().toString()) ? "0" : et_other.getText().toString()));
			// Example: social 1000 and business 2000 with other left empty give a total of 3000.0.
			p.setTotal(p.getSocialFee()+p.getBusinessFee()+p.getOtherFee());
			
			dataList.add(p);
			if (App.analysisVO.getMedical().getHeavyDiseaseVO()==null) {
				App.analysisVO.getMedical().setHeavyDiseaseVO(new MedicalHeavyDiseaseVO1());
			}
			// Writes the list back to the heavy-disease VO so the global analysis holds the new
			// entry before the next save.
			App.analysisVO.getMedical().getHeavyDiseaseVO().setHasPrepareVOs(dataList);
			table.addTableItemList(p);
			// Clears the form for the next entry after the row is shown.
			sp_type.setSelection(0);
			et_business.setText("");
			et_other.setText("");
			et_sosial.setText("");
			break;

		default:
			break;
		}
	}
	/**
	 * Stores the whole App.analysisVO through AnalysisDesignService.
	 */
	private void insertOrUpVO() {
		AnalysisDesignService service = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}

	/**
	 * Returns true when the entered amounts do not sum above zero, and shows the message. The
	 * fields take whole numbers only; they are summed as double, so long ones do not overflow.
	 */
	private boolean isNullOrEmpry(){
		boolean flag=false;
		double k=0;
		k+=Double.parseDouble(StringUtils.isNullOrEmpty(et_business.getText().toString()) ? "0" : et_business.getText().toString());
		k+=Double.parseDouble(StringUtils.isNullOrEmpty(et_sosial.getText().toString()) ? "0" : et_sosial.getText().toString());
		k+=Double.parseDouble(StringUtils.isNullOrEmpty(et_other.getText().toString()) ? "0" : et_other.getText().toString());
		if(k<=0){
			this.showErrowMessage("请保证您输入的金额之和大于0");
			flag=true;
		}
		
		return flag;
	}
	
	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {

		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {
			// Only a scroll gesture acts: the popup is anchored at the header of the table that
			// contains the swiped row, and it gets mHandler along with the row id and position.
			mPop.showAsDropDown(((MedicalCriticalHasPrepareTable) view.getParent()).header,
					mHandler, id, position, x, y);
		}

	};

	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// arg1 is the row position. remove(int) removes by index, and the table is then
				// rebuilt from the shortened list.
				dataList.remove(msg.arg1);
				table.deleteLoanTableItem(String.valueOf(msg.arg1), dataList);
				break;
			}
		}
	};

	private void showErrowMessage(String msg) {

		((ESalesActivity) getActivity()).startMessagePopupWindow(msg,
				3);

	}
 	

}
