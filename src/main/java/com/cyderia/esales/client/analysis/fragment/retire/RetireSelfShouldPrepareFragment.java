/*
 * Runs the retirement-planning page where the user sets their own retirement age and lists expense
 * rows, each with a yearly fee, a start age and an end age, and keeps both in the shared
 * App.analysisVO model. On creation it builds the widgets, loads any saved age and rows into the
 * form and table, and wires the back and page buttons. The age field and the seek bar stay in step
 * through a text watcher and a seek listener, and the flag isTextWatcher stops them from feeding
 * each other. Every page change first saves the model to the database and then hands the next
 * fragment to the hosting activity's handler.
 */
package com.cyderia.esales.client.analysis.fragment.retire;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalNormalHasPrepareFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.RetireSelfShouldPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Its click handler serves the previous-page, next-page and add-row buttons.
 */
public class RetireSelfShouldPrepareFragment extends GenericFragment implements OnClickListener{

	
	/**
	 * Returns a fresh fragment with no arguments; all state comes from App.analysisVO in
	 * initDataSet.
	 */
	public static RetireSelfShouldPrepareFragment newInstance() {
		RetireSelfShouldPrepareFragment childEducationFragment = new RetireSelfShouldPrepareFragment();
		return childEducationFragment;
	}
	private View view;
	private RetireSelfShouldPrepareTable table;  //自己商业险表
	
	private EditText et_age,et1,et2,et3;
	private Spinner sp_type;
	private SeekBar seekbar1;
	private LoanClickPop mPop;
	private SpinnerService spinnerService;
	
	/**
	 * Retirement age as last set by the age field, the seek bar or the saved model; rows whose
	 * start age is below it are rejected.
	 */
	private int age;
	
	/**
	 * Message code used only by the seek listener's private handler.
	 */
	private static final int S1 = 0x21;
	
	/**
	 * True only while afterTextChanged runs, so seek-bar changes made there do not write back into
	 * the age field.
	 */
	private boolean isTextWatcher;
	/**
	 * Rows shown in the table; after initDataSet or the first added row it is the same list object
	 * held in App.analysisVO, so removals change the model too.
	 */
	private List<RetireSelfShouldPrepareVO> dataList = new ArrayList<RetireSelfShouldPrepareVO>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The popup and spinner service must exist before initWidget, which fills the spinner, and
		// initWidget must run before initDataSet, which writes into the table and age field.
		view = inflater.inflate(R.layout.analysis_retire_self_should, null);
		mPop = new LoanClickPop(getActivity());
		spinnerService = new SpinnerService(getActivity());
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}
	

	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Saves here and again inside commitFragment, so the model is persisted
						// twice on this path.
						saveDatas();
						String type =  App.analysisVO.getAnalysisCategory();
						LogUtils.logError(getClass(), "分析类型:"+type);
						AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
						commitFragment(fragment);
						AnalysisGalleryListFragment.inden = 1;
					}
				});
	}
	
	/**
	 * Builds any missing link of the chain analysisVO, RetireVO, RetireShouldPrepareVO before
	 * reading saved rows and the saved age.
	 */
	private void initDataSet(){
		if(App.analysisVO == null) App.analysisVO = new AnalysisVO();
		if(App.analysisVO.getRetireVO() == null) App.analysisVO.setRetireVO(new RetireVO());
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
			App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
		}
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfShouldPrepareVOs() != null){
			// Takes the saved list itself rather than a copy, so later adds and deletes go
			// straight into the model.
			dataList = App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfShouldPrepareVOs();
		}
		if (dataList != null&&!dataList.isEmpty()) {
			for (int i = 0; i < dataList.size(); i++) {
				table.addTableItemList(dataList.get(i));
			}
		}
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge()!=0){
			age = App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge();
			// Setting the text fires MyTextWatcher, which moves the seek bar to the saved age.
			et_age.setText(age+"");
		}else{
			// A saved age of 0 counts as unset, so the age comes from the field's text as inflated
			// from the layout.
			age=Integer.valueOf( et_age.getText().toString());
		}
		
	}

	private void initWidget() {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		setSpinnerContent();
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
		
		table = (RetireSelfShouldPrepareTable) view.findViewById(R.id.loan_table);
		table.setListener(new TableClickListener());
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);

		et1 = (EditText) view.findViewById(R.id.et1);
		et2 = (EditText) view.findViewById(R.id.et2);
		et3 = (EditText) view.findViewById(R.id.et3);
		
		et_age = (EditText) view.findViewById(R.id.et_age);
		
		seekbar1 = (SeekBar) view.findViewById(R.id.seekbar_1);
		seekbar1.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		
		et_age.addTextChangedListener(new MyTextWatcher(seekbar1, et_age));
	}


	public void setSpinnerContent() {
		sp_type = (Spinner)view.findViewById(R.id.sp_type);
		// Fills the project spinner from the option group keyed "retirepn_should"; position 0 is
		// treated as no choice in isNullOrEmpry.
		spinnerService.setSpinnerContent(sp_type, "retirepn_should");
	}
	
	
	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int index) {

		}

		@Override
		public void onTableLongClick(View view, String id, int index) {

		}

		@Override
		public void onScrollListener(View view, String id, int index,
				float moveFarSum, float moveSpeed) {
			// A swipe on a row opens the popup under the table header and hands it mHandler,
			// through which a delete comes back as a message.
			mPop.showAsDropDown(((RetireSelfShouldPrepareTable) view.getParent()).header,mHandler, id, index, moveFarSum, moveSpeed);
		}
	}
	
	//删除表格项
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// arg1 is the row index; the row is dropped from the list first, then the
					// table redraws from the shortened list.
					dataList.remove(msg.arg1);
					table.deleteLoanTableItem(msg.arg1+"",dataList);
					break;
				default:
					break;
				}
			}
		};
		
		
		
		
		
		public class mSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
			// 显示进度
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// This handles bar moves made by the user or by code, but not those driven by the
				// age field, whose watcher sets age itself. The new value reaches et_age and age
				// through the handler below.
				if (!isTextWatcher) {
					// The seek bar's id picks the message code, so only seekbar_1 posts an update.
					Message message = new Message();
					message.arg1 = progress;
					switch (seekBar.getId()) {
					case R.id.seekbar_1:
						message.what = S1;
						mHandler.sendMessage(message);
						break;
					}
				}

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			// 异步实时
			private Handler mHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case S1:
						// Writing the text fires the watcher again, but by then age already holds
						// this value.
						age = msg.arg1;
						et_age.setText(msg.arg1+ "");
						break;
					}
				}
			};

		}
		
		class MyTextWatcher implements TextWatcher {
			private SeekBar seekBar;
			private EditText et;

			public MyTextWatcher(SeekBar seekBar, EditText et) {
				this.seekBar = seekBar;
				this.et = et;
			}

			// 编辑框内容改变调用
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			// 编辑框内容改变之前调用
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// 编辑框内容改变之后调用
			@Override
			public void afterTextChanged(Editable s) {
				// Raised before setProgress so the seek listener skips its handler while the bar
				// follows the text.
				isTextWatcher = true;
				String text = et.getText().toString();
				int progress = 0;
				// Empty text counts as age 0 and moves the bar to 0.
				if (null != text && !text.equals("")) {
					progress = Integer.parseInt(text);
				}
				// A value above the bar's maximum is rewritten to the maximum; that setText fires
				// this watcher again with an in-range value.
				if (progress > seekBar.getMax()) {
					et.setText(seekBar.getMax() + "");
					seekBar.setProgress(seekBar.getMax());
				} else {
					seekBar.setProgress(progress);
				}
				// Read back from the bar, so age is the clamped value, not the raw text.
				age = seekBar.getProgress();
				isTextWatcher = false;
			}

		}
	
	
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message mgs = new Message();
		mgs.obj = fragment;
		// Code 300 tells the activity's handler to show the fragment carried in obj; saving runs
		// first so the new page sees stored data.
		mgs.what = 300;
		saveDatas();
		activity.handler.sendMessage(mgs);
	}
	private void saveDatas() {
		setRetireAge();
		// 持久化到数据库
		AnalysisDesignService service = new AnalysisDesignService(
				getActivity());

		// Writes the whole analysis, not just this page, so the retirement age set just above is
		// included.
		service.insertOrUpdateAnalysis(App.analysisVO);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prePageBtn: // 走到上一个页面
			// For category "05" the previous page is the medical page; any other category returns
			// to the gallery list.
			if (App.analysisVO.getAnalysisCategory().equals("05")) {
				MedicalNormalHasPrepareFragment f = MedicalNormalHasPrepareFragment.newInstance();
				commitFragment(f);
			}else{
				AnalysisGalleryListFragment preFragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(preFragment);
			}
		
			break;
		case R.id.nextPageBtn:
			// With no rows there is nothing to check against the retirement age, so the user moves
			// on at once.
			if(dataList.size()==0){
				RetirePartnerShouldPrepareFragment childEducationPreparedFragment = RetirePartnerShouldPrepareFragment.newInstance();
				commitFragment(childEducationPreparedFragment);
			}else{
				for(int i=0;i<dataList.size();i++){
					if(dataList.get(i).getStartAge()<age){
						 showErrowMessage("起始年龄不能小于退休年龄,请先删除表格内的数据！！！");
						 break;
					}else{
						RetirePartnerShouldPrepareFragment childEducationPreparedFragment = RetirePartnerShouldPrepareFragment.newInstance();
						commitFragment(childEducationPreparedFragment);
						break;
					}
				}
			}
			
			
			break;
		case R.id.loan_addTOTable:
			// isNullOrEmpry returns true when the input is rejected and has already shown the
			// reason.
			if(!isNullOrEmpry()){			
				RetireSelfShouldPrepareVO p = new RetireSelfShouldPrepareVO();
				p.setProject(this.getSpinnerKey(sp_type));
				p.setEveryYearFee(Double.parseDouble(StringUtils.isNullOrEmpty(et1.getText().toString())?"0":et1.getText().toString()));
				p.setStartAge(Integer.parseInt(StringUtils.isNullOrEmpty(et2.getText().toString())?"0":et2.getText().toString()));
				p.setEndAge(Integer.parseInt(StringUtils.isNullOrEmpty(et3.getText().toString())?"0":et3.getText().toString()));
				dataList.add(p);
				if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
					App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
				}
				// Stores the list in the model in case this is the first row and the model held no
				// list before.
				App.analysisVO.getRetireVO().getReShouldPrepareVO().setSelfShouldPrepareVOs(dataList);
				table.addTableItemList(p);
				// Clears the inputs after each add so the next row starts blank.
				sp_type.setSelection(0);
				et1.setText("");
				et2.setText("");
				et3.setText("");
				
			}
						break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order and stop at the first failure: blanks or no project chosen, then start
	 * below age, start after end, end above 80. With age 60, start 65 and end 70 passes; start 55
	 * fails the second check.
	 */
	private boolean isNullOrEmpry() {
		if(StringUtils.isNullOrEmpty(et1.getText().toString())||
				StringUtils.isNullOrEmpty(et2.getText().toString()) ||
				StringUtils.isNullOrEmpty(et3.getText().toString())||sp_type.getSelectedItemPosition()==0){
			showErrowMessage("请详细填写各项,或不填写~");
			return true;
			
		}
		else if(Integer.parseInt(et2.getText().toString())<age){
			showErrowMessage("起始年龄不能小于退休年龄");
			return true;
		}else if(Integer.parseInt(et2.getText().toString())>Integer.parseInt(et3.getText().toString())){
			showErrowMessage("起始年龄不能大于终止年龄");
			return true;
		}else if(Integer.parseInt(et3.getText().toString())>80){
			showErrowMessage("终止年龄不能大于80岁");
			return true;
		}else{
			return false;
		}
	}

	private  void setRetireAge(){
		if(App.analysisVO == null) App.analysisVO = new AnalysisVO();
		if(App.analysisVO.getRetireVO() == null) App.analysisVO.setRetireVO(new RetireVO());
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
			App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
		}
		App.analysisVO.getRetireVO().getReShouldPrepareVO()
		.setSelfRetierAge(StringUtils.isNullOrEmpty(et_age.getText().toString())?60:Integer.parseInt(et_age.getText().toString()));
	}

	private void showErrowMessage(String msg) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		activity.startMessagePopupWindow(msg, 3);

	}
}
