/*
 * Drives a tabbed entry form for one insurance application held in an ApplyVO: applicant, insured,
 * beneficiaries, insurance and payment, and four disclosure tabs. The disclosure tabs are shown in
 * WebViews that call back into Java through a bridge named "impart". Each tab is a ViewStub
 * inflated on its first selection and then kept, so the get...Obj readers first check that their
 * panel exists. Tab switches go through setMenuVisibility, which hides all panels, copies every
 * inflated panel into the ApplyVO via fillApplyObj, persists it through ApplyService, and shows
 * the chosen one. Beneficiary edits return through onActivityResult, keyed by request code.
 */
package com.cyderia.esales.client.apply.fragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.cst.AutoPayFlag;
import com.cyderia.esales.client.apply.cst.PayLocation;
import com.cyderia.esales.client.apply.activity.BeneficiaryInfoActivity;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.BankService;
import com.cyderia.esales.client.apply.view.BeneficiaryTable;
import com.cyderia.esales.client.apply.view.DisclosureItemText;
import com.cyderia.esales.client.apply.view.DisclosureList;
import com.cyderia.esales.client.apply.view.DisclosureListFactory;
import com.cyderia.esales.client.apply.view.InsuranceInfoTable;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseCustomer;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.DisclosureItem;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.apply.vo.Impart;
import com.cyderia.esales.client.apply.vo.ImpartValidate;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.proposal.service.GreetingService;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.adapter.ArrayAdapter;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.PlaceSpinnerService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.ToastUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.MultiCheckBox;
import com.cyderia.esales.client.view.RadioCheckBox;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.OnTableClickListener;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.xml.sax.InputSource;

public class PolicyInfoFragment extends GenericFragment {
	/**
	 * Initial WebView zoom, in percent, for the disclosure tabs. onCreateView sets it to 140 when
	 * isHuaWeiPad() is true and to 99 otherwise, before any disclosure WebView is built.
	 */
	private int IMPART_SCALE = 99;
	private final String INPUT_TYPE_TEXT = "textarea";
	private final String INPUT_TYPE_NUMBER = "number";
	private final String NOT_SHOW_APPLICANT_ID_TYPE = "7,9";
	/**
	 * Comma-separated id-type codes that spinnerService.hideItems removes from the insured's
	 * id-type spinner. The applicant's spinner is given its own literal list instead.
	 */
	private final String NOT_SHOW_INSURANT_ID_TYPE = "2,D";

	private App app;// app

	private View view;
	/**
	 * The panel that was showing before the current tab switch. setMenuVisibility passes it to
	 * saveApply, which writes nothing while it is null.
	 */
	private View preView;
	private int HEIGHT = 50;// 定义spinner高度为50px

	/**
	 * The first four characters of the logged-in agent's organisation id, taken in onCreateView,
	 * so that id needs at least four characters. When the prefix equals "8614", the stubs and
	 * fields named for Shanxi are used, and addresses are stored as "@%@"-joined parts instead of
	 * one free-text field.
	 */
	private String organID;
	// widget -menu
	private RadioGroup menuGroup;
	private RadioButton beneficiaryMenu, applicantInformMenu;
	/**
	 * There is one ViewStub per panel. A ViewStub can be inflated only once, so each tab nulls its
	 * stub right after inflating it. From then on the code tests the inflated panel field, not the
	 * stub.
	 */
	private ViewStub applicantInfoStub,applicantInfoStubShanXi, insurantInfoStub,insurantInfoStubShanxi, bnfInfoStub, insuranceInfoStub,
			applicantImpartStub, insurantImpartStub, agentImpartStub,clientImpartStub;
	public WebView appnWebView,insurantWebView,agentWebView;
	private ModifAndDeletePop MDPop;
	// view- info
	public View applicantInfo, insurantInfo, beneficiaryInfo, insuranceInfo,
			applicantInform, insurantInform, userInform,clientInform;
	/**
	 * The tables only display rows; the two lists below hold the data. setBeneficiaryWidget
	 * rebuilds both tables from the lists, and deleteBnf removes the same index from list and
	 * table, so table row numbers keep matching list positions.
	 */
	private BeneficiaryTable die_bnf_table, survive_bnf_table;
	/**
	 * Death and survival beneficiaries are kept apart while editing. fillApplyObj stores them back
	 * as one list with all death entries first. onCreateView splits a saved list by calling
	 * getBeneficiaryList with "1" and "2", the same codes onActivityResult writes into bnfType.
	 */
	private List<Beneficiary> dieBeneficiaryList, surviveBeneficiaryList;

	// model - apply
	private ApplyVO apply;
	private BaseInfo baseInfo;
	private DateDialog dateDialog;

	// service
	private SpinnerService spinnerService;
	private PlaceSpinnerService placeService;
	private CustomerService cService;
	private OccupationService occupationService;
	private GreetingService greetingService;
	private ApplyService applyService;
	private BankService bankService;

	// widget - applicant
	private RadioButton applicantMan, applicantWoman;

	private EditText applicantMobile, applicantEmail,
			applicantIdNo, applicantWeiboNo, applicantIncome, applicantHomeAddress_Shanxi,
			applicantRoad, applicantVillage, applicantHomeZipCode,
			applicantHomeAddress,applicantCommunicationAddress_Shanxi, applicantMsn, applicantQq,
			applicantIncomeOther, applicantWorkUnit, applicantPostalAddress,
			applicantHomeRoad, applicantHomeVillage, applicantPostalZipCode;
	private LinearLayout applicantPhone;

	private Spinner applicantIdType, applicantMaritalStatus,
			applicantNativePlace,applicantHomeCity,applicantRgtCity,applicantPostalCity,
			applicantHomeProvince, applicantRgtProvince,applicantPostalProvince,applicantRoadSpinner, applicantVillageSpinner,
			applicantHomeRoadSpinner, applicantHomeVillageSpinner,et_applicantHomeCountry,et_applicantCommunicationCountry,
			applicantWeiboType, applicantRelation;

	private TextView applicantName, applicantBirthday, applicantIdEndDate,
			applicantOccupation, applicantPartTimeJob,applicantOccupationCode,applicantPartTimeJobCode,
			applicantOccupationType,applicantPartTimeJobType;

	private CheckBox sameToApplicantPostalAddress, applicantIsLong;

	private RadioCheckBox paylocation;

	private MultiCheckBox applicantIncomeWay;

	// widget - insurant
	private RadioButton insurantMan, insurantWoman;

	private EditText insurantMobile, insurantEmail,insurantHomeVillage,
			insurantIdNo, insurantWeiboNo, insurantIncome,insurantHomeAddress_shanxi,insurantHomeRoad,
			insurantHomeZipCode, insurantHomeAddress, insurantMsn, insurantQq,
			insurantIncomeOther, insurantWorkUnit;
	private LinearLayout insurantPhone;
	private Spinner insurantIdType, insurantMaritalStatus,
			insurantNativePlace,insurantHomeCity, insurantRgtCity, insurantRgtProvince,et_insurantHomeCountry,
			insurantHomeProvince,insurantWeiboType,insurantHomeRoadSpinner,insurantHomeVillageSpinner;

	private TextView insurantName, insurantBirthday, insurantIdEndDate,
			insurantOccupation,insurantPartTimeJob,insurantOccupationCode,insurantPartTimeJobCode,
			insurantOccupationType,insurantPartTimeJobType;
	private CheckBox sameToAppntPostalAddress, insurantIsLong;
	private MultiCheckBox insurantIncomeWay;

	// widget - insurance / bank
	private InsuranceInfoTable insuranceInfoTable;
	private ListView customerBankListView;
	private CustomerBankAdapter bankAdapter;
	private List<CustomerBank> sameCodeBank = new ArrayList<CustomerBank>();
	private List<CustomerBank> customerBankList;

	// widget -自动续保 renewRemindFlag
	private RadioGroup renewRemindFlag, automatic;
	private EditText accName, bankAccNo;
	private Spinner bankName;
	private View bank;

	// widget-祝福语
	private Spinner blessings;
	private TextView blessingsContent;
	// 电子保单和电子通知书flag
	private CheckBox electronicContFlag;
	private LinearLayout electronicContLayout;
	private EditText electronicContPhone;

	// 当前受益人在listview中的位置
	private int dieBnfPosition = -1, surviveBnfPosition = -1;

	// 记录上一次选中的值，初始为-1
	private int temp = -1;

	//告知
	private CustomerCI customerCI;

	/**
	 * Option lists for the road-type and village-type spinners of the split address. Index 0,
	 * "请选择", is the placeholder that the address joiners treat as not chosen. Both lists are
	 * filled in onCreateView.
	 */
	private List<String> sp_Roadlist= new ArrayList<String>();
	private List<String> sp_Villagelist= new ArrayList<String>();

	/**
	 * Stream of the disclosure template most recently opened by getDisclosureList; each call
	 * replaces it.
	 */
	private InputStream mInsuredDisFile;

	// 根据消息切换菜单
	public Handler menuHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is a menu RadioButton id. Other code can therefore switch tabs by posting
			// to menuHandler, and checkMenu then checks that button. Checking it runs
			// MenuClickListener, so the panel being left is saved first.
			checkMenu(msg.what);
		}

	};

	// 受益人handler -1表示无操作 0为修改 1为删除
	private Handler dieBnfHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// arg1 carries the tapped row. It is stored in dieBnfPosition before the what switch
			// because onActivityResult later reads that field to learn which row a modify result
			// replaces. Example: a tap on row 2 stores 2, and modifyBnf opens row 2. A result
			// flagged as a modification then overwrites dieBeneficiaryList index 2. A position of
			// -1 means no row, so nothing is opened or deleted.
			dieBnfPosition = msg.arg1;

			switch (msg.what) {
			case 0:
				if (dieBnfPosition != -1) {
					// The death or survival beneficiary request code is passed, so each edit goes
					// back to the matching list.
					modifyBnf(dieBeneficiaryList, dieBnfPosition,
							Cst.DIE_BENEFICIAEY_REQUEST);
				}
				break;

			case 1:

				if (dieBnfPosition != -1) {
					deleteBnf(dieBeneficiaryList, dieBnfPosition, die_bnf_table);
				}
				break;
			default:
				break;
			}

		}
	};
	/**
	 * Same protocol as dieBnfHandler, but for the survival list. what 0 opens the row for editing
	 * and what 1 deletes it. arg1, kept in surviveBnfPosition, is the row, and -1 means no row.
	 */
	private Handler surviveBnfHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			surviveBnfPosition = msg.arg1;
			switch (msg.what) {
			case 0:
				if (surviveBnfPosition != -1) {
					modifyBnf(surviveBeneficiaryList, surviveBnfPosition,
							Cst.SURVIVE_BENEFICIAEY_REQUEST);
				}
				break;
			case 1:
				if (surviveBnfPosition != -1) {
					deleteBnf(surviveBeneficiaryList, surviveBnfPosition,
							survive_bnf_table);
				}
				break;
			default:
				break;
			}
		}
	};

	// 告知中含有特殊符号时弹出提示
	private Handler msgHandler = new Handler() {
		// msg.obj names the disclosure section and is put in front of the warning text. The popup
		// is shown on the hosting ESalesActivity, so the fragment must still be attached when the
		// message is handled.
		@Override
		public void handleMessage(android.os.Message msg) {
			((ESalesActivity) getActivity()).startMessagePopupWindow(msg.obj
					+ "告知中不能含有特殊符号", 1);
		}
	};

	/**
	 * 创建携带投保单信息的实例
	 * 
	 * @param apply
	 */
	public static PolicyInfoFragment newInstance(ApplyVO apply) {
		PolicyInfoFragment f = new PolicyInfoFragment();
		Bundle args = new Bundle();
		// onCreateView reads the application back under this same "apply" key. A fragment made
		// without this factory has no arguments and fails there.
		args.putSerializable("apply", apply);
		f.setArguments(args);
		return f;
	}

	protected void ononMeasure() {
	}
	/**
	 * Prepares services, per-application state and the beneficiary lists, then inflates the layout
	 * and shows the applicant panel. The order matters. apply must be read before the preference
	 * keys, file cleanup and signature keys that use its id. Both beneficiary lists must exist
	 * before any tab or fillApplyObj reads them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (container == null) {
			// Currently in a layout without a container, so no reason to create
			// our view.
			return null;
		}

		// 华为pad使用较大的告知缩放比例
		if (isHuaWeiPad()) {
			IMPART_SCALE = 140;
			LogUtils.logError("这是华为pad ？", Boolean.valueOf(isHuaWeiPad()));
		} else {
			IMPART_SCALE = 99;
		}
		LogUtils.logError("IMPART_SCALE==", Integer.valueOf(IMPART_SCALE));

		/*获取当前登录用户所属机构*/
		organID = ((App) getActivity().getApplication()).getAgent().getOrganId().toString().substring(0, 4);

		sp_Roadlist.add("请选择");
		sp_Roadlist.add("乡");
		sp_Roadlist.add("镇");
		sp_Roadlist.add("街道");
		sp_Villagelist.add("请选择");
		sp_Villagelist.add("村");
		sp_Villagelist.add("单位");
		sp_Villagelist.add("小区");
		sp_Villagelist.add("门牌号");

		// Converts 45 density-independent pixels to device pixels, rounding to the nearest whole
		// pixel. At density 2.0 this gives (int)(90 + 0.5) = 90, and at density 1.5 it gives
		// (int)(67.5 + 0.5) = 68.
		HEIGHT = (int) (45 * getResources().getDisplayMetrics().density + 0.5f);

		spinnerService = new SpinnerService(getActivity());
		placeService = new PlaceSpinnerService(getActivity());
		cService = new CustomerService(getActivity());
		occupationService = new OccupationService(getActivity());
		greetingService = new GreetingService(getActivity());
		applyService = new ApplyService(getActivity());

		// Confirmation popup for deleting a beneficiary. When a table reports a scroll gesture,
		// the popup is handed the death or survival handler together with the row number.
		MDPop = new ModifAndDeletePop(getActivity(),"删除受益人","确定删除此受益人吗？");
		MDPop.setBtInvisible();

		bankService = new BankService(getActivity());

		dateDialog = new DateDialog(getActivity());
		// Both id end-date fields share this one dialog. The widget id passed to show comes back
		// in onSetDate, which uses it to pick the field to fill.
		dateDialog.setListener(new DateSetListener());

		// Everything below depends on this value, and apply comes only from the arguments set in
		// newInstance.
		apply = (ApplyVO) getArguments().getSerializable("apply");

		app = (App) getActivity().getApplication();

		// Resets two per-application preference entries whose keys are the application id plus a
		// suffix. For example, id "A1" sets "A1messageCheck" to false and "A1timerOperation" to an
		// empty value. commit writes them synchronously before the view is built.
		SharedPreferences sp = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(apply.getId() + "messageCheck", false);
		editor.putString(apply.getId() + "timerOperation", "");
		editor.commit();

		// 清除该投保单已有的文件
		applyService.deleteAllFile(apply.getId());

		// Only the first insured of the application is handled throughout this fragment. An empty
		// insured list makes this get(0) throw.
		List<Beneficiary> bnf = apply.getInsuredList().get(0)
				.getBeneficiaryList();
		// 清除已有的签名
		if (null != app.signtureApi.get(apply.getId() + "_1")
				|| null != app.signtureApi.get(apply.getId() + "_2")) {
			// Both signature slots for this application, keyed id+"_1" and id+"_2", are emptied
			// together when either one holds a value. A reopened form therefore starts without
			// signatures.
			app.signtureApi.put(apply.getId() + "_1", null);
			app.signtureApi.put(apply.getId() + "_2", null);
		}

		// 初始化受益人
		dieBeneficiaryList = new ArrayList<Beneficiary>();
		// Empty lists are the fallback when the insured has no beneficiary list. Later code can
		// then add to, iterate and concatenate them without null checks.
		surviveBeneficiaryList = new ArrayList<Beneficiary>();
		if (null != bnf) {
			dieBeneficiaryList = applyService.getBeneficiaryList(bnf, "1");
			surviveBeneficiaryList = applyService
					.getBeneficiaryList(bnf, "2");
		}

		// Inflated without a parent, so the root is returned unattached. The container argument
		// only decides whether a view is made at all.
		view = inflater.inflate(R.layout.apply_uncommit_policy_info, null);

			initWidget(view);

			showApplicantInfo();

			// preView is assigned only after showApplicantInfo. That first setMenuVisibility call
			// therefore sees null and does not save a form that nothing has been read into yet.
			preView = applicantInfo;

			customerCI = new CustomerCI(getActivity());
		return view;
		}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊17");
		// Dismisses the activity's shared progress dialog once this fragment resumes, so a dialog
		// opened while the form loads does not stay on screen.
		ESalesActivity.stopProgressDialog();
	}

	/**
	 * 
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initWidget(View view) {
		// menu
		menuGroup = (RadioGroup) view
				.findViewById(R.id.apply_uncommit_policyinfo_menu);
		menuGroup.setOnCheckedChangeListener(new MenuClickListener()); // 点击menu的返回事件
		beneficiaryMenu = (RadioButton) view
				.findViewById(R.id.apply_uncommit_policyinfo_03); // 受益人的menu
		// The beneficiary tab is hidden when ApplyService reports no beneficiaries for this
		// application. The applicant-disclosure tab is hidden when it reports no applicant
		// disclosure. Hiding uses GONE, so both buttons still exist in the group.
		if (!applyService.isHasBnf(apply)) { // 判断是否有受益人，无则不显示
			beneficiaryMenu.setVisibility(View.GONE);
		}
		applicantInformMenu = (RadioButton) view
				.findViewById(R.id.apply_uncommit_policyinfo_06); // 告知书
		if (!applyService.isHasAppntImpart(apply)) {
			applicantInformMenu.setVisibility(View.GONE);
		}
		// infoStub
		applicantInfoStub = (ViewStub) view.findViewById(R.id.applicantInfoStub);
		// Only the stubs are looked up here; each is inflated later by the tab that needs it. The
		// stubs ending in Shanxi replace the plain ones when organID is "8614".
		applicantInfoStubShanXi = (ViewStub) view.findViewById(R.id.applicantInfoStub_shanxi);
		insurantInfoStub = (ViewStub) view.findViewById(R.id.insurantInfoStub);
		insurantInfoStubShanxi = (ViewStub) view.findViewById(R.id.insurantInfoStub_shanxi);
		bnfInfoStub = (ViewStub) view.findViewById(R.id.bnfInfoStub);
		insuranceInfoStub = (ViewStub) view.findViewById(R.id.insuranceInfoStub);
		applicantImpartStub = (ViewStub) view
				.findViewById(R.id.applicantImpartStub);
		insurantImpartStub = (ViewStub) view
				.findViewById(R.id.insurantImpartStub);
		agentImpartStub = (ViewStub) view.findViewById(R.id.agentImpartStub);
		clientImpartStub = (ViewStub) view.findViewById(R.id.clientImpartStub);
	}

	/**
	 * 根据数据库中的value类型，获取其对应的输入框类型。 默认 TEXT
	 * 
	 * @param inputType
	 * @return String
	 */
	public String inputMamagerType(int inputType) {
		String type;
		// Maps a stored value type to an input kind. 2 gives the "number" string, while 0 and any
		// other value, such as 5, give "textarea".
		switch (inputType) {
		case 0:
			type = INPUT_TYPE_TEXT;
			break;
		case 2:
			type = INPUT_TYPE_NUMBER;
			break;
		default:
			type = INPUT_TYPE_TEXT;
			break;
		}
		return type;
	}

	/**
	 * 
	 * 若投保人与被保人是同一人的情况下 填充被保人的信息，使两者信息保持一致
	 * 
	 */
	private void application2Insurant() {
		// Runs only when isSelf is true. The applicant is re-read from the widgets, ApplyService
		// copies it into the first insured, and the result replaces the stored insurant.
		// fillApplyObj calls this last, so the copied data wins over anything read from the
		// insured panel.
		if (isSelf()) {
			LogUtils.logDebug(PolicyInfoFragment.class, "isSelf()" + isSelf());
			Applicant applicant = getApplicantObj();
			Insurant insurant = apply.getInsuredList().get(0).getInsurant();
			insurant = applyService.application2Insurant(applicant, insurant);
			apply.getInsuredList().get(0).setInsurant(insurant);
		}
	}

	/**
	 * 
	 * 判断投保人是否为被保人
	 * 
	 * @return boolean
	 */
	private boolean isSelf() {
		String relation = apply.getApplicant().getRelationToMainInsured();
		// Relation code "00" between applicant and main insured marks them as the same person. The
		// value comes from the model, which getApplicantObj refreshes from the relation spinner.
		return "00".equals(relation);
	}

	/**
	 * 
	 * 从控件中获取投保人，被保人，受益人，保险信息 填到apply中 并返回此apply
	 * 
	 * @return ApplyVO
	 */
	public ApplyVO fillApplyObj() {

		// Writes every inflated panel into the shared ApplyVO and returns it. The getters update
		// the existing applicant, insurant and base-info objects in place. They leave those
		// objects untouched when their panel was never opened, so values loaded from storage
		// survive. Beneficiaries are stored as death entries followed by survival entries, and the
		// self copy runs last.
		Applicant applicant = getApplicantObj();
		apply.setApplicant(applicant);

		Insurant insurant = getInsurantObj();
		apply.getInsuredList().get(0).setInsurant(insurant);

		List<Beneficiary> beneficiaryList = new ArrayList<Beneficiary>();
		beneficiaryList.addAll(dieBeneficiaryList);
		beneficiaryList.addAll(surviveBeneficiaryList);
		apply.getInsuredList().get(0).setBeneficiaryList(beneficiaryList);
		baseInfo = getBaseInfoObj();
		apply.setBaseInfo(baseInfo);
		setImpartValuesList();
		// 填充投保人和被保人同一人的情况
		application2Insurant();
		return apply;
	}

	/**
	 * 
	 * 点击menu投保人菜单时 显示投保人信息
	 * 
	 */
	private void showApplicantInfo() {

		// Inflates the applicant panel on first use, picking the Shanxi stub for organID "8614".
		// initApplicantInfoWidget then builds the spinners and fills in values. Later calls only
		// make the panel visible again.
		if (null == applicantInfo) {
			if("8614".equals(organID)){
				applicantInfo = applicantInfoStubShanXi.inflate();
				applicantInfoStubShanXi = null;
			}else{
				applicantInfo = applicantInfoStub.inflate();
				applicantInfoStub = null;
			}
			

			initApplicantInfoWidget();
		}

		setMenuVisibility(applicantInfo);
	}

	/**
	 * 根据传入的不同 更改menu可见度
	 * 
	 */
	private void setMenuVisibility(View cunrentView) {
		// 隐藏所有菜单
		setVisibility(applicantInfo);
		// The steps run in order: hide all eight panels (null ones are skipped), save through
		// saveApply with preView, then show cunrentView. Callers assign preView only after this
		// returns, so the save happens while leaving a panel. The save reads every inflated panel,
		// not only preView.
		setVisibility(insurantInfo);
		setVisibility(beneficiaryInfo);
		setVisibility(insuranceInfo);
		setVisibility(insurantInform);
		setVisibility(applicantInform);
		setVisibility(userInform);
		setVisibility(clientInform);
		// 将上一次预览的N项数据保存
		saveApply(this.preView);
		if (null != preView) {
			preView.destroyDrawingCache();
		}
		// 设置当前预览菜单可见
		cunrentView.setVisibility(View.VISIBLE);

	}

	/**
	 * Panels are null until their tab is first opened, which is why a null view is skipped.
	 */
	private void setVisibility(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	private DisclosureListFactory mDiscTest;
	private List<DisclosureRebuildItem> mDataCache;
	private DisclosureList insurantDisclosureListView,applicantDisclosureListView,userDisclosureListView,clientDisclosureListView;
	/**
	 * Builds the disclosure list model for one tab from an XML template on disk. mdName selects
	 * the person the template conditions are evaluated against: the insured for the
	 * insured-disclosure menu id, the applicant for the applicant-disclosure id, and null for any
	 * other id. When the file cannot be read, it shows a toast and returns null, and callers then
	 * stop setting up the tab.
	 */
	private DisclosureList getDisclosureList(int mdName,String disclosurePath) {
		mDiscTest = DisclosureListFactory.newInstance(getActivity());
		try {
			mInsuredDisFile = FileUtils
					.readFile(disclosurePath);
			mDiscTest.setContext(getActivity());
			mDiscTest.setDisclosureDeployXML(new InputSource(mInsuredDisFile));

			ImpartValidate mInsuredIV = new ImpartValidate();
			BaseCustomer bcInsureredCustomer = null;

			if (mdName == R.id.apply_uncommit_policyinfo_05) {
				bcInsureredCustomer = apply.getInsuredList().get(0).getInsurant();
			}else if(mdName == R.id.apply_uncommit_policyinfo_06){
				bcInsureredCustomer = apply.getApplicant();
			}
			mInsuredIV.setBaseCustomer(bcInsureredCustomer);
			mInsuredIV.setInsuranceList(apply.getInsuredList().get(0).getInsuranceList());

			mDiscTest.setConditionObject(mInsuredIV);
			// parse builds the DisclosureList from the template. Previously saved answers are laid
			// onto it later by inflateDataByDisclosureItems, using mDataCache.
			return mDiscTest.parse();
		} catch (IOException e) {
			ToastUtils.show(getActivity(), "未找到告知资料，请重新更新资料");
			e.printStackTrace();
		}
		return null;
	}

	// 选择日期后回填证件有效期
	private class DateSetListener implements DateDialog.OnSetListener {
		/**
		 * The id passed to dateDialog.show comes back here, letting one dialog serve both end-date
		 * fields. Any other id is ignored.
		 */
		@Override
		public void onSetDate(String date, int widgetId) {
			switch (widgetId) {
			case R.id.applicant_enddate:
				applicantIdEndDate.setText(date);
				break;
			case R.id.insurantIdEndDate:
				insurantIdEndDate.setText(date);
				break;
			default:
				break;
			}
		}
	}

	
	/**
	 * 投保人收入来源选项控制
	 */
	private class ApplicantIncomeCheckBoxListener implements MultiCheckBox.CheckBoxCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the box tagged "7" matters. Ticking it shows applicantIncomeOther; unticking
			// empties and hides that field, so getApplicantObj then stores an empty
			// otherIncomeWay. INVISIBLE rather than GONE keeps the field's layout space.
			String other = (String) buttonView.getTag();
			if("7".equals(other)){
				if(isChecked){
					applicantIncomeOther.setVisibility(View.VISIBLE);
				}else{
					applicantIncomeOther.setText("");
					applicantIncomeOther.setVisibility(View.INVISIBLE);
				}
			}

		}

	}
	
	
	
	/**
	 * textver state改变监听。
	 * <p><p>如果为0，checkbox为disable状态，不为0，checkbox为Enabled状态。</p></p>
	 * The name hides android.text.TextWatcher inside this class, which is why the interface is
	 * written fully qualified.
	 */
	private class TextWatcher implements android.text.TextWatcher{

		private MultiCheckBox multiCheckBox;
		
		public TextWatcher(MultiCheckBox multiCheckBox) {
			this.multiCheckBox = multiCheckBox;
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
		public void afterTextChanged(Editable editable) {
			String text = editable.toString();
			try {
				// An amount that parses to zero, such as "0" or "0.00", disables the income-way
				// boxes and clears their choice. Any other number, or text that isNotNull rejects,
				// enables them. Text that Double.valueOf cannot parse, such as "abc", throws; the
				// exception is caught and the boxes stay as they were.
				if(isNotNull(text) && Double.valueOf(text) == 0D){
					multiCheckBox.setEnabled(false);
					multiCheckBox.setCheck(null);
				}else{
					multiCheckBox.setEnabled(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}	


	/**
	 * 告知重构，value以/分开
	 */
	public void recoverDisclosureData(List<Impart> impartList){

		// Rebuilds mDataCache from saved Impart records for the next inflateDataByDisclosureItems
		// call. The cache is replaced on every call, so it must be consumed before another tab
		// calls this. A null or empty list leaves the cache empty.
		mDataCache = new ArrayList<DisclosureRebuildItem>();

		if(impartList != null && (!impartList.isEmpty())){
			for(Impart impart : impartList){
				DisclosureRebuildItem vo = new DisclosureRebuildItem();
				vo.setVersion(impart.getImpartVersion());
				vo.setId(impart.getImpartCode());
				vo.setWhether(impart.getImpartFlag());

				vo.rebuildStrings = new ArrayList<String>();
				String content = impart.getImpartContent();
				
				
				if(isNotNull(content)){
					if(content.contains("/")){
						// Content is split on "/": "3/180/cm" gives three strings, and content
						// without a slash gives one. String.split drops trailing empty parts, so
						// "a/b/" gives two strings, while "a//b" keeps an empty middle one.
						String[] contents = content.split("/");
						for(String str : contents){
							vo.rebuildStrings.add(str);
							LogUtils.logDebug(PolicyInfoFragment.class,"\u544a\u77e5>>" + str);
						}
					}else{
						vo.rebuildStrings.add(content);
					}
				}
				// Each Impart yields one item, even when its content is empty, so the cache has
				// one entry per saved record, in the same order.
				mDataCache.add(vo);
			}
		}
	}

	/**
	 * Collects answers from each disclosure tab that has been built; tabs never opened keep their
	 * stored lists. The customer type written on the records is "0" for the insured, "1" for the
	 * applicant, "2" for the agent and "3" for the client list.
	 */
	private void setImpartValuesList(){

		setInsurantImpartList();

		setApplicantImpartList();

		setUserImpartList();

		setClientImpartList();
	}

	/**
	 * 客户告知信息
	 */
	private void setClientImpartList() {
		if(clientDisclosureListView != null)
		{
			List<Impart> clientImpart = getValuesList(clientDisclosureListView,"3");
			apply.setClientImpartList(clientImpart);
		}
	}
	/**
	 * 业代告知信息
	 */
	private void setUserImpartList() {
		if(userDisclosureListView != null)
		{
			List<Impart> userImpart = getValuesList(userDisclosureListView,"2");
			apply.setAgentImpartList(userImpart);
		}
	}

	/**
	 * 投保人告知信息
	 */
	private void setApplicantImpartList() {
		if(applicantDisclosureListView != null)
		{
			List<Impart> applicantImpart = getValuesList(applicantDisclosureListView,"1");
			apply.setAppntImpartList(applicantImpart);
		}
		
	}
	
	/**
	 * 被保人告知信息
	 */
	private void setInsurantImpartList() {
		if(insurantDisclosureListView != null)
		{
			List<Impart> insurantImpart = getValuesList(insurantDisclosureListView,"0");
			apply.setInsurantImpartList(insurantImpart);
		}
		
	}

	/** 
	 * 将数据从webview的disclosurelistview中取出
	 * @param disclosureListView
	 */
	private List<Impart>  getValuesList(DisclosureList disclosureListView,String impartType){
		// Produces one Impart per disclosure item, in list order, copying flag, code, version and
		// content and stamping impartType. A null list view yields an empty list rather than null,
		// so callers can store the result directly.
		List<Impart> impartList = new ArrayList<Impart>();
		if(disclosureListView != null){
			List<DisclosureItem> disclosureItemList = disclosureListView.getDisclosureItems();
			for(DisclosureItem disclosureItem : disclosureItemList)
			{
				Impart impart = new Impart();
				impart.setImpartFlag(disclosureItem.getWhether());
				LogUtils.logDebug(PolicyInfoFragment.class,"disclosureItem.getWhether()>>>>"+disclosureItem.getWhether());
				impart.setImpartCode(disclosureItem.getId());
				impart.setImpartVersion(disclosureItem.getVersion());
				impart.setImpartContent(disclosureItem.getContent());
				LogUtils.logDebug(PolicyInfoFragment.class,"disclosureItem.getContent()>>>>"+disclosureItem.getContent());
				impart.setCustomerType(impartType);
				
				LogUtils.logDebug(PolicyInfoFragment.class,"impartId" + disclosureItem.getId() + "--" + disclosureItem.getVersion());
				
				impartList.add(impart);
			}
			return impartList;
		}else{
			return impartList;
		}
	}



	/**
	 * 初始化投保人信息控件
	 * 
	 */
	private void initApplicantInfoWidget(){
		
		if(applicantInfo != null){	
			// The spinners are built first because setApplicantWidgetValue, called at the end,
			// selects saved values in them. The selection listeners set up there then reload the
			// dependent city and county lists from those selections.
			initApplicantSpinner();
			applicantName = (TextView)applicantInfo.findViewById(R.id.applicant_name);
			applicantMan =  (RadioButton)applicantInfo.findViewById(R.id.applicant_sex_man);
			applicantWoman =  (RadioButton)applicantInfo.findViewById(R.id.applicant_sex_woman);
			applicantIdNo = (EditText) applicantInfo.findViewById(R.id.applicantIdNo);
			applicantIdEndDate = (TextView)applicantInfo.findViewById(R.id.applicant_enddate);
			applicantIdEndDate.setOnClickListener(new ViewOnClickListener());
			applicantBirthday = (TextView)applicantInfo.findViewById(R.id.applicantBirthday);
			applicantIncome = (EditText)applicantInfo.findViewById(R.id.applicantincome);
			//投保人年收入确定checkbox是否可用
			applicantIncome.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View view, boolean hasFocus) {
					// When the field gains focus, attaches a TextWatcher bound to
					// applicantIncomeWay, so typing a zero amount disables the income-way boxes.
					TextWatcher textWatcher = new TextWatcher(applicantIncomeWay);
					if(hasFocus){
						applicantIncome.addTextChangedListener(textWatcher);
						LogUtils.logDebug(PolicyInfoFragment.class,"applicantIncome addTextChangedListener");
					}else{
						applicantIncome.removeTextChangedListener(textWatcher);
						LogUtils.logDebug(PolicyInfoFragment.class,"applicantIncome removeTextChangedListener");
					}
				}
			});
			
			applicantWorkUnit = (EditText)applicantInfo.findViewById(R.id.applicantWorkUnit);
			applicantOccupation = (TextView)applicantInfo.findViewById(R.id.applicantOccupation);
			applicantOccupationType = (TextView)applicantInfo.findViewById(R.id.applicantOccupationType);
			applicantOccupationCode = (TextView)applicantInfo.findViewById(R.id.applicantOccupationCode);
			applicantPartTimeJob = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJob);
			applicantPartTimeJobType = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJobType);
			applicantPartTimeJobCode = (TextView)applicantInfo.findViewById(R.id.applicantPartTimeJobCode);
			applicantMobile = (EditText)applicantInfo.findViewById(R.id.applicantMobile);
			applicantPhone = (LinearLayout)applicantInfo.findViewById(R.id.applicantPhone);
			applicantPostalZipCode = (EditText)applicantInfo.findViewById(R.id.applicantCommunicationZipCode);
			applicantHomeZipCode = (EditText)applicantInfo.findViewById(R.id.applicantHomeZipCode);
			applicantIncomeOther = (EditText) applicantInfo.findViewById(R.id.applicantIncomeOther);
			applicantIncomeWay = (MultiCheckBox) applicantInfo.findViewById(R.id.applicant_incomeWay);
			applicantIncomeWay.setCheckBoxListener(new ApplicantIncomeCheckBoxListener());
			sameToApplicantPostalAddress = (CheckBox)applicantInfo.findViewById(R.id.sameToApplicantPostalAddress);
			// While ticked, copies the postal address into the home address. With organID "8614",
			// the five postal parts are joined as in getApplicantObj and split back into the home
			// fields; otherwise the free-text postal address is copied. When every postal value is
			// empty, the box unticks itself. That runs this listener again with false, which
			// clears the home fields.
			sameToApplicantPostalAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						String province = getSpinnerKey(applicantPostalProvince);
						String city = getSpinnerKey(applicantPostalCity);
						String country = getSpinnerValues(et_applicantCommunicationCountry);
						 String address;
							 // 陕西和单位省外 投保人信息的住所地填写内容处理
							if("8614".equals(organID)){
								
								StringBuffer sbPosalAddress = new StringBuffer();
								sbPosalAddress.append(applicantRoad.getText().toString()+"@%@");
								sbPosalAddress.append(applicantRoadSpinner.getSelectedItem().toString()+"@%@");
								sbPosalAddress.append(applicantVillage.getText().toString()+"@%@");
								sbPosalAddress.append(applicantVillageSpinner.getSelectedItem().toString()+"@%@");
								sbPosalAddress.append(applicantCommunicationAddress_Shanxi.getText().toString()+"@%@");							
								
								// The empty branch keeps the joined string. Only when every part
								// is blank or still shows "请选择" is it replaced by an empty one, so
								// nothing entered gives "" instead of "@%@请选择@%@@%@请选择@%@@%@".
								if(isNotNull(applicantRoad.getText().toString())||
										!applicantRoadSpinner.getSelectedItem().toString().equals("请选择")||
										isNotNull(applicantVillage.getText().toString())||
										!applicantVillageSpinner.getSelectedItem().toString().equals("请选择")||
										isNotNull(applicantCommunicationAddress_Shanxi.getText().toString())){}else{
									sbPosalAddress =new StringBuffer("");
									LogUtils.logInfo("LS","通讯地址未空字符串");
								}
								
								address = sbPosalAddress.toString();
							}
							else{
								address = applicantPostalAddress.getText().toString();
							}
						String zipCode = applicantPostalZipCode.getText().toString();
						// Nothing is copied when all five postal values are empty; the
						// setChecked(false) below then triggers the clearing branch.
						if(isNotNull(province) || isNotNull(city) || isNotNull(country) || isNotNull(address) || isNotNull(zipCode) ){
							applicantHomeProvince.setSelection(province);
							applicantHomeCity.setSelection(city);
							
							 // 陕西和单位省外 投保人信息的住所地填写内容处理
							if("8614".equals(organID)){
								
								if(isNotNull(address)){
									if(address.contains("@%@")){
										// split drops trailing empty parts. With the last part
										// blank, "A@%@镇@%@B@%@村@%@@%@" yields four parts, so index
										// 4 is read only when it is present.
										String[] strHome = address.split("@%@");
										//字符串不完整不处理
										if(strHome.length>1){
											applicantHomeRoad.setText(strHome[0]);
										
											// Spinner items are matched by their text because the
											// saved string holds the chosen word, not its index.
											// When nothing matches, the current selection stays.
											SpinnerAdapter RoadHomeAdapter = applicantHomeRoadSpinner.getAdapter();
											int homeNum = RoadHomeAdapter.getCount();
											for(int i = 0; i < homeNum; i++){
												if(strHome[1].equals(RoadHomeAdapter.getItem(i).toString())){
													applicantHomeRoadSpinner.setSelection(i,true);
													break;
												}
											}
											
											applicantHomeVillage.setText(strHome[2]);
											SpinnerAdapter HomeVillageAdapter = applicantHomeVillageSpinner.getAdapter();
											int HomeVillage = HomeVillageAdapter.getCount();
											for(int i = 0; i < HomeVillage; i++){
												if(strHome[3].equals(HomeVillageAdapter.getItem(i).toString())){
													applicantHomeVillageSpinner.setSelection(i,true);
													break;
												}
											}
											
											// 省外增加“其他”字段
											if(strHome.length>4){
												applicantHomeAddress_Shanxi.setText(strHome[4]);
											}
										}
										
									}

									
								}
							}
							else{
								applicantHomeAddress.setText(address);
							}
							
							et_applicantHomeCountry.setSelectionValue(country);
						
							
							applicantHomeZipCode.setText(zipCode);
						}else{
							sameToApplicantPostalAddress.setChecked(false);
						}
					}else{
						// Unticking resets the home province, city and county to their first
						// entries and empties the home text fields, whichever address layout is in
						// use.
						applicantHomeProvince.setSelection(0);
						applicantHomeCity.setSelection(0);
						
						if("8614".equals(organID)){
							applicantHomeRoad.setText("");
							applicantHomeVillage.setText("");
							
							applicantHomeAddress_Shanxi.setText("");

							applicantHomeRoadSpinner.setSelection(0);
							applicantHomeVillageSpinner.setSelection(0);
						}
						else{
							applicantHomeAddress.setText("");
						}
						et_applicantHomeCountry.setSelection(0);
						applicantHomeZipCode.setText("");
					}
				}

			});
			
			// Long-term validity sets the end date to the birthday plus 100 years and locks the
			// field, so a 1980 birthday gives a 2080 end date. With no birthday, or an empty
			// formatted date, the box stays ticked and the date is unchanged. Unticking empties
			// and unlocks the date.
			applicantIsLong = (CheckBox) applicantInfo.findViewById(R.id.applicant_enddate_isLong);
			applicantIsLong.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(applicantIsLong.isChecked()){
						String bitthday = applicantBirthday.getText().toString();
						if(isNotNull(bitthday)){
							String text = DateUtils.formatDate(DateUtils.addYear(DateUtils.parseDate(bitthday), 100));
							if(isNotNull(text)){
								applicantIdEndDate.setText(text);
								applicantIdEndDate.setEnabled(false);
							}
						}
					}else{
						applicantIdEndDate.setText("");
						applicantIdEndDate.setEnabled(true);
					}
				}
			});

			applicantEmail = (EditText) applicantInfo.findViewById(R.id.applicantEmail);
			applicantQq = (EditText) applicantInfo.findViewById(R.id.applicantQq);
			applicantMsn = (EditText) applicantInfo.findViewById(R.id.applicantMsn);
			applicantWeiboNo = (EditText) applicantInfo.findViewById(R.id.applicantWeiBoNo);
			setApplicantWidgetValue();
		}
	}
	
	/**
	 * 键盘打开
	 * 
	 * ***/
	private void openSoftKeyBoard(WebView wView,int keyBoardType){
		LogUtils.logDebug(PolicyInfoFragment.class,"keyBoardType open1");
		LogUtils.logDebug(PolicyInfoFragment.class,"keyBoardType open2");
		// Asks the input method manager to show the keyboard for the given WebView, with no flags.
		// The page reaches this through the bridge's openKeyBoard.
		InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(wView, 0);
	}
	

	/**
	 * 投保人界面参数设置
	 */
	private void setApplicantWidgetValue() {
		// Fills the applicant panel from the model. Optional texts are set only when isNotNull
		// accepts them. Sex "1" ticks woman, and any other value ticks man. Occupation codes are
		// looked up so that code, name and type come from OccupationService; an unknown code
		// leaves those fields as they are.
		if (apply != null) {
			Applicant applicant = apply.getApplicant();
			if (applicant != null) {
				if (isNotNull(applicant.getRealName())) {
					applicantName.setText(applicant.getRealName());
				}
				if (isNotNull(applicant.getSex())) {
					if (applicant.getSex().equals("1"))
						applicantWoman.setChecked(true);
					else
						applicantMan.setChecked(true);
					if (isNotNull(applicant.getBirthday())) {
						applicantBirthday.setText(applicant.getBirthday());
					}
					if (isNotNull(applicant.getOccupationCode())) {
						applicantBirthday.setText(applicant.getBirthday());
					}
				}
				// The relation spinner is disabled in initApplicantSpinner, so this saved value is
				// what getApplicantObj reads back and what isSelf then tests.
				applicantRelation.setSelection(applicant.getRelationToMainInsured());
				if (isNotNull(applicant.getOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant.getOccupationCode());
					if (occupation != null) {
						applicantOccupationCode.setText(occupation.getCode());
						applicantOccupation.setText(occupation.getName());
						applicantOccupationType.setText(occupation.getType());
					}
				}
				if (isNotNull(applicant.getPluralityOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant
							.getPluralityOccupationCode());
					if (occupation != null) {
						applicantPartTimeJobCode.setText(occupation.getCode());
						applicantPartTimeJob.setText(occupation.getName());
						applicantPartTimeJobType.setText(occupation.getType());
					}
				}
				applicantIdType.setSelection(applicant.getIdType());
				if (isNotNull(applicant.getIdNo())) {
					applicantIdNo.setText(applicant.getIdNo());
				}
				if (isNotNull(applicant.getIdEndDate())) {
					applicantIdEndDate.setText(applicant.getIdEndDate());
				}
				LogUtils.logDebug(getClass(), "applicant.getNativePlace()>>>" + applicant.getNativePlace());
				applicantNativePlace.setSelection(applicant.getNativePlace());
				applicantMaritalStatus.setSelection(applicant.getMarriage());
				if (isNotNull(applicant.getGrpName())) {
					applicantWorkUnit.setText(applicant.getGrpName());
				}
				if (isNotNull(applicant.getPluralityOccupationCode())) {
					Occupation occupation = occupationService.findOccupationByCode(applicant
							.getPluralityOccupationCode());
					if (occupation != null) {
						applicantPartTimeJob.setText(occupation.getName());
					}
				}
				if (isNotNull(applicant.getMobile())) {
					applicantMobile.setText(applicant.getMobile());
				}
				if (isNotNull(applicant.getPhone())) {
					setPhone(applicantPhone, applicant.getPhone());
				}
				applicantPostalProvince.setSelection(applicant.getPostalProvince());
				
				// 山西省内地址的适配
				if ("8614".equals(organID)) {
					// -----------------------------------------------通讯地址-----------------------------
					String posalAddress = applicant.getPostalAddress();
					int i;
					// The stored format is road@%@road type@%@village@%@village type@%@other@%@.
					// For example, "A@%@镇@%@B@%@村@%@C@%@" splits into five parts that go to the
					// five widgets. A string without the separator, or with only one part, is left
					// unparsed.
					if (isNotNull(posalAddress) && posalAddress.contains("@%@")) {
						String strPosal[] = posalAddress.split("@%@");
						// 地级市
						if (strPosal.length > 1) {// 防止数组越界
							applicantRoad.setText(strPosal[0]);
							SpinnerAdapter apsAdapter = applicantRoadSpinner.getAdapter();
							int PoaslNum = apsAdapter.getCount();
							for (i = 0; i < PoaslNum; i++) {
								if (strPosal[1].equals(apsAdapter.getItem(i).toString())) {
									applicantRoadSpinner.setSelection(i, true);
									break;
								}
							}
							applicantVillage.setText(strPosal[2]);
							// 区县
							SpinnerAdapter apsAdapterVillage = applicantVillageSpinner.getAdapter();
							int PosalVillage = apsAdapterVillage.getCount();
							for (i = 0; i < PosalVillage; i++) {
								if (strPosal[3].equals(apsAdapterVillage.getItem(i).toString())) {
									applicantVillageSpinner.setSelection(i, true);
									break;
								}
							}
							if (strPosal.length > 4)
								applicantCommunicationAddress_Shanxi.setText(strPosal[4]);
						}
					}
					// -----------------------------------------------家庭地址-----------------------------
					String HomeAddress = applicant.getHomeAddress();
					if (isNotNull(HomeAddress) && HomeAddress.contains("@%@")) {
						String strHome[] = HomeAddress.split("@%@");
						// 地级市
						if (strHome.length > 1) {// 防止数组越界
							applicantHomeRoad.setText(strHome[0]);
							SpinnerAdapter RoadHomeAdapter = applicantHomeRoadSpinner.getAdapter();
							int homeNum = RoadHomeAdapter.getCount();
							for (i = 0; i < homeNum; i++) {
								if (strHome[1].equals(RoadHomeAdapter.getItem(i).toString())) {
									applicantHomeRoadSpinner.setSelection(i, true);
									break;
								}
							}
							applicantHomeVillage.setText(strHome[2]);
							// 区县
							SpinnerAdapter HomeVillageAdapter = applicantHomeVillageSpinner.getAdapter();
							int HomeVillage = HomeVillageAdapter.getCount();
							for (i = 0; i < HomeVillage; i++) {
								if (strHome[3].equals(HomeVillageAdapter.getItem(i).toString())) {
									applicantHomeVillageSpinner.setSelection(i, true);
									break;
								}
							}
							if (strHome.length > 4)
								applicantHomeAddress_Shanxi.setText(strHome[4]);
						}
					}
				} else {
					applicantPostalAddress.setText(applicant.getPostalAddress());
					applicantHomeAddress.setText(applicant.getHomeAddress());
				}

				// Counties are selected by value rather than key, matching the getSpinnerValues
				// call used when saving them.
				et_applicantCommunicationCountry.setSelectionValue(applicant.getPostalCounty());
				applicantPostalZipCode.setText(applicant.getPostalZipCode());
				applicantHomeProvince.setSelection(applicant.getHomeProvince());
				applicantHomeCity.setSelection(applicant.getHomeCity());
				et_applicantHomeCountry.setSelectionValue(applicant.getHomeCounty());
				applicantHomeZipCode.setText(applicant.getHomeZipCode());
				if (isNotNull(applicant.getIncome())) {
					applicantIncome.setText(applicant.getIncome());
				}
				applicantRgtProvince.setSelection(applicant.getRgtProvince());
				applicantRgtCity.setSelection(applicant.getRgtCity());
				applicantIncomeWay.setCheck(applicant.getIncomeWay());
				String incomeWay = apply.getApplicant().getOtherIncomeWay();
				// The other-income text is restored only when isOtherChecked reports that box
				// ticked after setCheck, and only when saved text exists.
				if (applicantIncomeWay.isOtherChecked() && isNotNull(incomeWay)) {
					applicantIncomeOther.setText(incomeWay);
				}
			}
			if (isNotNull(applicant.getEmail())) {
				applicantEmail.setText(applicant.getEmail());
			}
			if (isNotNull(applicant.getQq())) {
				applicantQq.setText(applicant.getQq());
			}
			if (isNotNull(applicant.getMsn())) {
				applicantMsn.setText(applicant.getMsn());
			}
			if (isNotNull(applicant.getWeiboNo())) {
				applicantWeiboNo.setText(applicant.getWeiboNo());
			}

			applicantWeiboType.setSelection(applicant.getWeiboType());
		}
	}

	/**
	 * 获取投保人页面的简要信息
	 */
	private Applicant getSmallApplicantObj() {
		// A lightweight read used before the beneficiary tab syncs its lists. Only name, id type,
		// id number, id end date and relation are copied from the widgets into the model
		// applicant. Nothing is read if the panel was never inflated.
		Applicant applicant = apply.getApplicant();
		if (applicantInfo != null) {// 投保人页面已加载时才读取页面参数
			applicant.setRealName(applicantName.getText().toString());
			applicant.setIdType(getSpinnerKey(applicantIdType));
			applicant.setIdNo(applicantIdNo.getText().toString());
			applicant.setIdEndDate(applicantIdEndDate.getText().toString());
			applicant.setRelationToMainInsured(getSpinnerKey(applicantRelation));
		}
		return applicant;
	}

	/**
	 * 获取投保人界面相关参数
	 */
	private Applicant getApplicantObj() {
		// Updates the model's applicant in place from the panel and returns that same object.
		// Without an inflated panel, it returns the stored applicant unchanged. Spinner-backed
		// fields are saved by key through getSpinnerKey, except the two counties, which are saved
		// by value.
		Applicant applicant = apply.getApplicant();
		if (applicantInfo != null) {// 投保人页面已加载时才读取页面参数
			applicant.setRealName(applicantName.getText().toString());
			if (applicantWoman.isChecked()) {
				applicant.setSex("1");
			} else {
				applicant.setSex("0");
			}
			applicant.setBirthday(applicantBirthday.getText().toString());
			applicant.setRelationToMainInsured(getSpinnerKey(applicantRelation));

			applicant.setOccupationCode(applicantOccupationCode.getText().toString());
			applicant.setIdType(getSpinnerKey(applicantIdType));
			applicant.setIdNo(applicantIdNo.getText().toString());
			applicant.setIdEndDate(applicantIdEndDate.getText().toString());
			applicant.setNativePlace(getSpinnerKey(applicantNativePlace));
			applicant.setMarriage(getSpinnerKey(applicantMaritalStatus));
			applicant.setGrpName(applicantWorkUnit.getText().toString());
			applicant.setPluralityOccupationCode(applicantPartTimeJobCode.getText().toString());
			applicant.setMobile(applicantMobile.getText().toString());
			// The phone is saved as area code, dash and number, or as the number alone when no
			// area code was typed; setPhone reverses this.
			applicant.setPhone(getPhone(applicantPhone));
			applicant.setPostalProvince(getSpinnerKey(applicantPostalProvince));
			applicant.setPostalCity(getSpinnerKey(applicantPostalCity));

			// Each of the five parts is followed by "@%@", including the last one. So "A", "镇",
			// "B", "村" and "C" become "A@%@镇@%@B@%@村@%@C@%@". joinShanxiAddress builds the same
			// format for the insured.
			if ("8614".equals(organID)) {// 山西机构使用切分地址的输入

				// ------------------------------------------通讯地址-------------------------------------------
				StringBuffer sbPosalAddress = new StringBuffer();
				sbPosalAddress.append(applicantRoad.getText().toString() + "@%@");
				sbPosalAddress.append(applicantRoadSpinner.getSelectedItem().toString() + "@%@");

				// 区县
				sbPosalAddress.append(applicantVillage.getText().toString() + "@%@");
				sbPosalAddress.append(applicantVillageSpinner.getSelectedItem().toString() + "@%@");
				sbPosalAddress.append(applicantCommunicationAddress_Shanxi.getText().toString() + "@%@");

				// -------------------------------------家庭地址---------------------------------
				StringBuffer sbHomeAddress = new StringBuffer();
				// 地级市
				sbHomeAddress.append(applicantHomeRoad.getText().toString() + "@%@");
				sbHomeAddress.append(applicantHomeRoadSpinner.getSelectedItem().toString() + "@%@");
				// 区县
				sbHomeAddress.append(applicantHomeVillage.getText().toString() + "@%@");
				sbHomeAddress.append(applicantHomeVillageSpinner.getSelectedItem().toString() + "@%@");
				sbHomeAddress.append(applicantHomeAddress_Shanxi.getText().toString() + "@%@");
				// 如果地址均为空字符串
				if ((!isNotNull((applicantHomeRoad.getText().toString()))
						&& applicantHomeRoadSpinner.getSelectedItem().toString().equals("请选择")
						&& !isNotNull((applicantHomeVillage.getText().toString()))
						&& (applicantHomeVillageSpinner.getSelectedItem().toString().equals("请选择")) && !isNotNull((applicantHomeAddress_Shanxi
						.getText().toString())))) {
					LogUtils.logInfo("LS", "=====");
					// When nothing was entered, an empty string is stored instead of a value made
					// only of separators and placeholders.
					applicant.setHomeAddress("");

				} else {
					applicant.setHomeAddress(sbHomeAddress.toString());
				}
				// 如果地址均为空字符串
				if ((!isNotNull((applicantRoad.getText().toString()))
						&& applicantRoadSpinner.getSelectedItem().toString().equals("请选择")
						&& !isNotNull((applicantVillage.getText().toString()))
						&& (applicantVillageSpinner.getSelectedItem().toString().equals("请选择")) && !isNotNull((applicantCommunicationAddress_Shanxi
						.getText().toString())))) {
					applicant.setPostalAddress("");
					LogUtils.logInfo("LS", "通讯地址未空字符串");
				} else {
					applicant.setPostalAddress(sbPosalAddress.toString());
				}
				// 山西非标准模式End
			} else {
				applicant.setPostalAddress(applicantPostalAddress.getText().toString());
				applicant.setHomeAddress(applicantHomeAddress.getText().toString());
			}
			applicant.setPostalCounty(getSpinnerValues(et_applicantCommunicationCountry));
			applicant.setPostalZipCode(applicantPostalZipCode.getText().toString());
			applicant.setHomeProvince(getSpinnerKey(applicantHomeProvince));
			applicant.setHomeCity(getSpinnerKey(applicantHomeCity));
			applicant.setHomeCounty(getSpinnerValues(et_applicantHomeCountry));
			applicant.setHomeZipCode(applicantHomeZipCode.getText().toString());
			applicant.setIncome(applicantIncome.getText().toString());
			applicant.setIncomeWay(applicantIncomeWay.getText());
			applicant.setOtherIncomeWay(applicantIncomeOther.getText().toString());
			applicant.setRgtProvince(getSpinnerKey(applicantRgtProvince));
			applicant.setRgtCity(getSpinnerKey(applicantRgtCity));
			applicant.setQq(applicantQq.getText().toString());
			applicant.setMsn(applicantMsn.getText().toString());
			applicant.setWeiboNo(applicantWeiboNo.getText().toString());
			applicant.setWeiboType(getSpinnerKey(applicantWeiboType));
			applicant.setEmail(applicantEmail.getText().toString());
			LogUtils.logDebug(PolicyInfoFragment.class, "applicant.getPhone()>>>" + applicant.getPhone());
		}
		return applicant;
	}

	/**
	 * Builds the applicant spinners and their cascades. Place spinners take a level code ("01" for
	 * the province spinners, "02" for city, "03" for county) and a parent key, which is null for
	 * the first, unfiltered load. Selecting a parent reloads the child list and reselects the
	 * child saved in the model.
	 */
	private void initApplicantSpinner() {

		applicantIdType = (Spinner) applicantInfo.findViewById(R.id.applicant_idtype);
		// Codes "7" and "9" are hidden from the applicant's id types. The listener then lets
		// onIdTypeItemSelected enable or lock the end-date controls for each selection.
		spinnerService.hideItems(applicantIdType, "idtype", "7,9");
		applicantIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onIdTypeItemSelected(applicantIdType, applicantIdEndDate, applicantIsLong, true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {	}
		});

		applicantNativePlace = (Spinner) applicantInfo.findViewById(R.id.applicant_nativePlace);
		spinnerService.setSpinnerContent(applicantNativePlace, "nativeplace");
		// Defaults to key "CHN" until setApplicantWidgetValue selects the saved native place.
		applicantNativePlace.setSelection("CHN");
        
		applicantRelation = (Spinner) applicantInfo.findViewById(R.id.applicant_relation);
		// Relation is display-only here: it is set from the model and read back unchanged.
		applicantRelation.setEnabled(false);
		spinnerService.setSpinnerContent(applicantRelation, "relation");
                
		applicantRgtProvince = (Spinner) applicantInfo.findViewById(R.id.applicant_house_hold_province);
		placeService.setSpinnerContent(applicantRgtProvince, "01",null);
		applicantRgtCity = (Spinner) applicantInfo.findViewById(R.id.applicant_house_hold_city);
		placeService.setSpinnerContent(applicantRgtCity, "02",null);
		applicantRgtProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantRgtProvince);
				placeService.setSpinnerContent(applicantRgtCity, "02",provinceCode);
				// Reloads the registered-residence cities for the new province key, then reselects
				// the model's saved city key within the new list.
				applicantRgtCity.setSelection(apply.getApplicant().getRgtCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});

		applicantMaritalStatus = (Spinner) applicantInfo.findViewById(R.id.applicant_marital_status);
		spinnerService.setSpinnerContent(applicantMaritalStatus, "marriage");

        
		applicantHomeProvince = (Spinner) applicantInfo.findViewById(R.id.insurant_homeProvince);
		placeService.setSpinnerContent(applicantHomeProvince, "01",null);
		applicantHomeCity = (Spinner) applicantInfo.findViewById(R.id.insurant_homeCity);
		placeService.setSpinnerContent(applicantHomeCity, "02",null);

		
        et_applicantHomeCountry = (Spinner) applicantInfo.findViewById(R.id.applicantHomeCountry);
        placeService.setSpinnerContent(et_applicantHomeCountry, "03",null);
        
		applicantHomeProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantHomeProvince);
				placeService.setSpinnerContent(applicantHomeCity, "02",provinceCode);
				applicantHomeCity.setSelection(apply.getApplicant().getHomeCity());
				// 同通讯地址
				if (sameToApplicantPostalAddress.isChecked()) {
					// When the home address mirrors the postal one, the postal city replaces the
					// saved home city, so the copied province brings its matching city.
					applicantHomeCity.setSelection(apply.getApplicant().getPostalCity());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});
		
		applicantHomeCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				LogUtils.logDebug(PolicyInfoFragment.class, "getSpinnerKey(applicantHomeCity)>>>"+getSpinnerKey(applicantPostalCity));
				String cityCode = getSpinnerKey(applicantHomeCity);
				placeService.setSpinnerContent(et_applicantHomeCountry, "03",cityCode);
				et_applicantHomeCountry.setSelectionValue(apply.getApplicant().getHomeCounty());	
				// 同通讯地址
				if (sameToApplicantPostalAddress.isChecked()) {
					et_applicantHomeCountry.setSelectionValue(apply.getApplicant().getPostalCounty());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		et_applicantHomeCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		applicantPostalProvince = (Spinner) applicantInfo.findViewById(R.id.applicant_postalProvince);
		placeService.setSpinnerContent(applicantPostalProvince, "01",null);
		applicantPostalCity = (Spinner) applicantInfo.findViewById(R.id.applicant_postalCity);
		placeService.setSpinnerContent(applicantPostalCity, "02",null);
		
		et_applicantCommunicationCountry = (Spinner) applicantInfo.findViewById(R.id.applicantCommunicationCountry);
		placeService.setSpinnerContent(et_applicantCommunicationCountry, "03",null);
		
		
		applicantPostalProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> paramAdapterView,
					View paramView, int paramInt, long paramLong) {
				String provinceCode = getSpinnerKey(applicantPostalProvince);
				placeService.setSpinnerContent(applicantPostalCity, "02",provinceCode);
				applicantPostalCity.setSelection(apply.getApplicant().getPostalCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> paramAdapterView) {
			}
		});
		
		applicantPostalCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String cityCode = getSpinnerKey(applicantPostalCity);
				placeService.setSpinnerContent(et_applicantCommunicationCountry, "03",cityCode);
				// The saved county is reselected by value, the same way counties are stored.
				et_applicantCommunicationCountry.setSelectionValue(apply.getApplicant().getPostalCounty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		et_applicantCommunicationCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		applicantWeiboType = (Spinner) applicantInfo.findViewById(R.id.applicantWeiBoType);
		spinnerService.setSpinnerContent(applicantWeiboType, "weibotype");
		
		// Split-address widgets exist only in the "8614" layout. The plain layout instead has
		// single postal and home address fields, so only one of the two field sets is looked up
		// here.
		if("8614".equals(organID)){
			// 山西保单增强要素

			applicantRoadSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantRoadSpinner);
			applicantVillageSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantVillageSpinner);
			applicantRoad = (EditText) applicantInfo.findViewById(R.id.applicantRoad);
			applicantVillage = (EditText) applicantInfo.findViewById(R.id.applicantVillage);
			applicantCommunicationAddress_Shanxi = (EditText) applicantInfo.findViewById(R.id.applicantCommunicationAddress_Shanxi);
			ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Roadlist);
			applicantRoadSpinner.setAdapter(adapter);
			ArrayAdapter adapterVillage = new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Villagelist);
			applicantVillageSpinner.setAdapter(adapterVillage);
			
			applicantHomeRoadSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantHomeRoadSpinner);
			applicantHomeVillageSpinner = (Spinner) applicantInfo.findViewById(R.id.applicantHomeVillageSpinner);
			applicantHomeRoad = (EditText) applicantInfo.findViewById(R.id.applicantHomeRoad);
			applicantHomeVillage = (EditText) applicantInfo.findViewById(R.id.applicantHomeVillage);
			applicantHomeAddress_Shanxi = (EditText) applicantInfo.findViewById(R.id.applicantHomeAddress_Shanxi);
			
			// The home spinners reuse the postal adapters, so all four draw on the same two option
			// lists.
			applicantHomeRoadSpinner.setAdapter(adapter);
			applicantHomeVillageSpinner.setAdapter(adapterVillage);
			
			
		}else{
			applicantPostalAddress = (EditText) applicantInfo.findViewById(R.id.applicantCommunicationAddress);
			applicantHomeAddress = (EditText) applicantInfo.findViewById(R.id.applicantHomeAddress);
		}
	}

	

	/**
	 * Counterpart for the survival table of the inline death-table listener. A tap sends what 0
	 * with the row in arg1 to surviveBnfHandler, which opens that beneficiary for editing. A
	 * scroll gesture opens the popup with the same handler and row, and long clicks do nothing.
	 */
	private class SurviveBnfTableClickListener implements OnTableClickListener {

		@Override
		public void onTableLongClick(View view, String columnName, int rowNumber) {

		}

		@Override
		public void onTableClick(View view, String columnName, int rowNumber) {
			Message msg = new Message();
			msg.arg1 = rowNumber;
			msg.obj = columnName;
			msg.what = 0;
			surviveBnfHandler.sendMessage(msg);
		}

		@Override
		public void onScrollListener(View view, String columnName, int rowNumber, float x, float y) {
			MDPop.showAsDropDown(view, surviveBnfHandler, columnName, rowNumber, x, y);
		}
	}

	// --methods--//
	/**
	 * menu 单击事件
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private class MenuClickListener implements RadioGroup.OnCheckedChangeListener {
		/**
		 * Runs on every tab change, including those made through checkMenu. Cases other than the
		 * applicant one inflate their panel once, call setMenuVisibility (which saves), and only
		 * then assign preView. The next switch therefore saves while leaving this panel.
		 */
		@Override
		public void onCheckedChanged(RadioGroup radioGroup, int id) {
			switch (id) {
			// 投保人信息录入
			case R.id.apply_uncommit_policyinfo_01:
				showApplicantInfo();
				break;
			// 被保人信息录入
			case R.id.apply_uncommit_policyinfo_02:
				// Insured case: after the save, application2Insurant copies the applicant into the
				// insured when they are the same person. setInsurantWidget then repaints the panel
				// from that copy.
				if (insurantInfo == null) {
					if ("8614".equals(organID)) {
						insurantInfo = insurantInfoStubShanxi.inflate();
						insurantInfoStubShanxi = null;
					} else {
						insurantInfo = insurantInfoStub.inflate();
						insurantInfoStub = null;
					}
					initInsurantInfoWidget();
				}
				setMenuVisibility(insurantInfo); // 设置父容器可见
				application2Insurant(); // 投保人信息自动填充
				if (isSelf()) {
					setInsurantWidget();
				}
				preView = insurantInfo;
				break;
			// 受益人信息录入
			case R.id.apply_uncommit_policyinfo_03:
				// Beneficiary case: both lists are synced with the applicant's current name, id
				// and relation before being shown. On later visits the tables are redrawn from the
				// synced lists instead of being inflated again.
				Applicant appnt = getSmallApplicantObj();
				dieBeneficiaryList = applyService.synchronousBnfData(appnt, dieBeneficiaryList);
				surviveBeneficiaryList = applyService.synchronousBnfData(appnt, surviveBeneficiaryList);
				if (beneficiaryInfo == null) {
					beneficiaryInfo = bnfInfoStub.inflate();
					bnfInfoStub = null;
					initBeneficiaryInfoWidget();
				} else {
					setBeneficiaryWidget();
				}
				setMenuVisibility(beneficiaryInfo); // 设置父容器可见
				preView = beneficiaryInfo;
				break;
			// 险种信息录入
			case R.id.apply_uncommit_policyinfo_04:
				if (insuranceInfo == null) {
					insuranceInfo = insuranceInfoStub.inflate();
					insuranceInfoStub = null;
					initinsuranceInfoWidget();
				}
				setMenuVisibility(insuranceInfo); // 设置父容器可见
				preView = insuranceInfo;
				break;
			// 被保人客户告知
			case R.id.apply_uncommit_policyinfo_05:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				// The insured-disclosure case rebuilds mDataCache on every visit. Only the first
				// visit, which builds the WebView, consumes it; later visits show the existing
				// page.
				recoverDisclosureData(apply.getInsurantImpartList());
				if (insurantInform == null) {
					insurantInform = insurantImpartStub.inflate();
					insurantImpartStub = null;
					insurantDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_05, Env.IMPART_PATH + "insurant_impart_template.xml");
					// When the template could not be read, the tab stops here without being shown
					// or becoming preView.
					if (null == insurantDisclosureListView)
						break;
					insurantWebView = new WebView(getActivity());
					insurantWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
					insurantWebView.requestFocus();
					insurantWebView.getSettings().setAllowFileAccess(true);
					// JavaScript must be enabled for the page to call the bridge, and file access
					// lets it load the local asset page.
					insurantWebView.getSettings().setJavaScriptEnabled(true);
					insurantWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					insurantWebView.setInitialScale(IMPART_SCALE);
					insurantWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					insurantWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) insurantInform).addView(insurantWebView);
					insurantDisclosureListView.inflateDataByDisclosureItems(mDataCache);
					// The page calls these methods through the "impart" object. getJSON serialises
					// the disclosure list, and the two getHtml methods return HTML for an item.
					// saveInputText and saveRadioIsVisible write answers back into the same list,
					// and openKeyBoard raises the keyboard. Bridge methods are called on a WebView
					// background thread, not the UI thread.
					insurantWebView.addJavascriptInterface(new Object() {
						@JavascriptInterface
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(insurantDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						@JavascriptInterface
						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						@JavascriptInterface
						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, insurantDisclosureListView);
						}

						@JavascriptInterface
						public void saveInputText(String inputValue, String Key, String title, String type) {
							saveInputTextDislosureList(inputValue, Key, title, type, insurantDisclosureListView);
						}

						@JavascriptInterface
						public void openKeyBoard(int keyBoardType) {
							LogUtils.logDebug(PolicyInfoFragment.class, "keyBoardType>>>>>>>>>>" + keyBoardType);
							openSoftKeyBoard(insurantWebView, keyBoardType);
						}

						@JavascriptInterface
						public void saveRadioIsVisible(String IsvisibelKye, String iSChange, String iSmulitNum) {
							saveRadioIsVisibleDislosureList(IsvisibelKye, iSChange, iSmulitNum, insurantDisclosureListView);
						}
					} // js方法体所在类
							, "impart");
					String impart = "";
					try {
						InputStream in = getResources().getAssets().open("impart.htm");
						impart = streamToString(in);
					} catch (IOException e) {
						e.printStackTrace();
					}
					LogUtils.logDebug(PolicyInfoFragment.class, "impart>>>" + impart);
					// The page is loaded after the bridge is registered, so its scripts can call
					// the impart methods from the first load.
					insurantWebView.loadUrl("file:///android_asset/impart.htm");
				}
				setMenuVisibility(insurantInform); // 设置父容器可见
				preView = insurantInform;
				break;
			// 投保人客户告知
			case R.id.apply_uncommit_policyinfo_06:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				if (applicantInform == null) {
					// Applicant-disclosure case: unlike the insured tab, the cache is rebuilt only
					// on the first visit, right before it is consumed.
					recoverDisclosureData(apply.getAppntImpartList());
					applicantInform = applicantImpartStub.inflate();
					applicantImpartStub = null;
					applicantDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_06, Env.IMPART_PATH
							+ "appnt_impart_template.xml");
					if (null == applicantDisclosureListView)
						break;
					appnWebView = new WebView(getActivity());
					appnWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
					appnWebView.requestFocus();
					appnWebView.getSettings().setAllowFileAccess(true);
					appnWebView.getSettings().setJavaScriptEnabled(true);
					appnWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					appnWebView.setInitialScale(IMPART_SCALE);
					appnWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) applicantInform).addView(appnWebView);
					applicantDisclosureListView.inflateDataByDisclosureItems(mDataCache);
					appnWebView.addJavascriptInterface(new Object() {
						@JavascriptInterface
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(applicantDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						@JavascriptInterface
						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						@JavascriptInterface
						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, applicantDisclosureListView);
						}

						@JavascriptInterface
						public void saveInputText(String inputValue, String Key, String title, String type) {
							saveInputTextDislosureList(inputValue, Key, title, type, applicantDisclosureListView);
						}

						@JavascriptInterface
						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(appnWebView, keyBoardType);
						}

						@JavascriptInterface
						public void saveRadioIsVisible(String IsvisibelKye, String iSChange, String iSmulitNum) {
							saveRadioIsVisibleDislosureList(IsvisibelKye, iSChange, iSmulitNum, applicantDisclosureListView);
						}
					}, "impart");
					appnWebView.loadUrl("file:///android_asset/impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "applicantInform" + applicantInform);
				setMenuVisibility(applicantInform); // 设置父容器可见
				preView = applicantInform;
				break;
			// 投保代理人告知
			case R.id.apply_uncommit_policyinfo_07:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform1111111111111");
				if (userInform == null) {
					recoverDisclosureData(apply.getAgentImpartList());
					userInform = agentImpartStub.inflate();
					agentImpartStub = null;

					userDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_07, Env.IMPART_PATH + "agent_impart_template.xml");
					if (null == userDisclosureListView)
						break;
					// Saved agent answers are laid onto the list before the WebView exists, so
					// getJSON returns them as soon as the page asks.
					userDisclosureListView.inflateDataByDisclosureItems(mDataCache);

					agentWebView = new WebView(getActivity());
					agentWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					agentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
					agentWebView.requestFocus();
					agentWebView.getSettings().setAllowFileAccess(true);
					agentWebView.getSettings().setJavaScriptEnabled(true);
					agentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					agentWebView.setInitialScale(IMPART_SCALE);
					agentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					agentWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) userInform).addView(agentWebView);
					agentWebView.addJavascriptInterface(new Object() {
						@JavascriptInterface
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(userDisclosureListView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						@JavascriptInterface
						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						@JavascriptInterface
						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, userDisclosureListView);
						}

						@JavascriptInterface
						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(agentWebView, keyBoardType);
						}

						@JavascriptInterface
						public void saveInputText(String inputValue, String keyValue, String tag, String listName) {
							saveInputTextDislosureList(inputValue, keyValue, tag, listName, userDisclosureListView);
						}

						@JavascriptInterface
						public void saveRadioIsVisible(String IsvisibelTag, String items, String dataTitleString) {
							saveRadioIsVisibleDislosureList(IsvisibelTag, items, dataTitleString, userDisclosureListView);
						}
					}, "impart");
					agentWebView.loadUrl("file:///android_asset/agent_impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "userInform" + userInform);
				setMenuVisibility(userInform); // 设置父容器可见
				preView = userInform;
				break;
			// 客户告知
			case R.id.apply_uncommit_policyinfo_08:
				LogUtils.logDebug(PolicyInfoFragment.class, "insurantInform0000000000");
				if (clientInform == null) {
					recoverDisclosureData(apply.getClientImpartList());
					clientInform = clientImpartStub.inflate();
					clientImpartStub = null;

					clientDisclosureListView = getDisclosureList(R.id.apply_uncommit_policyinfo_08, Env.IMPART_PATH + "client_impart_template.xml");
					if (null == clientDisclosureListView)
						break;
					clientDisclosureListView.inflateDataByDisclosureItems(mDataCache);

					agentWebView = new WebView(getActivity());
					agentWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
					agentWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
					agentWebView.requestFocus();
					agentWebView.getSettings().setAllowFileAccess(true);
					agentWebView.getSettings().setJavaScriptEnabled(true);
					agentWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
					agentWebView.setInitialScale(IMPART_SCALE);
					agentWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					agentWebView.getSettings().setLoadWithOverviewMode(true);
					((ViewGroup) clientInform).addView(agentWebView);
					agentWebView.addJavascriptInterface(new Object() {
						@JavascriptInterface
						public String getJSON() {
							String json = "";
							try {
								json = JsonUtils.obj2JsonReplaceSpeciaCharacters(clientDisclosureListView);
								LogUtils.logError("~~~~~json~~~~~", json);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							return json;
						}

						@JavascriptInterface
						public String getHtmlTitleStringItem(String str, String key, String type) {
							return analyticJsJSON(str, key, type);
						}

						@JavascriptInterface
						public String getHtmlRadio(String str, String key, String type) {
							return getHtmlRadioString(str, key, type, clientDisclosureListView);
						}

						@JavascriptInterface
						public void openKeyBoard(int keyBoardType) {
							openSoftKeyBoard(agentWebView, keyBoardType);
						}

						@JavascriptInterface
						public void saveInputText(String inputValue, String keyValue, String tag, String listName) {
							saveInputTextDislosureList(inputValue, keyValue, tag, listName, clientDisclosureListView);
						}

						@JavascriptInterface
						public void saveRadioIsVisible(String IsvisibelTag, String items, String dataTitleString) {
							saveRadioIsVisibleDislosureList(IsvisibelTag, items, dataTitleString, clientDisclosureListView);
						}
					}, "impart");
					// The agent and client tabs load their own asset pages, while the insured and
					// applicant tabs share impart.htm.
					agentWebView.loadUrl("file:///android_asset/client_impart.htm");
				}
				LogUtils.logDebug(PolicyInfoFragment.class, "clientInform" + clientInform);
				setMenuVisibility(clientInform); // 设置父容器可见
				preView = clientInform;
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Handles the four beneficiary buttons and both id end-date fields. The beneficiary level is
	 * used as the request code for startActivityForResult, so onActivityResult knows which list a
	 * returned beneficiary joins.
	 */
	private class ViewOnClickListener implements View.OnClickListener {
		Intent intent;

		// Request codes: 110 for the first beneficiary, 111 for the second
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 受益人
			case R.id.beneficiary_add:
				addBeneficiary(Cst.DIE_BENEFICIAEY_REQUEST);
				break;
			case R.id.beneficiarysame2application:
				same2Application(Cst.DIE_BENEFICIAEY_REQUEST);
				break;
			case R.id.beneficiary_add2:
				addBeneficiary(Cst.SURVIVE_BENEFICIAEY_REQUEST);
				break;
			case R.id.beneficiarysame2application2:
				same2Application(Cst.SURVIVE_BENEFICIAEY_REQUEST);
				break;
			case R.id.applicant_enddate:
				dateDialog.show(R.id.applicant_enddate);
				break;
			case R.id.insurantIdEndDate:
				dateDialog.show(R.id.insurantIdEndDate);
				break;
			default:
				break;
			}
			intent = null;
		}

		/**
		 * Starts BeneficiaryInfoActivity with no extras; the level serves as the request code.
		 */
		private void addBeneficiary(int beneficiaryLevel) {
			intent = new Intent(getActivity(), BeneficiaryInfoActivity.class);
			
			startActivityForResult(intent, beneficiaryLevel);
		}

		/**
		 * Opens BeneficiaryInfoActivity pre-filled from the applicant as read from the widgets,
		 * with the appnt flag set and a "same2Application" marker extra. Nothing opens if
		 * getApplicantObj returns null.
		 */
		private void same2Application(int beneficiaryLevel) {
			Applicant applicant = getApplicantObj();
			if (applicant != null) {
				Beneficiary beneficiary = new Beneficiary();
				beneficiary.setAddress(applicant.getPostalAddress());
				beneficiary.setRealName(applicant.getRealName());
				beneficiary.setSex(applicant.getSex());
				beneficiary.setBirthday(applicant.getBirthday());
				beneficiary.setIdType(applicant.getIdNo());
				beneficiary.setIdEndDate(applicant.getIdEndDate());
				beneficiary.setIdNo(applicant.getIdNo());
				beneficiary.setIdType(applicant.getIdType());
				beneficiary.setIdEndDate(applicant.getIdEndDate());
				beneficiary.setRelationToInsured(applicant.getRelationToMainInsured());
				beneficiary.setAddress("1");//标示是投保人地址
				beneficiary.setAppnt(true);//标示投保人
				Intent intent = new Intent(getActivity(), BeneficiaryInfoActivity.class);
				intent.putExtra("beneficiary", beneficiary);//传投保人信息
				intent.putExtra("same2Application", "same2Application");//post标示

				startActivityForResult(intent, beneficiaryLevel);
			}
		}

	}

	static class ViewHolder {
		RadioButton bank;
		Button bankDeleteBtn;
	}

	/**
	 * 校验失败时切换到对应的标签页
	 */
	private void checkMenu(int menuId) {
		// Checking the button from code runs MenuClickListener just like a tap, so the current
		// panel is saved before the requested tab appears.
		if (menuGroup.getCheckedRadioButtonId() != menuId) {
			menuGroup.check(menuId);
		}
	}

	public int getCurrentTabId() {
		return menuGroup.getCheckedRadioButtonId();
	}

	/**
	 * Returns the label of the menu button with this id, or an empty string when the fragment's
	 * view has no view with that id.
	 */
	public String getCurrentTabTitle(int menuId) {
		RadioButton tab = (RadioButton) view.findViewById(menuId);
		return tab == null ? "" : tab.getText().toString();
	}

	/**
	 * 保存上一个标签页的数据
	 */
	private void saveApply(View preView) {
		// Persists the whole application, not just preView's fields: fillApplyObj reads every
		// inflated panel, and insertOrUpdate stores the result. While preView is null, nothing is
		// written.
		if (preView != null) {
			fillApplyObj();
			applyService.insertOrUpdate(apply);
		}
	}

	/**
	 * 证件类型选择后：身份证、护照、军官证、港澳台通行证可填有效期，仅身份证可选长期
	 */
	private void onIdTypeItemSelected(Spinner idType, TextView idEndDate, CheckBox isLong, boolean isAppnt) {
		String idTypeTag = getSpinnerKey(idType);
		LogUtils.logDebug(PolicyInfoFragment.class, "idTypeTag" + idTypeTag + " isAppnt " + isAppnt);
		if (isNotNull(idTypeTag)) {
			// Id types "0", "1", "2" and "H" allow an end date, and only "0" also enables the
			// long-term box. Any other selected key locks both controls, unticks long-term and
			// empties the date; for example, switching to "X" after ticking long-term clears the
			// filled date. A key that isNotNull rejects changes nothing.
			if (idTypeTag.equals("2") || idTypeTag.equals("1") || idTypeTag.equals("H") || idTypeTag.equals("0")) {
				idEndDate.setEnabled(true);
				isLong.setEnabled(idTypeTag.equals("0"));
			} else {
				idEndDate.setEnabled(false);
				isLong.setEnabled(false);
				if (isLong.isChecked()) {
					isLong.setChecked(false);
				}
				idEndDate.setText("");
			}
		}
	}

	/**
	 * 座机号码：区号-号码，无区号时只有号码
	 */
	private String getPhone(LinearLayout phone) {
		String areaCode = ((EditText) phone.findViewById(R.id.phone_area_code)).getText().toString().trim();
		String number = ((EditText) phone.findViewById(R.id.phone_number)).getText().toString().trim();
		// Both parts are trimmed first. For example, area code "010" with number "1234567" gives
		// "010-1234567", and a blank area code gives just "1234567".
		if (!isNotNull(areaCode)) {
			return number;
		}
		return areaCode + "-" + number;
	}

	/**
	 * Splits at the first dash. "010-1234567" fills both fields, and "010-12-34" gives area "010"
	 * and number "12-34". A value without a dash goes wholly into the number field, and the area
	 * code is emptied.
	 */
	private void setPhone(LinearLayout phone, String value) {
		EditText areaCode = (EditText) phone.findViewById(R.id.phone_area_code);
		EditText number = (EditText) phone.findViewById(R.id.phone_number);
		int index = value.indexOf("-");
		if (index < 0) {
			areaCode.setText("");
			number.setText(value);
		} else {
			areaCode.setText(value.substring(0, index));
			number.setText(value.substring(index + 1));
		}
	}

	/**
	 * 山西机构地址：路、路类型、村、村类型、其他，各以"@%@"结尾；全部未填时为空
	 */
	private String joinShanxiAddress(EditText road, Spinner roadSpinner, EditText village, Spinner villageSpinner, EditText other) {
		// Returns "" when every text part is blank and both spinners still show "请选择". Otherwise
		// it returns all five parts, each followed by "@%@"; for example, "A@%@乡@%@@%@请选择@%@@%@"
		// when only the road and its type are set.
		if (!isNotNull(road.getText().toString()) && "请选择".equals(roadSpinner.getSelectedItem().toString())
				&& !isNotNull(village.getText().toString()) && "请选择".equals(villageSpinner.getSelectedItem().toString())
				&& !isNotNull(other.getText().toString())) {
			return "";
		}
		return road.getText().toString() + "@%@" + roadSpinner.getSelectedItem().toString() + "@%@"
				+ village.getText().toString() + "@%@" + villageSpinner.getSelectedItem().toString() + "@%@"
				+ other.getText().toString() + "@%@";
	}

	private void fillShanxiAddress(String address, EditText road, Spinner roadSpinner, EditText village, Spinner villageSpinner, EditText other) {
		if (isNotNull(address) && address.contains("@%@")) {
			String[] parts = address.split("@%@");
			road.setText(parts[0]);
			if (parts.length > 1) {
				selectSpinnerText(roadSpinner, parts[1]);
			}
			village.setText(parts.length > 2 ? parts[2] : "");
			if (parts.length > 3) {
				selectSpinnerText(villageSpinner, parts[3]);
			}
			other.setText(parts.length > 4 ? parts[4] : "");
		}
	}

	/**
	 * Linear search that compares each adapter item's toString with the text. The first match is
	 * selected with animation, and no match leaves the selection unchanged.
	 */
	private void selectSpinnerText(Spinner spinner, String text) {
		SpinnerAdapter adapter = spinner.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(adapter.getItem(i).toString())) {
				spinner.setSelection(i, true);
				break;
			}
		}
	}

	/**
	 * 初始化被保人信息控件
	 */
	private void initInsurantInfoWidget() {
		// Builds the insured panel the same way as the applicant one, then fills it from the model
		// with setInsurantWidget. Here the income TextWatcher is attached once for the field's
		// lifetime. The split-address widgets exist only for organID "8614".
		insurantName = (TextView) insurantInfo.findViewById(R.id.insurant_name);
		insurantMan = (RadioButton) insurantInfo.findViewById(R.id.insurant_sex_man);
		insurantWoman = (RadioButton) insurantInfo.findViewById(R.id.insurant_sex_woman);
		insurantBirthday = (TextView) insurantInfo.findViewById(R.id.insurantBirthday);
		insurantIdNo = (EditText) insurantInfo.findViewById(R.id.insurantIdNo);
		insurantIdEndDate = (TextView) insurantInfo.findViewById(R.id.insurantIdEndDate);
		insurantIdEndDate.setOnClickListener(new ViewOnClickListener());
		insurantIsLong = (CheckBox) insurantInfo.findViewById(R.id.insurant_enddate_isLong);
		insurantIsLong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 长期：有效期为出生日期加100年
				if (insurantIsLong.isChecked()) {
					String birthday = insurantBirthday.getText().toString();
					if (isNotNull(birthday)) {
						String text = DateUtils.formatDate(DateUtils.addYear(DateUtils.parseDate(birthday), 100));
						if (isNotNull(text)) {
							insurantIdEndDate.setText(text);
							insurantIdEndDate.setEnabled(false);
						}
					}
				} else {
					insurantIdEndDate.setText("");
					insurantIdEndDate.setEnabled(true);
				}
			}
		});
		insurantIdType = (Spinner) insurantInfo.findViewById(R.id.insurant_idtype);
		spinnerService.hideItems(insurantIdType, "idtype", NOT_SHOW_INSURANT_ID_TYPE);
		insurantIdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				onIdTypeItemSelected(insurantIdType, insurantIdEndDate, insurantIsLong, false);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		insurantNativePlace = (Spinner) insurantInfo.findViewById(R.id.insurant_nativePlace);
		spinnerService.setSpinnerContent(insurantNativePlace, "nativeplace");
		insurantNativePlace.setSelection("CHN");
		insurantMaritalStatus = (Spinner) insurantInfo.findViewById(R.id.insurant_marital_status);
		spinnerService.setSpinnerContent(insurantMaritalStatus, "marriage");
		insurantWeiboType = (Spinner) insurantInfo.findViewById(R.id.insurantWeiBoType);
		spinnerService.setSpinnerContent(insurantWeiboType, "weibotype");

		insurantRgtProvince = (Spinner) insurantInfo.findViewById(R.id.insurant_house_hold_province);
		placeService.setSpinnerContent(insurantRgtProvince, "01", null);
		insurantRgtCity = (Spinner) insurantInfo.findViewById(R.id.insurant_house_hold_city);
		placeService.setSpinnerContent(insurantRgtCity, "02", null);
		insurantRgtProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				placeService.setSpinnerContent(insurantRgtCity, "02", getSpinnerKey(insurantRgtProvince));
				insurantRgtCity.setSelection(apply.getInsuredList().get(0).getInsurant().getRgtCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		insurantHomeProvince = (Spinner) insurantInfo.findViewById(R.id.insurant_homeProvince);
		placeService.setSpinnerContent(insurantHomeProvince, "01", null);
		insurantHomeCity = (Spinner) insurantInfo.findViewById(R.id.insurant_homeCity);
		placeService.setSpinnerContent(insurantHomeCity, "02", null);
		et_insurantHomeCountry = (Spinner) insurantInfo.findViewById(R.id.insurantHomeCountry);
		placeService.setSpinnerContent(et_insurantHomeCountry, "03", null);
		insurantHomeProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				placeService.setSpinnerContent(insurantHomeCity, "02", getSpinnerKey(insurantHomeProvince));
				insurantHomeCity.setSelection(apply.getInsuredList().get(0).getInsurant().getHomeCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		insurantHomeCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				placeService.setSpinnerContent(et_insurantHomeCountry, "03", getSpinnerKey(insurantHomeCity));
				et_insurantHomeCountry.setSelectionValue(apply.getInsuredList().get(0).getInsurant().getHomeCounty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		if ("8614".equals(organID)) {
			insurantHomeRoad = (EditText) insurantInfo.findViewById(R.id.insurantHomeRoad);
			insurantHomeVillage = (EditText) insurantInfo.findViewById(R.id.insurantHomeVillage);
			insurantHomeAddress_shanxi = (EditText) insurantInfo.findViewById(R.id.insurantHomeAddress_Shanxi);
			insurantHomeRoadSpinner = (Spinner) insurantInfo.findViewById(R.id.insurantHomeRoadSpinner);
			insurantHomeRoadSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Roadlist));
			insurantHomeVillageSpinner = (Spinner) insurantInfo.findViewById(R.id.insurantHomeVillageSpinner);
			insurantHomeVillageSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.simple_spinner_item, sp_Villagelist));
		} else {
			insurantHomeAddress = (EditText) insurantInfo.findViewById(R.id.insurantHomeAddress);
		}
		insurantHomeZipCode = (EditText) insurantInfo.findViewById(R.id.insurantHomeZipCode);

		insurantIncome = (EditText) insurantInfo.findViewById(R.id.insurantincome);
		insurantIncomeWay = (MultiCheckBox) insurantInfo.findViewById(R.id.insurant_incomeWay);
		insurantIncomeOther = (EditText) insurantInfo.findViewById(R.id.insurantIncomeOther);
		insurantIncome.addTextChangedListener(new TextWatcher(insurantIncomeWay));
		insurantIncomeWay.setCheckBoxListener(new MultiCheckBox.CheckBoxCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if ("7".equals(buttonView.getTag())) {
					if (!isChecked) {
						insurantIncomeOther.setText("");
					}
					insurantIncomeOther.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
				}
			}
		});
		insurantWorkUnit = (EditText) insurantInfo.findViewById(R.id.insurantWorkUnit);
		insurantOccupation = (TextView) insurantInfo.findViewById(R.id.insurantOccupation);
		insurantOccupationType = (TextView) insurantInfo.findViewById(R.id.insurantOccupationType);
		insurantOccupationCode = (TextView) insurantInfo.findViewById(R.id.insurantOccupationCode);
		insurantPartTimeJob = (TextView) insurantInfo.findViewById(R.id.insurantPartTimeJob);
		insurantPartTimeJobType = (TextView) insurantInfo.findViewById(R.id.insurantPartTimeJobType);
		insurantPartTimeJobCode = (TextView) insurantInfo.findViewById(R.id.insurantPartTimeJobCode);
		insurantMobile = (EditText) insurantInfo.findViewById(R.id.insurantMobile);
		insurantPhone = (LinearLayout) insurantInfo.findViewById(R.id.insurantPhone);
		insurantEmail = (EditText) insurantInfo.findViewById(R.id.insurantEmail);
		insurantQq = (EditText) insurantInfo.findViewById(R.id.insurantQq);
		insurantMsn = (EditText) insurantInfo.findViewById(R.id.insurantMsn);
		insurantWeiboNo = (EditText) insurantInfo.findViewById(R.id.insurantWeiBoNo);

		// 同投保人通讯地址
		sameToAppntPostalAddress = (CheckBox) insurantInfo.findViewById(R.id.sameToAppntPostalAddress);
		// Ticking copies the applicant's postal province, city, county, address and zip, read
		// fresh from the widgets, into the model insured's home address; unticking blanks them.
		// setInsurantHomeAddress then pushes the values to the widgets. For "8614", the
		// applicant's joined address is split back by fillShanxiAddress.
		sameToAppntPostalAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Applicant applicant = getApplicantObj();
				Insurant insurant = apply.getInsuredList().get(0).getInsurant();
				insurant.setHomeProvince(isChecked ? applicant.getPostalProvince() : "");
				insurant.setHomeCity(isChecked ? applicant.getPostalCity() : "");
				insurant.setHomeCounty(isChecked ? applicant.getPostalCounty() : "");
				insurant.setHomeAddress(isChecked ? applicant.getPostalAddress() : "");
				insurant.setHomeZipCode(isChecked ? applicant.getPostalZipCode() : "");
				setInsurantHomeAddress(insurant);
			}
		});
		setInsurantWidget();
	}

	/**
	 * Shows the model's home address. Province and city are selected by key and county by value.
	 * The address goes through fillShanxiAddress or is set as plain text, depending on organID.
	 */
	private void setInsurantHomeAddress(Insurant insurant) {
		insurantHomeProvince.setSelection(insurant.getHomeProvince());
		insurantHomeCity.setSelection(insurant.getHomeCity());
		et_insurantHomeCountry.setSelectionValue(insurant.getHomeCounty());
		if ("8614".equals(organID)) {
			fillShanxiAddress(insurant.getHomeAddress(), insurantHomeRoad, insurantHomeRoadSpinner,
					insurantHomeVillage, insurantHomeVillageSpinner, insurantHomeAddress_shanxi);
		} else {
			insurantHomeAddress.setText(insurant.getHomeAddress());
		}
		insurantHomeZipCode.setText(insurant.getHomeZipCode());
	}

	/**
	 * 被保人界面参数设置
	 */
	private void setInsurantWidget() {
		// Paints the insured panel from the first insured. Sex "1" ticks woman, any other value
		// that isNotNull accepts ticks man, and an empty sex leaves both buttons as they are.
		// Nothing happens for a null insurant.
		Insurant insurant = apply.getInsuredList().get(0).getInsurant();
		if (insurant == null) {
			return;
		}
		insurantName.setText(insurant.getRealName());
		if ("1".equals(insurant.getSex())) {
			insurantWoman.setChecked(true);
		} else if (isNotNull(insurant.getSex())) {
			insurantMan.setChecked(true);
		}
		insurantBirthday.setText(insurant.getBirthday());
		insurantIdType.setSelection(insurant.getIdType());
		insurantIdNo.setText(insurant.getIdNo());
		insurantIdEndDate.setText(insurant.getIdEndDate());
		insurantNativePlace.setSelection(insurant.getNativePlace());
		insurantMaritalStatus.setSelection(insurant.getMarriage());
		insurantRgtProvince.setSelection(insurant.getRgtProvince());
		insurantRgtCity.setSelection(insurant.getRgtCity());
		setInsurantHomeAddress(insurant);
		if (isNotNull(insurant.getOccupationCode())) {
			Occupation occupation = occupationService.findOccupationByCode(insurant.getOccupationCode());
			if (occupation != null) {
				insurantOccupationCode.setText(occupation.getCode());
				insurantOccupation.setText(occupation.getName());
				insurantOccupationType.setText(occupation.getType());
			}
		}
		if (isNotNull(insurant.getPluralityOccupationCode())) {
			Occupation occupation = occupationService.findOccupationByCode(insurant.getPluralityOccupationCode());
			if (occupation != null) {
				insurantPartTimeJobCode.setText(occupation.getCode());
				insurantPartTimeJob.setText(occupation.getName());
				insurantPartTimeJobType.setText(occupation.getType());
			}
		}
		insurantIncome.setText(insurant.getIncome());
		insurantIncomeWay.setCheck(insurant.getIncomeWay());
		if (insurantIncomeWay.isOtherChecked() && isNotNull(insurant.getOtherIncomeWay())) {
			insurantIncomeOther.setText(insurant.getOtherIncomeWay());
		}
		insurantWorkUnit.setText(insurant.getGrpName());
		insurantMobile.setText(insurant.getMobile());
		if (isNotNull(insurant.getPhone())) {
			setPhone(insurantPhone, insurant.getPhone());
		}
		insurantEmail.setText(insurant.getEmail());
		insurantQq.setText(insurant.getQq());
		insurantMsn.setText(insurant.getMsn());
		insurantWeiboNo.setText(insurant.getWeiboNo());
		insurantWeiboType.setSelection(insurant.getWeiboType());
	}

	/**
	 * 获取被保人界面相关参数
	 */
	private Insurant getInsurantObj() {
		// Mirror of setInsurantWidget, used for saving. It updates the first insured in place and
		// returns it, or returns it unchanged when the panel was never inflated. When neither sex
		// button is ticked, sex is saved as "0".
		Insurant insurant = apply.getInsuredList().get(0).getInsurant();
		if (insurantInfo != null) {// 被保人页面已加载时才读取页面参数
			insurant.setRealName(insurantName.getText().toString());
			insurant.setSex(insurantWoman.isChecked() ? "1" : "0");
			insurant.setBirthday(insurantBirthday.getText().toString());
			insurant.setOccupationCode(insurantOccupationCode.getText().toString());
			insurant.setPluralityOccupationCode(insurantPartTimeJobCode.getText().toString());
			insurant.setIdType(getSpinnerKey(insurantIdType));
			insurant.setIdNo(insurantIdNo.getText().toString());
			insurant.setIdEndDate(insurantIdEndDate.getText().toString());
			insurant.setNativePlace(getSpinnerKey(insurantNativePlace));
			insurant.setMarriage(getSpinnerKey(insurantMaritalStatus));
			insurant.setRgtProvince(getSpinnerKey(insurantRgtProvince));
			insurant.setRgtCity(getSpinnerKey(insurantRgtCity));
			insurant.setHomeProvince(getSpinnerKey(insurantHomeProvince));
			insurant.setHomeCity(getSpinnerKey(insurantHomeCity));
			insurant.setHomeCounty(getSpinnerValues(et_insurantHomeCountry));
			if ("8614".equals(organID)) {
				insurant.setHomeAddress(joinShanxiAddress(insurantHomeRoad, insurantHomeRoadSpinner,
						insurantHomeVillage, insurantHomeVillageSpinner, insurantHomeAddress_shanxi));
			} else {
				insurant.setHomeAddress(insurantHomeAddress.getText().toString());
			}
			insurant.setHomeZipCode(insurantHomeZipCode.getText().toString());
			insurant.setIncome(insurantIncome.getText().toString());
			insurant.setIncomeWay(insurantIncomeWay.getText());
			insurant.setOtherIncomeWay(insurantIncomeOther.getText().toString());
			insurant.setGrpName(insurantWorkUnit.getText().toString());
			insurant.setMobile(insurantMobile.getText().toString());
			insurant.setPhone(getPhone(insurantPhone));
			insurant.setEmail(insurantEmail.getText().toString());
			insurant.setQq(insurantQq.getText().toString());
			insurant.setMsn(insurantMsn.getText().toString());
			insurant.setWeiboNo(insurantWeiboNo.getText().toString());
			insurant.setWeiboType(getSpinnerKey(insurantWeiboType));
		}
		return insurant;
	}

	/**
	 * 初始化受益人信息控件
	 */
	private void initBeneficiaryInfoWidget() {
		// Wires both tables and the four buttons, then fills the tables. Taps on the death table
		// go to dieBnfHandler with what 0 and the row. Scroll gestures open the delete popup for
		// that handler and row.
		die_bnf_table = (BeneficiaryTable) beneficiaryInfo.findViewById(R.id.die_bnf_table);
		die_bnf_table.setListener(new OnTableClickListener() {
			@Override
			public void onTableLongClick(View view, String columnName, int rowNumber) {
			}

			@Override
			public void onTableClick(View view, String columnName, int rowNumber) {
				Message msg = new Message();
				msg.arg1 = rowNumber;
				msg.obj = columnName;
				msg.what = 0;
				dieBnfHandler.sendMessage(msg);
			}

			@Override
			public void onScrollListener(View view, String columnName, int rowNumber, float x, float y) {
				MDPop.showAsDropDown(view, dieBnfHandler, columnName, rowNumber, x, y);
			}
		});
		survive_bnf_table = (BeneficiaryTable) beneficiaryInfo.findViewById(R.id.survive_bnf_table);
		survive_bnf_table.setListener(new SurviveBnfTableClickListener());
		ViewOnClickListener clickListener = new ViewOnClickListener();
		beneficiaryInfo.findViewById(R.id.beneficiary_add).setOnClickListener(clickListener);
		beneficiaryInfo.findViewById(R.id.beneficiarysame2application).setOnClickListener(clickListener);
		beneficiaryInfo.findViewById(R.id.beneficiary_add2).setOnClickListener(clickListener);
		beneficiaryInfo.findViewById(R.id.beneficiarysame2application2).setOnClickListener(clickListener);
		setBeneficiaryWidget();
	}

	/**
	 * 受益人列表刷新
	 */
	private void setBeneficiaryWidget() {
		// Clears each table's item list before giving it a fresh adapter built from the list, so
		// redraws do not stack new rows on the old ones.
		die_bnf_table.listitem.clear();
		die_bnf_table.setAdapter(applyService.beneficiaryObj2List(dieBeneficiaryList));
		survive_bnf_table.listitem.clear();
		survive_bnf_table.setAdapter(applyService.beneficiaryObj2List(surviveBeneficiaryList));
	}

	/**
	 * 修改受益人，结果在 onActivityResult 中按请求码回到对应列表
	 */
	private void modifyBnf(List<Beneficiary> bnfList, int position, int requestCode) {
		// Sends the chosen beneficiary to BeneficiaryInfoActivity under the request code of its
		// list. onActivityResult decides whether the result replaces that row or is appended.
		Intent intent = new Intent(getActivity(), BeneficiaryInfoActivity.class);
		intent.putExtra("beneficiary", bnfList.get(position));
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Removes the same index from both list and table so later row numbers still match list
	 * positions. For example, deleting row 1 of three moves the old row 2 to index 1 in both.
	 */
	private void deleteBnf(List<Beneficiary> bnfList, int position, BeneficiaryTable table) {
		bnfList.remove(position);
		table.deleteItem(position);
	}

	/**
	 * Ignores results that are not OK, carry no data or use another request code. The returned
	 * beneficiary gets bnfType "1" for the death request and "2" for the survival one. The tables
	 * are then redrawn from both lists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != android.app.Activity.RESULT_OK || data == null
				|| (requestCode != Cst.DIE_BENEFICIAEY_REQUEST && requestCode != Cst.SURVIVE_BENEFICIAEY_REQUEST)) {
			return;
		}
		Beneficiary beneficiary = (Beneficiary) data.getSerializableExtra("beneficiary");
		// 110 身故受益人，111 生存受益人
		beneficiary.setBnfType(requestCode == Cst.DIE_BENEFICIAEY_REQUEST ? "1" : "2");
		List<Beneficiary> bnfList = requestCode == Cst.DIE_BENEFICIAEY_REQUEST ? dieBeneficiaryList : surviveBeneficiaryList;
		int position = requestCode == Cst.DIE_BENEFICIAEY_REQUEST ? dieBnfPosition : surviveBnfPosition;
		// A result replaces the row last tapped in that table only when it sets
		// is_modif_beneficiary and the stored position is within the list; otherwise it is
		// appended. For example, with three death entries and a last tap on row 1, a modified
		// result replaces index 1, while a result from the add button lands at index 3.
		if (data.getBooleanExtra("is_modif_beneficiary", false) && position >= 0 && position < bnfList.size()) {
			bnfList.set(position, beneficiary);
		} else {
			bnfList.add(beneficiary);
		}
		setBeneficiaryWidget();
	}

	/**
	 * 初始化险种及基本信息控件
	 */
	private void initinsuranceInfoWidget() {
		// Builds the insurance tab: a read-only product list, payment and bank fields, autopay and
		// renewal-reminder choices, greetings and the electronic policy option. It then restores
		// them from the saved base info. Listeners are attached before the restore, so selecting
		// the saved greeting also fills its content text.
		baseInfo = apply.getBaseInfo();
		ListView insuranceList = (ListView) insuranceInfo.findViewById(R.id.apply_insurance_list);
		// Each product row becomes a map whose seven keys feed item1 to item7 in order, from
		// insured name through pay interval.
		insuranceList.setAdapter(new com.cyderia.esales.client.pub.adapter.TextViewAdapter(getActivity(),
				R.layout.apply_insurance_item,
				applyService.insuranceObj2List(apply.getInsuredList().get(0).getInsuranceList()),
				new String[] { "insurant_name", "amount", "prem", "jobAddFee", "insuYears", "payEndYear", "payIntv" },
				new int[] { R.id.item1, R.id.item2, R.id.item3, R.id.item4, R.id.item5, R.id.item6, R.id.item7 }));

		bank = insuranceInfo.findViewById(R.id.apply_bank);
		bankName = (Spinner) insuranceInfo.findViewById(R.id.apply_bank_name);
		bankService.setSpinnerContent(bankName);
		accName = (EditText) insuranceInfo.findViewById(R.id.apply_acc_name);
		bankAccNo = (EditText) insuranceInfo.findViewById(R.id.apply_bank_acc_no);
		paylocation = (RadioCheckBox) insuranceInfo.findViewById(R.id.apply_paylocation);
		paylocation.setClickListener(new RadioCheckBox.RadioClickListener() {
			@Override
			public void onRadioClick(View v, boolean isCheck) {
				// Bank fields are shown only for the bank-transfer pay mode. The restore below
				// sets the same visibility from the saved mode, so the panel is correct before any
				// click.
				bank.setVisibility(PayLocation.BANK_TRANSFER.equals(paylocation.getText()) ? View.VISIBLE : View.GONE);
			}
		});
		automatic = (RadioGroup) insuranceInfo.findViewById(R.id.apply_autopay);
		renewRemindFlag = (RadioGroup) insuranceInfo.findViewById(R.id.apply_renew_remind);
		blessings = (Spinner) insuranceInfo.findViewById(R.id.apply_blessings);
		blessingsContent = (TextView) insuranceInfo.findViewById(R.id.apply_blessings_content);
		// Greetings of type "1". The same list backs both the adapter and the listener, so a
		// selected position maps to its greeting's content.
		final List<Greeting> greetings = greetingService.getSpinnerContent("1");
		blessings.setAdapter(new ArrayAdapter<Greeting>(getActivity(), R.layout.simple_spinner_item, greetings));
		blessings.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				blessingsContent.setText(greetings.get(position).getContent());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		electronicContFlag = (CheckBox) insuranceInfo.findViewById(R.id.apply_electronic_cont_flag);
		electronicContLayout = (LinearLayout) insuranceInfo.findViewById(R.id.apply_electronic_cont_layout);
		electronicContPhone = (EditText) insuranceInfo.findViewById(R.id.apply_electronic_cont_phone);
		electronicContFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				electronicContLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			}
		});

		// 回填已保存的基本信息
		paylocation.setCheck(baseInfo.getPayMode());
		bank.setVisibility(PayLocation.BANK_TRANSFER.equals(baseInfo.getPayMode()) ? View.VISIBLE : View.GONE);
		bankName.setSelection(baseInfo.getBankCode());
		accName.setText(baseInfo.getAccName());
		bankAccNo.setText(baseInfo.getBankAccNo());
		automatic.check(AutoPayFlag.AUTOPAY.equals(baseInfo.getAutoPayFlag()) ? R.id.apply_autopay_yes : R.id.apply_autopay_no);
		renewRemindFlag.check("Y".equals(baseInfo.getRenewRemindFlag()) ? R.id.apply_renew_remind_yes : R.id.apply_renew_remind_no);
		// Matches the saved blessing by content text. When several greetings share that text, the
		// last one wins; with no match, the spinner keeps its default first entry.
		for (int i = 0; i < greetings.size(); i++) {
			if (greetings.get(i).getContent().equals(baseInfo.getBlessing())) {
				blessings.setSelection(i);
			}
		}
		electronicContFlag.setChecked("Y".equals(baseInfo.getElectronicContFlag()));
		// setChecked fires the change listener only when the state actually changes, so visibility
		// is also set here for the case where the saved flag equals the current state.
		electronicContLayout.setVisibility(electronicContFlag.isChecked() ? View.VISIBLE : View.GONE);
		electronicContPhone.setText(baseInfo.getElectronicContPhone());
	}

	/**
	 * 获取险种页的基本信息；续期账户与首期相同
	 */
	private BaseInfo getBaseInfoObj() {
		// Updates the model's base info from the insurance tab when that tab exists. Bank code,
		// account name and account number are kept only for bank transfer and are emptied for
		// other modes. Flags are saved as "Y" or "N", and autopay as an AutoPayFlag value.
		BaseInfo info = apply.getBaseInfo();
		if (insuranceInfo != null) {// 险种页面已加载时才读取页面参数
			info.setPayMode(paylocation.getText());
			if (PayLocation.BANK_TRANSFER.equals(info.getPayMode())) {
				info.setBankCode(getSpinnerKey(bankName));
				info.setAccName(accName.getText().toString());
				info.setBankAccNo(bankAccNo.getText().toString());
			} else {
				info.setBankCode("");
				info.setAccName("");
				info.setBankAccNo("");
			}
			// The renewal account mirrors the first-period account just set, including the emptied
			// values for non-bank modes.
			info.setRenewBankCode(info.getBankCode());
			info.setRenewAccName(info.getAccName());
			info.setRenewBankAccNo(info.getBankAccNo());
			info.setAutoPayFlag(automatic.getCheckedRadioButtonId() == R.id.apply_autopay_yes ? AutoPayFlag.AUTOPAY : AutoPayFlag.UNAUTOPAY);
			info.setRenewRemindFlag(renewRemindFlag.getCheckedRadioButtonId() == R.id.apply_renew_remind_yes ? "Y" : "N");
			// The blessing is saved as the displayed content text, which is also what
			// initinsuranceInfoWidget matches on restore. The electronic policy phone is kept only
			// while that box is ticked.
			info.setBlessing(blessingsContent.getText().toString());
			info.setElectronicContFlag(electronicContFlag.isChecked() ? "Y" : "N");
			info.setElectronicContPhone(electronicContFlag.isChecked() ? electronicContPhone.getText().toString() : "");
		}
		return info;
	}

	/**
	 * 读取告知页面文件内容
	 */
	private String streamToString(InputStream in) throws IOException {
		// Collects all bytes before decoding once as UTF-8, so a multibyte character split across
		// two 4096-byte reads is still decoded correctly. The stream is closed after a complete
		// read.
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/*
	 * 告知页面桥接：页面把每项告知的标题列表或答案列表（JSON）交回，由此生成其 HTML。
	 * key 为告知项的序号，type 为 "title" 或 "answer"，输入元素以其在该列表中的序号标记，
	 * 填写后由 saveInputText(值, key, type, 序号) 写回同一个 Input。
	 */
	private String analyticJsJSON(String str, String key, String type) {
		// Element types are 0 plain text, 1 text input (size from "length", default 10), 2 line
		// break, 3 radio or checkbox group built from "radios", and 4 textarea. For example,
		// [{"type":0,"value":"Height "},{"type":1,"length":4,"value":"170"}] with key "3" and type
		// "answer" gives the text, then a size-4 input holding 170 whose onchange passes index
		// '1'. Malformed JSON returns whatever was built before the error.
		StringBuilder html = new StringBuilder();
		try {
			org.json.JSONArray inputs = new org.json.JSONArray(str);
			for (int i = 0; i < inputs.length(); i++) {
				org.json.JSONObject input = inputs.getJSONObject(i);
				String value = input.optString("value", "");
				String call = "saveInput(this,'" + key + "','" + type + "','" + i + "')";
				switch (input.optInt("type")) {
				case 0:
					html.append(value);
					break;
				case 1:
					int size = input.optInt("length");
					html.append("<input type='text' size='").append(size > 0 ? size : 10).append("' value='").append(htmlEscape(value)).append("' onchange=\"").append(call).append("\"/>");
					break;
				case 2:
					html.append("<br/>");
					break;
				case 3:
					org.json.JSONArray radios = input.optJSONArray("radios");
					boolean isCheckBox = input.optBoolean("isCheckBox");
					// Ticked options come from the value split on commas, so value "A,C" ticks
					// options A and C. All options of one element share the name r_key_type_i,
					// which makes radios within that element exclusive.
					List<String> checked = java.util.Arrays.asList(value.split(","));
					for (int j = 0; radios != null && j < radios.length(); j++) {
						String option = radios.getString(j);
						html.append("<label><input type='").append(isCheckBox ? "checkbox" : "radio")
								.append("' name='r_").append(key).append('_').append(type).append('_').append(i)
								.append("' value='").append(htmlEscape(option)).append("'")
								.append(checked.contains(option) ? " checked" : "")
								.append(" onclick=\"").append(call).append("\"/>").append(option).append("</label>");
					}
					break;
				case 4:
					html.append("<textarea rows='3' cols='40' onchange=\"").append(call).append("\">")
							.append(htmlEscape(value)).append("</textarea>");
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return html.toString();
	}

	/**
	 * & is replaced first so the entities added afterwards are not escaped a second time. For
	 * example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
	 */
	private String htmlEscape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	/**
	 * 告知项 key 的是/否选项，按已填写的答案选中；无是否选项的告知返回空
	 */
	private String getHtmlRadioString(String str, String key, String type, DisclosureList disclosureList) {
		// key is the item's position in both getmItemText and getDisclosureItems and must parse as
		// an int. A saved whether of "1" ticks 是 and "0" ticks 否; anything else ticks neither.
		// Both radios share the name yn_key and call the page's saveYesNo with the key and the
		// choice, so key "2" with whether "0" renders 否 ticked.
		DisclosureItemText itemText = disclosureList.getmItemText().get(Integer.parseInt(key));
		if (!itemText.isRadioVis()) {
			return "";
		}
		String whether = disclosureList.getDisclosureItems().get(Integer.parseInt(key)).getWhether();
		return "<label><input type='radio' name='yn_" + key + "' value='1'" + ("1".equals(whether) ? " checked" : "")
				+ " onclick=\"saveYesNo('" + key + "','1')\"/>是</label>"
				+ "<label><input type='radio' name='yn_" + key + "' value='0'" + ("0".equals(whether) ? " checked" : "")
				+ " onclick=\"saveYesNo('" + key + "','0')\"/>否</label>";
	}

	/**
	 * 把页面填写的值写回告知项 key 的标题列表或答案列表中第 index 个 Input
	 */
	private void saveInputTextDislosureList(String inputValue, String key, String type, String index, DisclosureList disclosureList) {
		// Arguments arrive in page order (value, key, type, index), whatever the bridge methods
		// name them. Type "title" selects the title inputs, and any other type selects the answer
		// inputs. For example, ("170", "3", "answer", "1") sets answer input 1 of item 3 to 170.
		DisclosureItemText itemText = disclosureList.getmItemText().get(Integer.parseInt(key));
		List<?> inputs = "title".equals(type) ? itemText.getTextTitle() : itemText.getAnwserTitle();
		((com.cyderia.esales.client.apply.view.Input) inputs.get(Integer.parseInt(index))).setValue(inputValue);
	}

	/**
	 * 保存告知项 key 的是否选择（"1" 是，"0" 否）
	 */
	private void saveRadioIsVisibleDislosureList(String key, String whether, String answerVisible, DisclosureList disclosureList) {
		// Stores the yes/no choice on the item at key and mirrors it in the item's two radio
		// flags. "1" sets yes only, "0" sets no only, and any other value clears both.
		// getValuesList later saves whether as the Impart flag.
		int position = Integer.parseInt(key);
		disclosureList.getDisclosureItems().get(position).setWhether(whether);
		DisclosureItemText itemText = disclosureList.getmItemText().get(position);
		itemText.setmYesRadio("1".equals(whether));
		itemText.setmNoRadio("0".equals(whether));
		LogUtils.logDebug(PolicyInfoFragment.class, "告知" + key + " whether " + whether + " answer " + answerVisible);
	}
}
