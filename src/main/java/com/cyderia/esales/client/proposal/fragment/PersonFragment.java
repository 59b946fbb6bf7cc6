/*
 * Edits the applicant and the first insured person of an insurance proposal that is kept in the
 * App's shared ProposalBO. onCreateView binds the views in initWedget. initData then fills them
 * from the proposal, and getProposalBO, getApplicant and getInsurant create any missing proposal,
 * applicant or insured on the way. Text watchers, radio groups, date dialogs, the relation spinner
 * and results from the customer and occupation screens write straight into the Applicant and
 * Insurant models. Every applicant change goes through initInsurantWithApplicantRelation, which
 * copies the applicant into the insured and locks the insured views while the relation key is
 * "00". Results from the add and modify screens are also saved through updateProposalBO.
 */
package com.cyderia.esales.client.proposal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.activity.CustomerDetailActivity;
import com.cyderia.esales.client.customer.activity.OccupationActivity;
import com.cyderia.esales.client.customer.activity.SimpleCustomerQueryActivity;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.SimpleCustomerTable;
import com.cyderia.esales.client.customer.vo.OccupationVO;
import com.cyderia.esales.client.proposal.bo.ApplicantBO;
import com.cyderia.esales.client.proposal.bo.InsurantBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.proposal.model.Insurant;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Must be created through newInstance: onCreateView reads
 * getArguments().getSerializable("customer") without checking getArguments(), so an instance built
 * with no arguments fails there.
 */
public class PersonFragment extends GenericFragment {

	private View view;
	private App mApp;
	private Button applicantQueryButton;
	private Button applicantAddButton;
	private Button applicantModButton;
	private Button mInsurantQueryButton;
	private Button mInsurantAddButton;
	private Button mInsurantModButton;
	private TextView mApplicantOccupationCode;
	private TextView mInsurantOccupationCode;
	private RadioGroup applicantRadioGroup;
	private RadioGroup insurantRadioGroup;
	private TextView mApplicantBrithdayTextView;
	private TextView mInsurantBrithdayTextView;
	private Activity activity;
	private Spinner relationToAppntSpinner;
	/**
	 * Root view size from setRootViewWidthAndHeight. Index 0 is sent as "width" and index 1 as
	 * "height", only to CustomerDetailActivity and only when the array has been set.
	 */
	private int[] array;
	/**
	 * Static, so it is shared by every instance of this fragment. It is set to false when the
	 * applicant modify button is pressed.
	 */
	public static boolean modSameName = true;
	private CustomerService cService;

	private SpinnerService spinnerService;
	private ProposalService mProposalService;
	private OccupationService occupationService;
	private EditText mApplicantNameEditText;
	private EditText mInsurantNameEditText;
	private EditText mPersonalOccupationname;
	private EditText mPersonalApplicantage;
	private EditText mPersonalOccupationrank;
	/**
	 * Row position from the last TableClickListener click, with -1 meaning no click yet; queryId
	 * holds that row's id.
	 */
	private int positionId = -1;
	private TextView applicantPartTimeJob;
	private TextView applicantPartTimeJobType;
	private TextView applicantPartTimeJobCode;
	private TextView insurantPartTimeJob;
	private TextView insurantPartTimeJobType;
	private TextView insurantPartTimeJobCode;
	private String queryId;
	/**
	 * Set to true once a customer chosen through the insured query screen has been copied into the
	 * insured.
	 */
	private boolean isCustomerAdd = false;
	private SimpleCustomerTable scTable;
	/**
	 * 控制名字填充
	 */
	private int markName = -1;

	private int markByName = -1;
	/**
	 * 标记投保人与被保人为本人
	 */
	private boolean mSameNameSelf = false;

	/**
	 * Text for the warning popup. Each place that shows it resets it afterwards (to "" or null),
	 * so a message is shown once.
	 */
	private String mMessage = "";
	private PrintInfoService printInfoService;

	private Class<PersonFragment> TAG_LOG = PersonFragment.class;

	/**
	 * The customer may be null, in which case onCreateView leaves the applicant as loaded from the
	 * proposal.
	 */
	public static PersonFragment newInstance(Customer c) {

		PersonFragment proposalDesignInfoFragment = new PersonFragment();
		Bundle args = new Bundle();
		args.putSerializable("customer", c);
		proposalDesignInfoFragment.setArguments(args);

		return proposalDesignInfoFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no container no view is inflated and none of the fields are bound, so every later
		// handler depends on this path having run.
		if (container == null) {
			return null;
		}
		LogUtils.logError("is not huawei pad", isHuaWeiPad());
		// The same root is also given to the base GenericFragment through super.view.
		view = inflater.inflate(R.layout.pd_person, null);
		super.view = view;
		// These services must exist before initWedget, because initWedget ends in initData, which
		// can reach initAppicantTextViewData and its part-time occupation lookup through
		// occupationService.
		occupationService = new OccupationService(getActivity());
		cService = new CustomerService(getActivity());

		initWedget(view);
		// Runs after initData, so a customer passed to newInstance overwrites the applicant fields
		// already loaded from the proposal.
		Customer customer = (Customer) getArguments().getSerializable("customer");
		if (customer != null)
			initAppicantData(view, customer);
		return view;
	}

	/**
	 * 判断是否是华为平板（1920*1128）
	 */
	@Override
	public boolean isHuaWeiPad() {
		final Display display = getActivity().getWindowManager().getDefaultDisplay();
		final int width = display.getWidth();
		final int heigh = display.getHeight();
		// Both sizes must match exactly: for example a 1920x1200 display returns false.
		if (width == 1920 && heigh == 1128) {
			return true;
		}
		return false;
	}

	/**
	 * Binds every view and attaches the listeners, then calls initData last, because initData
	 * writes into these views and its setText and setChecked calls fire the watchers registered
	 * here.
	 */
	private void initWedget(View view) {
		mApp = (App) getActivity().getApplication();

		activity = getActivity();

		mProposalService = new ProposalService(mApp);
		spinnerService = new SpinnerService(mApp);
		printInfoService = new PrintInfoService(mApp);
		relationToAppntSpinner = (Spinner) view.findViewById(R.id.pd_personal_relationtoappnt);
		applicantQueryButton = (Button) view.findViewById(R.id.pd_personal_applicant_querybutton);
		applicantAddButton = (Button) view.findViewById(R.id.pd_personal_applicant_addbutton);
		applicantModButton = (Button) view.findViewById(R.id.pd_personal_applicant_modbutton);
		mInsurantQueryButton = (Button) view.findViewById(R.id.pd_personal_Insurant_querybutton);
		mInsurantAddButton = (Button) view.findViewById(R.id.pd_personal_Insurant_addbutton);
		mInsurantModButton = (Button) view.findViewById(R.id.pd_personal_Insurant_modbutton);
		mApplicantNameEditText = (EditText) view.findViewById(R.id.pd_personal_realName);
		mApplicantOccupationCode = (TextView) view.findViewById(R.id.pd_personal_occupationcode);

		mInsurantNameEditText = (EditText) view.findViewById(R.id.pd_personal_Insurant_realname);
		mInsurantOccupationCode = (TextView) view.findViewById(R.id.pd_personal_Insurant_occupationcode);

		mInsurantOccupationCode.setOnClickListener(new TextViewOnClickListener());
		mApplicantOccupationCode.setOnClickListener(new TextViewOnClickListener());

		applicantRadioGroup = (RadioGroup) view.findViewById(R.id.pd_personal_sex_applicant);
		insurantRadioGroup = (RadioGroup) view.findViewById(R.id.pd_personal_sex_insurant);
		applicantRadioGroup.setOnCheckedChangeListener(new RadioGroupCheckedListener());
		insurantRadioGroup.setOnCheckedChangeListener(new RadioGroupCheckedListener());
		// The spinner is filled from the "relation" list before its listener is attached. initData
		// later matches applicant relation keys against these items.
		initSpinner(relationToAppntSpinner);
		relationToAppntSpinner.setOnItemSelectedListener(new SpinnerItemListenter());
		mApplicantBrithdayTextView = (TextView) view.findViewById(R.id.pd_personal_birthday);
		mInsurantBrithdayTextView = (TextView) view.findViewById(R.id.pd_personal_Insurant_brithday);
		mPersonalOccupationname = (EditText) view.findViewById(R.id.pd_personal_occupationname);
		mPersonalApplicantage = (EditText) view.findViewById(R.id.pd_personal_applicant_age);
		mPersonalOccupationrank = (EditText) view.findViewById(R.id.pd_personal_occupationrank);

		mApplicantBrithdayTextView.setOnClickListener(new ViewOnClickListener());
		mInsurantBrithdayTextView.setOnClickListener(new ViewOnClickListener());
		applicantQueryButton.setOnClickListener(new ButtonListener());
		applicantAddButton.setOnClickListener(new ButtonListener());
		applicantModButton.setOnClickListener(new ButtonListener());
		mInsurantQueryButton.setOnClickListener(new ButtonListener());
		mInsurantAddButton.setOnClickListener(new ButtonListener());
		mInsurantModButton.setOnClickListener(new ButtonListener());
		view.findViewById(R.id.pd_personal_appnt_ClearPartTimeJob).setOnClickListener(new ButtonListener());
		view.findViewById(R.id.pd_personal_insurantClearPartTimeJob).setOnClickListener(new ButtonListener());
		// Also fires on programmatic setText, such as the one in initAppicantTextViewData. Each
		// applicant name change is stored trimmed and then re-synced to the insured, so a self
		// insured (relation "00") follows the applicant's name as it is typed.
		mApplicantNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getApplicant().setRealName(s.toString().trim());
				initInsurantWithApplicantRelation(true);
				applicantModButton.setEnabled(true);
			}
		});

		// Only stores the trimmed name. The insured is never copied back to the applicant.
		mInsurantNameEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				getInsurant().setRealName(s.toString().trim());
				mInsurantModButton.setEnabled(true);
			}
		});

		applicantPartTimeJob = (TextView) view.findViewById(R.id.pd_personal_PartTimeJob);
		applicantPartTimeJobType = (TextView) view.findViewById(R.id.pd_personal_PartTimeJobType);
		applicantPartTimeJobCode = (TextView) view.findViewById(R.id.pd_personal_PartTimeJobCode);

		insurantPartTimeJob = (TextView) view.findViewById(R.id.pd_personal_Insurant_PartTimeJob);
		insurantPartTimeJobType = (TextView) view.findViewById(R.id.pd_personal_Insurant_PartTimeJobType);
		insurantPartTimeJobCode = (TextView) view.findViewById(R.id.pd_personal_Insurant_PartTimeJobCode);

		applicantPartTimeJobCode.setOnClickListener(new TextViewOnClickListener());
		insurantPartTimeJobCode.setOnClickListener(new TextViewOnClickListener());

		initData(view);

	}

	/**
	 * 表单加载后的逻辑
	 */
	public void initData(View view) {
		// Also creates and stores a new proposal when none exists, so the getApplicant and
		// getInsurant calls below always have a ProposalBO to work on.
		ProposalBO proposalBO = getProposalBO();
		if (proposalBO.getApplicantBO() != null && proposalBO.getApplicantBO().getApplicant() != null) {
			Applicant applicant = getApplicant();
			// Both branches enable the applicant modify button; the popup only appears when
			// mMessage holds text.
			if (!initAppicantTextViewData(view, applicant)) {
				if (isNotNull(mMessage)) {
					((ESalesActivity) activity).startMessagePopupWindow(mMessage, 2);
					mMessage = null;
				}
				applicantModButton.setEnabled(true);
			} else
				applicantModButton.setEnabled(true);

			// Selects the spinner item whose key equals the applicant's relation. There is no
			// break, so the last matching item wins. Changing the selection fires
			// SpinnerItemListenter, which writes the relation fields back from the selected key.
			for (int i = 0; i < relationToAppntSpinner.getAdapter().getCount(); i++) {
				ItemView itemview = (ItemView) relationToAppntSpinner.getAdapter().getItem(i);
				if (itemview.getKey().equals(applicant.getRelationToFirstInsurant())) {
					relationToAppntSpinner.setSelection(i);
				}

			}

		} else {
			applicantModButton.setEnabled(false);
		}

		// Only element 0 of the insured list is ever shown or edited here.
		if (mProposalService.checkProposalInsurant(getProposalBO())) {
			Insurant insurant = proposalBO.getInsurantBOList().get(0).getInsurant();
			if (!initInsurantTextViewData(view, insurant)) {
				if (isNotNull(mMessage)) {
					((ESalesActivity) activity).startMessagePopupWindow(mMessage, 2);
					mMessage = "";
				}
			} else {
				mInsurantQueryButton.setEnabled(true);
				mInsurantAddButton.setEnabled(true);
				mInsurantModButton.setEnabled(true);
			}

		} else {
			mInsurantModButton.setEnabled(false);
		}
		// Puts the possibly new ProposalBO back on the App so the other screens share the same
		// object.
		mApp.setProposalBO(proposalBO);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	/**
	 * Loads the items with key "relation" into the spinner. A failure is only logged and the
	 * spinner keeps whatever adapter it had.
	 */
	private void initSpinner(Spinner spinner) {
		try {
			spinnerService.setSpinnerContent(spinner, "relation");
		} catch (Exception e) {
			LogUtils.logError(TAG_LOG, e.getMessage() + "");
		}
	}

	/**
	 * Keeps the insured in step with the applicant. It returns false when the proposal has no
	 * applicant; bo then decides whether a pending mMessage is shown, and the spinner passes false
	 * to suppress it. For relation "00" the applicant is copied into the insured and the insured
	 * controls are disabled. That disabling must come after the copy, because
	 * initInsurantTextViewData re-enables the insured buttons.
	 */
	private boolean initInsurantWithApplicantRelation(boolean bo) {
		if (mApp.getProposalBO() != null && mProposalService.checkProposalApplicant(mApp.getProposalBO())) {

			if (getApplicant().getRelationToFirstInsurant() != null
					&& getApplicant().getRelationToFirstInsurant().equals("00")) {
				mSameNameSelf = true;
				initInsurantData(view, getApplicant());
				setInsurantViewEnabled(false);

			} else {

				// Clears a customer id the insured still shares with the applicant, left over from
				// an earlier self copy. For example, an applicant with customer "C1" moves from
				// "00" to another relation: the insured's "C1" becomes "" so the insured is no
				// longer tied to the applicant's record.
				if (getApplicant().getCustomerId() != null
						&& getApplicant().getCustomerId().equals(getInsurant().getCustomerId())) {
					getInsurant().setCustomerId("");
				}
				initInsurantTextViewData(view, getInsurant());
				setInsurantViewEnabled(true);
			}

		} else {
			if (isNotNull(mMessage) && bo) {
				((ESalesActivity) activity).startMessagePopupWindow(mMessage, 2);
				mMessage = "";
			}
			return false;
		}

		return true;
	}

	/**
	 *
	 * 初始化申请人页面数据
	 */
	private boolean initAppicantTextViewData(View view, Applicant applicant) {
		GenericActivity activity = (GenericActivity) this.activity;
		if (activity.isNotNull(applicant.getRealName())) {
			if (markName == -1)
				((EditText) view.findViewById(R.id.pd_personal_realName)).setText(applicant.getRealName());
			else
				markName = -1;
		}
		if (activity.isNotNull(applicant.getBirthday())) {
			((TextView) view.findViewById(R.id.pd_personal_birthday)).setText(applicant.getBirthday());
		}

		if (activity.isNotNull(applicant.getSex())) {
			// Sex "1" checks the female button; any other non-empty value checks male, which
			// matches the "0"/"1" codes from getSex.
			if (applicant.getSex().equals("1")) {

				((RadioButton) view.findViewById(R.id.pd_personal_sex_f)).setChecked(true);
			} else {
				((RadioButton) view.findViewById(R.id.pd_personal_sex_m)).setChecked(true);
			}
		}

		if (activity.isNotNull(applicant.getOccupationCode())) {
			((TextView) mApplicantOccupationCode).setText(applicant.getOccupationCode());
			// A code with no matching occupation is removed from the model as well as from the
			// views, so an unknown code never stays on the applicant.
			Occupation occupation = mProposalService.findOccupationCode(applicant.getOccupationCode(), activity);
			if (occupation != null) {
				((EditText) view.findViewById(R.id.pd_personal_occupationname)).setText(occupation.getName());
				((EditText) view.findViewById(R.id.pd_personal_occupationrank)).setText(occupation.getType());
			} else {

				applicant.setOccupationCode("");
				((TextView) mApplicantOccupationCode).setText("");
				((EditText) view.findViewById(R.id.pd_personal_occupationname)).setText("");
				((EditText) view.findViewById(R.id.pd_personal_occupationrank)).setText("");

			}
		} else {
			((TextView) mApplicantOccupationCode).setText("");
			((EditText) view.findViewById(R.id.pd_personal_occupationname)).setText("");
			((EditText) view.findViewById(R.id.pd_personal_occupationrank)).setText("");
		}
		mInsurantQueryButton.setEnabled(true);
		mInsurantAddButton.setEnabled(true);
		mInsurantModButton.setEnabled(true);
		applicantModButton.setEnabled(true);

		// DateUtils failures, including a null or unparseable birthday, are swallowed and the age
		// field shows "0".
		int age = 0;
		try {
			age = DateUtils.getAge(DateUtils.parseDate(applicant.getBirthday()), new Date());
		} catch (Exception e) {
		}

		((EditText) view.findViewById(R.id.pd_personal_applicant_age)).setText((age) + "");

		// The part-time fields are only rewritten when the applicant has a part-time code. With no
		// code the views keep their current text.
		if (isNotNull(applicant.getPluralityOccupationCode())) {
			Occupation parttimeOccupation = occupationService.findOccupationByCode(applicant
					.getPluralityOccupationCode());
			if (parttimeOccupation != null) {
				applicantPartTimeJobCode.setText(parttimeOccupation.getCode());
				applicantPartTimeJob.setText(parttimeOccupation.getName());
				applicantPartTimeJobType.setText(parttimeOccupation.getType());
			} else {
				applicantPartTimeJobCode.setText("");
				applicantPartTimeJob.setText("");
				applicantPartTimeJobType.setText("");
			}
		}
		initInsurantWithApplicantRelation(true);
		return true;
	}

	/**
	 * 初始化申请人页面信息
	 */
	private boolean initAppicantData(View view, Customer customer) {
		Applicant applicant = getApplicant();
		applicant.setRealName(customer.getRealName());
		applicant.setCustomerId(customer.getId());

		applicant.setBirthday(customer.getBirthday());

		applicant.setSex(customer.getSex());

		applicant.setOccupationCode(customer.getOccupationCode());
		applicant.setPluralityOccupationCode(customer.getPluralityOccupationCode());
		initAppicantTextViewData(view, applicant);
		return true;
	}

	/**
	 * 获取职业名称
	 */
	private String getOccText(String cooCode) {
		OccupationService occService = new OccupationService(getActivity());
		Occupation occ = occService.findOccupationByCode(cooCode);

		return occ == null ? "" : occ.getName();

	}

	/**
	 * 被投保人页面，填充客户信息
	 */
	private boolean initInsurantData(View view, Customer customer) {
		Insurant insurant = getInsurant();
		insurant.setRealName(customer.getRealName());
		insurant.setCustomerId(customer.getId());

		insurant.setBirthday(customer.getBirthday());
		insurant.setSex(customer.getSex());
		insurant.setOccupationCode(customer.getOccupationCode());
		insurant.setPluralityOccupationCode(customer.getPluralityOccupationCode());
		initInsurantTextViewData(view, insurant);
		return true;
	}

	/**
	 * 被投保人页面，填充投保人信息
	 */
	private boolean initInsurantData(View view, Applicant applicant) {
		Insurant insurant = getInsurant();

		insurant.setRealName(applicant.getRealName());
		insurant.setCustomerId(applicant.getCustomerId());
		insurant.setBirthday(applicant.getBirthday());
		insurant.setSex(applicant.getSex());
		insurant.setOccupationCode(applicant.getOccupationCode());
		insurant.setPluralityOccupationCode(applicant.getPluralityOccupationCode());

		initInsurantTextViewData(view, insurant);
		return true;
	}

	/**
	 * 被投保人页面，初始化被投保人信息
	 */
	private boolean initInsurantTextViewData(View view, Insurant insurant) {

		GenericActivity activity = (GenericActivity) this.activity;
		if (activity.isNotNull(insurant.getRealName()))
			((EditText) view.findViewById(R.id.pd_personal_Insurant_realname)).setText(insurant.getRealName());
		else
			((EditText) view.findViewById(R.id.pd_personal_Insurant_realname)).setText("");
		if (activity.isNotNull(insurant.getBirthday())) {
			((TextView) view.findViewById(R.id.pd_personal_Insurant_brithday)).setText(insurant.getBirthday());
			int age = 0;
			try {
				age = DateUtils.getAge(DateUtils.parseDate(insurant.getBirthday()), new Date());
			} catch (Exception e) {
			}

			((EditText) view.findViewById(R.id.pd_personal_Insurant_age)).setText((age) + "");
		} else {
			((TextView) view.findViewById(R.id.pd_personal_Insurant_brithday)).setText("");
			((EditText) view.findViewById(R.id.pd_personal_Insurant_age)).setText(" ");
		}
		if (activity.isNotNull(insurant.getSex())) {
			if (insurant.getSex().equals("1")) {
				((RadioButton) view.findViewById(R.id.pd_personal_Insurant_sex_f)).setChecked(true);
			} else {
				((RadioButton) view.findViewById(R.id.pd_personal_Insurant_sex_m)).setChecked(true);
			}
		}

		if (activity.isNotNull(insurant.getOccupationCode())) {
			((TextView) view.findViewById(R.id.pd_personal_Insurant_occupationcode)).setText(insurant
					.getOccupationCode());
			Occupation occupation = mProposalService.findOccupationCode(insurant.getOccupationCode(), this.activity);
			if (occupation != null) {
				((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationname)).setText(occupation.getName());
				((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationrank))
						.setText(occupation.getType());
			} else {
				// As with the applicant, a code that matches no occupation is removed from the
				// insured model.
				insurant.setOccupationCode("");
				((TextView) view.findViewById(R.id.pd_personal_Insurant_occupationcode)).setText("     ");
				((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationname)).setText("       ");
				((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationrank)).setText("     ");

			}

		} else {
			((TextView) view.findViewById(R.id.pd_personal_Insurant_occupationcode)).setText("     ");
			((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationname)).setText("       ");
			((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationrank)).setText("     ");
		}

		LogUtils.logDebug(PersonFragment.class, "dddddddddddd>>>" + insurant.getPluralityOccupationCode());
		if (isNotNull(insurant.getPluralityOccupationCode())) {
			LogUtils.logDebug(PersonFragment.class, insurant.getPluralityOccupationCode());
			Occupation parttimeOccupation = occupationService.findOccupationByCode(insurant
					.getPluralityOccupationCode());
			if (parttimeOccupation != null) {
				insurantPartTimeJobCode.setText(parttimeOccupation.getCode());
				insurantPartTimeJob.setText(parttimeOccupation.getName());
				insurantPartTimeJobType.setText(parttimeOccupation.getType());
			} else {
				insurantPartTimeJobCode.setText("");
				insurantPartTimeJob.setText("");
				insurantPartTimeJobType.setText("");
			}
		} else {
			insurantPartTimeJobCode.setText("");
			insurantPartTimeJob.setText("");
			insurantPartTimeJobType.setText("");
		}
		mInsurantQueryButton.setEnabled(true);

		mInsurantAddButton.setEnabled(true);

		mInsurantModButton.setEnabled(true);

		return true;
	}

	/**
	 * Each request code matches one launch in ButtonListener or TextViewOnClickListener. A
	 * cancelled screen with no data or no extra changes nothing. Query results only update memory.
	 * The add and modify results are also saved through updateProposalBO. proposalBO is read
	 * before the handlers run, and getApplicant and getInsurant modify that same object, so the
	 * save sees the new values.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ProposalBO proposalBO = mApp.getProposalBO();
		switch (requestCode) {
			case Cst.CUSTOMER_REQUEST:// 投保人 查询
				if (data != null && data.getSerializableExtra("customer") != null) {
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initAppicantData(view, customer);
				}
				break;
			case Cst.CUSTOMER_INSURANT_REQUEST:// 被保人 查询
				if (data != null && data.getSerializableExtra("customer") != null) {
					isCustomerAdd = true;
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initInsurantData(view, customer);
				}

				break;
			case Cst.CUSTOMER_APPNT_MODFIY:// 投保人 修改
				if (data != null && data.getSerializableExtra("customer") != null) {
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initAppicantData(view, customer);
					updateProposalBO(proposalBO);
				}
				break;
			case Cst.CUSTOMER_APPNT_ADD:// 投保人 新增
				if (data != null && data.getSerializableExtra("customer") != null) {
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initAppicantData(view, customer);
					updateProposalBO(proposalBO);
					applicantModButton.setEnabled(true);
				}

				break;
			case Cst.CUSTOMER_INSURANT_MODFIY:// 被保人 修改
				if (data != null && data.getSerializableExtra("customer") != null) {
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initInsurantData(view, customer);
					updateProposalBO(proposalBO);
				}
				break;
			case Cst.CUSTOMER_INSURANT_ADD:// 被保人 新增
				if (data != null && data.getSerializableExtra("customer") != null) {
					Customer customer = (Customer) data.getSerializableExtra("customer");
					initInsurantData(view, customer);
					updateProposalBO(proposalBO);
				}
				break;
			// Occupation results are written to the model and shown directly, with no second
			// lookup. The applicant cases then re-sync a self insured.
			case Cst.OCCUPATION_APPNT_REQUEST:// 投保人 职业码
				if (data != null && data.getSerializableExtra(Cst.OCCUPATION) != null) {
					Occupation occ = (Occupation) data.getSerializableExtra(Cst.OCCUPATION);
					getApplicant().setOccupationCode(occ.getCode());
					((TextView) mApplicantOccupationCode).setText(occ.getCode());
					((EditText) view.findViewById(R.id.pd_personal_occupationname)).setText(occ.getName());
					((EditText) view.findViewById(R.id.pd_personal_occupationrank)).setText(occ.getType());
					initInsurantWithApplicantRelation(true);
					applicantModButton.setEnabled(true);
				}
				break;
			case Cst.OCCUPATION_INSURANT_REQUEST:// 被投保人 职业码
				if (data != null && data.getSerializableExtra(Cst.OCCUPATION) != null) {
					Occupation occ = (Occupation) data.getSerializableExtra(Cst.OCCUPATION);
					getInsurant().setOccupationCode(occ.getCode());
					((TextView) mInsurantOccupationCode).setText(occ.getCode());
					((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationname)).setText(occ.getName());
					((EditText) view.findViewById(R.id.pd_personal_Insurant_occupationrank)).setText(occ.getType());
					mInsurantModButton.setEnabled(true);
				}
				break;
			case Cst.OCCUPATION_APPNT_PART_TIME_JOB:// 投保人 兼职职业码
				if (data != null && data.getSerializableExtra(Cst.OCCUPATION) != null) {
					Occupation occ = (Occupation) data.getSerializableExtra(Cst.OCCUPATION);
					getApplicant().setPluralityOccupationCode(occ.getCode());
					applicantPartTimeJobCode.setText(occ.getCode());
					applicantPartTimeJob.setText(occ.getName());
					applicantPartTimeJobType.setText(occ.getType());
					initInsurantWithApplicantRelation(true);
					mInsurantModButton.setEnabled(true);
				}
				break;

			case Cst.OCCUPATION_INSURANT_PART_TIME_JOB:// 被投保人 兼职职业码
				if (data != null && data.getSerializableExtra(Cst.OCCUPATION) != null) {
					Occupation occ = (Occupation) data.getSerializableExtra(Cst.OCCUPATION);
					getInsurant().setPluralityOccupationCode(occ.getCode());
					((TextView) insurantPartTimeJobCode).setText(occ.getCode());
					insurantPartTimeJob.setText(occ.getName());
					insurantPartTimeJobType.setText(occ.getType());
					mInsurantModButton.setEnabled(true);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 保存投保书及投保人、被投保人到逻辑层
	 */
	private void updateProposalBO(ProposalBO proposalBO) {
		mProposalService.saveProposal(proposalBO, activity);
		mProposalService.checkSaveProposalApplicant(proposalBO, activity);
		mProposalService.checkSaveProposalInsurant(proposalBO, activity);
	}

	/**
	 * 获取跳转到指定页面的意图
	 */
	private Intent getIntent(Class clazz, View v, String customerID, boolean boo) {
		Intent intent = new Intent(this.activity, clazz);
		if (boo)
			intent.putExtra("customerId", customerID);
		if (clazz.equals(CustomerDetailActivity.class) && array != null) {
			intent.putExtra("width", array[0]);
			intent.putExtra("height", array[1]);
		}
		intent.putExtra("fromProposal", true);// 让目标页面知道是从建议书页面跳过来的
		return intent;
	}

	/**
	 * 获取投保人
	 */
	private Applicant getApplicant() {
		if (mApp.getProposalBO().getApplicantBO() == null) {
			ApplicantBO applicantBO = new ApplicantBO();
			mApp.getProposalBO().setApplicantBO(applicantBO);
		}
		Applicant applicant;
		if (mApp.getProposalBO().getApplicantBO().getApplicant() == null) {
			applicant = new Applicant();
			applicant.setSex("0");
			if (!StringUtils.isNullOrEmpty(getProposalBO().getProposal().getId()))
				applicant.setProposalId(getProposalBO().getProposal().getId());
			mApp.getProposalBO().getApplicantBO().setApplicant(applicant);
		} else {
			applicant = mApp.getProposalBO().getApplicantBO().getApplicant();
		}

		return applicant;
	}

	/**
	 * 获取被投保人
	 */
	private Insurant getInsurant() {
		InsurantBO insurantBO;
		Insurant insurant;

		if (mApp.getProposalBO().getInsurantBOList() == null) {

			List<InsurantBO> list = new ArrayList<InsurantBO>();

			mApp.getProposalBO().setInsurantBOList(list);
		}
		if (mApp.getProposalBO().getInsurantBOList().isEmpty()) {
			insurantBO = new InsurantBO();

			insurant = new Insurant();
			if (!StringUtils.isNullOrEmpty(getProposalBO().getProposal().getId()))
				insurant.setProposalId(getProposalBO().getProposal().getId());
			insurant.setSeq("1");
			insurant.setRelationToFirstInsurant("00");
			insurant.setSex("0");
			insurantBO.setInsurant(insurant);
			insurantBO.setProposalBO(mApp.getProposalBO());

			mApp.getProposalBO().getInsurantBOList().add(insurantBO);
		} else {
			insurantBO = mApp.getProposalBO().getInsurantBOList().get(0);
			insurantBO.setProposalBO(mApp.getProposalBO());
			insurant = insurantBO.getInsurant();

			LogUtils.logDebug("cu",
					"mApp.getProposalBO().getInsurantBOList().get(0).getInsurant():" + insurant.getCustomerId());
		}

		return insurant;

	}

	/**
	 * 获取proposalBO，不存在时新建
	 */
	private ProposalBO getProposalBO() {
		ProposalBO proposalBO = mApp.getProposalBO();
		if (proposalBO == null || proposalBO.getProposal() == null) {
			if (proposalBO == null) {
				proposalBO = new ProposalBO();

			}
			Proposal proposal = new Proposal();
			proposal.setId(CodeUtils.getCode(activity));
			proposal.setAgentCode(mApp.getAgent().getAgentCode());

			proposal.setIsPrint("N");
			// Joins the keys whose reserve is "Y" with commas and then removes the trailing comma.
			// For example A(Y), B(N), C(Y) gives "A,C"; no matches give "".
			List<ItemView> listprint = printInfoService.getContent("printoption");
			StringBuffer printOptionsBuffer = new StringBuffer("");
			for (ItemView itemView : listprint) {
				if (itemView.getReserve() != null && itemView.getReserve().equals("Y")) {
					printOptionsBuffer.append(itemView.getKey()).append(",");
				}
			}
			if (printOptionsBuffer.length() > 0)
				printOptionsBuffer.deleteCharAt(printOptionsBuffer.length() - 1);
			proposal.setPrintOptions(printOptionsBuffer.toString());
			List<ProposalCover> listProposal = printInfoService.getListProposalCover();

			LogUtils.logDebug("listProposal", "listProposal=" + listProposal.size());
			// Takes the first cover with a null or empty main product code. If none qualifies, no
			// cover id is set.
			if (listProposal != null && !listProposal.isEmpty()) {
				// 取第一个未绑定主险的封面
				for (ProposalCover proposalCover : listProposal) {
					if (proposalCover.getMainProductCode() == null || "".equals(proposalCover.getMainProductCode())) {
						proposal.setCoverID(proposalCover.getId());
						break;
					}
				}
			}

			List<ItemView> list = printInfoService.getSpinnerList();
			// Needs at least two entries and uses the second entry's key as the interval. A
			// non-numeric key leaves 0.
			if (list != null && list.size() > 1) {
				int intervalKey = 0;
				try {
					intervalKey = Integer.parseInt(list.get(1).getKey());
				} catch (Exception e) {
				}
				proposal.setPrintInterval(intervalKey);

			}
			proposal.setCode(CodeUtils.getCode(activity));

			proposalBO.setProposal(proposal);
			mApp.setProposalBO(proposalBO);
		}
		return proposalBO;

	}

	/**
	 * 设置被投保人模块各控件是否可用
	 */
	private void setInsurantViewEnabled(boolean bo) {

		mInsurantQueryButton.setEnabled(bo);
		mInsurantAddButton.setEnabled(bo);
		if ((bo && getProposalBO().getApplicantBO() == null)
				|| getProposalBO().getApplicantBO().getApplicant() == null) {
			mInsurantModButton.setEnabled(false);
		} else {
			mInsurantModButton.setEnabled(bo);
		}
		view.findViewById(R.id.pd_personal_Insurant_sex_f).setEnabled(bo);

		view.findViewById(R.id.pd_personal_Insurant_sex_m).setEnabled(bo);

		insurantRadioGroup.setEnabled(bo);

		mInsurantBrithdayTextView.setEnabled(bo);

		mInsurantNameEditText.setEnabled(bo);

		mInsurantOccupationCode.setEnabled(bo);

		insurantPartTimeJobCode.setEnabled(bo);

		view.findViewById(R.id.pd_personal_insurantClearPartTimeJob).setEnabled(bo);
	}

	/**
	 * 设置投保人性别、姓名、生日是否可编辑
	 */
	private void setSelfInsurantViewEnabled(boolean bo) {
		view.findViewById(R.id.pd_personal_sex_m).setEnabled(bo);
		view.findViewById(R.id.pd_personal_sex_f).setEnabled(bo);
		mApplicantNameEditText.setEnabled(bo);
		mApplicantBrithdayTextView.setEnabled(bo);
	}

	/**
	 * 提醒用户的弹出框提示方法
	 */
	protected void doValidateFalse(String message) {
		if (isNotNull(message)) {
			((ESalesActivity) activity).startMessagePopupWindow(message, 2);
		}
	}

	/**
	 * Returns an empty string when nothing is checked, "0" for either male button, and "1" for any
	 * other checked id.
	 */
	private String getSex(RadioGroup sexGroup) {
		int checkedId = sexGroup.getCheckedRadioButtonId();
		String sex = "";
		if (checkedId != -1) {
			if (checkedId == R.id.pd_personal_sex_m || checkedId == R.id.pd_personal_Insurant_sex_m) {
				sex = "0";
			} else {
				sex = "1";
			}
		}

		return sex;
	}

	/**
	 * 点击事件监听
	 *
	 */
	private class ButtonListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			App app = mApp;
			View view = (View) v.getParent().getParent().getParent();
			switch (v.getId()) {
				case R.id.pd_personal_applicant_querybutton:
					startActivityForResult(getIntent(SimpleCustomerQueryActivity.class, view, null, false), Cst.CUSTOMER_REQUEST);
					break;
				case R.id.pd_personal_applicant_addbutton:

					ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
					startActivityForResult(getIntent(CustomerDetailActivity.class, view, null, false), Cst.CUSTOMER_APPNT_ADD);

					break;
				// Three paths: an existing customer id opens the detail screen for it; an empty
				// name shows a warning; otherwise the applicant is first saved as a new customer
				// and the returned id is stored before opening. If saveCustomer returns no id,
				// nothing opens and no message is shown.
				case R.id.pd_personal_applicant_modbutton:
					if (getApplicant() != null) {
						modSameName = false;
						if (getApplicant().getCustomerId() != null && !getApplicant().getCustomerId().equals("")) {
							ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
							startActivityForResult(
									getIntent(CustomerDetailActivity.class, view, app.getProposalBO().getApplicantBO()
											.getApplicant().getCustomerId()
											+ "", true), Cst.CUSTOMER_APPNT_MODFIY);
						} else if (!isNotNull(getApplicant().getRealName())) {
							doValidateFalse("投保人姓名不能为空");
							return;

						} else {
							String customerID = mProposalService.saveCustomer(getApplicant(), activity);
							if (isNotNull(customerID)) {
								ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
								getApplicant().setCustomerId(customerID);
								startActivityForResult(
										getIntent(CustomerDetailActivity.class, view, app.getProposalBO()
												.getApplicantBO().getApplicant().getCustomerId()
												+ "", true), Cst.CUSTOMER_APPNT_MODFIY);
							}
						}

					} else {
						doValidateFalse("请检查投保人信息是否完善");
						return;
					}

					break;
				// Clears the applicant part-time job from the views and the model, then re-syncs
				// so a self insured loses it as well.
				case R.id.pd_personal_appnt_ClearPartTimeJob:
					applicantPartTimeJob.setText("");
					applicantPartTimeJobType.setText("");
					applicantPartTimeJobCode.setText("");
					getApplicant().setPluralityOccupationCode("");
					initInsurantWithApplicantRelation(true);
					break;
				case R.id.pd_personal_Insurant_querybutton:

					startActivityForResult(getIntent(SimpleCustomerQueryActivity.class, view, null, false), Cst.CUSTOMER_INSURANT_REQUEST);
					break;
				case R.id.pd_personal_Insurant_addbutton:
					ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
					startActivityForResult(getIntent(CustomerDetailActivity.class, view, null, false), Cst.CUSTOMER_INSURANT_ADD);
					break;
				// Same three paths as the applicant. Here a failed customer save shows a warning.
				case R.id.pd_personal_Insurant_modbutton:
					if (getApplicant() != null && getInsurant() != null) {
						if (getInsurant().getCustomerId() != null && !getInsurant().getCustomerId().equals("")) {
							ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
							startActivityForResult(getIntent(CustomerDetailActivity.class, view,
									app.getProposalBO().getInsurantBOList().get(0).getInsurant().getCustomerId() + "",
									true), Cst.CUSTOMER_INSURANT_MODFIY);
						} else if (!isNotNull(getInsurant().getRealName())) {
							doValidateFalse("被保人信息不能为空");
							return;
						} else {
							String customerID = mProposalService.saveCustomer(getInsurant(), activity);
							if (isNotNull(customerID)) {
								ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
								getInsurant().setCustomerId(customerID);
								startActivityForResult(getIntent(CustomerDetailActivity.class, view, app
										.getProposalBO().getInsurantBOList().get(0).getInsurant().getCustomerId()
										+ "", true), Cst.CUSTOMER_INSURANT_MODFIY);
							} else {
								doValidateFalse("客户保存失败");
								return;
							}
						}

					} else {
						if (isNotNull(mMessage)) {

							((ESalesActivity) activity).startMessagePopupWindow("投保人与被保人信息不能为空", 2);
							mMessage = "";
							return;
						}

					}
					break;
				// Clears only the insured part-time job. The applicant is not affected.
				case R.id.pd_personal_insurantClearPartTimeJob:

					insurantPartTimeJob.setText("");
					insurantPartTimeJobType.setText("");
					insurantPartTimeJobCode.setText("");
					getInsurant().setPluralityOccupationCode("");
					break;
				default:
					break;
			}

		}
	}

	/**
	 * 单选变化监听
	 *
	 */
	private class RadioGroupCheckedListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
				case R.id.pd_personal_sex_m:

					getApplicant().setSex("0");
					initInsurantWithApplicantRelation(true);
					break;
				case R.id.pd_personal_sex_f:

					getApplicant().setSex("1");
					initInsurantWithApplicantRelation(true);
					break;
				case R.id.pd_personal_Insurant_sex_m:
					getInsurant().setSex("0");
					break;
				case R.id.pd_personal_Insurant_sex_f:
					getInsurant().setSex("1");
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Applies a newly selected relation. If the previous relation was "00" and an insured exists,
	 * the identity fields copied from the applicant are cleared first; sex is kept. The applicant
	 * then takes the new key and the insured records "00" to the first insured and the key as its
	 * relation to the applicant. The re-sync passes false so no popup appears.
	 */
	private class SpinnerItemListenter implements Spinner.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			ItemView itemView = (ItemView) arg0.getItemAtPosition(arg2);
			if (itemView != null && !StringUtils.isNullOrEmpty(itemView.getKey())) {

				// 原关系为本人时，先清空被保人信息
				if (isNotNull(getApplicant().getRelationToFirstInsurant())
						&& getApplicant().getRelationToFirstInsurant().equals("00")
						&& !(getProposalBO().getInsurantBOList().isEmpty())) {

					Insurant insurant = getInsurant();
					insurant.setRealName("");
					insurant.setBirthday("");
					insurant.setOccupationCode("");
					insurant.setPluralityOccupationCode("");
					insurant.setCustomerId("");
				}
				getApplicant().setRelationToFirstInsurant(itemView.getKey());
				getInsurant().setRelationToFirstInsurant("00");
				getInsurant().setRelationToAppnt(itemView.getKey());
				initInsurantWithApplicantRelation(false);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

	/**
	 * Only records the clicked row's id and position; long clicks and scrolls are ignored.
	 */
	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {
			queryId = id;
			positionId = position;

		}

		@Override
		public void onTableLongClick(View view, String id, int position) {

		}

		@Override
		public void onScrollListener(View view, String id, int position, float x, float y) {

		}

	}

	/**
	 * Opens a DateDialog tagged with the clicked view's id, and OnDateListener uses that id to
	 * choose which person to update.
	 */
	private class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.pd_personal_birthday:
					DateDialog dDialog = new DateDialog(activity);
					dDialog.setListener(new OnDateListener());
					dDialog.show(R.id.pd_personal_birthday);
					break;
				case R.id.pd_personal_Insurant_brithday:
					DateDialog endDialog = new DateDialog(activity);
					endDialog.setListener(new OnDateListener());
					endDialog.show(R.id.pd_personal_Insurant_brithday);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * The picked date is parsed as "yyyy-MM-dd" and reformatted with DateUtils' default format
	 * before it is shown and stored. The age is recomputed from it, with 0 on failure. Only an
	 * applicant birthday change is re-synced to the insured.
	 */
	private class OnDateListener implements DateDialog.OnSetListener {

		@Override
		public void onSetDate(String date, int widgetId) {
			switch (widgetId) {
				case R.id.pd_personal_birthday:
					date = DateUtils.formatDate(DateUtils.parseDate(date, "yyyy-MM-dd"));
					mApplicantBrithdayTextView.setText(date);
					int age = 0;
					try {
						age = DateUtils.getAge(DateUtils.parseDate(date), new Date());
					} catch (Exception e) {
					}

					((EditText) view.findViewById(R.id.pd_personal_applicant_age)).setText((age) + "");
					getApplicant().setBirthday(date);

					initInsurantWithApplicantRelation(true);
					applicantModButton.setEnabled(true);
					break;
				case R.id.pd_personal_Insurant_brithday:
					date = DateUtils.formatDate(DateUtils.parseDate(date, "yyyy-MM-dd"));
					mInsurantBrithdayTextView.setText(date);
					int age2 = 0;
					try {
						age2 = DateUtils.getAge(DateUtils.parseDate(date), new Date());
					} catch (Exception e) {
					}

					((EditText) view.findViewById(R.id.pd_personal_Insurant_age)).setText((age2) + "");
					getInsurant().setBirthday(date);
					mInsurantModButton.setEnabled(true);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Sends the occupation picker the birthday text and sex code ("" when unchecked) of the person
	 * the clicked field belongs to: the applicant for its two code fields, otherwise the insured.
	 * Each field has its own request code, so onActivityResult knows where to write the result.
	 */
	private class TextViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			OccupationVO vO;
			Intent intent = new Intent(activity, OccupationActivity.class);

			if (v.getId() == R.id.pd_personal_occupationcode || v.getId() == R.id.pd_personal_PartTimeJobCode) {

				vO = new OccupationVO();
				vO.setBirthday(mApplicantBrithdayTextView.getText().toString());
				vO.setSex(getSex(applicantRadioGroup));

			} else {
				vO = new OccupationVO();
				vO.setBirthday(mInsurantBrithdayTextView.getText().toString());
				vO.setSex(getSex(insurantRadioGroup));

			}
			intent.putExtra("occupationVO", vO);

			switch (v.getId()) {
				case R.id.pd_personal_occupationcode:
					startActivityForResult(intent, Cst.OCCUPATION_APPNT_REQUEST);
					break;
				case R.id.pd_personal_PartTimeJobCode:
					startActivityForResult(intent, Cst.OCCUPATION_APPNT_PART_TIME_JOB);
					break;
				case R.id.pd_personal_Insurant_occupationcode:
					startActivityForResult(intent, Cst.OCCUPATION_INSURANT_REQUEST);
					break;
				case R.id.pd_personal_Insurant_PartTimeJobCode:
					startActivityForResult(intent, Cst.OCCUPATION_INSURANT_PART_TIME_JOB);
					break;
				default:
					break;
			}

		}

	}

	/**
	 * Keeps the caller's array reference. It needs at least two entries, because getIntent reads
	 * indexes 0 and 1.
	 */
	public void setRootViewWidthAndHeight(int[] array) {
		this.array = array;
	}

}
