/*
 * Shows one customer in a right-docked tabbed window so it can be viewed, edited or created, along
 * with the customer's family members and, in view-only mode, their policy contracts. onCreate
 * picks one of three modes from the intent: load by customerId through CustomerService, show a
 * passed Customer read-only (isCustomer) and fetch its contracts through CustomerContService, or
 * start blank. It then builds the widgets, fills them with setWidgetText and dismisses the
 * progress dialog through the handler. Saving runs getCustomer, then checkPhone and
 * checkRoadAndVillageByApplicant, then saveCustomer, which writes the customer and rewrites each
 * family relation in both directions. Family rows live in familyList, which addFamilyToTable and
 * the handler's edit and delete messages change before the family table is rebuilt from it; when
 * the agent's organ prefix is 8614 another layout is used and each address is stored as road, road
 * type, village, village type and detail joined by "@%@".
 */
package com.cyderia.esales.client.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericTabActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.apply.fragment.PolicyInputFragment;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerCont;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.response.CustomerContsResult;
import com.cyderia.esales.client.customer.service.CustomerContService;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.CustomerContPop;
import com.cyderia.esales.client.customer.view.CustomerContsTable;
import com.cyderia.esales.client.customer.view.CustomerFamilyTable;
import com.cyderia.esales.client.customer.view.SimpleCustomerTable;
import com.cyderia.esales.client.customer.vo.OccupationVO;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.PlaceSpinnerService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.schedule.fragment.CommissionDetailsFragment;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.MessageDialog;
import com.cyderia.esales.client.view.MessagePopupWindow;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.MultiCheckBox;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerDetailActivity extends GenericTabActivity {

	/**
	 * Rows that hold the phone-number EditTexts; getPhone joins their boxes with "-" and setPhone
	 * splits a stored number back across them.
	 */
	private LinearLayout homePhone;
	private LinearLayout companyPhone;
	private LinearLayout llHomeAddress;// 提示地址
	private LinearLayout llCompanyAddress;// 提示地址

	private TextView cardEndDate;
	private TextView familyBirthday;
	private TextView birthday;
	private TextView anniversary;

	/**
	 * Id and row of the last tapped family row, set by TableClickListener; positionId stays -1
	 * until a row is tapped.
	 */
	private String queryId;
	private int positionId = -1;
	private RadioButton woman;
	private RadioButton man;
	private RadioButton familyMan;
	private ToggleButton address;

	private Spinner rgtCity;
	private Spinner customerSource;
	private Spinner rgtProvince;
	private Spinner education;
	private Spinner homeProvince;
	private Spinner homeCity;
	private Spinner homeCounty;
	private Spinner companyProvince;
	private Spinner companyCity;
	private Spinner companyCounty;
	private Spinner familyRelation;
	private Spinner weiboType;
	private EditText et_homeCounty;
	private EditText et_companyCounty;

	/**
	 * Long-term ID checkbox: checking it derives cardEndDate from the birthday and locks that
	 * field, and unchecking clears the date again.
	 */
	private CheckBox isForever = null;

	// 现居住地四级地址
	private Spinner applicantHomeRoadSpinner;// 道路选择
	private Spinner applicantHomeVillageSpinner;// 村选择
	private EditText applicantHomeRoad;// 道路
	private EditText applicantHomeVillage;// 村

	// 投保人通讯地址
	private Spinner applicantRoadSpinner;// 道路选择
	private Spinner applicantVillageSpinner;// 村选择
	private EditText applicantRoad;// 道路
	private EditText applicantVillage;// 村

	/**
	 * 投保人通讯地址
	 */
	private EditText applicantCommunicationAddress_Shanxi;

	/**
	 * 投保人家庭地址
	 */
	private EditText applicantHomeAddress_Shanxi;

	/**
	 * 道路列表
	 */
	private List<String> sp_Roadlist = new ArrayList<String>();

	/**
	 * 村列表
	 */
	private List<String> sp_Villagelist = new ArrayList<String>();

	private EditText otherIncomeway;
	private RadioGroup sexGroup;

	private TabHost tabHost;

	private CustomerFamilyTable cTable;
	private SimpleCustomerTable scTable;
	private CustomerContsTable contTable;
	private DateDialog dateDialog;

	private EditText customerName;
	private EditText cardNo;
	private EditText familyName;
	private EditText mobile;
	private EditText email;
	private EditText qq;
	private MultiCheckBox incomeway;
	private EditText msn;
	private EditText weiboNo;
	private EditText remarks;
	private EditText workUnit;
	private EditText occupationCode;
	private EditText hobby;
	private EditText customerHeight;
	private EditText customerWeight;
	private MultiCheckBox accountTendency;

	private TextView occupationType;
	private TextView occupationName;

	private EditText homeAddress;
	private EditText companyAddress;
	private EditText income;

	private EditText homeZipCode;
	private EditText companyZipCode;

	private Spinner maritalStatus;
	private Spinner nativePlace;
	private Spinner nationality;

	private Spinner type;
	private Spinner IdType;

	private PlaceSpinnerService placeService;
	private SpinnerService spinnerService;
	private CustomerService service;
	private CustomerContService cService;
	private Handler handler;

	/**
	 * Item key handed to hideItems for the customer type spinner whenever the shown customer is
	 * not already of type "01".
	 */
	private String keys = "01";
	private CustomerService mService;
	private TextView customerAge;
	/**
	 * Family rows as maps with keys id, real_name, sex, birthday and relation; the family table is
	 * rebuilt from this list after every change, so row positions match the table's.
	 */
	private List<Map<String, String>> familyList = new ArrayList<Map<String, String>>();
	/**
	 * From the fromProposal extra; when true, a successful save sends the customer back to the
	 * caller with Cst.CUSTOMER_RESULT and closes instead of showing the success dialog.
	 */
	private boolean isFromProposal = false;
	// null value for adding new family
	private String modifCustomerId = null;
	private String customerId;
	/**
	 * Customer shown on screen, or null for a new entry; the place spinner listeners reselect its
	 * saved city and county each time a parent spinner changes.
	 */
	private Customer customer = null;
	private ModifAndDeletePop cPop;
	/**
	 * Tab height in pixels, replaced in onCreate by 6.8% of the screen height; for example, 800 px
	 * gives (int) 54.4 = 54.
	 */
	private int tabHight = 49;
	/**
	 * Contracts from the last non-empty response; handler message 118 indexes this list with arg1
	 * to pick the contract to preview.
	 */
	private List<CustomerCont> customerConts = new ArrayList<CustomerCont>();
	private CustomerContPop contPop;
	private OccupationService occupationService;
	/**
	 * First four characters of the agent's organ id; the value 8614 switches the layout, the
	 * address widgets, the address encoding and the address checks throughout the screen.
	 */
	private String organID;
	private RelativeLayout rootLayout;
	private int markName2 = -1;
	private boolean isCustomerAdd = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		int width = intent.getIntExtra("width", 894);
		int height = intent.getIntExtra("height", 676);
		// The screen height has to be read before initWidget, because every tab is sized with
		// tabHight.
		float heiht = ((App) getApplication()).getScreenHight();
		tabHight = (int) (heiht * 0.068f);

		LogUtils.logDebug(this.getClass(), width + "     " + height);
		// organID must be known before initWindow, which chooses the layout from it.
		organID = ((App) getApplication()).getAgent().getOrganId().toString().substring(0, 4);
		initWindow(width, height);
		spinnerService = new SpinnerService(this);
		placeService = new PlaceSpinnerService(this);
		mService = new CustomerService(this);
		service = new CustomerService(this);
		cService = new CustomerContService(this);
		occupationService = new OccupationService(this);

		cPop = new ModifAndDeletePop(this, "删除客户", "确定删除此客户吗？");
		contPop = new CustomerContPop(this);

		dateDialog = new DateDialog(this, R.style.date_dialog);
		dateDialog.setListener(new DateListener());

		// A customerId extra wins over a customer extra; with neither, the screen starts empty and
		// customer stays null.
		customerId = intent.getStringExtra("customerId");
		isFromProposal = intent.getBooleanExtra("fromProposal", false);
		if (isNotNull(customerId)) {
			((TextView) findViewById(R.id.tv_title)).setText("查看/修改客户");
			customer = service.findCustomerById(customerId);
			familyList.clear();
			familyList = service.findCustomerFamilyByCustomerId(customerId);
			LogUtils.logDebug(this.getClass(), "familyList>>>" + this.familyList.size());
		} else if (intent.getSerializableExtra("customer") != null) {
			((TextView) findViewById(R.id.tv_title)).setText("查看客户");
			// isCustomer has to be set before initWidget, which adds the contract tab only in this
			// mode, and before setWidgetText, which then disables the inputs.
			isCustomer = true;
			((TextView) findViewById(R.id.customer_save)).setText(getString(R.string.sure));
			customer = (Customer) intent.getSerializableExtra("customer");
			familyList.clear();
			// Contracts come back through requestListener and fill contTable; family rows are not
			// loaded in this mode.
			queryCustomerConts(customer.getId());
		}
		// customer must already be set here, because initSpinner chooses the type spinner's items
		// from its type.
		initWidget();
		if (customer != null) {
			setWidgetText(customer);
		}
		// Message 88 makes the handler, which initWidget creates through initFamilyList, stop the
		// progress dialog.
		handler.sendEmptyMessageAtTime(88, 1000);
	}

	/**
	 * Asks CustomerContService for the contracts of the given customer id; the result is delivered
	 * to requestListener.
	 */
	private void queryCustomerConts(String id) {
		cService.queryCustomerConts(id, requestListener);
	}

	/**
	 * Parses the contract JSON into CustomerContsResult and shows it in contTable. An empty or
	 * missing list leaves both the table and customerConts unchanged, and exceptions reported by
	 * the service are ignored.
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void responseResult(String contentJson) {
			handleApplyListResp(contentJson);
		}

		@Override
		public void responseException(String ex) {

		}

		private void handleApplyListResp(final String contentJson) {
			LogUtils.logError(CommissionDetailsFragment.class, "日志审核json>>>" + contentJson);
			CustomerContsResult response = (CustomerContsResult) JsonUtils.json2Obj(CustomerContsResult.class,
					contentJson);
			if (response.getCustomerCont() != null && !response.getCustomerCont().isEmpty()) {
				contTable.isFirst = true;
				customerConts = response.getCustomerCont();
				contTable.setAdapter(cService.customerConts2Map(customerConts));
			}
		}
	};

	/**
	 * Back sends the whole task to the background instead of finishing, so entered data stays on
	 * screen; the exit and save handlers are what call finish.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shifts the window 19 px up, docks it to the right with the newsContentAnim animation,
	 * inflates the layout chosen by organID and sizes the root to the given width minus 80 by the
	 * given height. With the default extras of 894 by 676, the root becomes 814 by 676. It has to
	 * run before any findViewById.
	 */
	private void initWindow(int width, int height) {
		Window window = getWindow();
		android.view.WindowManager.LayoutParams attributes = getWindow().getAttributes();
		attributes.y = -19;
		window.setAttributes(attributes);
		window.setGravity(Gravity.RIGHT);
		window.setAttributes(attributes);
		window.setWindowAnimations(R.style.newsContentAnim);

		if ("8614".equals(organID)) {
			setContentView(R.layout.customer_detail_shanxi);
		} else {
			setContentView(R.layout.customer_detail);
		}

		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.customer_detail_root);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width - 80, height);
		rootLayout.setLayoutParams(layoutParams);
	}

	/**
	 * Copies a stored customer into the widgets and then applies two locks: a customer whose type
	 * spinner ends on key "01" gets its identity fields frozen, and read-only mode disables nearly
	 * every input. Each field is written only when its value passes isNotNull, so a blank value
	 * keeps the widget's default, such as the man button checked in initWidget.
	 */
	private void setWidgetText(Customer customer) {

		if (isNotNull(customer.getRealName()))
			customerName.setText(customer.getRealName());

		if (isNotNull(customer.getBirthday()))
			birthday.setText(customer.getBirthday());
		if (isNotNull(customer.getSex())) {
			// Sex "1" checks woman and any other non-empty value checks man, which matches
			// getCustomer writing "0" for man and "1" otherwise.
			if ("1".equals(customer.getSex()))
				woman.setChecked(true);
			else
				man.setChecked(true);
		}

		// Age is not stored; it is recomputed from the birthday against the current date.
		if (isNotNull(customer.getBirthday()))
			customerAge.setText(String.valueOf(DateUtils.getAge(DateUtils.parseDate(customer.getBirthday()),
					DateUtils.getCurrentDate())));

		if (isNotNull(customer.getIdNo())) {
			cardNo.setText(customer.getIdNo());
		}

		if (isNotNull(customer.getIdEndDate()))
			cardEndDate.setText(customer.getIdEndDate());

		if (isNotNull(customer.getNationality())) {
			nationality.setSelection(customer.getNationality());
		}

		if (isNotNull(customer.getIdType())) {
			IdType.setSelection(customer.getIdType());
		}

		if (isNotNull(customer.getType())) {
			type.setSelection(customer.getType());
		}

		if (isNotNull(customer.getAnniversary()))
			anniversary.setText(customer.getAnniversary());

		if (isNotNull(customer.getOccupationCode()))
			setOccupation();

		if (isNotNull(customer.getWorkUnit()))
			workUnit.setText(customer.getWorkUnit());
		if (isNotNull(customer.getCompanyAddress())) {

			// 投保人通讯地址
			if ("8614".equals(organID)) {
				String posalAddress = customer.getCompanyAddress();
				if (isNotNull(posalAddress) && posalAddress.contains("@%@")) {
					String[] strPosal = posalAddress.split("@%@");
					if (strPosal.length > 1) {
						// 道路名称
						applicantRoad.setText(strPosal[0]);
						// Road type is reselected by matching item text, since the adapter holds
						// the plain strings of sp_Roadlist; if nothing matches, the spinner stays
						// where it was.
						SpinnerAdapter apsAdapter = applicantRoadSpinner
								.getAdapter(); // 得到SpinnerAdapter对象
						int PoaslNum = apsAdapter.getCount();
						for (int i = 0; i < PoaslNum; i++) {
							if (strPosal[1].equals(apsAdapter.getItem(i)
									.toString())) {
								applicantRoadSpinner.setSelection(i, true);
								break;
							}
						}
						applicantVillage.setText(strPosal[2]);
						SpinnerAdapter apsAdapterVillage = applicantVillageSpinner
								.getAdapter(); // 得到SpinnerAdapter对象
						int PosalVillage = apsAdapterVillage.getCount();
						for (int i = 0; i < PosalVillage; i++) {
							if (strPosal[3].equals(apsAdapterVillage.getItem(i)
									.toString())) {
								applicantVillageSpinner.setSelection(i, true);
								break;
							}
						}
						// For example, "Road A@%@街道@%@@%@请选择@%@@%@" splits into four pieces, so
						// the detail box is left empty.
						if (strPosal.length > 4) {
							applicantCommunicationAddress_Shanxi
									.setText(strPosal[4]);
						}
					}
				}
			} else {
				companyAddress.setText(customer.getCompanyAddress());
			}
		}
		if (isNotNull(customer.getHobby()))
			hobby.setText(customer.getHobby());
		// A height of 0 is shown as an empty box rather than "0"; weight and income below follow
		// the same rule.
		if (isNotNull(String.valueOf(customer.getHeight()))) {

			customerHeight.setText(customer.getHeight() == 0 ? "" : String.valueOf(customer.getHeight()));
		}

		if (isNotNull(String.valueOf(customer.getWeight()))) {

			customerWeight.setText(customer.getWeight() == 0 ? "" : String.valueOf(customer.getWeight()));
		}

		if (isNotNull(customer.getHomeAddress())) {
			// 家庭地址
			if ("8614".equals(organID)) {
				String HomeAddress = customer.getHomeAddress();
				if (isNotNull(HomeAddress) && HomeAddress.contains("@%@")) {
					String[] strHome = HomeAddress.split("@%@");
					if (strHome.length > 1) {
						// 道路名称
						applicantHomeRoad.setText(strHome[0]);
						SpinnerAdapter RoadHomeAdapter = applicantHomeRoadSpinner
								.getAdapter(); // 得到SpinnerAdapter对象
						int homeNum = RoadHomeAdapter.getCount();
						for (int i = 0; i < homeNum; i++) {
							if (strHome[1].equals(RoadHomeAdapter.getItem(i)
									.toString())) {
								applicantHomeRoadSpinner.setSelection(i, true);
								break;
							}
						}
						applicantHomeVillage.setText(strHome[2]);
						SpinnerAdapter HomeVillageAdapter = applicantHomeVillageSpinner
								.getAdapter(); // 得到SpinnerAdapter对象
						int HomeVillage = HomeVillageAdapter.getCount();
						for (int i = 0; i < HomeVillage; i++) {
							if (strHome[3].equals(HomeVillageAdapter.getItem(i)
									.toString())) {
								applicantHomeVillageSpinner.setSelection(i,
										true);
								break;
							}
						}
						if (strHome.length > 4) {
							applicantHomeAddress_Shanxi.setText(strHome[4]);
						}
					}
				}
			} else {
				homeAddress.setText(customer.getHomeAddress());
			}
		}

		// County goes through setSelectionValue, pairing with getCustomer, which reads counties
		// with getSpinnerValues, while province and city use keys.
		if (isNotNull(customer.getHomeCounty()))
			homeCounty.setSelectionValue(customer.getHomeCounty());

		if (isNotNull(customer.getHomeZipCode()))
			homeZipCode.setText(customer.getHomeZipCode());

		if (isNotNull(customer.getCompanyCounty()))
			companyCounty.setSelectionValue(customer.getCompanyCounty());
		if (isNotNull(customer.getCompanyZipCode()))
			companyZipCode.setText(customer.getCompanyZipCode());

		// setPhone splits the stored number on "-" back into the boxes of the phone row.
		if (isNotNull(customer.getHomePhone()))
			setPhone(homePhone, customer.getHomePhone());
		if (isNotNull(customer.getCompanyPhone()))
			setPhone(companyPhone, customer.getCompanyPhone());
		if (isNotNull(customer.getAnniversary()))
			anniversary.setText(customer.getAnniversary());

		if (isNotNull(customer.getMobile()))
			mobile.setText(customer.getMobile());

		if (isNotNull(customer.getEmail()))
			email.setText(customer.getEmail());
		if (isNotNull(customer.getQq()))
			qq.setText(customer.getQq());
		if (isNotNull(customer.getMsn())) {
			msn.setText(customer.getMsn());
		}

		if (isNotNull(customer.getWeiboNo())) {
			weiboNo.setText(customer.getWeiboNo());
		}
		weiboType.setSelection(customer.getWeiboType());
		if (isNotNull(customer.getRemarks()))
			remarks.setText(customer.getRemarks());

		if (isNotNull(String.valueOf(customer.getIncome())))
			income.setText(customer.getIncome() == 0 ? "" : String.valueOf(customer.getIncome()));

		if (isNotNull(String.valueOf(customer.getIncomeWay())))
			incomeway.setCheck(customer.getIncomeWay());

		if (isNotNull(String.valueOf(customer.getOtherIncomeWay())))
			otherIncomeway.setText(customer.getOtherIncomeWay());

		if (isNotNull(customer.getMarriStatus())) {
			maritalStatus.setSelection(customer.getMarriStatus());
		}
		if (isNotNull(customer.getRgtProvince())) {
			rgtProvince.setSelection(customer.getRgtProvince());
		}
		if (isNotNull(customer.getSource())) {
			customerSource.setSelection(customer.getSource());
		}

		if (isNotNull(customer.getEducation())) {
			education.setSelection(customer.getEducation());
		}
		if (isNotNull(customer.getHomeProvince())) {
			homeProvince.setSelection(customer.getHomeProvince());
		}
		if (isNotNull(customer.getCompanyProvince())) {
			companyProvince.setSelection(customer.getCompanyProvince());
		}
		if (isNotNull(customer.getAccountTendency())) {
			accountTendency.setCheck(customer.getAccountTendency());
		}
		// The mailing-address toggle is on only for "1", which is the value getCustomer writes
		// when it is checked.
		if ("1".equals(customer.getMailingAddress()))
			address.setChecked(true);
		else
			address.setChecked(false);

		// The key is read from the type spinner's current item after the selection above, so it
		// reflects the stored type. Customers of type "01" keep name, birthday, sex, ID and type
		// fixed, and initSpinner offers them the full type list.
		if (isNotNull(customer.getType()) && ((ItemView) type.getSelectedItem()).getKey().equals("01")) {
			customerName.setEnabled(false);
			birthday.setEnabled(false);
			woman.setClickable(false);
			man.setClickable(false);
			cardNo.setEnabled(false);
			cardEndDate.setEnabled(false);
			isForever.setEnabled(false);
			nationality.setClickable(false);
			IdType.setClickable(false);
			type.setClickable(false);
		}

		// Read-only mode for a customer passed in as an object: selectors become unclickable and
		// text boxes are disabled, and the save button, relabelled in onCreate, only closes the
		// screen.
		if (isCustomer) {
			customerSource.setClickable(false);
			maritalStatus.setClickable(false);
			nativePlace.setClickable(false);
			rgtProvince.setClickable(false);
			rgtCity.setClickable(false);
			customerSource.setClickable(false);
			education.setClickable(false);

			workUnit.setEnabled(false);
			hobby.setEnabled(false);

			anniversary.setEnabled(false);

			income.setEnabled(false);
			incomeway.setEnabled(false);
			otherIncomeway.setEnabled(false);
			occupationCode.setEnabled(false);
			((ImageButton) findViewById(R.id.customer_detail_occ)).setEnabled(false);

			customerHeight.setEnabled(false);
			customerWeight.setEnabled(false);
			accountTendency.setEnabled(false);
			homeProvince.setClickable(false);
			homeCity.setClickable(false);

			et_homeCounty.setEnabled(false);
			homeCounty.setClickable(false);
			if ("8614".equals(organID)) {
				applicantRoadSpinner.setClickable(false);
				applicantVillageSpinner.setClickable(false);
				applicantHomeRoadSpinner.setClickable(false);
				applicantHomeVillageSpinner.setClickable(false);
				applicantRoad.setEnabled(false);
				applicantVillage.setEnabled(false);
				applicantHomeRoad.setEnabled(false);
				applicantHomeVillage.setEnabled(false);
				applicantCommunicationAddress_Shanxi.setEnabled(false);
				applicantHomeAddress_Shanxi.setEnabled(false);
			} else {
				homeAddress.setEnabled(false);
			}

			homeZipCode.setEnabled(false);
			companyProvince.setClickable(false);
			companyCity.setClickable(false);

			et_companyCounty.setEnabled(false);
			companyCounty.setClickable(false);
			companyAddress.setEnabled(false);

			companyZipCode.setEnabled(false);
			// setEditable disables every EditText inside each phone row.
			setEditable(homePhone);
			setEditable(companyPhone);
			mobile.setEnabled(false);
			email.setEnabled(false);
			qq.setEnabled(false);
			msn.setEnabled(false);
			weiboType.setClickable(false);
			weiboNo.setEnabled(false);
			remarks.setEnabled(false);
			address.setClickable(false);

		}
	}

	/**
	 * Finds every coded spinner, loads its item list and wires the place spinners into province,
	 * city and county cascades. Place lists load with level "01", "02" or "03" and a parent code,
	 * null for the first full load. Each province or city selection reloads the level below with
	 * the chosen code and, for a stored customer, reselects its saved value, so the saved city and
	 * county survive the reload.
	 */
	private void initSpinner() {
		familyMan = (RadioButton) findViewById(R.id.customer_family_sexman);
		IdType = (Spinner) findViewById(R.id.customer_cardid);
		spinnerService.setSpinnerContent(IdType, "idtype");
		maritalStatus = (Spinner) findViewById(R.id.customer_marital_status);
		spinnerService.setSpinnerContent(maritalStatus, "marriage");
		nationality = (Spinner) findViewById(R.id.customer_nation);
		spinnerService.setSpinnerContent(nationality, "nationality");
		// Default nationality for a new entry; setWidgetText replaces it when the stored customer
		// has one.
		nationality.setSelection("01");

		type = (Spinner) findViewById(R.id.customer_category);

		// A separate SpinnerService with hasChoice off supplies the type spinner. A customer
		// already of type "01" gets the full list so that value can be shown, and every other case
		// goes through hideItems with keys, "01".
		SpinnerService spinnerServiceNoChoice = new SpinnerService(this);
		spinnerServiceNoChoice.hasChoice = false;
		if (customer != null && isNotNull(customer.getType()) && customer.getType().equals("01")) {
			spinnerServiceNoChoice.setSpinnerContent(type, "customertype");
		} else {
			spinnerServiceNoChoice.hideItems(type, "customertype", keys);
		}

		nativePlace = (Spinner) findViewById(R.id.customer_country);
		spinnerService.setSpinnerContent(nativePlace, "nativeplace");
		// Native place defaults to "CHN"; setWidgetText does not change it.
		nativePlace.setSelection("CHN");
		rgtProvince = (Spinner) findViewById(R.id.customer_rgtProvince);
		rgtCity = (Spinner) findViewById(R.id.customer_rgtCity);
		placeService.setSpinnerContent(rgtProvince, "01", null);
		placeService.setSpinnerContent(rgtCity, "02", null);
		rgtProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The key of the selected province is the parent code for the city list, and the
				// same pattern links the home and company spinners below.
				String provinceCode = getSpinnerKey(rgtProvince);

				placeService.setSpinnerContent(rgtCity, "02", provinceCode);
				LogUtils.logDebug(this.getClass(), ">wwwwww");
				if (customer != null)
					rgtCity.setSelection(customer.getRgtCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		customerSource = (Spinner) findViewById(R.id.customer_source);
		spinnerService.setSpinnerContent(customerSource, "customersource");
		education = (Spinner) findViewById(R.id.customer_education);
		spinnerService.setSpinnerContent(education, "degree");
		homeProvince = (Spinner) findViewById(R.id.customer_homeProvince);
		placeService.setSpinnerContent(homeProvince, "01", null);
		homeCity = (Spinner) findViewById(R.id.customer_homeCity);
		placeService.setSpinnerContent(homeCity, "02", null);
		homeCounty = (Spinner) findViewById(R.id.customer_homeCounty);
		placeService.setSpinnerContent(homeCounty, "03", null);
		homeProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String provinceCode = getSpinnerKey(homeProvince);
				placeService.setSpinnerContent(homeCity, "02", provinceCode);
				if (customer != null)
					homeCity.setSelection(customer.getHomeCity());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		homeCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String cityCode = getSpinnerKey(homeCity);
				// The county list depends on the chosen city code, completing the home province,
				// city and county chain.
				placeService.setSpinnerContent(homeCounty, "03", cityCode);
				if (customer != null)
					homeCounty.setSelectionValue(customer.getHomeCounty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		companyProvince = (Spinner) findViewById(R.id.customer_companyProvince);
		placeService.setSpinnerContent(companyProvince, "01", null);
		companyCity = (Spinner) findViewById(R.id.customer_companyCity);
		placeService.setSpinnerContent(companyCity, "02", null);
		companyCounty = (Spinner) findViewById(R.id.customer_companyCounty);
		placeService.setSpinnerContent(companyCounty, "03", null);
		companyProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String provinceCode = getSpinnerKey(companyProvince);
				placeService.setSpinnerContent(companyCity, "02", provinceCode);

				if (customer != null)
					companyCity.setSelection(customer.getCompanyCity());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		companyCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String cityCode = getSpinnerKey(companyCity);
				placeService.setSpinnerContent(companyCounty, "03", cityCode);

				if (customer != null)
					companyCounty.setSelectionValue(customer.getCompanyCounty());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		familyRelation = (Spinner) findViewById(R.id.customer_family_relation);
		spinnerService.setSpinnerContent(familyRelation, "relation");
		// ID type changes are only logged.
		IdType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				LogUtils.logDebug(CustomerDetailActivity.class, ((ItemView) parent.getSelectedItem()).getKey());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		weiboType = (Spinner) findViewById(R.id.customer_weiboType);
		spinnerService.setSpinnerContent(weiboType, "weibotype");
	}

	/**
	 * Builds a new Customer from the current widget values, the reverse of setWidgetText, and
	 * writes nothing to storage. The id is set only when the screen has one, so a new entry
	 * reaches saveOrUpdate without an id. Income, height and weight are parsed with Float.valueOf
	 * only when non-empty, so text that is not a number throws NumberFormatException.
	 */
	private Customer getCustomer() {
		Customer customer = new Customer();
		if (isNotNull(customerId))
			customer.setId(customerId);
		// Surrounding spaces are trimmed from the name before it is stored.
		String text = getEditTextValue(customerName);
		if (text != null)
			text = text.trim();
		customer.setRealName(text.trim());

		// The man button gives "0"; anything else, including woman, gives "1".
		int rButtonId = sexGroup.getCheckedRadioButtonId();
		if (R.id.customer_sex_man == rButtonId)
			customer.setSex("0");
		else
			customer.setSex("1");

		String mailingAddress;
		if (address.isChecked()) {
			mailingAddress = "1";
		} else {
			mailingAddress = "0";
		}
		customer.setMailingAddress(mailingAddress);
		text = getSpinnerKey(nationality);
		// Nationality is set only when a key is selected, while the other spinners store whatever
		// getSpinnerKey returns.
		if (service.isNotNull(text))
			customer.setNationality(text);
		text = birthday.getText().toString();
		customer.setBirthday(text);
		LogUtils.logDebug(this.getClass(), "spinner" + getSpinnerKey(type));
		customer.setType(getSpinnerKey(type));
		text = getSpinnerKey(IdType);
		customer.setIdType(text);
		LogUtils.logDebug(this.getClass(), text);

		text = getEditTextValue(cardNo);
		customer.setIdNo(text);
		text = cardEndDate.getText().toString();
		customer.setIdEndDate(text);
		text = getSpinnerKey(maritalStatus);
		customer.setMarriStatus(text);
		text = getSpinnerKey(nativePlace);
		customer.setNativePlace(text);
		text = getSpinnerKey(rgtProvince);
		customer.setRgtProvince(text);
		text = getSpinnerKey(rgtCity);
		customer.setRgtCity(text);
		text = getSpinnerKey(customerSource);
		customer.setSource(text);
		text = getSpinnerKey(education);
		customer.setEducation(text);

		text = getEditTextValue(workUnit);
		customer.setWorkUnit(text);
		text = getEditTextValue(hobby);
		customer.setHobby(text);

		text = anniversary.getText().toString();
		customer.setAnniversary(text);

		text = getEditTextValue(income);
		if (isNotNull(text))
			customer.setIncome(Float.valueOf(text));
		customer.setIncomeWay(incomeway.getText());
		customer.setOtherIncomeWay(otherIncomeway.getText().toString());
		text = occupationCode.getText().toString();
		customer.setOccupationCode(text);

		text = getEditTextValue(customerHeight);
		if (isNotNull(text))
			customer.setHeight(Float.valueOf(text));

		text = getEditTextValue(customerWeight);
		if (isNotNull(text))
			customer.setWeight(Float.valueOf(text));

		LogUtils.logDebug(this.getClass(), "accountTendency>>" + accountTendency.getText());
		customer.setAccountTendency(accountTendency.getText());

		text = getSpinnerKey(homeProvince);
		customer.setHomeProvince(text);
		LogUtils.logDebug(this.getClass(), "homeProvince>>>" + text);
		text = getSpinnerKey(homeCity);
		customer.setHomeCity(text);
		text = getSpinnerValues(homeCounty);
		customer.setHomeCounty(text);

		// 通讯地址
		if ("8614".equals(organID)) {
			StringBuffer sbPosalAddress = new StringBuffer();
			sbPosalAddress.append(applicantRoad.getText().toString() + "@%@");
			sbPosalAddress.append(applicantRoadSpinner.getSelectedItem()
					.toString() + "@%@");
			sbPosalAddress.append(applicantVillage.getText().toString() + "@%@");
			sbPosalAddress.append(applicantVillageSpinner.getSelectedItem()
					.toString() + "@%@");
			sbPosalAddress.append(applicantCommunicationAddress_Shanxi.getText()
					.toString() + "@%@");

			// 家庭住址
			StringBuffer sbHomeAddress = new StringBuffer();
			sbHomeAddress.append(applicantHomeRoad.getText().toString() + "@%@");
			sbHomeAddress.append(applicantHomeRoadSpinner.getSelectedItem()
					.toString() + "@%@");
			sbHomeAddress.append(applicantHomeVillage.getText().toString()
					+ "@%@");
			sbHomeAddress.append(applicantHomeVillageSpinner.getSelectedItem()
					.toString() + "@%@");
			sbHomeAddress.append(applicantHomeAddress_Shanxi.getText()
					.toString() + "@%@");

			// When every text is empty and both types are still "请选择", an empty string is stored
			// instead, so an untouched address is not saved as bare separators and
			// checkRoadAndVillageByApplicant lets it pass.
			if (!isNotNull(applicantRoad.getText().toString())
					&& applicantRoadSpinner.getSelectedItem().toString()
							.equals("请选择")
					&& !isNotNull(applicantVillage.getText().toString())
					&& applicantVillageSpinner.getSelectedItem().toString()
							.equals("请选择")
					&& !isNotNull(applicantCommunicationAddress_Shanxi
							.getText().toString())) {
				customer.setCompanyAddress("");
				LogUtils.logInfo("LS", "通讯地址未空字符串");
			} else {
				customer.setCompanyAddress(sbPosalAddress.toString());
			}

			if (!isNotNull(applicantHomeRoad.getText().toString())
					&& applicantHomeRoadSpinner.getSelectedItem().toString()
							.equals("请选择")
					&& !isNotNull(applicantHomeVillage.getText().toString())
					&& applicantHomeVillageSpinner.getSelectedItem().toString()
							.equals("请选择")
					&& !isNotNull(applicantHomeAddress_Shanxi.getText()
							.toString())) {
				customer.setHomeAddress("");
				LogUtils.logInfo("LS", "家庭地址未空字符串");
			} else {
				customer.setHomeAddress(sbHomeAddress.toString());
			}

		} else {
			// Other organs store the two free-text addresses as typed.
			text = getEditTextValue(homeAddress);
			customer.setHomeAddress(text);
			text = getEditTextValue(companyAddress);
			customer.setCompanyAddress(text);
		}

		text = getEditTextValue(homeZipCode);
		customer.setHomeZipCode(text);

		text = getSpinnerKey(companyProvince);
		customer.setCompanyProvince(text);
		text = getSpinnerKey(companyCity);
		customer.setCompanyCity(text);
		text = getSpinnerValues(companyCounty);
		customer.setCompanyCounty(text);

		text = getEditTextValue(companyZipCode);
		customer.setCompanyZipCode(text);
		// getPhone joins the non-empty boxes of each phone row with "-".
		text = getPhone(homePhone);
		customer.setHomePhone(text);
		text = getPhone(companyPhone);
		customer.setCompanyPhone(text);

		text = getEditTextValue(mobile);
		customer.setMobile(text);

		text = getEditTextValue(email);
		customer.setEmail(text);
		text = getEditTextValue(qq);
		customer.setQq(text);
		text = getEditTextValue(msn);
		customer.setMsn(text);
		text = getSpinnerKey(weiboType);
		customer.setWeiboType(text);
		text = getEditTextValue(weiboNo);
		customer.setWeiboNo(text);
		text = getEditTextValue(remarks);
		customer.setRemarks(text);
		return customer;
	}

	/**
	 * True when the screen shows a customer passed in as an object: it adds the contract tab,
	 * makes the form read-only and turns save into close.
	 */
	private boolean isCustomer;

	/**
	 * Builds the tabs and then binds every widget. Order matters: initFamilyList creates the
	 * handler, and initSpinner must run before setWidgetText selects values. The 8614 branch binds
	 * the road and village widgets, with both road spinners sharing one adapter over sp_Roadlist
	 * and both village spinners sharing one over sp_Villagelist, while other organs bind the plain
	 * address boxes.
	 */
	private void initWidget() {
		sexGroup = (RadioGroup) findViewById(R.id.customer_sex);
		tabHost = getTabHost();

		TabHost.TabSpec tab = tabHost.newTabSpec("基本信息");

		tab.setIndicator("基本信息");
		tab.setContent(R.id.customer_baseinfo);
		tabHost.addTab(tab);
		tab = tabHost.newTabSpec("客户地址");
		tab.setIndicator("客户地址");
		tab.setContent(R.id.customer_address);
		tabHost.addTab(tab);
		tab = tabHost.newTabSpec("客户家属");
		tab.setIndicator("客户家属");
		tab.setContent(R.id.customer_family);
		tabHost.addTab(tab);
		// The contract tab exists only in read-only mode; otherwise its content view is set to
		// GONE.
		if (isCustomer) {
			tab = tabHost.newTabSpec("投保基本信息");
			tab.setIndicator("投保基本信息");
			tab.setContent(R.id.customer_insurance);
			tabHost.addTab(tab);
		} else {
			findViewById(R.id.customer_insurance).setVisibility(View.GONE);
		}

		// The first tab is styled here because the change listener below only runs on later
		// switches.
		tabHost.setCurrentTab(0);
		initTabWidget(tabHost);
		ViewGroup view = (ViewGroup) tabHost.getCurrentTabView();
		view.setBackgroundResource(R.drawable.tab_02);
		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, tabHight);
		view.setLayoutParams(rp);

		TextView textView = (TextView) view.findViewById(android.R.id.title);
		textView.setTextColor(getResources().getColor(R.color.c_543e26));

		// Each switch hides the keyboard, resets all tabs to the unselected style and then
		// restyles the new current tab; resetting first is what removes the previous tab's
		// highlight.
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setupInputWindow();
				initTabWidget(tabHost);

				ViewGroup view = (ViewGroup) tabHost.getCurrentTabView();
				LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, tabHight);
				view.setLayoutParams(rp);
				view.setBackgroundResource(R.drawable.tab_02);
				TextView textView = (TextView) view.findViewById(android.R.id.title);
				textView.setTextColor(getResources().getColor(R.color.c_543e26));
				textView.setGravity(Gravity.CENTER);
			}
		});
		initFamilyList();
		initCustomerContList();
		initSpinner();

		findViewById(R.id.customer_save).setOnClickListener(new ViewClickListener());
		findViewById(R.id.customer_addTOTable).setOnClickListener(new ViewClickListener());
		findViewById(R.id.customer_queryCustomer).setOnClickListener(new ViewClickListener());

		occupationCode = (EditText) findViewById(R.id.customer_occupationCode);

		occupationType = (TextView) findViewById(R.id.customer_occupationLevel);// 职业等级
		occupationName = (TextView) findViewById(R.id.customer_occupationName);// 职业名称
		// The occupation fields are bound just above, so a stored occupation can be shown now;
		// setWidgetText calls this again when the customer has a code.
		setOccupation();

		familyName = (EditText) findViewById(R.id.customer_family_name);
		cardEndDate = (TextView) findViewById(R.id.customer_end_cardDate);
		birthday = (TextView) findViewById(R.id.customer_birthday);
		anniversary = (TextView) findViewById(R.id.customer_anniversary);
		familyBirthday = (TextView) findViewById(R.id.customer_family_birthday);
		// Each date field opens dateDialog with its own id, and DateListener uses that id to send
		// the picked date back to the right field.
		cardEndDate.setOnClickListener(new ViewClickListener());
		birthday.setOnClickListener(new ViewClickListener());
		anniversary.setOnClickListener(new ViewClickListener());
		familyBirthday.setOnClickListener(new ViewClickListener());
		customerName = (EditText) findViewById(R.id.customer_name);
		cardNo = (EditText) findViewById(R.id.customer_cardNo);// 证件号码
		companyAddress = (EditText) findViewById(R.id.customer_companyAddress);
		hobby = (EditText) findViewById(R.id.customer_hobby);
		customerHeight = (EditText) findViewById(R.id.customer_height);
		customerWeight = (EditText) findViewById(R.id.customer_weight);

		et_homeCounty = (EditText) findViewById(R.id.et_customer_homeCounty);
		et_companyCounty = (EditText) findViewById(R.id.et_customer_companyCounty);

		// 如果为山西
		if ("8614".equals(organID)) {

			// 初始化道路和村列表
			sp_Roadlist.add("请选择");
			sp_Roadlist.add("乡");
			sp_Roadlist.add("镇");
			sp_Roadlist.add("街道");
			sp_Villagelist.add("请选择");
			sp_Villagelist.add("村");
			sp_Villagelist.add("单位");
			sp_Villagelist.add("小区");
			sp_Villagelist.add("门牌号");

			// 家庭地址
			applicantHomeRoadSpinner = (Spinner) findViewById(R.id.customer_HomeRoadSpinner);
			applicantHomeVillageSpinner = (Spinner) findViewById(R.id.customer_HomeVillageSpinner);
			applicantHomeRoad = (EditText) findViewById(R.id.customer_HomeRoad);
			applicantHomeVillage = (EditText) findViewById(R.id.customer_HomeVillage);
			applicantHomeAddress_Shanxi = (EditText) findViewById(R.id.customer_HomeAddress_Shanxi);

			// The home and mailing spinners share these adapters; item 0, "请选择", marks no type
			// chosen, and both getCustomer and checkRoadAndVillageByApplicant compare against that
			// literal.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item, sp_Roadlist);
			applicantHomeRoadSpinner.setAdapter(adapter);
			ArrayAdapter<String> adapterVillage = new ArrayAdapter<String>(this, R.layout.simple_spinner_item,
					sp_Villagelist);
			applicantHomeVillageSpinner.setAdapter(adapterVillage);

			// 通讯地址
			applicantRoadSpinner = (Spinner) findViewById(R.id.customer_PosalRoadSpinner);
			applicantVillageSpinner = (Spinner) findViewById(R.id.customer_PosalVillageSpinner);
			applicantRoad = (EditText) findViewById(R.id.customer_PosalRoad);
			applicantVillage = (EditText) findViewById(R.id.customer_PosalVillage);
			applicantCommunicationAddress_Shanxi = (EditText) findViewById(R.id.customer_PosalAddress_Shanxi);

			applicantRoadSpinner.setAdapter(adapter);
			applicantVillageSpinner.setAdapter(adapterVillage);

		} else {
			homeAddress = (EditText) findViewById(R.id.customer_homeAddress);
			companyAddress = (EditText) findViewById(R.id.customer_companyAddress);
		}

		homeZipCode = (EditText) findViewById(R.id.customer_homeZipCode);
		workUnit = (EditText) findViewById(R.id.customer_company_place);
		companyZipCode = (EditText) findViewById(R.id.customer_companyZipCode);
		homePhone = (LinearLayout) findViewById(R.id.customer_homePhone);
		companyPhone = (LinearLayout) findViewById(R.id.customer_companyPhone);

		llHomeAddress = (LinearLayout) findViewById(R.id.llHomeAddress);
		llCompanyAddress = (LinearLayout) findViewById(R.id.llCompanyAddress);

		mobile = (EditText) findViewById(R.id.customer_mobile);
		email = (EditText) findViewById(R.id.customer_email);
		qq = (EditText) findViewById(R.id.customer_qq);
		msn = (EditText) findViewById(R.id.customer_msn);
		weiboNo = (EditText) findViewById(R.id.customer_weiboNo);

		remarks = (EditText) findViewById(R.id.customer_remarks);
		income = (EditText) findViewById(R.id.customer_income);
		customerAge = (TextView) findViewById(R.id.customer_base_age);

		woman = (RadioButton) findViewById(R.id.customer_sex_woman);
		man = (RadioButton) findViewById(R.id.customer_sex_man);
		// Man is checked by default, so a new customer saves sex "0" unless woman is chosen.
		man.setChecked(true);

		otherIncomeway = (EditText) findViewById(R.id.customerIncomeOther);
		incomeway = (MultiCheckBox) findViewById(R.id.customer_incomeWay);
		incomeway.setCheckBoxListener(new CustomerIncomeCheckBoxListener());

		findViewById(R.id.customer_detail_exit).setOnClickListener(new ViewClickListener());
		findViewById(R.id.customer_detail_occ).setOnClickListener(new ViewClickListener());

		address = (ToggleButton) findViewById(R.id.customer_choice_mailingAddress);
		isForever = (CheckBox) findViewById(R.id.customer_isLong);
		accountTendency = (MultiCheckBox) findViewById(R.id.customer_accountTendency_parent);

		// Checking needs a birthday, which is split on "-" into year, month and day: the year
		// grows by Cst.ID_END_DATE_INTERVAL while month and day stay, so 1980-05-12 becomes (1980
		// + interval)-05-12, and the end date stops taking clicks. Without a birthday, the box is
		// unchecked again and a warning appears. Unchecking clears a filled end date and makes it
		// clickable again.
		isForever.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					String text = birthday.getText().toString();
					if (isNotNull(text)) {
						String[] date = text.split("-");
						int year = Integer.valueOf(date[0]) + Cst.ID_END_DATE_INTERVAL;
						date[0] = String.valueOf(year);

						cardEndDate.setText(date[0] + "-" + date[1] + "-" + date[2]);
						cardEndDate.setClickable(false);
					} else {
						isForever.setChecked(false);
						startMessagePopupWindow(anniversary, "选中证件长期有效时生日必须输入", 2);
					}
				} else {
					String endDate = cardEndDate.getText().toString();
					if (isNotNull(endDate)) {
						cardEndDate.setText("");
						cardEndDate.setClickable(true);
					}
				}
			}
		});

	}

	/**
	 * The contract table reports taps and scrolls to CustomerContClickListener.
	 */
	private void initCustomerContList() {
		contTable = (CustomerContsTable) findViewById(R.id.customer_cont_table);
		contTable.setListener(new CustomerContClickListener());
	}

	/**
	 * Looks up the stored customer's occupation code and shows its code, level and name; it does
	 * nothing for a new customer or a blank code.
	 */
	private void setOccupation() {
		if (customer != null && isNotNull(customer.getOccupationCode())) {
			Occupation occupation = occupationService.findOccupationByCode(customer.getOccupationCode());
			setOccupationText(occupation);
		}
	}

	/**
	 * A null occupation, such as one for an unknown code, leaves the three fields unchanged.
	 */
	private void setOccupationText(Occupation occupation) {
		if (occupation != null) {
			occupationCode.setText(occupation.getCode());
			occupationType.setText(occupation.getType());
			occupationName.setText(occupation.getName());
		}
	}

	/**
	 * Fills the family table from familyList and creates the handler that carries popup actions
	 * back to this screen.
	 */
	private void initFamilyList() {

		cTable = (CustomerFamilyTable) findViewById(R.id.simple_customer_family_table);
		cTable.setAdapter(service.getRelationValue(familyList));
		cTable.setListener(new TableClickListener());

		// Dispatches on msg.what: 88 stops the progress dialog, 118 previews contract arg1, 0
		// loads family row arg1 into the family form for editing, and 1 deletes the member whose
		// id is in obj. Every message then reaches the id check, so a message without a String id
		// in obj, such as 88, only logs there.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 88) {
					ESalesActivity.stopProgressDialog();
				} else if (msg.what == 118) {
					startPreviewActivity(customerConts.get(msg.arg1));
				}
				String selectedId = (String) msg.obj;
				int position = msg.arg1;
				if (!isNotNull(selectedId)) {
					LogUtils.logDebug(CustomerDetailActivity.class, "客户选中的id为空");
				} else if (msg.what == 0) {
					// Keeping this id makes the next addFamilyToTable update this member instead
					// of adding a new one.
					modifCustomerId = selectedId;
					LogUtils.logDebug(CustomerDetailActivity.class, "familySelectedPosition" + position);
					Map<String, String> item = familyList.get(position);
					if (item == null) {
						LogUtils.logDebug(CustomerDetailActivity.class, "数据为空");
					} else {
						familyName.setText(item.get("real_name").toString());
						RadioButton sex;
						// Stored sex "1" checks the family woman button, and anything else checks
						// the man button.
						if ("1".equals(item.get("sex").toString())) {
							sex = (RadioButton) findViewById(R.id.customer_family_sexwoman);

						} else {
							sex = (RadioButton) findViewById(R.id.customer_family_sexman);
						}
						sex.setChecked(true);

						familyBirthday.setText(item.get("birthday").toString());

						familyRelation.setSelection(item.get("relation"));

					}
				} else if (msg.what == 1) {
					// Both the member's relation rows and its own customer record are deleted; the
					// row leaves familyList and the table only when both deletions succeed.
					if (isNotNull(selectedId)) {
						boolean isDeleteRelationSuccess = service.deleteRelation(selectedId);
						boolean isDeleteSuccess=false;
						isDeleteSuccess = service.deleteCustomer(selectedId);
						LogUtils.logDebug(CustomerDetailActivity.class, "isDeleteRelationSuccess>>>>>"+isDeleteRelationSuccess+":"+isDeleteSuccess);
						if (isDeleteSuccess && isDeleteRelationSuccess) {
							familyList.remove(position);
							cTable.isFrist = true;
							cTable.setAdapter(service.getRelationValue(familyList));
						}
					}
				}
			}
		};

	}

	/**
	 * Opens PreviewCustomerContActivity for the contract, sized to the measured size of the root's
	 * parent. The progress dialog starts first and is stopped here only when there is no contract.
	 */
	private void startPreviewActivity(CustomerCont cont) {
		ESalesActivity.startProgressDialog(null, this, null);
		rootLayout = (RelativeLayout) findViewById(R.id.customer_detail_root);
		if (cont != null) {
			Intent intent = new Intent(this, PreviewCustomerContActivity.class);
			intent.putExtra("customerCont", cont);
			intent.putExtra("width", ((View) rootLayout.getParent()).getMeasuredWidth());
			intent.putExtra("height", ((View) rootLayout.getParent()).getMeasuredHeight());
			startActivity(intent);
		} else {
			LogUtils.logError(ESalesActivity.class, "无法预览");
			ESalesActivity.stopProgressDialog();
		}
	}

	/**
	 * Gives every tab the unselected look: icon hidden, a centred 16sp title in c_b19472, the
	 * tab_01 background and a height of tabHight. Callers then restyle the current tab.
	 */
	private void initTabWidget(TabHost tabHost) {
		TabWidget widget = tabHost.getTabWidget();

		for (int i = 0, l = widget.getChildCount(); i < l; i++) {

			ViewGroup view = (ViewGroup) widget.getChildAt(i);
			ImageView iconView = (ImageView) view.findViewById(android.R.id.icon);
			iconView.setVisibility(View.GONE);
			TextView textView = (TextView) view.findViewById(android.R.id.title);
			textView.setTextColor(getResources().getColor(R.color.c_b19472));
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(16);
			textView.setPadding(8, 0, 0, 0);
			view.setBackgroundResource(R.drawable.tab_01);
			LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, tabHight);
			view.setLayoutParams(rp);
		}

	}

	private String getTextViewValue(TextView textView) {
		String text = textView.getText().toString();
		return text;

	}

	private String getEditTextValue(EditText editText) {
		String text = editText.getText().toString();
		return text;
	}

	/**
	 * Loads a spinner directly from an ItemView list using the app's item layout.
	 */
	public void setSpinnerContent(Spinner spinner, List<ItemView> list) {
		ArrayAdapter<ItemView> relation = new ArrayAdapter<ItemView>(this, R.layout.simple_spinner_item, list);
		spinner.setAdapter(relation);
	}

	/**
	 * The dialog returns the date text and the id of the view that opened it; the birthday case
	 * also refreshes the age so the two stay in step.
	 */
	private class DateListener implements DateDialog.OnSetListener {

		@Override
		public void onSetDate(final String date, final int widgetId) {
			switch (widgetId) {
			case R.id.customer_birthday:
				birthday.setText(date);
				LogUtils.logDebug(CustomerDetailActivity.class, "date" + DateUtils.formatDate(DateUtils.parseDate(date)));
				customerAge.setText(String.valueOf(DateUtils.getAge(DateUtils.parseDate(date),
						DateUtils.getCurrentDate())));

				break;
			case R.id.customer_end_cardDate:
				cardEndDate.setText(date);
				break;

			case R.id.customer_anniversary:
				anniversary.setText(date);
				break;

			case R.id.customer_family_birthday:

				familyBirthday.setText(date);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Family table: a tap only records the row, and a scroll opens the delete popup with the
	 * handler, id, position and touch point.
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
			LogUtils.logDebug(CustomerDetailActivity.class, "onScrollListener id >>>" + id);
			cPop.showAsDropDown(view, handler, id, position, x, y);
		}

	}

	/**
	 * Contract table: a tap and a scroll both open the contract popup with the handler and the
	 * row.
	 */
	private class CustomerContClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {
			contPop.showAsDropDown(view, handler, id, position);
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {
		}

		@Override
		public void onScrollListener(View view, String id, int position, float x, float y) {
			contPop.showAsDropDown(view, handler, id, position, x, y);
		}

	}

	/**
	 * Handles clicks for every button and date field; each view gets its own instance.
	 */
	private class ViewClickListener implements View.OnClickListener {
		Intent intent = null;

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.customer_detail_exit:
				// 退出
				finish();
				break;

			// In read-only mode save just closes. Otherwise the form is checked in this order, and
			// any failure shows a popup and leaves with break before anything is saved: home
			// phone, home address, mailing address, company phone.
			case R.id.customer_save:
				if (isCustomer) {
					finish();
				} else {
					Customer customer = getCustomer();
					LogUtils.logDebug("yjl", "customerId>>" + customerId);
					LogUtils.logDebug(CustomerDetailActivity.class, "customerId>>" + customerId);
					String homePhoneMsg = checkPhone("客户家庭电话", customer.getHomePhone());
					String companyPhoneMsg = checkPhone("客户单位电话", customer.getCompanyPhone());
					String HomeAddressMsg = checkRoadAndVillageByApplicant("客户家庭住址",
							customer.getHomeAddress());// 家庭地址提示
					String CompanyAddressMsg = checkRoadAndVillageByApplicant(
							"客户单位住址", customer.getCompanyAddress());// 通讯地址提示
					if (homePhoneMsg != null) {
						// A "Y" result means a 400 or 800 number entered with an area code, so
						// only the part after the first "-" is kept; for example, "010-4001234567"
						// becomes "4001234567".
						if (homePhoneMsg.equals("Y")) {
							customer.setHomePhone(customer.getHomePhone().split(
									"-")[1]);
						} else {
							startMessagePopupWindow(homePhone, homePhoneMsg,
									2);
							break;
						}
					}
					if (HomeAddressMsg != null) {// 家庭地址提示
						startMessagePopupWindow(llHomeAddress, HomeAddressMsg,
								2);
						break;
					}
					if (CompanyAddressMsg != null) {// 通讯地址
						startMessagePopupWindow(llCompanyAddress,
								CompanyAddressMsg, 2);
						break;
					}
					if (companyPhoneMsg != null) {
						if (companyPhoneMsg.equals("Y")) {
							customer.setCompanyPhone(customer.getCompanyPhone()
									.split("-")[1]);
						} else {
							startMessagePopupWindow(companyPhone,
									companyPhoneMsg, 2);
							break;
						}
					}
					String savedId = saveCustomer(customer);
					// A rejected or failed save keeps the id the screen had, so the next save
					// updates that customer.
					if (isNotNull(savedId)) {
						customerId = savedId;
					}
					// A proposal caller gets the saved customer back with its id, and the screen
					// closes.
					if (isFromProposal && isNotNull(savedId)) {
						Intent data = new Intent();
						customer.setId(customerId);
						LogUtils.logDebug(
								SimpleCustomerQueryActivity.class,
								customer.getRealName());
						LogUtils.logDebug(
								SimpleCustomerQueryActivity.class,
								customer.getId());
						data.putExtra("customer", customer);// back customerId
						setResult(Cst.CUSTOMER_RESULT, data);
						finish();
					}
				}

				break;
			case R.id.customer_birthday:
				dateDialog.show(R.id.customer_birthday);
				break;

			case R.id.customer_end_cardDate:

				dateDialog.show(R.id.customer_end_cardDate);
				break;

			case R.id.customer_anniversary:
				dateDialog.show(R.id.customer_anniversary);

				break;

			case R.id.customer_detail_occ:
				OccupationVO occupationVO = new OccupationVO();
				if (sexGroup.getCheckedRadioButtonId() == R.id.customer_sex_man) {
					occupationVO.setSex("0");
				} else {
					occupationVO.setSex("1");
				}
				occupationVO.setBirthday(birthday.getText().toString());
				intent = new Intent(CustomerDetailActivity.this, OccupationActivity.class);
				intent.putExtra("occupationVO", occupationVO);
				startActivityForResult(intent, Cst.OCCUPATION_REQUEST);
				break;

			case R.id.customer_queryCustomer:

				Intent intent = new Intent(CustomerDetailActivity.this, SimpleCustomerQueryActivity.class);

				startActivityForResult(intent, Cst.CUSTOMER_REQUEST);
				break;
			case R.id.customer_family_birthday:
				dateDialog.show(R.id.customer_family_birthday);
				break;

			case R.id.customer_addTOTable:
				addFamilyToTable();
				break;

			default:
				break;
			}

		}

		/**
		 * Validates against the CustomerDetail rules, anchored on the save button; on failure it
		 * returns an empty string and saves nothing. On success it saves the customer, and if
		 * there are family rows it deletes the customer's relations and writes two per member:
		 * customer to member with the chosen relation, and member to customer with the reverse
		 * code that SpinnerService derives from the relation and the member's sex. A member whose
		 * reverse code is empty gets neither row.
		 */
		public String saveCustomer(Customer customer) {
			String customerId = "";
			View view = findViewById(R.id.customer_save);
			if (validate("validators/CustomerDetail-validation.xml", customer, view)) {
				// A fresh CustomerService replaces the activity's service field before the write.
				service = new CustomerService(CustomerDetailActivity.this);
				customerId = service.saveOrUpdate(customer);
				LogUtils.logDebug(CustomerDetailActivity.class, "customerId===" + customerId);
				// Relations are rewritten only when deleteRelation succeeds; if it fails, the
				// existing relations stay as they were.
				if (isNotNull(customerId) && familyList.size() > 0) {
					if (service.deleteRelation(customerId)) {
						LogUtils.logDebug(CustomerDetailActivity.class, "deleteRelation");

						for (Map<String, String> item : familyList) {
							String code = item.get("relation");
							LogUtils.logDebug(CustomerDetailActivity.class, "CustomerDetailActivity code>>>>" + code);
							CustomerFamily cf = new CustomerFamily();
							cf.setFirstCustomerId(customerId);
							cf.setSecondCustomerId(item.get("id"));
							cf.setRelation(code);
							String sex = item.get("sex");

							CustomerFamily cf2 = new CustomerFamily();
							cf2.setFirstCustomerId(item.get("id"));
							cf2.setSecondCustomerId(customerId);
							String reverseCode = spinnerService.getReverseCode("relation", code, sex);
							LogUtils.logDebug(CustomerDetailActivity.class, "reverseCode===" + reverseCode);
							if (isNotNull(reverseCode)) {
								service.saveRelation(cf);
								cf2.setRelation(reverseCode);
								service.saveRelation(cf2);
								LogUtils.logDebug(CustomerDetailActivity.class, "关系以保存");
							}
						}
					}
				}
				// From a proposal the success dialog is skipped, since the click handler closes
				// the screen right after.
				if (isNotNull(customerId)) {
					if (!isFromProposal) {
						MessageDialog mDialog = new MessageDialog(CustomerDetailActivity.this);
						mDialog.show("保存成功", 2);

					}

				} else {
					MessageDialog mDialog = new MessageDialog(CustomerDetailActivity.this);
					mDialog.show("保存失败", 2);

				}
			}
			return customerId;
		}

	}

	/**
	 * The checkbox tagged "7" controls the other-income box: checking shows it, and unchecking
	 * clears and hides it so getCustomer does not save stale text.
	 */
	private class CustomerIncomeCheckBoxListener implements MultiCheckBox.CheckBoxCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			String other = (String) buttonView.getTag();
			if ("7".equals(other)) {
				if (isChecked) {
					otherIncomeway.setVisibility(View.VISIBLE);
				} else {
					otherIncomeway.setText("");
					otherIncomeway.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Saves the family form as its own customer record, with a code from CodeUtils, and puts it
	 * into familyList. Name and relation are required, and sex stays unset when neither button is
	 * checked. If an edit set modifCustomerId, the record keeps that id and its row is replaced in
	 * place; otherwise the returned id becomes a new row. The form resets only after a successful
	 * save, and modifCustomerId is cleared after any save attempt, so the next entry starts as
	 * new.
	 */
	private void addFamilyToTable() {
		Customer customer = new Customer();
		customer.setCode(CodeUtils.getCode(this));

		String text;
		text = familyName.getText().toString();
		customer.setRealName(text);
		RadioGroup sexGroup = (RadioGroup) findViewById(R.id.customer_family_sex);
		int checkedId = sexGroup.getCheckedRadioButtonId();
		if (checkedId != -1) {
			if (checkedId == R.id.customer_family_sexwoman) {
				customer.setSex("1");
			} else {
				customer.setSex("0");
			}
		}
		text = getTextViewValue(familyBirthday);
		customer.setBirthday(text);
		if (!service.isNotNull(customer.getRealName())) {

			startMessagePopupWindow(familyName, "请将家属姓名填写完整", 2);

		} else if (!isNotNull(getSpinnerKey(familyRelation))) {
			startMessagePopupWindow(familyRelation, "请选择与投保人关系", 2);
		} else {
			boolean modifCustomerIdIsNull;
			if (modifCustomerId == null)
				modifCustomerIdIsNull = true;
			else
				modifCustomerIdIsNull = false;

			if (!modifCustomerIdIsNull)
				customer.setId(modifCustomerId);
			modifCustomerId = service.saveOrUpdate(customer);
			LogUtils.logDebug(this.getClass(), modifCustomerId);
			if (isNotNull(modifCustomerId)) {

				Map<String, String> family = new HashMap<String, String>();
				family.put("id", modifCustomerId);
				family.put("real_name", customer.getRealName());
				family.put("sex", customer.getSex());
				family.put("birthday", customer.getBirthday());
				family.put("relation", getSpinnerKey(familyRelation));
				int position = -1;
				// Searching by id decides between replacing and appending, so an edited member
				// keeps its position in the table.
				for (int i = 0; i < familyList.size(); i++) {
					String customerID = familyList.get(i).get("id");
					if (modifCustomerId.equals(customerID)) {
						position = i;
						break;
					}
				}
				if (position != -1) {
					familyList.remove(position);
					familyList.add(position, family);
				} else
					familyList.add(family);

				cTable.isFrist = true;
				cTable.setAdapter(service.getRelationValue(familyList));

				familyName.setText("");
				familyBirthday.setText("");
				familyMan.setChecked(true);
				familyRelation.setSelection(0);
			}
			modifCustomerId = null;
		}
	}

	/**
	 * A customer picked in SimpleCustomerQueryActivity fills the family name, sex and birthday,
	 * leaving relation and modifCustomerId as they were. An occupation picked in
	 * OccupationActivity fills the three occupation fields. Other codes or a null intent change
	 * nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Cst.CUSTOMER_REQUEST && resultCode == Cst.CUSTOMER_RESULT) {
			if (data != null) {
				Customer customer = (Customer) data.getSerializableExtra("customer");
				familyName.setText(customer.getRealName());
				RadioButton sex;
				if ("1".equals(customer.getSex())) {
					sex = (RadioButton) findViewById(R.id.customer_family_sexwoman);

				} else {
					sex = (RadioButton) findViewById(R.id.customer_family_sexman);
				}
				sex.setChecked(true);

				familyBirthday.setText(customer.getBirthday());
			}
		} else if (requestCode == Cst.OCCUPATION_REQUEST && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Occupation occ = (Occupation) data.getSerializableExtra(Cst.OCCUPATION);
				setOccupationText(occ);
			}
		}
	}

	/**
	 * Joins the non-empty EditText children in order with "-" and then drops the leading "-". For
	 * example, boxes "010", "12345678" and "" give "-010-12345678" and return "010-12345678"; if
	 * all boxes are empty, it returns an empty string.
	 */
	private String getPhone(LinearLayout layout) {
		int childCount = layout.getChildCount();
		int i;
		StringBuffer phone = new StringBuffer();
		for (i = 0; i < childCount; i++) {
			View child = layout.getChildAt(i);
			if (child instanceof EditText) {
				EditText childEt = (EditText) child;
				String text = childEt.getText().toString();
				if (isNotNull(text))
					phone.append("-" + text);
			}
		}
		String phoneNo = phone.toString();
		if (isNotNull(phoneNo))
			phoneNo = phoneNo.substring(1);
		LogUtils.logDebug(this.getClass(), phoneNo);
		return phoneNo;
	}

	private void setEditable(LinearLayout layout) {
		int childCount = layout.getChildCount();
		int i;
		StringBuffer phone = new StringBuffer();
		for (i = 0; i < childCount; i++) {
			View child = layout.getChildAt(i);
			if (child instanceof EditText) {
				((EditText) child).setEnabled(false);
			}
		}
	}

	/**
	 * Splits the stored number on "-" and writes the pieces into the EditText children in order. A
	 * number without "-" goes into the child at index 2, which must be an EditText. Pieces beyond
	 * the number of boxes are dropped, and boxes beyond the number of pieces keep their text.
	 */
	private void setPhone(LinearLayout layout, String phone) {
		int childCount = layout.getChildCount();
		int i, j;

		String[] phoneArray = phone.split("-");
		for (i = 0, j = 0; i < childCount; i++) {
			View child = layout.getChildAt(i);
			if (child instanceof EditText) {
				if (j < phoneArray.length) {
					if (phoneArray.length == 1) {
						EditText childEt = (EditText) layout.getChildAt(2);
						childEt.setText(phoneArray[0]);
						break;
					} else {
						EditText childEt = (EditText) child;
						childEt.setText(phoneArray[j++]);
					}
				} else {
					j++;
				}
			}
		}
	}

	/**
	 * Forces the soft keyboard hidden; it is called on every tab switch.
	 */
	private void setupInputWindow() {
		Window window = getWindow();
		int mode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
		window.setSoftInputMode(mode);
	}

	/**
	 * The popup window is created once and reused for every message, and the list overload below
	 * shares it.
	 */
	@Override
	public void startMessagePopupWindow(View view, String message, int errorType) {
		if (messeagePopupWindow == null)
			messeagePopupWindow = new MessagePopupWindow(this);

		messeagePopupWindow.showAsDropDownLoationvView(view, message, errorType);
	}

	@Override
	public void startMessagePopupWindow(View view, List<String> message, int errorType) {
		if (messeagePopupWindow == null)
			messeagePopupWindow = new MessagePopupWindow(this);

		messeagePopupWindow.showAsDropDownLoationvView(view, message, errorType);
	}

	@Override
	public void stopMessagePopupWindow() {
		if (messeagePopupWindow != null)
			messeagePopupWindow.stop();
	}

	/**
	 * Validation failures show the collected messages next to the view that triggered the check.
	 */
	@Override
	protected void doValidateFalse(ValidationMessageWrapper vmw, View touchView) {
		startMessagePopupWindow(touchView, vmw.getInvalidMessages(), 2);
	}

	/**
	 * 校验电话号码；返回 null 表示通过，"Y" 表示 400/800 号码需去掉区号，其余为错误提示
	 */
	private String checkPhone(String desc, String result) {
		// With "-", the area code must be 3 or 4 characters and the number 7 or 8, or else a
		// 10-character number starting 400 or 800, which yields "Y"; only the first two pieces are
		// examined. Without "-", only a 10-character number passes, and it must start 400 or 800;
		// for example, "12345678" gets the wrong-number message. Lengths count characters, not
		// digits.
		if (isNotNull(result)) {
			if (result.contains("-")) {
				String str = result.split("-")[0];
				LogUtils.logDebug(PolicyInputFragment.class, "str>>>>>" + str + ">>>" + str.length());
				if ((str.length() == 3) || (str.length() == 4)) {
					str = result.split("-")[1];
					LogUtils.logDebug(PolicyInputFragment.class, "str>>>>>" + str + ">>>" + str.length());
					if ((str.length() == 7) || (str.length() == 8)) {
						return null;
					} else if ((str.length() == 10)) {
						if ((!str.substring(0, 3).equals("400")) && (!str.substring(0, 3).equals("800"))) {
							return desc + "电话号码为10位的只能以400或800 开头";
						}
						return "Y";
					} else {
						return desc + "联系座机电话只能是7到8位，请重新确认";
					}
				} else {
					return desc + "区号只能是3或4位，请重新确认";
				}
			} else {
				if (result.length() == 10) {
					if ((!result.substring(0, 3).equals("400")) && (!result.substring(0, 3).equals("800"))) {
						return desc + "电话号码为10位的只能以400或800 开头";
					}
				} else {
					return desc + "号码填写有误，请重新确认";
				}
			}
		}
		return null;
	}

	/**
	 * 检查四级地址中道路和村列表及输入框是否合法
	 */
	private String checkRoadAndVillageByApplicant(String details, String address) {

		// Applies only to organ 8614 and to encoded values, so empty or plain addresses pass.
		// Names are measured in bytes of the default charset, UTF-8 on Android: one ASCII
		// character (1 byte) is too short, while one Chinese character (3 bytes) is enough. The
		// road pair is checked before the village pair, and the first problem found is returned: a
		// name that is too short, a name without a type, or a type without a name.
		if ("8614".equals(organID)) {
			if (isNotNull(address) && address.contains("@%@")) {
				String[] strHome = address.split("@%@");
				LogUtils.logInfo("LS", strHome[0].getBytes().length);
				// 在输入框内输入文字但是数字和英文为一个字节二汉字无法一个字节 所以拿2个字节作验证临界值标准
				if (isNotNull(strHome[0]) && strHome[0].getBytes().length < 2) {
					return details + "四级地址名称有误,请重新确认";
				} else if ("请选择".equals(strHome[1])
						&& isNotNull(strHome[0])
						&& strHome[0].getBytes().length >= 2) {
					return details + "四级地址请选择其中一项";
				} else if (!"请选择".equals(strHome[1]) && !isNotNull(strHome[0])
						&& strHome[0].getBytes().length < 2) {
					return details + "四级地址名称未填写";
				} else if (isNotNull(strHome[2]) && strHome[2].getBytes().length < 2) {
					return details + "五级地址名称有误,请重新确认";
				} else if ("请选择".equals(strHome[3])
						&& isNotNull(strHome[2])
						&& strHome[2].getBytes().length >= 2) {
					return details + "五级地址请选择其中一项";
				} else if (!"请选择".equals(strHome[3]) && !isNotNull(strHome[2])
						&& strHome[2].getBytes().length < 2) {
					return details + "五级地址名称未填写";
				}
			}
		}
		return null;
	}

	/**
	 * Pause and resume are both reported to StatService so page statistics see the screen's
	 * visible time.
	 */
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this); // 在onPause中记录
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this); // 在onResume中记录
	}

	/**
	 * 被保人信息可修改性
	 */
	private void setInsurantViewEnabled(boolean isEnable) {
		// 客户名称
		customerName.setEnabled(isEnable);
		// 出生日期
		birthday.setEnabled(isEnable);
		// 性别
		woman.setClickable(isEnable);
		man.setClickable(isEnable);
		// 证件类型
		IdType.setClickable(isEnable);
		// 证件号码
		cardNo.setEnabled(isEnable);
	}

}
