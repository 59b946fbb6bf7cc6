/*
 * Collects the partner's retirement expense items on one page of the retirement analysis. Each
 * item has a project chosen in a spinner, a yearly fee, a start age and an end age, and items must
 * start no earlier than a partner retirement age that the user sets with an EditText and SeekBar
 * kept in step. Added rows go into dataList, which is stored on the shared App.analysisVO and
 * shown in a table. Rows are deleted when a table popup sends message 1. Back, previous and next
 * navigation all save App.analysisVO through AnalysisDesignService before handing the new fragment
 * to ESalesActivity.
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
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.RetirePartnerShouldPrepareTable;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.RetirePartnerShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireShouldPrepareVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

//退休需要准备  配偶养老
public class RetirePartnerShouldPrepareFragment extends GenericFragment implements View.OnClickListener{
	private EditText et_age;
	private EditText et1,et2,et3;
	private View view;
	private LoanClickPop mPop;
	/**
	 * Rows in table order; message 1 removes from it by position, so positions must match the
	 * table rows.
	 */
	private List<RetirePartnerShouldPrepareVO> dataList = new ArrayList<RetirePartnerShouldPrepareVO>();
	private SpinnerService spinnerService;
	private Spinner sp_type;
	private SeekBar seekbar1;
	private boolean isTextWatcher; //解决EditText与SeekBar互相赋值影响的变量
	/**
	 * Partner retirement age used to check start ages; set from the stored value, from
	 * MyTextWatcher, or from the S1 message sent by the seek bar.
	 */
	private int age;
	private RetirePartnerShouldPrepareTable table;
	/**
	 * Message code the seek bar listener sends to its own handler.
	 */
	private static final int S1 = 0X21;
	public static RetirePartnerShouldPrepareFragment newInstance() {
		RetirePartnerShouldPrepareFragment childEducationFragment  = new RetirePartnerShouldPrepareFragment();
		return childEducationFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_retire_partner_should, null);
		mPop = new LoanClickPop(getActivity());
		spinnerService = new SpinnerService(getActivity());
		// initWidget must run first, because initDataSet fills the table and reads et_age, both
		// looked up there.
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}

	/**
	 * Besides moving to the gallery list, this also sets the static inden field on
	 * AnalysisGalleryListFragment to 1 after the commit.
	 */
	private void backToHome(){
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveDatas();
				String type = App.analysisVO.getAnalysisCategory();
			    LogUtils.logError(getClass(),"分析类型:"+type);
				AnalysisGalleryListFragment fragment=AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden=1;
			}
		});
	}
	
	private void initDataSet(){
		// Builds each missing level of the App.analysisVO chain, so the getter calls below and in
		// onClick find an object at each level.
		if(App.analysisVO == null){
			App.analysisVO = new AnalysisVO();
		}
		if(App.analysisVO.getRetireVO() == null){
			App.analysisVO.setRetireVO(new RetireVO());
		}
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
			App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
		}
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerShouldPrepareVOs() != null){
			dataList = App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerShouldPrepareVOs();
		}
		if(dataList!=null && !dataList.isEmpty()){
			for (int i = 0; i < dataList.size(); i++) {
				table.addTableItemList(dataList.get(i));
			}
		}
		// A stored age of 0 counts as none saved, so the age comes from the text already in
		// et_age; setText at the next step also fires MyTextWatcher, which moves the seek bar.
		if(App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge() != 0){
			age = App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge();
			et_age.setText(age+"");
		}else{
			age = Integer.valueOf(et_age.getText().toString());
		}
	}
	
	private void initWidget() {
		TextView tv = (TextView)view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		setSpinnerContent();
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
		table = (RetirePartnerShouldPrepareTable) view.findViewById(R.id.loan_table);
		table.setListener(new TableClickListener());
		view.findViewById(R.id.loan_addTOTable).setOnClickListener(this);
		et1 = (EditText) view.findViewById(R.id.et1);
		et2 = (EditText) view.findViewById(R.id.et2);
		et3 = (EditText) view.findViewById(R.id.et3);
		et_age = (EditText) view.findViewById(R.id.et_age);
		seekbar1 = (SeekBar) view.findViewById(R.id.seekbar_1);
		seekbar1.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		et_age.addTextChangedListener(new MyTextWatcher(seekbar1,et_age));
	}

	public void setSpinnerContent() {
		sp_type = (Spinner)view.findViewById(R.id.sp_type);
		spinnerService.setSpinnerContent(sp_type, "retirepn_should");
	}
	
	/**
	 * Saving runs before the message is sent, so the next page reads the data entered here; the
	 * fragment travels in obj with what set to 300.
	 */
	private void commitFragment(Fragment fragment){
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		saveDatas();
		activity.handler.sendMessage(message);
	}
	
	private void saveDatas(){
		// Only stores the partner age; the rows themselves were put on App.analysisVO when they
		// were added.
		setRetireAge();
		AnalysisDesignService service = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上翻页
		case R.id.prePageBtn:
			RetireSelfShouldPrepareFragment preFragment=RetireSelfShouldPrepareFragment.newInstance();
			commitFragment(preFragment);
			break;
		// 下翻页
			
		case R.id.nextPageBtn:
			// Rows can become invalid if the age changed after they were added; for example, with
			// age 60, a row starting at 55 blocks the page until that row is deleted.
			if(dataList.size() ==0){
				RetireSelfHasPreparedFragment childEducationPreparedFragment = RetireSelfHasPreparedFragment.newInstance();
				commitFragment(childEducationPreparedFragment);
			}else{
				boolean valid = true;
				for (int i = 0; i < dataList.size(); i++) {
					if(dataList.get(i).getStartAge() < age){
						showErrowMessage("起始年龄不能小于退休年龄,请先删除表格内的数据！！！");
						valid = false;
						break;
					}
				}
				if(valid){
					RetireSelfHasPreparedFragment childEducationPreparedFragment = RetireSelfHasPreparedFragment.newInstance();
					commitFragment(childEducationPreparedFragment);
				}
			}
			break;
			
		case R.id.loan_addTOTable:
			// isNullOrEmpry returns true when the input fails a check, so a row is built only when
			// it passes all of them.
			if(!isNullOrEmpry()){
				RetirePartnerShouldPrepareVO p = new RetirePartnerShouldPrepareVO();
				p.setProject(getSpinnerKey(sp_type));
				p.setEveryYearFee(Double.parseDouble(StringUtils.isNullOrEmpty(et1.getText().toString()) ? "0" : et1.getText().toString()));
				p.setStartAge(Integer.parseInt(StringUtils.isNullOrEmpty(et2.getText().toString()) ? "0" : et2.getText().toString()));
				p.setEndAge(Integer.parseInt(StringUtils.isNullOrEmpty(et3.getText().toString()) ? "0" : et3.getText().toString()));
				dataList.add(p);
				if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
					App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
				}
				// Puts the list back on the shared VO after each add, so saving includes the new
				// row; the spinner keeps its selection while the three fields are cleared.
				App.analysisVO.getRetireVO().getReShouldPrepareVO().setPartnerShouldPrepareVOs(dataList);
				table.addTableItemList(p);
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
	 * Checks run in order and stop at the first failure, showing one message. For example, with
	 * age 60, start 65 and end 85, the first three checks pass and the 80 limit rejects it.
	 * Spinner position 0 counts as nothing chosen.
	 */
	private boolean isNullOrEmpry(){
		boolean result = false;
		if(StringUtils.isNullOrEmpty(App.analysisVO.getMateName())){
			result = true;
			showErrowMessage("您还没录入配偶信息哦~");
		}else if(StringUtils.isNullOrEmpty(et1.getText().toString())
				|| StringUtils.isNullOrEmpty(et2.getText().toString())
				|| StringUtils.isNullOrEmpty(et3.getText().toString())
				|| sp_type.getSelectedItemPosition() == 0){
			result = true;
			showErrowMessage("请详细填写各项,或不填写~");
		}else if(Integer.parseInt(et2.getText().toString()) < age){
			result = true;
			showErrowMessage("起始年龄不能小于退休年龄");
		}
		else if(Integer.parseInt(et2.getText().toString()) > Integer.parseInt(et3.getText().toString())){
			result = true;
			showErrowMessage("起始年龄不能大于终止年龄");
		}
		else if(Integer.parseInt(et3.getText().toString()) > 80){
			result = true;
			showErrowMessage("终止年龄不能大于80岁");
		}
		return result;
	}


	/**
	 * Changes from the seek bar reach age and et_age through a message to mHandler, not directly.
	 */
	public class mSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// A progress change made by the text watcher is ignored here; the watcher sets age
			// itself. Other changes update age and the age field.
			if(!isTextWatcher){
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

		/**
		 * This handler belongs to the listener; inside the listener it hides the fragment's
		 * mHandler of the same name. Setting et_age here fires MyTextWatcher, which sets the same
		 * progress again and also sets age.
		 */
		private   Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case S1:
					// A moved SeekBar sets age here, and the field text to match the progress.
					age = msg.arg1;
					et_age.setText(msg.arg1+"");
					break;
				}
			};
		};
	}
	

	   //table 监听器
		private class TableClickListener implements OnTableClickListener{


			@Override
			public void onTableClick(View view, String key, int width) {
			}
			@Override
			public void onTableLongClick(View view, String key, int width) {
				
			}
			@Override
			public void  onScrollListener(View view, String key, int width, float x ,float y) {
				// The popup opens below the header of the table that holds the row. It gets the
				// fragment's mHandler, which later deletes the row whose key matches.
				mPop.showAsDropDown(((RetirePartnerShouldPrepareTable)view.getParent()).header, mHandler, key, width, x, y);
			}
		}
	

	/**
	 * arg1 is a row position: the row is removed from dataList first, and then the table is
	 * redrawn from the shortened list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:  //点击删除按钮的操作完成后通知 Activity  更新
				dataList.remove(msg.arg1);
				table.deleteLoanTableItem(msg.arg1 + "",dataList);
				break;
			}
		}
	};
	
	/**
	 * Runs only when a spouse name is recorded; an empty age field is saved as 60.
	 */
	private void setRetireAge(){
		if(!StringUtils.isNullOrEmpty(App.analysisVO.getMateName())){
			if(App.analysisVO == null){
				App.analysisVO = new AnalysisVO();
			}
			if(App.analysisVO.getRetireVO() == null){
				App.analysisVO.setRetireVO(new RetireVO());
			}
			if(App.analysisVO.getRetireVO().getReShouldPrepareVO() == null){
				App.analysisVO.getRetireVO().setReShouldPrepareVO(new RetireShouldPrepareVO());
			}
			App.analysisVO.getRetireVO().getReShouldPrepareVO().setPartnerRetierAge(
					StringUtils.isNullOrEmpty(et_age.getText().toString()) ? 60 : Integer.parseInt(et_age.getText().toString()));
		}
	}
	
	 /**
	  * Keeps seekBar in step with typed text. Empty text counts as 0, and a number above getMax()
	  * rewrites the field to the maximum.
	  */
	 class MyTextWatcher implements TextWatcher{
        private EditText et;
        private SeekBar seekBar;
        public MyTextWatcher(SeekBar seekBar,EditText et){
            this.seekBar = seekBar;
            this.et = et;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        	// Setting the flag makes onProgressChanged ignore the setProgress calls below, so the
        	// listener posts no message that would overwrite et_age while the user types.
        	isTextWatcher = true;
            String text = et.getText().toString();
            int number = 0;
            if(text!=null && !text.equals("")){
                number = Integer.parseInt(text);
            }
            if(number > seekBar.getMax()){
                et.setText(seekBar.getMax() + "");
                seekBar.setProgress( seekBar.getMax());
            }else{
                seekBar.setProgress(number);
            }
            // Age is read back from the progress, so it matches the clamped value, not the raw
            // text.
            age = seekBar.getProgress();
            isTextWatcher = false;
        }

    }

	/**
	 * Error text is shown in the activity's popup window; 3 is passed as is.
	 */
	private void showErrowMessage(String msg){
		((ESalesActivity) getActivity()).startMessagePopupWindow(msg, 3);
	}
}
