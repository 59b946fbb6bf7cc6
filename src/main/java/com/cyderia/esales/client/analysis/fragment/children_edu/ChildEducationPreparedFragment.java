/*
 * Shows the child-education reserve page: eleven amount fields, two of which are paired with seek
 * bars, filled from App.analysisVO's child-education record when one exists. Typing in a paired
 * field moves its bar through MyTextWatcher, and dragging a bar writes the field back through a
 * Handler message; the shared isTextWatcher flag keeps the two from echoing each other. Every
 * navigation click first runs prepaerDatas, which copies the fields into the global record and
 * persists it, then hands the next fragment to the activity's handler as a message with what 300.
 * Each resume deletes the child_edu chart files on a background thread.
 */
package com.cyderia.esales.client.analysis.fragment.children_edu;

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
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 子女教育分析 准备金
 *
 */
public class ChildEducationPreparedFragment extends GenericFragment implements View.OnClickListener{
	
	private View view;
	private SeekBar seekbar1;
	private SeekBar seekbar2;
	/**
	 * Message codes sent from the seek-bar listener to its handler: S1 updates the stored-amount
	 * field and S2 the per-year field.
	 */
	private static final int S1=0x00021;
	private static final int S2=0x00022;
	private EditText et_has_store, et_has_store_per;
	private EditText et_has_preschool, et_has_kindergarten, et_has_primary;
	private EditText et_has_junior, et_has_high, et_has_university;
	private EditText et_has_postgraduate, et_has_doctor, et_has_total;
	/**
	 * Set true while a MyTextWatcher pushes a typed value into a seek bar, so onProgressChanged
	 * ignores that programmatic change instead of writing the text back.
	 */
	private boolean isTextWatcher;
	  
	public static ChildEducationPreparedFragment newInstance(){
		ChildEducationPreparedFragment fragment = new ChildEducationPreparedFragment();
		return fragment;
	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_design_childeducation_prepard, null);
		initWidget();
		backToHome();
		return view;
	}

	
	/***
	 * 功能简述: 返回主页
	 */
	private void backToHome(){
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves before leaving; prepaerDatas dereferences
				// App.analysisVO, so it needs to be non-null at click
				// time.
				prepaerDatas();
				// The category is only logged; the back button goes to the gallery list whatever
				// its value.
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				AnalysisGalleryListFragment fragment =  AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden=1;
				
			}
		});
	}
	
	/**
	 * 初始化控件
	 */
	private void initWidget(){
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		et_has_store = (EditText) view.findViewById(R.id.et_has_store);
		et_has_store_per = (EditText) view.findViewById(R.id.et_has_store_per);
		et_has_preschool = (EditText) view.findViewById(R.id.et_has_preschool);
		et_has_kindergarten = (EditText) view.findViewById(R.id.et_has_kindergarten);
		et_has_primary = (EditText) view.findViewById(R.id.et_has_primary);
		et_has_junior = (EditText)view.findViewById(R.id.et_has_junior);
		et_has_high = (EditText) view.findViewById(R.id.et_has_high);
		et_has_university = (EditText) view.findViewById(R.id.et_has_university);
		et_has_postgraduate = (EditText) view.findViewById(R.id.et_has_postgraduate);
		et_has_doctor = (EditText) view.findViewById(R.id.et_has_doctor);
		et_has_total = (EditText) view.findViewById(R.id.et_has_total);
		view.findViewById(R.id.analysis_design_child_right).setOnClickListener(this);
		view.findViewById(R.id.analysis_design_child_left).setOnClickListener(this);
		seekbar1 = (SeekBar) view.findViewById(R.id.seekbar_1);
		// Both bars run from 0 to 100, and MyTextWatcher clamps typed amounts to this maximum, so
		// these two fields cannot keep a value above 100.
		seekbar1.setMax(100);
		seekbar1.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		seekbar2 = (SeekBar) view.findViewById(R.id.seekbar_2);
		seekbar2.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		seekbar2.setMax(100);
		// Watchers are attached before the defaults below are set, so those setText calls already
		// move the bars to 10 and 2.
		et_has_store.addTextChangedListener(new MyTextWatcher(seekbar1, et_has_store));
		et_has_store_per.addTextChangedListener(new MyTextWatcher(seekbar2, et_has_store_per));
		et_has_store.setText("10");
		et_has_store_per.setText("2");
		// Saved values override the defaults; the other nine fields are filled only from a saved
		// record.
		if(App.analysisVO != null && App.analysisVO.getChildEducation()!=null){
			et_has_store.setText( App.analysisVO.getChildEducation().getAlredyEduValue());
			et_has_store_per.setText(App.analysisVO.getChildEducation().getEstimatePerYearEduValue());
			et_has_preschool.setText(App.analysisVO.getChildEducation().getPreschoolEduValue());
			et_has_kindergarten.setText(App.analysisVO.getChildEducation().getKindergartenEduValue());
			et_has_primary.setText(App.analysisVO.getChildEducation().getGradeEduValue());
			et_has_junior.setText(App.analysisVO.getChildEducation().getJuniorEduValue());
			et_has_high.setText(App.analysisVO.getChildEducation().getHighEduValue());
			et_has_university.setText(App.analysisVO.getChildEducation().getUniversityEduValue());
			et_has_postgraduate.setText(App.analysisVO.getChildEducation().getPostgraduateEduValue());
			et_has_doctor.setText(App.analysisVO.getChildEducation().getDoctorEduValue());
			et_has_total.setText(App.analysisVO.getChildEducation().getTotalEduValue());
		}else{
			// The bars sit at 10 and 2 at this point, so setProgress(0) fires onProgressChanged
			// with isTextWatcher false; the handler then writes "0" into both fields, replacing
			// the defaults set above.
			seekbar1.setProgress(0);
			seekbar2.setProgress(0);
		}
	}
	
   /**
    * 提交Fragment
    */
	private void commitFragment(Fragment fragment) {
		// The fragment travels as message.obj with what 300 to the activity's handler, which
		// performs the actual switch.
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}

	@Override
	/**
	 * 按钮事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.analysis_design_child_right:
			prepaerDatas();
			// "05" continues to the medical critical-illness page and "02" to the child-education
			// chart; any other category is saved but the page stays.
			String analysisType = App.analysisVO.getAnalysisCategory();
			LogUtils.logError("ChildEducationPreparedFragment",analysisType);
			if(analysisType.equals("05")){
				MedicalCridicalShouldPrepareFragment medicalFragment = MedicalCridicalShouldPrepareFragment.newInstance();
				commitFragment(medicalFragment);
			}else if(analysisType.equals("02")){
				ChildEducationChartFragment childEducationChartFragment = ChildEducationChartFragment.newInstance();					
				commitFragment(childEducationChartFragment);
			}
			
			break;
		case R.id.analysis_design_child_left:
			// Going back also saves first, so the previous page sees the edited values.
			prepaerDatas();
			ChildEducationFragment childEducationFragment = ChildEducationFragment.newInstance();
			commitFragment(childEducationFragment);
			break;
		}
	}
	
	/***
	 * 将数据保存在内存中并于数据中
	 */
	private void prepaerDatas(){
		// Field values are copied only into an existing child-education record; without one,
		// nothing from this page is stored, yet the whole analysis is still written through the
		// service below.
		if(App.analysisVO.getChildEducation()!=null){
		App.analysisVO.getChildEducation().setAlredyEduValue(et_has_store.getText().toString());
		App.analysisVO.getChildEducation().setEstimatePerYearEduValue(et_has_store_per.getText().toString());
		App.analysisVO.getChildEducation().setPreschoolEduValue(et_has_preschool.getText().toString());
		App.analysisVO.getChildEducation().setKindergartenEduValue(et_has_kindergarten.getText().toString());
		App.analysisVO.getChildEducation().setGradeEduValue(et_has_primary.getText().toString());
		App.analysisVO.getChildEducation().setJuniorEduValue(et_has_junior.getText().toString());
		App.analysisVO.getChildEducation().setHighEduValue(et_has_high.getText().toString());
		App.analysisVO.getChildEducation().setUniversityEduValue(et_has_university.getText().toString());
		App.analysisVO.getChildEducation().setPostgraduateEduValue(et_has_postgraduate.getText().toString());
		App.analysisVO.getChildEducation().setDoctorEduValue(et_has_doctor.getText().toString());
		App.analysisVO.getChildEducation().setTotalEduValue(et_has_total.getText().toString());
		}
		
		/****数据保存**/
		AnalysisDesignService analysisService = new AnalysisDesignService(getActivity());
		// Persists on every navigation, so leaving by any button keeps the edits.
		analysisService.insertOrUpdateAnalysis( App.analysisVO);

	}
	
	
	
	/**
	 * Pushes the number typed into one field into its paired seek bar, clamping it to the bar's
	 * maximum.
	 */
	class MyTextWatcher implements TextWatcher{
		
		private SeekBar seekBar;
		private EditText et;
		
		

		public MyTextWatcher(SeekBar seekBar, EditText et) {
			super();
			this.seekBar = seekBar;
			this.et = et;
		}

		@Override
		public void afterTextChanged(Editable s) {
			
			isTextWatcher = true;
			String temStr = et.getText().toString();
			int allMoney = 0;
			// An empty field counts as 0, moving the bar to its start without changing the text.
			if(temStr == null || temStr.equals("")){
				allMoney = 0;
			}else{
				allMoney = Integer.parseInt(temStr);
			}
			
			// For example, typing 150 rewrites the text to "100" and sets progress 100; rewriting
			// the text re-enters this method, which then finds 100 within range.
			if(allMoney > seekBar.getMax()){
				et.setText(seekBar.getMax()+"");
				seekBar.setProgress(seekBar.getMax());
			}else{
				seekBar.setProgress(allMoney);
			}
			
			isTextWatcher = false;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}
	
	public class mSeekBarChangeListener implements
	SeekBar.OnSeekBarChangeListener {

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Progress changes caused by the text watcher are dropped so the typed text is not
		// overwritten.
		if(isTextWatcher){
			return ;
		}
		// The text is updated through mHandler rather than directly, so it happens on a later pass
		// of the looper; each listener instance owns its own handler.
		Message message = new Message();
		message.arg1 = progress;

		
		switch (seekBar.getId()) {
		case R.id.seekbar_1:
			message.what = S1;
			mHandler.sendMessage(message);
			break;
		case R.id.seekbar_2:
			message.what = S2;
			mHandler.sendMessage(message);
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that creates the listener, here
	 * the UI thread running initWidget.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case S1:
				et_has_store.setText(msg.arg1+"");
				break;
			case S2:
				et_has_store_per.setText(msg.arg1+"");
				break;
			default:
				break;
			}

		}
	};

}
	
	@Override
	public void onResume() {
		// On each resume the child_edu directory under the analysis chart path is deleted on a new
		// thread; errors are only printed and super.onResume does not wait for the deletion.
		new Thread(){
			public void run() {
				try {
					FileUtils.deletefile(Env.ANALYSIS_CHART_PATH+"child_edu/");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			};
		}.start();

		super.onResume();
	}
	
	
	
	

}
