/*
 * Lets the user edit four figures of the family-protection analysis on one page of its flow:
 * monthly rent fee, estimated rent time and the two parent upkeep fees. Each figure is a text
 * field paired with a seek bar. onCreateView takes the shared FamilyEnsureVO from App.analysisVO,
 * fills the fields and wires the three buttons. Each button first writes the fields back into that
 * object and stores the whole analysis, then asks the activity's handler to show another fragment.
 * Fee bars step in units of 50 and the time bar in units of 1, and the isTextWatcher flag keeps
 * text and bar updates from feeding back into each other.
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

public class FamilyEnsureFragment_2 extends GenericFragment{
	/**
	 * The text fields hold the values that get saved; the seek bars only mirror them, since
	 * setAppAndInserOrUpdateDb parses the text alone.
	 */
	private EditText perMonthRentFee, estimateRentTime,selfParentKeepFee,mateParentKeepFee;
	private AnalysisDesignService analysisService;
	/**
	 * Same object as App.analysisVO's family-ensure part; it is read in onCreateView and written
	 * back on every page change.
	 */
	private FamilyEnsureVO fVO;
	private SeekBar seekbar_5,seekbar_6,seekbar_7,seekbar_8;
	public static FamilyEnsureFragment_2 newInstance(){
		FamilyEnsureFragment_2 f = new FamilyEnsureFragment_2();
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fVO = App.analysisVO.getFamilyEnsure();	
		analysisService = new AnalysisDesignService(getActivity());
		view = inflater.inflate(R.layout.analysis_family_ensure2, null);
		// initWidget must run before initDataSet: it finds the views and attaches the watchers, so
		// stored values set afterwards also move the seek bars.
		initWidget();
		initDataSet();
		
		preButtonDataSet();
		nextButtonDataSave();
		backToHome();
		return view;
	}
	private void backToHome(){
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Saves before leaving, then sets the gallery list's static inden field to 1.
				setAppAndInserOrUpdateDb();
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment,300);
				AnalysisGalleryListFragment.inden = 1;				
			}
		});
	}
	
	private void initDataSet(){
		if(fVO.getPerMonthRentFee()!=null){
			double sperMonthRentFee = fVO.getPerMonthRentFee();
			perMonthRentFee.setText(sperMonthRentFee+"");
			// The cast applies to the double before the integer division, so a stored 5020.0
			// becomes 5020/50 = 100 steps while the text keeps the exact value.
			seekbar_5.setProgress((int)sperMonthRentFee/50);
		}
		if(fVO.getSelfParentKeepFee()!=null){
			double sselfParentKeepFee = fVO.getSelfParentKeepFee();
			selfParentKeepFee.setText(sselfParentKeepFee+"");
			seekbar_7.setProgress((int)sselfParentKeepFee/50);
		}
		if(fVO.getMateParentKeepFee()!=null){
			double smateParentKeepFee = fVO.getMateParentKeepFee();
			mateParentKeepFee.setText(smateParentKeepFee+"");
			seekbar_8.setProgress((int)smateParentKeepFee/50);
		}
		// Rent time has no null branch and is read as an int; its bar moves one step per unit, so
		// 50 gives progress 50.
		int sestimateRentTime = fVO.getEstimateRentTime();
		estimateRentTime.setText(sestimateRentTime+"");
		seekbar_6.setProgress(sestimateRentTime);
	}
	private void preButtonDataSet() {
		view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAppAndInserOrUpdateDb();
				FamilyEnsureFragment_1 fragment = FamilyEnsureFragment_1.newInstance();
				commitFragment(fragment, 300);

			}
		});
	}
	private void nextButtonDataSave() {
		view.findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				setAppAndInserOrUpdateDb();
				FamilyEnsureFragment_3 fragment = FamilyEnsureFragment_3.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}
	/**
	 * Called by all three buttons before the page changes, so leaving by any of them saves what is
	 * shown.
	 */
	private void setAppAndInserOrUpdateDb(){
		// Only empty text becomes 0; any other text goes straight to the parser, and
		// Integer.parseInt needs whole-number text for the time field.
		fVO.setPerMonthRentFee(Double.parseDouble( StringUtils.isNullOrEmpty(perMonthRentFee.getText().toString()) ? "0" : perMonthRentFee.getText().toString()));
		fVO.setEstimateRentTime(Integer.parseInt( StringUtils.isNullOrEmpty(estimateRentTime.getText().toString()) ? "0" : estimateRentTime.getText().toString()));
		fVO.setSelfParentKeepFee(Double.parseDouble( StringUtils.isNullOrEmpty(selfParentKeepFee.getText().toString()) ? "0" : selfParentKeepFee.getText().toString()));
		fVO.setMateParentKeepFee(Double.parseDouble( StringUtils.isNullOrEmpty(mateParentKeepFee.getText().toString()) ? "0" : mateParentKeepFee.getText().toString()));
		App.analysisVO.setFamilyEnsure(fVO);
		// Stores the whole App.analysisVO, not just this page's part.
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}
	private void initWidget(){
		perMonthRentFee = (EditText) view.findViewById(R.id.editexte_5);		  
        estimateRentTime = (EditText) view.findViewById(R.id.editexte_6); 
        selfParentKeepFee = (EditText) view.findViewById(R.id.editexte_7);
        mateParentKeepFee = (EditText) view.findViewById(R.id.editexte_8);
        
        // These defaults are written before any watcher is attached, so they do not move the seek
        // bars. initDataSet replaces a fee default only when the stored fee is non-null.
        perMonthRentFee.setText("5000");
        estimateRentTime.setText("50");
        selfParentKeepFee.setText("5000");
        mateParentKeepFee.setText("5000");
        seekbar_5 = (SeekBar) view.findViewById(R.id.seekbar_5);
		seekbar_6 = (SeekBar) view.findViewById(R.id.seekbar_6);
		seekbar_7 = (SeekBar) view.findViewById(R.id.seekbar_7);
		seekbar_8 = (SeekBar) view.findViewById(R.id.seekbar_8);
		seekbar_5.setOnSeekBarChangeListener( new mSeekBarChangeListener());
		seekbar_6.setOnSeekBarChangeListener( new mSeekBarChangeListener());
		seekbar_7.setOnSeekBarChangeListener( new mSeekBarChangeListener());
		seekbar_8.setOnSeekBarChangeListener( new mSeekBarChangeListener());
		
		
		// The last argument is the unit per seek-bar step and must match the factor mHandler
		// multiplies by: 50 for fees, 1 for the time.
		perMonthRentFee.addTextChangedListener(new MyTextWatcher(seekbar_5, perMonthRentFee, 50));
		estimateRentTime.addTextChangedListener(new MyTextWatcher(seekbar_6, estimateRentTime, 1));
		selfParentKeepFee.addTextChangedListener(new MyTextWatcher(seekbar_7, selfParentKeepFee, 50));
		mateParentKeepFee.addTextChangedListener(new MyTextWatcher(seekbar_8, mateParentKeepFee, 50));
	}
	/**
	 * Passes the fragment to the activity's handler as the message obj, with flag as its what
	 * code, instead of running a transaction here; every caller passes 300.
	 */
	private void commitFragment(Fragment fragment,int flag){
		ESalesActivity activity = (ESalesActivity)getActivity();
		Message message=new Message();
		message.obj=fragment;
		message.what=flag;
		activity.handler.sendMessage(message);
	}
	/**
	 * Message codes that tell mHandler which text field to update; each seek bar id maps to one.
	 */
	private static final int S5 = 37;
	private static final int S6 = 38;
	private static final int S7 = 39;
	private static final int S8 = 40;
	/**
	 * 拖动条回调事件
	 */
	 public class mSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {     
		   
	        @Override  
	        public void onStopTrackingTouch(SeekBar seekBar) {  
	        }  
	          
	        @Override  
	        public void onStartTrackingTouch(SeekBar seekBar) {  
	        }  
	          
	        @Override  
	        public void onProgressChanged(SeekBar seekBar, int paramInt,  
	                boolean paramBoolean) {
	        	Message message=new Message();
				message.arg1=paramInt;
				// Progress set by a MyTextWatcher is ignored here. Otherwise typing 5020 would
				// move the bar to 100, and the bar would rewrite the text to 5000.
				if(isTextWatcher)return;
	        	 switch (seekBar.getId()) 
					{
						case R.id.seekbar_5:
								message.what=S5;
								mHandler.sendMessage(message);
							break;
						case R.id.seekbar_6:
							message.what=S6;
							mHandler.sendMessage(message);
							break;
						case R.id.seekbar_7:
							message.what=S7;
							mHandler.sendMessage(message);
							break;
						case R.id.seekbar_8:
							message.what=S8;
							mHandler.sendMessage(message);
							break;
					default:
						
						break;
					}  
	        }  
	          
	        /**
	         * Built with the no-argument constructor, so it is bound to the looper of the thread
	         * that creates the listener, the UI thread in onCreateView. The text update therefore
	         * runs after the progress callback returns.
	         */
	        private Handler mHandler=new Handler()
			{
				@Override
				public void handleMessage(Message msg) {
					
					LogUtils.logError("handleMessage", "msg.arg1="+msg.arg1);
					switch(msg.what){
						case S5:
							// Turns the step count back into a value: step 37 shows 1850.
							perMonthRentFee.setText((msg.arg1*50)+"");  
							break;
	                    case S6:
	    					estimateRentTime.setText(msg.arg1+"");     					
							break;
	                    case S7:
	                    	selfParentKeepFee.setText((msg.arg1*50)+"");  
	    					break;
	                    case S8:
	                    	mateParentKeepFee.setText((msg.arg1*50)+"");  
	    					break;
					}
				}
			};
				 
	 }

	// set while a text watcher moves a seek bar, so the seek bar does not write back into the text
	private boolean isTextWatcher;

		/**
		 * Keeps a seek bar in step with its text field as the user types.
		 */
		class MyTextWatcher implements TextWatcher {
			
			private SeekBar seekBar;
			private EditText et;
			private int multiple;
			public MyTextWatcher(SeekBar seekBar,
					EditText et,int multiple) {
				this.seekBar = seekBar;
				this.et = et;
				this.multiple = multiple;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
	
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
	
			@Override
			public void afterTextChanged(Editable s) {
				// The flag is set before setProgress because onProgressChanged fires during that
				// call. It is cleared afterwards so later drags reach the handler again.
				isTextWatcher = true;
				String text = et.getText().toString();
				int i=0;
				// Empty text and a lone dot count as 0, and fractions are truncated, so 120.9 with
				// multiple 50 gives 120/50 = 2.
				if(text!=null&&!text.equals("")&&!text.equals("."))
					i = (int) Double.parseDouble(text);
				seekBar.setProgress(i/multiple);
				
				isTextWatcher = false;
			}
			
		}
}
