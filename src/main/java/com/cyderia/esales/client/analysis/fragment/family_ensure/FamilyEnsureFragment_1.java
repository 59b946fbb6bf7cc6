/*
 * Collects the basic family-protection inputs: monthly living cost and the age at which the
 * youngest child becomes independent, each entered as text and mirrored on a seek bar.
 * onCreateView ensures App.analysisVO exists, reuses its family-protection record or starts a new
 * one, and initDataSet shows stored values. Text edits move the bars through MyTextWatcher and bar
 * drags write text back through a Handler, with the isTextWatcher flag stopping the echo. Back,
 * previous and next clicks call setAppVO, which checks the age, stores the record in the global
 * analysis and persists it; next also asks about adding children when none exist before moving to
 * the second page.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

/**
 * 家庭保障分析 基础
 * 
 */
public class FamilyEnsureFragment_1 extends GenericFragment {

    /**
     * S1 is the living-cost bar and S4 the independence-age bar.
     */
    private static final int S1 = 0x00021;
    private static final int S2 = 0x00022;
    private static final int S3 = 0x00023;
    private static final int S4 = 0x00024;
    /**
     * widget
     */
    private SeekBar seekbar_1,seekbar_4;
    private EditText perMonthLiveFee, childSelfelpAge;
    private EditText otherPeopleLiveFeeProportion, childLiveFeeProportion;
    /**
     * True while MyTextWatcher moves a bar, so the bar listener does not write the value back into
     * the field.
     */
    private boolean isTextWatcher;
    /**
     * The record being edited: either the one already held by App.analysisVO or a fresh one
     * attached to it only when setAppVO succeeds.
     */
    private FamilyEnsureVO fVO;
    private AnalysisDesignService analysisService;
    private View view;

    public static FamilyEnsureFragment_1 newInstance() {
        FamilyEnsureFragment_1 fragment = new FamilyEnsureFragment_1();
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analysisService = new AnalysisDesignService(getActivity());
        view = inflater.inflate(R.layout.analysis_family_ensure1, null);
        initWidget();
        // Creating an empty AnalysisVO here lets setAppVO and isNeedAddNewChildren dereference
        // App.analysisVO later.
        if (App.analysisVO == null) {
            App.analysisVO = new AnalysisVO();
            LogUtils.logError(getClass(), "App.analysisVO is null.");
        }
        //没有数据则新建,否则更新
        if (App.analysisVO.getFamilyEnsure() == null) {
            fVO = new FamilyEnsureVO();
            LogUtils.logDebug(getClass(), "新的需求分析");
        } else {
            fVO = App.analysisVO.getFamilyEnsure();
            // Only an existing record overrides the 5000 and 22 defaults set by initWidget.
            initDataSet();
            LogUtils.logDebug(getClass(), "修改需求分析");
        }
        LogUtils.logDebug(getClass(), "几个子女?" + App.analysisVO.getChildrenList().size());

        nextButtonSaveData();
        preButtonSaveData();

        return view;
    }

    /**
     * 返回按钮: 保存数据后返回分析列表
     */
    private void preButtonSaveData() {
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both back controls save first and stay on this page if the age is rejected.
                if (setAppVO() == true) {
                    AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
                    commitFragment(fragment, 300);
                    AnalysisGalleryListFragment.inden =1;
                }
            }
        });

        view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (setAppVO() == true) {
                    AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
                    commitFragment(fragment, 300);
                    AnalysisGalleryListFragment.inden =1;
                }
            }
        });
    }

    /**
     * 初始化赋值 开始
     */
    private void initDataSet() {
        double sPerMonthLiveFee = fVO.getPerMonthLiveFee();
        int sChildSelfelpAge = fVO.getChildSelfelpAge();
        // Concatenating a double yields text such as "5000.0"; the watcher parses it with
        // Double.parseDouble, so the decimal form is accepted.
        perMonthLiveFee.setText(sPerMonthLiveFee + "");
        childSelfelpAge.setText(sChildSelfelpAge + "");
        // The bar counts in steps of 50: 5000 gives progress 100, and 1234.5 gives 24 because the
        // cast and integer division drop the remainder.
        seekbar_1.setProgress((int) sPerMonthLiveFee / 50);
        seekbar_4.setProgress(sChildSelfelpAge);
    }

    /**
     * 下一页按钮: 保存数据到 app变量中以及数据库
     */
    private void nextButtonSaveData() {
        view.findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The && stops at a rejected age, so the children dialog appears only after a
                // successful save; with no children this handler does nothing more and the dialog
                // buttons decide where to go.
                if (setAppVO() == true&& isNeedAddNewChildren()==false) {
                	//跳往第二页 
                    FamilyEnsureFragment_2 fragment = FamilyEnsureFragment_2.newInstance();
                    commitFragment(fragment, 300);
                }

            }
        });
    }
    
    
    
    /** 
     *功能简述: 保存数据到 app变量中以及数据库
     */
    private boolean setAppVO() {
        boolean flag  = false;
        // Empty fields fall back to the defaults 5000 and 22.
        double pey = Double.parseDouble(StringUtils.isNullOrEmpty(perMonthLiveFee.getText().toString()) ? "5000"
                : perMonthLiveFee.getText().toString());
        // The fee is written into fVO before the age is checked, so when fVO is the record already
        // held by App.analysisVO the in-memory fee changes even when false is returned, though
        // nothing is persisted then.
        fVO.setPerMonthLiveFee(pey);
        int selfAge = Integer
                .parseInt(StringUtils.isNullOrEmpty(childSelfelpAge.getText().toString()) ? "22" : childSelfelpAge
                        .getText().toString());
        // Ages 18 and above are stored and saved; for example, 17 shows a popup and returns false,
        // keeping the user on this page.
        if(selfAge>=18){
            fVO.setChildSelfelpAge(selfAge);
            App.analysisVO.setFamilyEnsure(fVO);
            analysisService.insertOrUpdateAnalysis(App.analysisVO);
            flag = true;
        }else{
        	((ESalesActivity)getActivity()).startMessagePopupWindow("最幼子女独立年龄应不小于18周岁", 3);
        	flag = false;
        }
        
        return flag;
    }

    /**
     * 功能简述: 是否需要新增子女
     * 
     * @return 存在则不需要新增
     */
    private boolean isNeedAddNewChildren() {
        boolean flag = true;
        // A null or empty children list yields true and shows a dialog; otherwise false is
        // returned without any UI.
        if (App.analysisVO.getChildrenList() == null || App.analysisVO.getChildrenList().size() == 0) {
            flag = true;
            AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.message_dialog);
            TextView textView = (TextView) window.findViewById(R.id.message_dialog_centerText);
            TextView txt_title = (TextView) window.findViewById(R.id.message_dialog_title);
            txt_title.setText("新增子女");
            textView.setText("需要到开始页面新增子女吗?");

            Button ok = (Button) window.findViewById(R.id.message_dialog_ok);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 开始页面
                    view.findViewById(R.id.prePageBtn).performClick();
                    dlg.cancel();
                }
            });

            Button cancel = (Button) window.findViewById(R.id.message_dialog_cancel);
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 跳往第二页
                    FamilyEnsureFragment_2 fragment = FamilyEnsureFragment_2.newInstance();
                    commitFragment(fragment, 300);
                    dlg.cancel();
                }
            });

        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * 功能简述: 初始化控件
     */
    private void initWidget() {
        seekbar_1 = (SeekBar) view.findViewById(R.id.seekbar_1);
        seekbar_4 = (SeekBar) view.findViewById(R.id.seekbar_4);
        seekbar_1.setOnSeekBarChangeListener(new mSeekBarChangeListener());
        seekbar_4.setOnSeekBarChangeListener(new mSeekBarChangeListener());


        // Defaults are set before the watchers are attached, so they do not move the bars; only
        // initDataSet or later typing does.
        perMonthLiveFee = (EditText) view.findViewById(R.id.editexte_1);
        perMonthLiveFee.setText("5000");
        childSelfelpAge = (EditText) view.findViewById(R.id.editexte_4);
        childSelfelpAge.setText("22");
        
        
        // The multiple converts between text and bar: living cost moves in steps of 50, age in
        // steps of 1.
        perMonthLiveFee.addTextChangedListener(new MyTextWatcher(seekbar_1, perMonthLiveFee, 50));
        childSelfelpAge.addTextChangedListener(new MyTextWatcher(seekbar_4, childSelfelpAge, 1));
    }

    /**
     * 提交Fragment
     */
    private void commitFragment(Fragment fragment, int flag) {
        // flag becomes message.what; every caller here passes 300.
        ESalesActivity activity = (ESalesActivity) getActivity();
        Message message = new Message();
        message.obj = fragment;
        message.what = flag;
        activity.handler.sendMessage(message);
    }

    /***
     * 文本监听类
     * 
     */
    class MyTextWatcher implements TextWatcher {

        private SeekBar seekBar;
        private EditText et;
        private int multiple;

        public MyTextWatcher(SeekBar seekBar, EditText et, int multiple) {
            super();
            this.seekBar = seekBar;
            this.et = et;
            this.multiple = multiple;
        }

        @Override
        public void afterTextChanged(Editable s) {

            isTextWatcher = true;
            String temStr = et.getText().toString();
            int allMoney = 0;
            // Empty text or a lone decimal point counts as 0, so a user can start typing ".5"
            // without a parse failure.
            if (temStr == null || temStr.equals("") || temStr.equals(".")) {
                allMoney = 0;
            } else {
                allMoney = (int) Double.parseDouble(temStr);
            }

            // The fractional part is dropped before dividing, so "1234.9" gives 1234 / 50 =
            // progress 24.
            seekBar.setProgress((int) allMoney / multiple);

            isTextWatcher = false;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

    }

    /**
     * 监听seekbar
     * 
     */
    public class mSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Message message = new Message();
            message.arg1 = progress;
            // Changes driven by the watcher are ignored, so a typed value such as 1234 is not
            // replaced by the bar's 24 * 50 = 1200.
            if(!isTextWatcher){
            	switch (seekBar.getId()) {
                case R.id.seekbar_1:
                    message.what = S1;
                    mHandler.sendMessage(message);
                    break;
                case R.id.seekbar_4:
                    message.what = S4;
                    mHandler.sendMessage(message);
                    break;
                }
            }
            
            
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }

        /**
         * Each listener instance has its own Handler, bound to the creating thread's looper, so
         * the field updates run on the UI thread after onProgressChanged returns.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case S1:
                    // Bar progress is multiplied back by 50, so progress 24 shows 1200.
                    perMonthLiveFee.setText(msg.arg1*50 + "");
                    break;
                case S2:
                	otherPeopleLiveFeeProportion.setText(msg.arg1 + "");
                    break;
                case S3:
                	childLiveFeeProportion.setText(msg.arg1 + "");
                    break;
                case S4:
                	childSelfelpAge.setText(msg.arg1 + "");
                    break;
                }
            }
        };

    }
}
