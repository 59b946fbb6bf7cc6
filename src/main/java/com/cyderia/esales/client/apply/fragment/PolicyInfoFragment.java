package com.cyderia.esales.client.apply.fragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.service.ApplyService;
import com.cyderia.esales.client.apply.service.BankService;
import com.cyderia.esales.client.apply.view.BeneficiaryTable;
import com.cyderia.esales.client.apply.view.DisclosureList;
import com.cyderia.esales.client.apply.view.DisclosureListFactory;
import com.cyderia.esales.client.apply.view.InsuranceInfoTable;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseCustomer;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.DisclosureRebuildItem;
import com.cyderia.esales.client.apply.vo.ImpartValidate;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.proposal.service.GreetingService;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.PlaceSpinnerService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.FileUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.ToastUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.MultiCheckBox;
import com.cyderia.esales.client.view.RadioCheckBox;
import com.cyderia.esales.client.view.Spinner;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xml.sax.InputSource;

public class PolicyInfoFragment extends GenericFragment {
	private int IMPART_SCALE = 99;
	private final String INPUT_TYPE_TEXT = "textarea";
	private final String INPUT_TYPE_NUMBER = "number";
	private final String NOT_SHOW_APPLICANT_ID_TYPE = "7,9";
	private final String NOT_SHOW_INSURANT_ID_TYPE = "2,D";

	private App app;// app

	private View view;
	private View preView;
	private int HEIGHT = 50;// 定义spinner高度为50px

	private String organID;
	// widget -menu
	private RadioGroup menuGroup;
	private RadioButton beneficiaryMenu, applicantInformMenu;
	private ViewStub applicantInfoStub,applicantInfoStubShanXi, insurantInfoStub,insurantInfoStubShanxi, bnfInfoStub, insuranceInfoStub,
			applicantImpartStub, insurantImpartStub, agentImpartStub,clientImpartStub;
	public WebView appnWebView,insurantWebView,agentWebView;
	private ModifAndDeletePop MDPop;
	// view- info
	public View applicantInfo, insurantInfo, beneficiaryInfo, insuranceInfo,
			applicantInform, insurantInform, userInform,clientInform;
	private BeneficiaryTable die_bnf_table, survive_bnf_table;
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

	private List<String> sp_Roadlist= new ArrayList<String>();
	private List<String> sp_Villagelist= new ArrayList<String>();

	private InputStream mInsuredDisFile;

	// 根据消息切换菜单
	public Handler menuHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			checkMenu(msg.what);
		}

	};

	// 受益人handler -1表示无操作 0为修改 1为删除
	private Handler dieBnfHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dieBnfPosition = msg.arg1;

			switch (msg.what) {
			case 0:
				if (dieBnfPosition != -1) {
					// 110 is the code passed for death beneficiaries and 111 for survival ones, so
					// each edit goes back to the matching list.
					modifyBnf(dieBeneficiaryList, dieBnfPosition,
							110);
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
	private Handler surviveBnfHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			surviveBnfPosition = msg.arg1;
			switch (msg.what) {
			case 0:
				if (surviveBnfPosition != -1) {
					modifyBnf(surviveBeneficiaryList, surviveBnfPosition,
							111);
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
		// The application goes in as a Serializable argument, so onCreateView works on the copy
		// read back from the arguments.
		args.putSerializable("apply", apply);
		f.setArguments(args);
		return f;
	}

	protected void ononMeasure() {
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With no container the fragment has no view, and the setup below (file deletion,
		// signature clearing, preference reset) is skipped too.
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

		// These lists are appended to on every onCreateView call and never cleared, so recreating
		// the view on the same instance adds the options a second time.
		sp_Roadlist.add("请选择");
		sp_Roadlist.add("乡");
		sp_Roadlist.add("镇");
		sp_Roadlist.add("街道");
		sp_Villagelist.add("请选择");
		sp_Villagelist.add("村");
		sp_Villagelist.add("单位");
		sp_Villagelist.add("小区");
		sp_Villagelist.add("门牌号");

		// Converts 45 dp to pixels, rounding to nearest: at density 2.0 this gives (int)(90 + 0.5)
		// = 90, at 1.5 it gives (int)(67.5 + 0.5) = 68. This replaces the initial value of 50.
		HEIGHT = (int) (45 * getResources().getDisplayMetrics().density + 0.5f);

		spinnerService = new SpinnerService(getActivity());
		placeService = new PlaceSpinnerService(getActivity());
		cService = new CustomerService(getActivity());
		occupationService = new OccupationService(getActivity());
		greetingService = new GreetingService(getActivity());
		applyService = new ApplyService(getActivity());

		MDPop = new ModifAndDeletePop(getActivity(),"删除受益人","确定删除此受益人吗？");
		MDPop.setBtInvisible();

		bankService = new BankService(getActivity());

		dateDialog = new DateDialog(getActivity());
		dateDialog.setListener(new DateSetListener());

		apply = (ApplyVO) getArguments().getSerializable("apply");

		app = (App) getActivity().getApplication();

		SharedPreferences sp = getActivity().getSharedPreferences("login",
				getActivity().MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Settings are keyed by apply id, so each application keeps its own flags; entering this
		// screen resets both to their empty state and commits them synchronously.
		editor.putBoolean(apply.getId() + "messageCheck", false);
		editor.putString(apply.getId() + "timerOperation", "");
		editor.commit();

		// 清除该投保单已有的文件
		applyService.deleteAllFile(apply.getId());

		List<Beneficiary> bnf = apply.getInsuredList().get(0)
				.getBeneficiaryList();
		// 清除已有的签名
		if (null != app.signtureApi.get(apply.getId() + "_1")
				|| null != app.signtureApi.get(apply.getId() + "_2")) {
			app.signtureApi.put(apply.getId() + "_1", null);
			app.signtureApi.put(apply.getId() + "_2", null);
		}

		// 初始化受益人
		dieBeneficiaryList = new ArrayList<Beneficiary>();
		surviveBeneficiaryList = new ArrayList<Beneficiary>();
		if (null != bnf) {
			// "1" selects the death beneficiaries and "2" the survival ones; fillApplyObj later
			// joins the two lists in that order.
			dieBeneficiaryList = applyService.getBeneficiaryList(bnf, "1");
			surviveBeneficiaryList = applyService
					.getBeneficiaryList(bnf, "2");
		}

		// Every later section is a ViewStub inside this layout, so initWidget must run right after
		// inflation and before showApplicantInfo.
		view = inflater.inflate(R.layout.apply_uncommit_policy_info, null);

			initWidget(view);

			showApplicantInfo();

			// Setting preView only after showApplicantInfo means the first setMenuVisibility call
			// saves a null preView instead of the applicant view.
			preView = applicantInfo;

			customerCI = new CustomerCI(getActivity());
		return view;
		}

	@Override
	public void onResume() {
		super.onResume();
		LogUtils.logDebug(ESalesActivity.class, "是谁关进度框啊17");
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
		// Menus whose content does not apply to this application are hidden, so their stubs are
		// never inflated from the menu.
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
		// Only when the relation code is "00" does the insurant get overwritten from the applicant
		// on screen; for any other relation the insurant entered by the user stays.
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
		// A null relation compares unequal here instead of throwing, so it is treated as not the
		// same person.
		String relation = apply.getApplicant().getRelationToMainInsured();
		return "00".equals(relation);
	}

	/**
	 * 
	 * 从控件中获取投保人，被保人，受益人，保险信息 填到apply中 并返回此apply
	 * 
	 * @return ApplyVO
	 */
	public ApplyVO fillApplyObj() {

		Applicant applicant = getApplicantObj();
		apply.setApplicant(applicant);

		Insurant insurant = getInsurantObj();
		apply.getInsuredList().get(0).setInsurant(insurant);

		// A new list each time, so calling this more than once replaces the beneficiaries instead
		// of adding duplicates.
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

		// Each section is inflated only once; the used stub is set to null because a ViewStub
		// cannot be inflated twice.
		if (null == applicantInfo) {
			// Organ prefix "8614" selects the Shanxi applicant layout, which has its own address
			// fields.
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

	private void setVisibility(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}
	private DisclosureListFactory mDiscTest;
	private List<DisclosureRebuildItem> mDataCache;
	private DisclosureList insurantDisclosureListView,applicantDisclosureListView,userDisclosureListView,clientDisclosureListView;
	/**
	 * Returns null when the disclosure file cannot be read, after showing a toast, so callers must
	 * handle a null list.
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

			// Menu 05 checks conditions against the insurant and 06 against the applicant; any
			// other id leaves the customer null.
			if (mdName == R.id.apply_uncommit_policyinfo_05) {
				bcInsureredCustomer = apply.getInsuredList().get(0).getInsurant();
			}else if(mdName == R.id.apply_uncommit_policyinfo_06){
				bcInsureredCustomer = apply.getApplicant();
			}
			mInsuredIV.setBaseCustomer(bcInsureredCustomer);
			// Disclosure conditions are evaluated against the first insured's products only.
			mInsuredIV.setInsuranceList(apply.getInsuredList().get(0).getInsuranceList());

			mDiscTest.setConditionObject(mInsuredIV);
			return mDiscTest.parse();
		} catch (IOException e) {
			ToastUtils.show(getActivity(), "未找到告知资料，请重新更新资料");
			e.printStackTrace();
		}
		return null;
	}

	// 选择日期后回填证件有效期
	private class DateSetListener implements DateDialog.OnSetListener {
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

}
