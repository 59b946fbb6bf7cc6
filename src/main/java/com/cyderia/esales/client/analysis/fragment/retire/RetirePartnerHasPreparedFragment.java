/*
 * Lets the user view and edit the partner's already-prepared retirement income: social, company
 * and commercial pensions. That data is stored in the shared App.analysisVO. onCreateView binds
 * the widgets, fills them from any stored RetirePartnerHasPreparedVO and wires the back button.
 * The back, previous and next buttons each call saveDatas first. saveDatas rebuilds the value
 * object from the fields, validates the start age and payout years, and persists the whole
 * analysis through AnalysisDesignService. Page changes are posted to the hosting ESalesActivity's
 * handler, and onResume clears the chart files for the current category.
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
import com.cyderia.esales.client.analysis.fragment.ComplexCharMap;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.RetirePartnerHasPreparedVO;
import com.cyderia.esales.client.analysis.vo.RetireVO;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Implements both listener interfaces itself: onClick handles the previous and next buttons, and
 * onCheckedChanged handles the lifetime checkbox.
 */
public class RetirePartnerHasPreparedFragment extends GenericFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private EditText et_social;
	private EditText et_company;
	private EditText et_bussiness;
	private EditText et_bussiness_years;

	private RadioGroup rg1;
	private RadioGroup rg2;
	private RadioGroup rg3;

	private EditText et_has_store;
	private EditText et_permonth;
	private EditText et_start;
	private CheckBox cb_life;

	/**
	 * Root of the inflated layout; the listeners and helpers below look their widgets up through
	 * it.
	 */
	private View view;

	public static RetirePartnerHasPreparedFragment newInstance() {
		RetirePartnerHasPreparedFragment fragment = new RetirePartnerHasPreparedFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_retire_partner_has, null);
		// initWidget must run before initDataSet, because initDataSet writes into the widget
		// fields that initWidget assigns.
		initWidget();
		initDataSet();
		backToHome();
		return view;
	}

	/**
	 * The back button calls saveDatas but ignores its result, so the page is left even when
	 * validation shows an error.
	 */
	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveDatas();
				String type = App.analysisVO.getAnalysisCategory();
				LogUtils.logError(getClass(), "分析类型:" + type);
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
	}

	/**
	 * Restores the form only when a mate name is present. Each section is restored only when its
	 * type string is non-null, and a zero amount is shown as an empty field: socialFee 0 gives "",
	 * 1500.0 gives "1500.0".
	 */
	private void initDataSet() {
		if (!StringUtils.isNullOrEmpty(App.analysisVO.getMateName())) {
			if (App.analysisVO == null) {
				App.analysisVO = new AnalysisVO();
			}
			if (App.analysisVO.getRetireVO() == null) {
				App.analysisVO.setRetireVO(new RetireVO());
			}
			if (App.analysisVO.getRetireVO().getPartnerHasPreparedVO() != null) {
				RetirePartnerHasPreparedVO selfHasPreparedVO = App.analysisVO.getRetireVO().getPartnerHasPreparedVO();
				if (selfHasPreparedVO.getSocialType() != null) {
					// Any stored type other than the one-off string selects the monthly button.
					rg1.check(selfHasPreparedVO.getSocialType().equals("一次性领取") ? R.id.rb_social_once : R.id.rb_social_permonth);
					et_social.setText(selfHasPreparedVO.getSocialFee() == 0 ? "" : selfHasPreparedVO.getSocialFee() + "");
				}
				if (selfHasPreparedVO.getCompanyType() != null) {
					rg2.check(selfHasPreparedVO.getCompanyType().equals("一次性领取") ? R.id.rb_company_once : R.id.rb_company_month);
					et_company.setText(selfHasPreparedVO.getCompanyFee() == 0 ? "" : selfHasPreparedVO.getCompanyFee() + "");
				}
				if (selfHasPreparedVO.getBussinessType() != null) {
					rg3.check(selfHasPreparedVO.getBussinessType().equals("一次性领取") ? R.id.rb_bussiness_once : R.id.rb_bussiness_month);
					et_bussiness.setText(selfHasPreparedVO.getBussinessFee() == 0 ? "" : selfHasPreparedVO.getBussinessFee() + "");
					// Start age and years are restored only inside the commercial block, matching
					// saveDatas, which writes them only when a commercial fee is entered.
					et_start.setText(selfHasPreparedVO.getStartAge() == 0 ? "" : selfHasPreparedVO.getStartAge() + "");
					et_bussiness_years.setText(selfHasPreparedVO.getYears() == 0 ? "" : selfHasPreparedVO.getYears() + "");
					// The has-store and per-month amounts are restored only when a per-month type
					// was saved, which saveDatas does only alongside a commercial fee.
					if (selfHasPreparedVO.getBussinessPerMonthType() != null) {
						cb_life.setChecked(selfHasPreparedVO.getBussinessPerMonthType().equals("领取终身"));
						et_has_store.setText(selfHasPreparedVO.getHasStore() == 0 ? "" : selfHasPreparedVO.getHasStore() + "");
						et_permonth.setText(selfHasPreparedVO.getPerMonthFee() == 0 ? "" : selfHasPreparedVO.getPerMonthFee() + "");
					}
				}
			}
		}
	}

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
		// Only rg3 gets a listener, because the commercial choice toggles the ll_10 container; rg1
		// and rg2 are read only when saving.
		rg3.setOnCheckedChangeListener(new RadioGroupCheckedListener());

		cb_life = (CheckBox) view.findViewById(R.id.cb_retire_life);
		cb_life.setOnCheckedChangeListener(this);
	}

	/**
	 * Posts the target fragment with what = 300 to the activity's handler, which performs the
	 * switch; the host must be an ESalesActivity or the cast fails.
	 */
	private void commitFragment(Fragment fragment) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = 300;
		activity.handler.sendMessage(message);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.prePageBtn:
			if (saveDatas()) {
				RetireSelfHasPreparedFragment preFragment = RetireSelfHasPreparedFragment.newInstance();
				commitFragment(preFragment);
			}
			break;
		case R.id.nextPageBtn:
			if (saveDatas()) {
				// Category "05" goes to ComplexCharMap and "04" to RetireChartFragment; any other
				// category is saved but stays on this page.
				if (App.analysisVO.getAnalysisCategory().equals("05")) {
					ComplexCharMap cf = ComplexCharMap.newInstance();
					commitFragment(cf);
				} else if (App.analysisVO.getAnalysisCategory().equals("04")) {
					RetireChartFragment rf = RetireChartFragment.newInstance();
					commitFragment(rf);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 插入数据库
	 */
	private boolean saveDatas() {
		// Returns true without saving when there is no mate name. A new VO is built on every call,
		// so an empty field leaves that VO field at its default and replaces whatever was stored
		// before. Non-numeric text makes parseDouble or parseInt throw NumberFormatException.
		if (!StringUtils.isNullOrEmpty(App.analysisVO.getMateName())) {
			initDatas();
			RetirePartnerHasPreparedVO partnerHasPreparedVO = new RetirePartnerHasPreparedVO();
			if (!StringUtils.isNullOrEmpty(et_social.getText().toString())) {
				partnerHasPreparedVO.setSocialType(rg1.getCheckedRadioButtonId() == R.id.rb_social_once ? "一次性领取" : "每月领取");
				partnerHasPreparedVO.setSocialFee(Double.parseDouble(et_social.getText().toString()));
			}

			if (!StringUtils.isNullOrEmpty(et_company.getText().toString())) {
				partnerHasPreparedVO.setCompanyType(rg2.getCheckedRadioButtonId() == R.id.rb_company_once ? "一次性领取" : "每月领取");
				partnerHasPreparedVO.setCompanyFee(Double.parseDouble(et_company.getText().toString()));
			}

			// The has-store and per-month amounts are taken whether or not a commercial fee was
			// entered.
			if (!StringUtils.isNullOrEmpty(et_has_store.getText().toString())) {
				partnerHasPreparedVO.setHasStore(Double.parseDouble(et_has_store.getText().toString()));
			}

			if (!StringUtils.isNullOrEmpty(et_permonth.getText().toString())) {
				partnerHasPreparedVO.setPerMonthFee(Double.parseDouble(et_permonth.getText().toString()));
			}

			if (!StringUtils.isNullOrEmpty(et_bussiness.getText().toString())) {
				partnerHasPreparedVO.setBussinessType(rg3.getCheckedRadioButtonId() == R.id.rb_bussiness_once ? "一次性领取" : "每月领取");
				partnerHasPreparedVO.setBussinessFee(Double.parseDouble(et_bussiness.getText().toString()));

				// For a lifetime payout only the start age is validated; years stay unset even if
				// the disabled field still holds text.
				if (cb_life.isChecked()) {
					partnerHasPreparedVO.setBussinessPerMonthType("领取终身");
					if (!checkStartAge()) {
						// An empty start age is stored as 0, which initDataSet shows again as an
						// empty field.
						partnerHasPreparedVO.setStartAge(StringUtils.isNullOrEmpty(et_start.getText().toString()) ? 0 : Integer.parseInt(et_start
								.getText().toString()));
						isUpdate(partnerHasPreparedVO);
					} else {
						return false;
					}
				} else {
					partnerHasPreparedVO.setBussinessPerMonthType("年限领取");
					// Short-circuiting means that when the start age fails, checkYears is not run,
					// so only one error popup appears.
					if (!checkStartAge() && !checkYears()) {
						partnerHasPreparedVO.setStartAge(StringUtils.isNullOrEmpty(et_start.getText().toString()) ? 0 : Integer.parseInt(et_start
								.getText().toString()));
						partnerHasPreparedVO.setYears(StringUtils.isNullOrEmpty(et_bussiness_years.getText().toString()) ? 0 : Integer
								.parseInt(et_bussiness_years.getText().toString()));
						isUpdate(partnerHasPreparedVO);
					} else {
						return false;
					}
				}
			} else {
				// With no commercial fee, the VO is saved without any age or years checks.
				isUpdate(partnerHasPreparedVO);
			}
		}

		return true;
	}

	/**
	 * Attaches the VO to the shared RetireVO and writes the whole analysis; initDatas must already
	 * have created the RetireVO.
	 */
	private void isUpdate(RetirePartnerHasPreparedVO partnerHasPreparedVO) {
		App.analysisVO.getRetireVO().setPartnerHasPreparedVO(partnerHasPreparedVO);
		AnalysisDesignService service = new AnalysisDesignService(getActivity());
		service.insertOrUpdateAnalysis(App.analysisVO);
	}

	/**
	 * 开始领取年龄
	 * 
	 * @throws NumberFormatException
	 */
	private boolean checkStartAge() {
		// Returns true on error. An empty field passes; otherwise the age must lie between the
		// partner's retirement age and 80. For example, with a retirement age of 60, an entry of
		// 55 or 81 fails and 65 passes.
		String startAge = et_start.getText().toString();
		if (!StringUtils.isNullOrEmpty(startAge)) {
			if (Integer.parseInt(startAge) < App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge()) {
				showErrowMessage("开始领取年龄不能小于本人退休年龄，不填默认为退休年龄");
				return true;
			} else if (Integer.parseInt(startAge) > 80) {
				showErrowMessage("终止年龄不能大于80岁");
				return true;
			}
		}
		return false;
	}

	/**
	 * 领取年限检查
	 */

	private boolean checkYears() {
		String reString = et_bussiness_years.getText().toString();
		if (!StringUtils.isNullOrEmpty(reString)) {
			// an empty start age defaults to the retirement age
			String start = et_start.getText().toString();
			int startAge = StringUtils.isNullOrEmpty(start) ? App.analysisVO.getRetireVO().getReShouldPrepareVO().getPartnerRetierAge()
					: Integer.parseInt(start);
			// Counts 80 as the last payout year. For example, a start age of 65 gives max 80 - 65
			// + 1 = 16, so 17 years is rejected.
			int max = 80 - startAge + 1;
			// Like checkStartAge, this returns true when the value is invalid; an empty years
			// field always passes.
			if (Integer.parseInt(reString) > max) {
				showErrowMessage("根据您开始领取年龄可见，领取年限不能大于" + max);
				return true;
			}
		}

		return false;
	}

	/**
	 * Ensures the analysis and retire objects exist before saveDatas and isUpdate dereference
	 * them.
	 */
	private void initDatas() {
		if (App.analysisVO == null) {
			App.analysisVO = new AnalysisVO();
		}
		if (App.analysisVO.getRetireVO() == null) {
			App.analysisVO.setRetireVO(new RetireVO());
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton v, boolean isChecked) {
		switch (v.getId()) {
		case R.id.cb_retire_life:
			if (isChecked) {
				// A lifetime payout has no fixed number of years, so the years field is disabled;
				// its text is kept but not saved while the box is checked.
				et_bussiness_years.setEnabled(false);
			} else {
				et_bussiness_years.setEnabled(true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the message in the activity's popup; the 3 is passed through unchanged to
	 * startMessagePopupWindow.
	 */
	private void showErrowMessage(String msg) {
		((ESalesActivity) getActivity()).startMessagePopupWindow(msg, 3);
	}

	/**
	 * Hides ll_10 for a one-off commercial payout and shows it for a monthly one; any other id is
	 * ignored.
	 */
	private class RadioGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_bussiness_once:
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

	@Override
	public void onResume() {
		// Deletes the chart directory for the current category on a background thread, keeping the
		// file I/O off the UI thread. Categories other than "04" and "05" delete nothing, and I/O
		// failures are only printed.
		new Thread() {
			public void run() {
				try {
					if (App.analysisVO.getAnalysisCategory().equals("05")) {
						FileUtils.deletefile(Env.ANALYSIS_CHART_PATH + "complex/");
					} else if (App.analysisVO.getAnalysisCategory().equals("04")) {
						FileUtils.deletefile(Env.ANALYSIS_CHART_PATH + "retire_ensure/");
					}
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
