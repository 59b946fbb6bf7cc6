/*
 * Edits the wills value and company pension for self and mate, plus a table of insurance rows
 * already held, all stored in the FamilyEnsureVO inside App.analysisVO. onCreateView runs
 * initWidget first, because it loads that VO, creates the lists and binds the widgets that
 * initDataSet then fills. Adding rows with the add button, or deleting them through the table's
 * popup and mHandler, changes totalInsureList and the table together. Every navigation button
 * first runs setEveryTypeListData, which reads the widgets back, splits the rows by person type,
 * writes them into the VO and passes the whole analysis to the service. Only then is the next
 * fragment handed to the activity's handler.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationFragment;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.InsuranceTable;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.HasPutInsure;
import com.cyderia.esales.client.analysis.vo.OtherBenefit;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FamilyEnsureFragment_page4 extends GenericFragment {

	private View view;

	/**
	 * Family ensure part of the shared App.analysisVO; read in initWidget and set back on
	 * App.analysisVO on every save.
	 */
	private FamilyEnsureVO fVO;

	private AnalysisDesignService analysisService;

	private EditText willsValueSelf;
	private EditText companyPensionSelf;
	private EditText willsValueMate;
	private EditText companyPensionMate;

	private Spinner peopleTypeInsurance;
	private EditText insuranceName;
	private EditText amount;
	private EditText expireAge;

	private Button addInsuranceBtn;

	private InsuranceTable insuranceTable;
	private List<String> peopleTypelist;
	private List<OtherBenefit> selfOtherBenefitList;
	private List<OtherBenefit> mateOtherBenefitList;
	private List<HasPutInsure> selfInsureList;
	private List<HasPutInsure> mateInsureList;
	/**
	 * Every insurance row shown in the table, in table row order; the delete handler removes rows
	 * by position, so rows must be added to this list and to the table in the same order.
	 */
	private List<HasPutInsure> totalInsureList;
	private LoanClickPop mPop;

	public static FamilyEnsureFragment_page4 newInstance() {
		FamilyEnsureFragment_page4 fragment = new FamilyEnsureFragment_page4();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_family_ensure_page4, null);

		// initWidget must run before initDataSet, since it sets fVO and creates totalInsureList,
		// both of which initDataSet uses.
		initWidget();
		initDataSet();
		nextButtonDataSave();
		preButtonDataSet();
		backToHome();
		return view;
	}

	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Same save as the next and previous buttons, so edits on this page reach
						// the stored analysis before returning to the gallery.
						setEveryTypeListData();
						AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment
								.newInstance();
						commitFragment(fragment, 300);
						AnalysisGalleryListFragment.inden = 1;
					}
				});
	}

	/**
	 * Only the first OtherBenefit of each list is shown; a value whose text is empty is shown as
	 * "0", so the fields never start blank when a benefit exists.
	 */
	private void initDataSet() {

		if (fVO.getSelfOtherBenefit() != null
				&& !fVO.getSelfOtherBenefit().isEmpty()) {
			String willsValueSelf = "";
			if(StringUtils.isNullOrEmpty(fVO.getSelfOtherBenefit().get(0).getWillsValue().toString())){
				willsValueSelf = "0";
			}else{
				willsValueSelf = fVO.getSelfOtherBenefit().get(0).getWillsValue().toString();
			}
			String companyPensionSelf = "";
			if(StringUtils.isNullOrEmpty(fVO.getSelfOtherBenefit().get(0).getCompanyPension().toString())){
				companyPensionSelf = "0";
			}else{
				companyPensionSelf = fVO.getSelfOtherBenefit().get(0).getCompanyPension().toString();
			}
			this.willsValueSelf.setText(willsValueSelf);
			this.companyPensionSelf.setText(companyPensionSelf);
		}

		if (fVO.getMateOtherBenefit() != null
				&& !fVO.getMateOtherBenefit().isEmpty()) {
			String willsValueMate = "";
			if(StringUtils.isNullOrEmpty(fVO.getMateOtherBenefit().get(0).getWillsValue().toString())){
				willsValueMate = "0";
			}else{
				willsValueMate = fVO.getMateOtherBenefit().get(0).getWillsValue().toString();
			}
			String companyPensionMate = "";
			if(StringUtils.isNullOrEmpty(fVO.getMateOtherBenefit().get(0).getCompanyPension().toString())){
				companyPensionMate = "0";
			}else{
				companyPensionMate = fVO.getMateOtherBenefit().get(0).getCompanyPension().toString();
			}
			this.willsValueMate.setText(willsValueMate);
			this.companyPensionMate.setText(companyPensionMate);
		}

		// Self rows and then mate rows are appended to both the table and totalInsureList, which
		// gives the shared order the delete handler relies on; mate rows are read only when the
		// self list is non-null.
		if (fVO.getSelfHasPutInsureList() != null) {
			if (fVO.getSelfHasPutInsureList().size() > 0) {
				for (int i = 0; i < fVO.getSelfHasPutInsureList().size(); i++) {
					HasPutInsure hasPutInsure = fVO.getSelfHasPutInsureList().get(i);
					insuranceTable.addTableItemList(hasPutInsure);
					totalInsureList.add(hasPutInsure);
				}
			}
			if(fVO.getMateHasPutInsureList() != null){
				if (fVO.getMateHasPutInsureList().size() > 0) {
					for (int i = 0; i < fVO.getMateHasPutInsureList().size(); i++) {
						HasPutInsure hasPutInsure = fVO.getMateHasPutInsureList().get(i);
						insuranceTable.addTableItemList(hasPutInsure);
						totalInsureList.add(hasPutInsure);
					}
				}
			}
		}
	}

	private void nextButtonDataSave() {
		view.findViewById(R.id.nextPageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setEveryTypeListData();
						// Category "05" goes to child education when the analysis has children and
						// to the medical page when it has none; "01" goes to the chart page; for
						// any other category the data is saved but the page stays.
						String type = App.analysisVO.getAnalysisCategory();
						LogUtils.logError(getClass(), " 分析类型是 " + type);
						if(type.equals("05")){
							if(App.analysisVO.getChildrenList().size() == 0){
								MedicalCridicalShouldPrepareFragment f = MedicalCridicalShouldPrepareFragment
										.newInstance();
								commitFragment(f, 300);
							}else{
								ChildEducationFragment fragment = ChildEducationFragment
										.newInstance();
								commitFragment(fragment, 300);
							}
						}else if (type.equals("01")) {
							EnsureAchartMap fragment = EnsureAchartMap.newInstance();
							commitFragment(fragment, 300);
						}
					}
				});
	}

	/**
	 * Rebuilds the VO's benefit and insurance lists from the widgets and saves the analysis; empty
	 * fields count as "0", and text that is not a number makes Double.parseDouble throw
	 * NumberFormatException before anything is set on fVO or saved.
	 */
	private void setEveryTypeListData() {
		OtherBenefit self = new OtherBenefit();
		OtherBenefit mate = new OtherBenefit();
		
		String willsValueSelf;
		if(StringUtils.isNullOrEmpty(this.willsValueSelf.getText().toString())){
			willsValueSelf = "0";
		}else{
			willsValueSelf = this.willsValueSelf.getText().toString();
		}
		String companyPensionSelf;
		if(StringUtils.isNullOrEmpty(this.companyPensionSelf.getText().toString())){
			companyPensionSelf = "0";
		}else{
			companyPensionSelf = this.companyPensionSelf.getText().toString();
		}
		String willsValueMate;
		if(StringUtils.isNullOrEmpty(this.willsValueMate.getText().toString())){
			willsValueMate = "0";
		}else{
			willsValueMate = this.willsValueMate.getText().toString();
		}
		String companyPensionMate;
		if(StringUtils.isNullOrEmpty(this.companyPensionMate.getText().toString())){
			companyPensionMate = "0";
		}else{
			companyPensionMate = this.companyPensionMate.getText().toString();
		}
		
		self.setWillsValue(Double.parseDouble(willsValueSelf));
		self.setCompanyPension(Double.parseDouble(companyPensionSelf));
		// These lists are fields created once in initWidget; they are cleared on every save so
		// they hold only the current values and rows.
		selfOtherBenefitList.clear();
		mateOtherBenefitList.clear();
		selfInsureList.clear();
		mateInsureList.clear();
		selfOtherBenefitList.add(self);
		
		mate.setWillsValue(Double.parseDouble(willsValueMate));
		mate.setCompanyPension(Double.parseDouble(companyPensionMate));
		mateOtherBenefitList.add(mate);

		// Rows are split by the person type chosen in the spinner, so these strings must match the
		// ones in initSpinner; a row with any other type stays in totalInsureList but is not
		// stored in either list.
		if (totalInsureList != null) {
			if (totalInsureList.size() > 0) {
				for (HasPutInsure hasPutInsure : totalInsureList) {
					if (hasPutInsure.getPeopleType().equals("本人")) {
						selfInsureList.add(hasPutInsure);
					} else if (hasPutInsure.getPeopleType().equals("配偶")) {
						mateInsureList.add(hasPutInsure);
					}
				}
			}
		}
		fVO.setSelfOtherBenefit(selfOtherBenefitList);
		fVO.setMateOtherBenefit(mateOtherBenefitList);
		fVO.setSelfHasPutInsureList(selfInsureList);
		fVO.setMateHasPutInsureList(mateInsureList);
		App.analysisVO.setFamilyEnsure(fVO);
		// The whole App.analysisVO is passed to the service on each call, not only this page's
		// part.
		analysisService.insertOrUpdateAnalysis(App.analysisVO);
	}

	private void preButtonDataSet() {
		view.findViewById(R.id.prePageBtn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setEveryTypeListData();
						FamilyEnsureFragment_page3 fragment = FamilyEnsureFragment_page3
								.newInstance();
						commitFragment(fragment, 300);
					}
				});
	}

	/**
	 * Fresh lists are created each time the view is built, so table rows come only from the VO
	 * through initDataSet.
	 */
	private void initWidget() {
		fVO = App.analysisVO.getFamilyEnsure();

		analysisService = new AnalysisDesignService(getActivity());
		selfOtherBenefitList = new ArrayList<OtherBenefit>();
		mateOtherBenefitList = new ArrayList<OtherBenefit>();

		selfInsureList = new ArrayList<HasPutInsure>();
		mateInsureList = new ArrayList<HasPutInsure>();
		totalInsureList = new ArrayList<HasPutInsure>();

		mPop = new LoanClickPop(getActivity());

		peopleTypeInsurance = (Spinner) view
				.findViewById(R.id.peopleTypeInsurance);
		initSpinner(peopleTypeInsurance);

		willsValueSelf = (EditText) view
				.findViewById(R.id.analysis_willsValue_self);
		companyPensionSelf = (EditText) view
				.findViewById(R.id.analysis_companyPension_self);
		willsValueMate = (EditText) view
				.findViewById(R.id.analysis_willsValue_mate);
		companyPensionMate = (EditText) view
				.findViewById(R.id.analysis_companyPension_mate);

		insuranceName = (EditText) view.findViewById(R.id.analysis_insuranceName);
		amount = (EditText) view.findViewById(R.id.analysis_amount);
		expireAge = (EditText) view.findViewById(R.id.analysis_expireAge);

		addInsuranceBtn = (Button) view.findViewById(R.id.addInsuranceTable);
		addInsuranceBtn.setOnClickListener(new mButtonClickListener());

		insuranceTable = (InsuranceTable) view.findViewById(R.id.insurance_table);
		insuranceTable.setListener(new TableClickListener());
	}

	/**
	 * Only the scroll callback acts: it opens mPop below the header of the InsuranceTable
	 * containing the touched view, passing mHandler with the row id, layer and touch point; plain
	 * and long clicks do nothing.
	 */
	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int layer) {

		}

		@Override
		public void onTableLongClick(View view, String id, int layer) {

		}

		@Override
		public void onScrollListener(View view, String id, int layer, float x,
				float y) {
			mPop.showAsDropDown(((InsuranceTable) view.getParent()).header,
					mHandler, id, layer, x, y);
		}
	}

	/**
	 * Message 1 deletes row arg1 from totalInsureList and gives the table that row id as text plus
	 * the remaining list; with three rows and arg1 = 1 the second row goes and the former third
	 * row becomes index 1.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// delete the row at position arg1
			case 1:
				totalInsureList.remove(msg.arg1);
				insuranceTable.deleteLoanTableItem(msg.arg1 + "",
						totalInsureList);
				break;
			default:
				break;
			}
		}
	};

	public class mButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.addInsuranceTable:
				// isNullOrEmpry returns true and shows a popup when name, person, amount or expire
				// age is missing, so a row is added only when all four are filled.
				if(!isNullOrEmpry()){
					HasPutInsure hasPutInsure = new HasPutInsure();
					String peopleType = peopleTypelist.get(peopleTypeInsurance
							.getSelectedItemPosition());
					hasPutInsure.setPeopleType(peopleType);
					String insuranceNameS = StringUtils
							.isNullOrEmpty(insuranceName.getText().toString()) ? ""
									: insuranceName.getText().toString();
							hasPutInsure.setInsuranceName(insuranceNameS);
							
					String amount_s = StringUtils.isNullOrEmpty(amount.getText()
							.toString()) ? "0" : amount.getText().toString();
					// The amount is multiplied by 10000 before storing, so an entry of 50 is
					// stored as 500000.0; non-numeric text throws NumberFormatException here and
					// no row is added.
					hasPutInsure.setAmount(Double.parseDouble(amount_s)*10000);
					String expireAge_s = StringUtils.isNullOrEmpty(expireAge
							.getText().toString()) ? "0" : expireAge.getText()
							.toString();
					hasPutInsure.setExpireAge(Integer.parseInt(expireAge_s));
					
					// List and table get the row in the same step, keeping list index equal to
					// table row.
					totalInsureList.add(hasPutInsure);
					insuranceTable.addTableItemList(hasPutInsure);
					// Resets the spinner to the placeholder and clears the inputs after each added
					// row.
					changeWidgetDataEmpty();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Position 0 is a placeholder that isNullOrEmpry rejects; positions 1 and 2 are the person
	 * types used to split rows when saving.
	 */
	private void initSpinner(Spinner peopleType) {
		peopleTypelist = new ArrayList<String>();
		peopleTypelist.add("请选择...");
		peopleTypelist.add("本人");
		peopleTypelist.add("配偶");
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.simple_spinner_item, peopleTypelist);

		peopleType.setAdapter(adapter);
	}

	/**
	 * Does not switch fragments itself: it sends a Message with the fragment in obj and the flag
	 * in what to the activity's handler, and every caller here passes 300; the host activity must
	 * be an ESalesActivity or the cast throws ClassCastException.
	 */
	private void commitFragment(Fragment fragment, int flag) {
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message msg = new Message();
		msg.obj = fragment;
		msg.what = flag;
		activity.handler.sendMessage(msg);
	}

	private void changeWidgetDataEmpty() {
		peopleTypeInsurance.setSelection(0);
		insuranceName.setText("");
		amount.setText("");
		expireAge.setText("");
	}

	private boolean isNullOrEmpry() {
		boolean empty = false;
		if (StringUtils.isNullOrEmpty(insuranceName.getText().toString())
				|| peopleTypeInsurance.getSelectedItemPosition() == 0
				|| StringUtils.isNullOrEmpty(amount.getText().toString())
				|| StringUtils.isNullOrEmpty(expireAge.getText().toString())) {
			((ESalesActivity) getActivity())
			.startMessagePopupWindow(
					"请详细填写各项,或不填写~", 3);
			empty = true;
		} 
		return empty;
	}

	/**
	 * Each time the page resumes, a background thread deletes the family_ensure folder under
	 * Env.ANALYSIS_CHART_PATH; failures are only printed and do not stop the page.
	 */
	@Override
	public void onResume() {
		new Thread(){
			@Override
			public void run() {
				try {
					FileUtils.deletefile(Env.ANALYSIS_CHART_PATH + "family_ensure/");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
		super.onResume();
	}

}
