/*
 * Collects the user's own already-prepared retirement funds (social insurance, company annuity, a
 * commercial plan with its start age and years, plus the has-store and per-month amounts) and
 * keeps them in the shared App.analysisVO. onCreateView binds the widgets, refills them from any
 * saved RetireSelfHasPreparedVO, and then wires the back arrow. Previous, next and back all run
 * saveDatas. It rebuilds the VO from the fields, checks the start age and the years against the
 * self retirement age and a cap of 80, and persists the whole analysis. Page changes are posted to
 * the hosting ESalesActivity's handler rather than committed here.
 */
package com.cyderia.esales.client.analysis.fragment.retire;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.RetireSelfHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

/**
 * 已准备好的养老/医疗金，或资金投资计划 本人
 */
public class RetireSelfHasPreparedFragment extends GenericFragment implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private EditText et_social;
	private EditText et_company;
	private EditText et_bussiness;
	private EditText et_has_store;
	private EditText et_permonth;
	private EditText et_start;
	private EditText et_bussiness_years;
	private RadioGroup rg1;
	private RadioGroup rg2;
	private RadioGroup rg3;
	private CheckBox cb_life;
	/**
	 * Root of the inflated layout; every widget lookup in this class goes through it, so it must
	 * be set before initWidget runs.
	 */
	private View view;

	public static RetireSelfHasPreparedFragment newInstance() {
		RetireSelfHasPreparedFragment fragment = new RetireSelfHasPreparedFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_retire_self_has2, null);
		// initWidget must run before initDataSet, which checks rg3 and cb_life. Those calls fire
		// their listeners, which set the ll_10 visibility and enable or disable the years field.
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}

	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of saveDatas is ignored here, so the back arrow navigates even when
				// validation showed an error popup.
				saveDatas();
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:"+type);
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initDataSet() {
		// Creates the shared containers if absent, so the getters below never run on null.
		if (App.analysisVO == null)
			App.analysisVO = new AnalysisVO();
		if (App.analysisVO.getRetireVO() == null) {
			App.analysisVO.setRetireVO(new RetireVO());
		}
		// When no VO was saved yet, nothing is restored and the fields keep their layout defaults.
		if (App.analysisVO.getRetireVO().getSelfHasPreparedVO() != null) {
			RetireSelfHasPreparedVO selfHasPreparedVO = App.analysisVO.getRetireVO().getSelfHasPreparedVO();
			if(selfHasPreparedVO.getSocialType() != null){
				// Only the lump-sum label is matched; any other non-null type selects the monthly
				// button.
				rg1.check(selfHasPreparedVO.getSocialType().equals("一次性领取")?R.id.rb_social_once:R.id.rb_social_permonth);
				// A fee of 0.0 is shown blank, so a saved zero and an untouched field look alike.
				// Other values use the double's string form: 3000 shows as "3000.0".
				et_social.setText(selfHasPreparedVO.getSocialFee() == 0.0 ? "" :selfHasPreparedVO.getSocialFee()+"");
			}
			if(selfHasPreparedVO.getCompanyType() != null){
				rg2.check(selfHasPreparedVO.getCompanyType().equals("一次性领取")?R.id.rb_company_once:R.id.rb_company_month);
				et_company.setText(selfHasPreparedVO.getCompanyFee() == 0.0 ? "" :selfHasPreparedVO.getCompanyFee()+"");
			}
			if(selfHasPreparedVO.getBussinessType() != null){
				rg3.check(selfHasPreparedVO.getBussinessType().equals("一次性领取")?R.id.rb_bussiness_once:R.id.rb_bussiness_month);
				et_bussiness.setText(selfHasPreparedVO.getBussinessFee() == 0.0 ? "" :selfHasPreparedVO.getBussinessFee()+"");
				// Start age and years are restored only inside the business branch, matching
				// saveDatas, which writes them only when a business fee was entered.
				et_start.setText(selfHasPreparedVO.getStartAge() == 0 ? "" :selfHasPreparedVO.getStartAge()+"");
				et_bussiness_years.setText(selfHasPreparedVO.getYears() == 0 ? "" :selfHasPreparedVO.getYears()+"");
				if(selfHasPreparedVO.getBussinessPerMonthType() != null){
					cb_life.setChecked(selfHasPreparedVO.getBussinessPerMonthType().equals("领取终身")?true:false);
				}
			}
			// These two amounts are restored whatever types were saved.
			et_has_store.setText(selfHasPreparedVO.getHasStore() == 0.0 ? "" :selfHasPreparedVO.getHasStore()+"");
			et_permonth.setText(selfHasPreparedVO.getPerMonthFee() == 0.0 ? "" :selfHasPreparedVO.getPerMonthFee()+"");
		}
	}
	/**
	 * 初始化控件
	 */
	private void initWidget() {
		TextView tv = (TextView) view.findViewById(R.id.tv_title);
		tv.getPaint().setFakeBoldText(true);
		view.findViewById(R.id.prePageBtn).setOnClickListener(this);
		view.findViewById(R.id.nextPageBtn).setOnClickListener(this);
		et_social = (EditText) view.findViewById(R.id.et_social);
		et_company = (EditText) view.findViewById(R.id.et_company);
		et_bussiness = (EditText) view.findViewById(R.id.et_bussiness);
		et_start = (EditText) view.findViewById(R.id.et_start);
		et_bussiness_years = (EditText) view.findViewById(R.id.et_bussinessears);
		et_has_store = (EditText) view.findViewById(R.id.et_has_store);
		et_permonth = (EditText) view.findViewById(R.id.et_permonth);
		rg1 = (RadioGroup) view.findViewById(R.id.rg1);
		rg2 = (RadioGroup) view.findViewById(R.id.rg2);
		rg3 = (RadioGroup) view.findViewById(R.id.rg3);
		// Only rg3 gets a listener; rg1 and rg2 are just read when saving.
		rg3.setOnCheckedChangeListener(new RadioGroupCheckedListener());
		cb_life = (CheckBox) view.findViewById(R.id.cb_retire_life);
		cb_life.setOnCheckedChangeListener(this);
	}

	private class RadioGroupCheckedListener implements
			RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_bussiness_once:
				// ll_10 is hidden for lump-sum and shown for monthly; any other id leaves it
				// unchanged.
				view.findViewById(R.id.ll_10).setVisibility(View.GONE);
				break;
			case R.id.rb_bussiness_month:
				view.findViewById(R.id.ll_10).setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	}
	/**
	 * 提交fragment事物
	 */
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		// The fragment travels in message.obj with what set to 300; the activity's handler
		// performs the actual switch.
		message.what = 300;
		activity.handler.sendMessage(message);
	}

	/**
	 * 上一页、下一页
	 */
	@Override
	public void onClick(View v) {
		Fragment fragment;
		switch (v.getId()) {
			case R.id.prePageBtn:
				// The page changes only when saveDatas returns true; on a failed check the user
				// stays here with the popup shown.
				if(saveDatas()){
					//上一页
					fragment = RetirePartnerShouldPrepareFragment.newInstance();
					commitFragment(fragment);
				}
				break;
			case R.id.nextPageBtn:
				if(saveDatas()){
					//下一页
					fragment = RetirePartnerHasPreparedFragment.newInstance();
					commitFragment(fragment);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 保存本地集合
	 */
	private boolean saveDatas() {
		boolean result = false;
		initDatas();
		// A fresh VO is built on each save, so a field cleared now is stored as a null type or
		// zero value, replacing the earlier record.
		RetireSelfHasPreparedVO slfHasPreparedVO = new RetireSelfHasPreparedVO();
		//社会保险领取
		if(!StringUtils.isNullOrEmpty(et_social.getText().toString())){
			// If no button is checked, the id is -1, which is not the lump-sum id, so the type is
			// stored as monthly.
			slfHasPreparedVO.setSocialType(rg1.getCheckedRadioButtonId() == R.id.rb_social_once ? "一次性领取" : "每月领取");
			// Non-numeric text makes Double.parseDouble throw NumberFormatException, which is not
			// caught here.
			slfHasPreparedVO.setSocialFee(Double.parseDouble(et_social.getText().toString()));
		}
		//公司年金领取
		if(!StringUtils.isNullOrEmpty(et_company.getText().toString())){
			slfHasPreparedVO.setCompanyType(rg2.getCheckedRadioButtonId() == R.id.rb_company_once ? "一次性领取" : "每月领取");
			slfHasPreparedVO.setCompanyFee(Double.parseDouble(et_company.getText().toString()));
		}
		//商业保险、投资计划
		if(!StringUtils.isNullOrEmpty(et_has_store.getText().toString())){
			slfHasPreparedVO.setHasStore(Double.parseDouble(et_has_store.getText().toString()));
		}
		if(!StringUtils.isNullOrEmpty(et_permonth.getText().toString())){
			slfHasPreparedVO.setPerMonthFee(Double.parseDouble(et_permonth.getText().toString()));
		}
		// Start age and years are validated only when a business fee is present. Otherwise the
		// else branch saves without these checks.
		if(!StringUtils.isNullOrEmpty(et_bussiness.getText().toString())){
			slfHasPreparedVO.setBussinessType(rg3.getCheckedRadioButtonId() == R.id.rb_bussiness_once ?
					"一次性领取"
					: "每月领取");
			//领取年限/领取终身
			if(cb_life.isChecked()){
				// The lifetime option stores no years, so the VO keeps 0 even if the disabled
				// years field still holds text.
				slfHasPreparedVO.setBussinessPerMonthType("领取终身");
				//领取金额
				slfHasPreparedVO.setBussinessFee(Double.parseDouble(et_bussiness.getText().toString()));
				// checkStartAge returns true when invalid, so this branch is the valid case. A
				// blank start age defaults to the self retirement age from ReShouldPrepareVO.
				if(!checkStartAge()){
					//开始年龄
					slfHasPreparedVO.setStartAge(StringUtils.isNullOrEmpty(et_start.getText().toString()) ? 
							App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() :
								Integer.parseInt(et_start.getText().toString()));
					isUpdate(slfHasPreparedVO);
					result = true;
				}
			}else{
				slfHasPreparedVO.setBussinessPerMonthType("年限领取");
				//领取金额
				slfHasPreparedVO.setBussinessFee(Double.parseDouble(et_bussiness.getText().toString()));
				// Both checks must pass. A blank years field is saved as 0.
				if(!checkStartAge() && !checkYears()){
					slfHasPreparedVO.setStartAge(StringUtils.isNullOrEmpty(et_start.getText().toString()) ? 
							App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() :
								Integer.parseInt(et_start.getText().toString()));
					//领取年限
					slfHasPreparedVO.setYears(StringUtils.isNullOrEmpty(et_bussiness_years.getText().toString()) ? 0 :
						Integer.parseInt(et_bussiness_years.getText().toString()));
					isUpdate(slfHasPreparedVO);
					result = true;
				}
			}
		}else{
			// With no business fee, the other fields are saved and the call always succeeds.
			isUpdate(slfHasPreparedVO);
			result = true;
		}
		return result;
	}
	private void isUpdate(RetireSelfHasPreparedVO slfHasPreparedVO){
		// Stores the VO into the shared graph and persists the entire analysis, not just this
		// page.
		App.analysisVO.getRetireVO().setSelfHasPreparedVO(slfHasPreparedVO);
		AnalysisDesignService service = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}
	/**
	 * 校验年龄
	 */
	private boolean checkStartAge(){
		// Returns true when invalid (after showing a popup) and false when valid or blank. With
		// retirement age 60: 58 fails the lower bound, 85 fails the cap of 80, and 65 returns
		// false.
		boolean result = true;
		String startAge = et_start.getText().toString();
		if(!StringUtils.isNullOrEmpty(startAge)){
			if(Integer.parseInt(startAge) < 
					App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge()){
				showErrowMessage("开始领取年龄不能小于本人退休年龄，不填默认为退休年龄");
				LogUtils.logError("~~~~~~~~","开始领取年龄不能小于本人退休年龄，不填默认为退休年龄");
				return result;
			}
			if(Integer.parseInt(startAge) > 80){
				showErrowMessage("终止年龄不能大于80岁");
				LogUtils.logError("~~~~~~~~","终止年龄不能大于80岁");
				return result;
			}
		}
		return false;
	}
	/**
	 * 校验年限
	 */
	private boolean checkYears(){
		boolean result = true;
		String reString = et_bussiness_years.getText().toString();
		// A blank years field counts as valid.
		if(!StringUtils.isNullOrEmpty(reString)){
			String startAge = et_start.getText().toString();
			// 未填开始领取年龄时按退休年龄计算
			int start = StringUtils.isNullOrEmpty(startAge) ?
					App.analysisVO.getRetireVO().getReShouldPrepareVO().getSelfRetierAge() :
						Integer.parseInt(startAge);
			// The count is inclusive of both ends. A start of 60 gives 80 - 60 + 1 = 21, so 21
			// passes and 22 fails; a blank start uses the retirement age.
			int max = 80 - start + 1;
			if(Integer.parseInt(reString) > max){
				showErrowMessage("根据您开始领取年龄可见，领取年限不能大于"+max);
				LogUtils.logError("~~~~~~~~","根据您开始领取年龄可见，领取年限不能大于"+max);
				return result;
			}
		}
		return false;
	}
	/**
	 * 初始化集合对象
	 */
	private void initDatas() {
		// Same guard as initDataSet. ReShouldPrepareVO is not created here, yet the start-age
		// default and checks read it.
		if (App.analysisVO == null)
			App.analysisVO = new AnalysisVO();
		if (App.analysisVO.getRetireVO() == null) {
			App.analysisVO.setRetireVO(new RetireVO());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_retire_life:
			if (isChecked) {
				// Lifetime payout has no year count, so the years field is disabled; its text is
				// kept but ignored by the lifetime branch of saveDatas.
				et_bussiness_years.setEnabled(false);
			}else{
				et_bussiness_years.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the message through the activity's popup; the second argument is passed on unchanged.
	 */
	private void showErrowMessage(String msg) {
		((ESalesActivity) getActivity()).startMessagePopupWindow(msg, 3);
	}

}
