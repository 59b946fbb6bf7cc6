/*
 * Edits the self and spouse yearly incomes of the family-protection plan, each through an EditText
 * kept in sync with a SeekBar. Values are stored in the shared FamilyEnsureVO in base units and
 * shown in units of 10000; onCreateView reads them into the widgets, and each navigation button
 * converts them back, saves App.analysisVO to the database and posts the next fragment to the
 * activity handler. Typing moves the seek bar through MyTextWatcher, dragging rewrites the text
 * through a Handler message, and the isTextWatcher flag keeps the first from setting off the
 * second.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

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
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

/**
 * 年工资界面
 * 财务规划—家庭保障推荐界面
 * 
 */
public class FamilyEnsureFragment_page1 extends GenericFragment{
	/**
	 * Message codes telling the handler which EditText a seek bar's progress belongs to.
	 */
	private static final int S1 = 49;
	private static final int S2 = 50;
	
	private EditText selfYearIncome;
	private EditText mateYearIncome;
	private SeekBar seekbar_1;
	private SeekBar seekbar_2;
	
	private FamilyEnsureVO fVO;
	private AnalysisDesignService analysisService;
	/**
	 * True only while MyTextWatcher moves a seek bar, so onProgressChanged does not echo that
	 * progress back into the text field.
	 */
	private boolean isTextWatcher;
	
	public static FamilyEnsureFragment_page1 newInstance() {
		FamilyEnsureFragment_page1 fragment = new FamilyEnsureFragment_page1();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fVO = App.analysisVO.getFamilyEnsure();
		analysisService = new AnalysisDesignService(getActivity());
		view = inflater.inflate(R.layout.analysis_family_ensure_page1, null);
		initWidget();
		initDataSet();
		preButtonDataSet();
		nextButtonDataSave();
		backToHome();
		return view;
	}
	
	private void backToHome(){
		view.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			    setAppAndInsertOrUpdateDb();
			    AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
		        commitFragment(fragment, 300);
		        AnalysisGalleryListFragment.inden = 1;
			}
		});
	}
	
	/**
	 * Converts stored amounts to the displayed unit: a stored 505000 shows as "50.5" and puts the
	 * seek bar at 50. The setText calls here fire MyTextWatcher, already attached by initWidget. A
	 * null income leaves the "50" default from initWidget.
	 */
	private void initDataSet(){
		if (fVO.getSelfYearIncome() != null) {
			double mSelfYearIncome = fVO.getSelfYearIncome()/10000;
			selfYearIncome.setText(mSelfYearIncome+"");
			seekbar_1.setProgress((int) mSelfYearIncome);
		}
		if (fVO.getMateYearIncome() != null) {
			double mMateYearIncome = fVO.getMateYearIncome() / 10000;
			mateYearIncome.setText(mMateYearIncome + "");
			seekbar_2.setProgress((int) mMateYearIncome);
		}
	}
	
	private void preButtonDataSet(){
		view.findViewById(R.id.prePageBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppAndInsertOrUpdateDb();
				FamilyEnsureFragment_4 fragment = FamilyEnsureFragment_4.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}
	
	private void nextButtonDataSave(){
		view.findViewById(R.id.nextPageBtn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setAppAndInsertOrUpdateDb();
				FamilyEnsureFragment_page2 fragment = FamilyEnsureFragment_page2.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}
	
	/**
	 * 统一更新数据库数据
	 */
	private void setAppAndInsertOrUpdateDb(){
		// An empty field saves as 50, the same default initWidget shows, so an empty field becomes
		// 500000 and "12.5" becomes 125000.
		fVO.setSelfYearIncome(Double.parseDouble(StringUtils.isNullOrEmpty(selfYearIncome.getText().toString()) ? "50" : selfYearIncome.getText().toString())*10000);
		fVO.setMateYearIncome(Double.parseDouble(StringUtils.isNullOrEmpty(mateYearIncome.getText().toString()) ? "50" : mateYearIncome.getText().toString())*10000);
		App.analysisVO.setFamilyEnsure(fVO);
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}
	
	private void	initWidget(){
		selfYearIncome = (EditText)view.findViewById(R.id.editexte_page1_1);
		mateYearIncome = (EditText)view.findViewById(R.id.editexte_page1_2);
		// These defaults are set before the watchers below are attached, so they do not move the
		// seek bars.
		selfYearIncome.setText("50");
		mateYearIncome.setText("50");
		
		seekbar_1 = (SeekBar) view.findViewById(R.id.seekbar_page1_1);
		seekbar_2 = (SeekBar) view.findViewById(R.id.seekbar_page1_2);
		seekbar_1.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		seekbar_2.setOnSeekBarChangeListener(new mSeekBarChangeListener());
		// multiple is 1 for both fields, so progress equals the typed value truncated to an int.
		selfYearIncome.addTextChangedListener(new MyTextWatcher(seekbar_1,selfYearIncome,1));
		mateYearIncome.addTextChangedListener(new MyTextWatcher(seekbar_2,mateYearIncome,1));
	}
	
	/**
	 * Pushes the typed value into its seek bar as progress value/multiple; SeekBar clamps values
	 * outside its range.
	 */
	class MyTextWatcher implements TextWatcher {
		private SeekBar seekBar;
		private EditText et;
		private int multiple;
		public MyTextWatcher(SeekBar seekBar,EditText et,int multiple){
			this.seekBar = seekBar;
			this.et = et;
			this.multiple = multiple;
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Set before setProgress so the resulting onProgressChanged skips its Handler message,
			// which would otherwise replace a typed "12.7" with "12".
			isTextWatcher = true;
			String text = et.getText().toString();
			// The value is truncated to an int; for example "12.7" sets progress 12. Text like "."
			// that cannot be parsed sets progress 0.
			int i;
			try {
				i = (text != null && !text.equals("")) ? (int) Double.parseDouble(text) : 0;
			} catch (NumberFormatException e) {
				i = 0;
			}
			seekBar.setProgress(i/multiple);
			isTextWatcher = false;
		}
	}
	
	
	public class mSeekBarChangeListener implements OnSeekBarChangeListener{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Dragging posts the new progress to mHandler with S1 or S2, chosen by the seek bar's
			// id; changes made by MyTextWatcher are skipped while isTextWatcher is true.
			Message message = new Message();
			message.arg1 = progress;
			if(!isTextWatcher){
			switch (seekBar.getId()) {
			case R.id.seekbar_page1_1:
				message.what = S1;
				mHandler.sendMessage(message);
				break;
			case R.id.seekbar_page1_2:
				message.what = S2;
				mHandler.sendMessage(message);
				break;
			default:
				break;
			  }
			}
		}
		
		/**
		 * Built when the listener is created in initWidget, on the UI thread, so the text updates
		 * run there; each listener instance has its own handler. The setText here fires
		 * MyTextWatcher, which sets the same progress back.
		 */
		private Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				LogUtils.logError("handleMessage", "msg.arg1="+msg.arg1);
				switch (msg.what) {
				case S1:
					selfYearIncome.setText(msg.arg1+"");
					break;
				case S2:
					mateYearIncome.setText(msg.arg1+"");
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * The fragment travels in obj and the flag in what; every caller here passes 300.
	 */
	private void commitFragment(Fragment fragment,int flag){
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}
	

}
