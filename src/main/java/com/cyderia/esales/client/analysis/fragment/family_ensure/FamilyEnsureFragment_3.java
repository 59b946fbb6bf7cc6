/*
 * Third page of the family-protection analysis, where the user enters their own and the
 * beneficiary's annual income and builds a list of loans. The page reads and edits the shared
 * FamilyEnsureVO from App.analysisVO. The back, previous and next buttons each save the page
 * through setAppAndInserOrUpdateDb and then post the target fragment to the activity handler. Each
 * loan is checked by isNullOrEmpry, converted to base units and added to both loanList and the
 * LoanTable. Choosing a repayment type fills in the monthly payment. Rows are deleted through the
 * popup and mHandler, which uses each row's index in loanList.
 */
package com.cyderia.esales.client.analysis.fragment.family_ensure;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.AnalysisGalleryListFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.view.LoanClickPop;
import com.cyderia.esales.client.analysis.view.LoanTable;
import com.cyderia.esales.client.analysis.vo.FamilyEnsureVO;
import com.cyderia.esales.client.analysis.vo.Loan;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.NumberUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;

public class FamilyEnsureFragment_3 extends GenericFragment {
	private View view;
	private EditText lastFeeSelf;
	private EditText lastFeeMate;
	private EditText loanTotalValue;
	private EditText loanYear;
	private EditText loanRepaymentYear;
	private EditText loanRepaymentPerMonth;
	private EditText loanRate;
	private Spinner loanRepaymentType;
	private Spinner loanCategory;
	private SpinnerService spinnerService;
	private Button addToTableBtn;
	/**
	 * When the VO already holds a loan list, this is that same list, so adding or removing loans
	 * changes the VO directly; otherwise it is a new list that reaches the VO only when the page
	 * is saved.
	 */
	private List<Loan> loanList;
	private FamilyEnsureVO fVO;
	private LoanTable loanTable;
	private LoanClickPop mPop;
	private AnalysisDesignService analysisService;

	/**
	 * Takes no arguments; all state comes from App.analysisVO in onCreateView.
	 */
	public static FamilyEnsureFragment_3 newInstance() {
		FamilyEnsureFragment_3 f = new FamilyEnsureFragment_3();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fVO = App.analysisVO.getFamilyEnsure();
		analysisService = new AnalysisDesignService(getActivity());
		// A null saved list is replaced by an empty one so adding and removing loans never meets
		// null.
		loanList = (fVO.getLoanVO()) == null ? new ArrayList<Loan>() : fVO.getLoanVO();
		view = inflater.inflate(R.layout.analysis_family_ensure3, null);
		spinnerService = new SpinnerService(getActivity());
		mPop = new LoanClickPop(getActivity());
		// initWidget must run first because initDataSet and the add button use the EditTexts and
		// the loanTable it looks up.
		initWidget();
		initDataSet();
		nextButtonDataSave();
		preButtonDataSet();
		backToHome();
		return view;
	}

	private void backToHome() {
		view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAppAndInserOrUpdateDb();
				AnalysisGalleryListFragment fragment = AnalysisGalleryListFragment.newInstance();
				commitFragment(fragment, 300);
				AnalysisGalleryListFragment.inden = 1;
			}
		});
	}

	/**
	 * 初始化页面数据
	 */
	private void initDataSet() {
		// The saved incomes are restored whether or not any loan exists.
		if ((fVO.getLoanVO() != null) && (fVO.getLoanVO().size() > 0)) {
			for (int i = 0; i < fVO.getLoanVO().size(); i++) {
				Loan l = fVO.getLoanVO().get(i);
				loanTable.addTableItemList(l);
			}
		}
		// A zero income is shown as an empty field, so a field left blank is saved as 0 and shows
		// as blank again.
		if (fVO.getLastFeeSelf() != null)
			lastFeeSelf.setText(fVO.getLastFeeSelf().doubleValue() == 0.0 ? "" : String.valueOf(fVO.getLastFeeSelf()));
		if (fVO.getLastFeeMate() != null)
			lastFeeMate.setText(fVO.getLastFeeMate().doubleValue() == 0.0 ? "" : String.valueOf(StringUtils.isNullOrEmpty(fVO
					.getLastFeeMate() + "") ? "" : fVO.getLastFeeMate()));
	}

	/**
	 * 跳转下一页数据
	 */
	private void nextButtonDataSave() {
		view.findViewById(R.id.nextPageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAppAndInserOrUpdateDb();
				FamilyEnsureFragment_4 fragment = FamilyEnsureFragment_4.newInstance();
				commitFragment(fragment, 300);
			}
		});

	}

	/**
	 * 跳转前一页，数据保存
	 */
	private void preButtonDataSet() {
		view.findViewById(R.id.prePageBtn).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setAppAndInserOrUpdateDb();
				FamilyEnsureFragment_2 fragment = FamilyEnsureFragment_2.newInstance();
				commitFragment(fragment, 300);
			}
		});
	}

	/**
	 * 数据保存
	 */
	private void setAppAndInserOrUpdateDb() {
		// Needed when loanList was created here rather than taken from the VO.
		fVO.setLoanVO(loanList);// 加载贷款列表
		// A blank field is stored as 0; for example, "" becomes 0.0 and "8.5" becomes 8.5.
		fVO.setLastFeeSelf(Double.parseDouble(!StringUtils.isNullOrEmpty(lastFeeSelf.getText().toString()) ? lastFeeSelf.getText()
				.toString() : "0"));
		fVO.setLastFeeMate(Double.parseDouble(!StringUtils.isNullOrEmpty(lastFeeMate.getText().toString()) ? lastFeeMate.getText()
				.toString() : "0"));
		App.analysisVO.setFamilyEnsure(fVO);
		// Saves the whole analysis object, not only this page's section.
		analysisService.insertOrUpdateAnalysis(App.analysisVO);// 保存
	}

	/**
	 * 初始化页面所有组件
	 */
	private void initWidget() {
		// 目前个人客户年收入 lastFeeSelf
		lastFeeSelf = (EditText) view.findViewById(R.id.lastFeeSelf);
		// 受益人收入 lastFeeMate
		lastFeeMate = (EditText) view.findViewById(R.id.lastFeeMate);
		// 贷款总额 loanTotalValue 单位：万
		loanTotalValue = (EditText) view.findViewById(R.id.loanTotalValue);
		// 贷款年限loanYear 在此不作限制
		loanYear = (EditText) view.findViewById(R.id.loanYear);
		// 已还年限loanRepaymentYear 在此不作限制
		loanRepaymentYear = (EditText) view.findViewById(R.id.loanRepaymentYear);
		// 月度还款金额loanRepaymentPerMonth 单位：元
		loanRepaymentPerMonth = (EditText) view.findViewById(R.id.loanRepaymentPerMonth);
		// 贷款利率loanRate，此与时间无关
		loanRate = (EditText) view.findViewById(R.id.loanRate);
		// 贷款类型loanType
		initloanCategory();
		// 还款方式loanRepaymentType等额本金、等额本息
		initloanRepaymentType();
		// Loans reach the table only through this button, which builds a Loan from the current
		// inputs.
		addToTableBtn = (Button) view.findViewById(R.id.addTOTable);
		addToTableBtn.setOnClickListener(new mButtonClickListener());
		loanTable = (LoanTable) view.findViewById(R.id.loan_table);
		// Long presses and scrolls on table rows come back through TableClickListener.
		loanTable.setListener(new TableClickListener());
	}

	/**
	 * fragment commit
	 */
	private void commitFragment(Fragment fragment, int flag) {
		// Page changes go through the host activity's handler: obj is the fragment to show and
		// what is the flag (300 from every caller here).
		ESalesActivity activity = (ESalesActivity) getActivity();
		Message message = new Message();
		message.obj = fragment;
		message.what = flag;
		activity.handler.sendMessage(message);
	}

	// view Clicking.
	public class mButtonClickListener implements View.OnClickListener {
		/**
		 * Builds a Loan from the entry fields only when isNullOrEmpry reports them complete;
		 * otherwise that method has already shown the warning popup.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.addTOTable:// 点击添加到贷款列表中
				if (!isNullOrEmpry()) {
					Loan loan = new Loan();
					loan.setLoanRepaymentType(getSpinnerKey(loanRepaymentType));
					loan.setLoanType(getSpinnerKey(loanCategory));
					// The monthly payment is the only loan field that validation does not require,
					// so a blank value becomes 0.
					loan.setLoanRepaymentPerMonth(Double.parseDouble(StringUtils.isNullOrEmpty(loanRepaymentPerMonth.getText()
							.toString()) ? "0" : loanRepaymentPerMonth.getText().toString()));
					// The rate is entered as a percent: "4.9" is stored as 0.049.
					loan.setLoanRate(Double.parseDouble(StringUtils.isNullOrEmpty(loanRate.getText().toString()) ? "0" : loanRate
							.getText().toString()) / 100.0);
					// The total is entered in 万 (ten-thousands): "50" is stored as 500000.0.
					loan.setLoanTotalValue(Double.parseDouble(StringUtils.isNullOrEmpty(loanTotalValue.getText().toString()) ? "0"
							: loanTotalValue.getText().toString()) * 10000.0);
					loan.setLoanYear(Integer.parseInt(StringUtils.isNullOrEmpty(loanYear.getText().toString()) ? "0" : loanYear
							.getText().toString()));
					loan.setLoanRepaymentYear(Integer.parseInt(StringUtils.isNullOrEmpty(loanRepaymentYear.getText().toString()) ? "0"
							: loanRepaymentYear.getText().toString()));
					// The list and the table get the same loans in the same order, so a row
					// position in the table equals its index in loanList, and mHandler relies on
					// this when deleting.
					loanList.add(loan);
					loanTable.addTableItemList(loan);
					// Clears the entry fields so the next loan starts from an empty form.
					changeWidgetDataEmpty();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 完成一次点击提交添加到表格后，数据置空
	 */
	public void changeWidgetDataEmpty() {
		loanRepaymentType.setSelection(0);
		loanCategory.setSelection(0);
		loanRepaymentPerMonth.setText("");
		loanRate.setText("");
		loanTotalValue.setText("");
		loanYear.setText("");
		loanRepaymentYear.setText("");
	}

	/**
	 * 点击添加按钮，对有效性进行判断
	 */
	public boolean isNullOrEmpry() {
		boolean tag = false;

		// Returns true when input is invalid. The rate, both spinner keys, the total and both year
		// fields must be filled in; the monthly payment may be blank.
		if (StringUtils.isNullOrEmpty(loanRate.getText().toString()) || StringUtils.isNullOrEmpty(getSpinnerKey(loanRepaymentType))
				|| StringUtils.isNullOrEmpty(getSpinnerKey(loanCategory)) || StringUtils.isNullOrEmpty(loanTotalValue.getText().toString())
				|| StringUtils.isNullOrEmpty(loanYear.getText().toString())
				|| StringUtils.isNullOrEmpty(loanRepaymentYear.getText().toString())) {
			((ESalesActivity) getActivity()).startMessagePopupWindow("请详细填写各项,或不填写~", 3);
			// Putting the repayment-type spinner back to its first item lets the user pick the
			// same type again after fixing the fields, which fires onItemSelected again and redoes
			// the calculation.
			loanRepaymentType.setSelection(0);// 重置还款方式
			tag = true;
		} else {
			// Repaid years may equal the term but not exceed it; for example, a 10-year term with
			// 12 repaid years is rejected.
			if (Integer.parseInt(loanYear.getText().toString()) < Integer.parseInt(loanRepaymentYear.getText().toString())) {
				((ESalesActivity) getActivity()).startMessagePopupWindow("已还年限不能大于贷款年限!", 3);
				tag = true;
			}
		}

		return tag;
	}

	/**
	 * 还款方式初始化
	 */
	public void initloanRepaymentType() {
		loanRepaymentType = (Spinner) view.findViewById(R.id.loan_repaymentType);
		spinnerService.setSpinnerContent(loanRepaymentType, "repaymenttype");
		loanRepaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ItemView itemView = (ItemView) parent.getItemAtPosition(position);
				// A pick with no key is ignored, and isNullOrEmpry is checked before parsing, so
				// the parse calls below only see filled-in fields.
				if ((itemView != null) && !StringUtils.isNullOrEmpty(itemView.getKey())) {
					// 避免前边组件填写不完整操作
					if (!isNullOrEmpry()) {
						double rate = Double.parseDouble(loanRate.getText().toString()) / 100.0;
						double value = Double.parseDouble(loanTotalValue.getText().toString()) * 10000.0;
						int year = Integer.parseInt(loanYear.getText().toString());
						int repayYear = Integer.parseInt(loanRepaymentYear.getText().toString());
						if (itemView.getValue().equals("等额本金")) {
							// Equal-principal payment: a fixed principal share plus interest on
							// the principal still owed after repayYear years. For example, a total
							// of 50 (500000), 10 years, 2 repaid and a rate of 6: 500000/120 =
							// 4166.67, plus (500000 − 2·50000)·0.06/12 = 2000, giving 6166.67.
							double result = NumberUtils.round(value / (year * 12) + (value - repayYear * value / year) * rate / 12, 2);
							loanRepaymentPerMonth.setText(result + "");
						} else if (itemView.getValue().equals("等额本息")) {
							// Equal-installment annuity formula over the full loan term; repayYear
							// is not used. With rate 0 the payment is the principal spread evenly
							// over the months.
							double result = rate == 0 ? NumberUtils.round(value / (year * 12), 2) : NumberUtils.round(value * rate / 12 * Math.pow(1 + rate / 12, year * 12)
									/ (Math.pow(1 + rate / 12, year * 12) - 1), 2);
							// The result is written as its double's string form, so 10000.0 shows
							// as "10000.0".
							loanRepaymentPerMonth.setText(result + "");
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 贷款种类初始化
	 */
	private void initloanCategory() {
		loanCategory = (Spinner) view.findViewById(R.id.loan_category);
		spinnerService.setSpinnerContent(loanCategory, "loantype");
	}

	/**
	 * 贷款列表点击监听
	 */
	private class TableClickListener implements OnTableClickListener {
		@Override
		public void onTableLongClick(View view, String tag, int position) {

		}

		@Override
		public void onScrollListener(View view, String tag, int position, float x, float y) {
			// The popup is anchored at the table's header and given mHandler, tag, position and
			// the touch point; deletions come back through mHandler.
			mPop.showAsDropDown(((LoanTable) view.getParent()).header, mHandler, tag, position, x, y);
		}

		@Override
		public void onTableClick(View view, String tag, int position) {

		}

	}

	/**
	 * Created as a field, so it is bound to the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// msg.arg1 is an int, so this calls List.remove(int) and removes by index, not by
				// object.
				loanList.remove(msg.arg1);
				// The table is given the removed index as a string together with the list that no
				// longer holds that loan.
				loanTable.deleteLoanTableItem(msg.arg1 + "", loanList);
				break;
			default:
				break;
			}

		}

	};

}
