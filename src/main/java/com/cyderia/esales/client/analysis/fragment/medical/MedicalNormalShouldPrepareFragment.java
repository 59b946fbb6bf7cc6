/*
 * Collects rows of normal-disease medical costs, each holding a relationship picked in a spinner,
 * a prepared fee, a daily sickroom fee, a day count and a derived total, and shows them in a
 * table. Rows live in dataList, which is set into the normal-disease object of the global
 * App.analysisVO, so adding or deleting rows changes the analysis that gets saved. onCreateView
 * builds the widgets and then loads any saved rows into the table. The back, previous and next
 * buttons save the analysis through AnalysisDesignService and then post the next fragment to the
 * activity's handler. A popup opened from a table scroll gesture posts message 1 to mHandler to
 * delete a row.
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
import com.cyderia.esales.client.analysis.view.MedicalNormalShouldPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.MedicalNormalDiseaseVO1;
import com.cyderia.esales.client.analysis.vo.MedicalVO1;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

public class MedicalNormalShouldPrepareFragment extends GenericFragment implements View.OnClickListener{
	private MedicalNormalShouldPrepareTable table;
	private View view;
	private EditText et_day,et_shouldFee,et_everyFee;
	private Spinner sp_type;
	private LoanClickPop mPop;
	private SpinnerService spinnerService;
	/**
	 * Replaced in initDataSet by the saved list when one exists. Otherwise this new list is
	 * attached to the analysis on the first add, and from then on both point at the same list.
	 */
	private List<MedicalNormalDiseaseShouldPrepareVO> dataList = new ArrayList<MedicalNormalDiseaseShouldPrepareVO>();
	private List<String> sp_list = new ArrayList<String>();
	
	public static MedicalNormalShouldPrepareFragment newInstance()
	{
		MedicalNormalShouldPrepareFragment childEducationFragment = new MedicalNormalShouldPrepareFragment();
		return childEducationFragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.view = inflater.inflate(R.layout.analysis_medical_normal_should, null);
		this.mPop = new LoanClickPop(getActivity());
		this.spinnerService = new SpinnerService(getActivity());
		// Must run before initDataSet, because initDataSet adds rows to the table field and that
		// field is only assigned here.
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}

	/**返回首页*/
	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// commitFragment also saves, so the analysis is written twice on this path.
				saveDatas();
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				AnalysisGalleryListFragment fragment =  AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
	}
	/**表格初始化数据*/
	private void initDataSet(){
		// Creates any missing parent objects so that later chained getters, such as getMedical()
		// in onClick, do not dereference null.
		if(App.analysisVO==null){
			App.analysisVO = new AnalysisVO();
		}
		if(App.analysisVO.getMedical()==null){
			App.analysisVO.setMedical(new MedicalVO1());
		}
		if(App.analysisVO.getMedical().getNormalDiseaseVO()==null){
			App.analysisVO.getMedical().setNormalDiseaseVO(new MedicalNormalDiseaseVO1());
		}
		if(App.analysisVO.getMedical().getNormalDiseaseVO().getShouldPrepareVOs()!=null){
			dataList  = App.analysisVO.getMedical().getNormalDiseaseVO().getShouldPrepareVOs();
		}
		// A missing or empty saved list leaves the table empty.
		if(dataList==null||dataList.isEmpty()){
			return;
		}else{
			for(int i=0;i<dataList.size();i++){
			table.addTableItemList(dataList.get(i));
				if(sp_list.contains(dataList.get(i).getMembership())){
					sp_list.remove(dataList.get(i).getMembership());
					setSpinnerContent();
				}
			}
		}
		
		
	}
	private void initWidget(){
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);//字体加粗
		setSpinnerContent();//关系
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);//返回上一步
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);//下一步
		table = (MedicalNormalShouldPrepareTable) view.findViewById(R.id.loan_table);
		table.setListener(new TableClickListener());
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);//加入表格
		et_shouldFee = (EditText) view.findViewById(R.id.et_shouldFee);
		et_everyFee = (EditText) view.findViewById(R.id.et_everyFee);
		et_day = (EditText) view.findViewById(R.id.et_day);
	}
	//spinner下拉框
	public void setSpinnerContent() {
		sp_type = (Spinner) view.findViewById(R.id.sp_type);
		// Fills the spinner from the "medpn_norshould" key. isNullOrEmpry treats position 0 as no
		// relationship chosen.
		spinnerService.setSpinnerContent(sp_type,"medpn_norshould");
	}

	private void commitFragment(Fragment fragment)
	{
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		// The fragment travels in message.obj under code 300. The analysis is saved before the
		// message is sent.
		message.what = 300;
		saveDatas();
		activity.handler.sendMessage(message);
	}
	
	private void saveDatas(){
		AnalysisDesignService service  = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prePageBtn://返回上一步
			MedicalCridicalShouldPrepareFragment childEducationPreparedFragment=MedicalCridicalShouldPrepareFragment.newInstance();
			commitFragment(childEducationPreparedFragment);
			break;
		case R.id.nextPageBtn://下一步
			MedicalCridicalHasPrepareFragment preparedFragment = MedicalCridicalHasPrepareFragment.newInstance();
			commitFragment(preparedFragment);
			break;
		case R.id.loan_addTOTable:
			// Stops when any field is blank or the spinner is still at position 0. The check shows
			// its own error message.
			if(isNullOrEmpry())return ;
			MedicalNormalDiseaseShouldPrepareVO p = new MedicalNormalDiseaseShouldPrepareVO();
			// The stored relationship is the key that getSpinnerKey derives from the current
			// selection.
			p.setMembership(getSpinnerKey(sp_type));
			// Empty input falls back to "0", although the check above has already rejected empty
			// fields. Non-numeric text shows the message and adds no row.
			try {
			p.setShouldPrepareFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_shouldFee.getText().toString())?"0":et_shouldFee.getText().toString()));
			p.setSickroomFee(Double.parseDouble(StringUtils.isNullOrEmpty(et_everyFee.getText().toString())?"0":et_everyFee.getText().toString()));
			p.setDayNum(Integer.parseInt(StringUtils.isNullOrEmpty(et_day.getText().toString())?"0":et_day.getText().toString()));
			} catch (NumberFormatException e) {
				showErrowMessage("请详细填写各项,或不填写~");
				return;
			}
			// The sickroom fee times the days is divided by 10000 and added to the prepared fee,
			// e.g. 5 + (200 × 30) / 10000 = 5 + 0.6 = 5.6.
			p.setTotal(p.getShouldPrepareFee()+(p.getSickroomFee()*p.getDayNum())/10000.0);
			dataList.add(p);
			// This guard covers only the normal-disease object. getMedical() is expected to be
			// non-null because initDataSet created it.
			if(App.analysisVO.getMedical().getNormalDiseaseVO()==null){
				App.analysisVO.getMedical().setNormalDiseaseVO(new MedicalNormalDiseaseVO1());
			}
			// Set on every add so that a list created locally becomes the one stored in the
			// analysis.
			App.analysisVO.getMedical().getNormalDiseaseVO().setShouldPrepareVOs(dataList);
			table.addTableItemList(p);
			// Clears the inputs and resets the spinner to position 0, ready for the next row.
			sp_type.setSelection(0);
			et_day.setText("");
			et_everyFee.setText("");
			et_shouldFee.setText("");
			break;
		}
	}
	/**判断输入项是否未填写完整*/
	private boolean isNullOrEmpry(){
		// true means the input is incomplete, so the caller returns without adding a row.
		boolean flag=true;
		if(!StringUtils.isNullOrEmpty(et_shouldFee.getText().toString()) &&
				!StringUtils.isNullOrEmpty(et_day.getText().toString()) &&
				!StringUtils.isNullOrEmpty(et_everyFee.getText().toString()) &&
				sp_type.getSelectedItemPosition()!=0){
			flag = false;
		}else{
			showErrowMessage("请详细填写各项,或不填写~");
		}
		return flag;
	}
	/**
	 * Shows the message through the activity's popup, passing 3 as its second argument.
	 */
	private void showErrowMessage(final String msg){
		((ESalesActivity)getActivity()).startMessagePopupWindow(msg, 3);
	}
	
	private class TableClickListener implements OnTableClickListener{

		@Override
		public void onTableClick(View itemView, String id, int position) {}

		@Override
		public void onTableLongClick(View view, String id, int position) {}

		@Override
		public void onScrollListener(View view, String id, int position, float x, float y) {
			// The popup is anchored to the parent table's header and receives mHandler, the row id
			// and its position, so a delete choice can come back as message 1.
			mPop.showAsDropDown(((MedicalNormalShouldPrepareTable)view.getParent()).header,mHandler,id,position, x, y);
		}
		
	}
	
/**
 * Created when the fragment is created, so it is bound to that thread's looper. It handles only
 * code 1. Any other code is ignored.
 */
Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://删除表格行
				// arg1 is an int, so remove(int) deletes by index. It must be a valid position in
				// dataList, and removing here also changes the analysis's list. The table then
				// redraws from the updated list.
				dataList.remove(msg.arg1);
				table.deleteLoanTableItem(msg.arg1+"", dataList);
				break;
			}
		}
};
}
