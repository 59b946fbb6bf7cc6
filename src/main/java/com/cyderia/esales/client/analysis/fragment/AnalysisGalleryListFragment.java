/*
 * Collects the user and their family members in a sliding-drawer form and lets them pick one of
 * five planning types from an image gallery. Each member lives in two parallel lists at the same
 * index: `familyList` holds display maps for the table, and `customerList` holds the `CustomerVO`
 * objects. Both the gallery handler and the confirm button set the category code on the shared
 * static `App.analysisVO`. They then save every member and the analysis through `insertData()`,
 * and pass the next fragment to the hosting `ESalesActivity` handler. A member with relation "00"
 * must exist before any plan can open, and the first member added must be that one.
 */
package com.cyderia.esales.client.analysis.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.analysis.fragment.children_edu.ChildEducationFragment;
import com.cyderia.esales.client.analysis.fragment.family_ensure.FamilyEnsureFragment_1;
import com.cyderia.esales.client.analysis.fragment.medical.MedicalCridicalShouldPrepareFragment;
import com.cyderia.esales.client.analysis.fragment.retire.RetireSelfShouldPrepareFragment;
import com.cyderia.esales.client.analysis.service.AnalysisDesignService;
import com.cyderia.esales.client.analysis.service.RelationValidator;
import com.cyderia.esales.client.analysis.view.AnalysisFamilyTable;
import com.cyderia.esales.client.analysis.view.AnalysisGallery;
import com.cyderia.esales.client.analysis.view.GalleryAdapter;
import com.cyderia.esales.client.analysis.vo.AnalysisVO;
import com.cyderia.esales.client.analysis.vo.CustomerVO;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.activity.CustomerDetailActivity;
import com.cyderia.esales.client.customer.activity.OccupationActivity;
import com.cyderia.esales.client.customer.activity.SimpleCustomerQueryActivity;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.SimpleCustomerTable;
import com.cyderia.esales.client.customer.vo.OccupationVO;
import com.cyderia.esales.client.proposal.service.PrintInfoService;
import com.cyderia.esales.client.proposal.service.ProposalService;
import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.cst.SexCst;
import com.cyderia.esales.client.pub.service.OccupationService;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.ModifAndDeletePop;
import com.cyderia.esales.client.view.Spinner;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 方案选择界面
 */
public class AnalysisGalleryListFragment extends GenericFragment {

	private TextView occ, occCode;
	private EditText name;
	private DateDialog dateDialog;
	private Spinner relation;
	private SpinnerService spinnerService;
	private TextView birthday;
	/**
	 * Width and height stored by `setRootViewWidthAndHeight`; `getIntent` adds them as extras only
	 * for `CustomerDetailActivity`.
	 */
	private int[] array;
	private AnalysisFamilyTable familyTable;
	private RadioGroup sexGroup;
	private ImageView mNameQuery;
	private App mApp;
	private String queryId;
	private Activity activity; 
	private int positionId = -1;
	/**
	 * When non-zero, `onCreateView` opens the drawer and resets this back to 0, so it applies to
	 * one view creation only.
	 */
	public static int inden = 0;
	/**
	 * Set when a row is loaded for editing. `isRelationExist` then lets one existing member with
	 * the same relation pass once and clears the flag.
	 */
	private boolean isUpdate = false;
	private SimpleCustomerTable scTable;
	
	private ProposalService mProposalService; 
	private PrintInfoService printInfoService;
	/**
	 * Paired by index with `FEMALE`. A relation key in `MALE` auto-checks the man button, and one
	 * in `FEMALE` checks the woman button.
	 */
	public final String[] MALE = new String[]{"01", "03", "05", "19", "21"};
	public final String[] FEMALE = new String[]{"02", "04", "06", "20", "22"};
	private final int NONE = -1;
	private SlidingDrawer slidingDrawer;
	private AnalysisGallery gallery;
	/**
	 * Gallery positions 0 to 4 show these images. The same positions pick the category in
	 * `handler` and in the confirm button branch.
	 */
	private Integer[] imageIds = new Integer[] { R.drawable.medical,
			R.drawable.education, R.drawable.famile, R.drawable.retirement,
			R.drawable.synthesize };
	private Handler familyHandler;
	private ModifAndDeletePop familyPop;
	private CustomerService cService;
	/**
	 * Relation codes removed from the relation spinner by `SpinnerService.hideItems`.
	 */
	private final String hideKeys = "07,08,09,10,11,12,13,14,15,16,17,18,23,24,25,26,27,28,29,30";
	private int modifPosition = -1;
	/**
	 * Kept index-aligned with `customerList`: every add, replace and remove touches the same
	 * position in both lists.
	 */
	private List<Map<String, String>> familyList = new ArrayList<Map<String, String>>();
	private List<CustomerVO> customerList = new ArrayList<CustomerVO>();
	/**
	 * Id of the member being edited. When non-null, the next insert updates that record instead of
	 * creating one; `clearText` resets it to null.
	 */
	private String customerID;
	private View rootView;
	private View view;
	/**
	 * `initWidget` discards the shared analysis only when this is false.
	 */
	private boolean isNew = true;
	private boolean noInsertCustomer = false;
	private boolean isCustomerAdd = false;

	/**
	 * Receives gallery selections, with `msg.what` as the position. `canCommit` first demands at
	 * least one member; otherwise the drawer opens and nothing is committed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (canCommit()) {
				switch (msg.what) {
				case 0:
					// Category codes follow the labels used in `setGallerySelected`: "03" critical
					// illness, "02" education, "01" family, "04" retirement, "05" financial.
					App.analysisVO.setAnalysisCategory("03");
					MedicalCridicalShouldPrepareFragment familyEnsureFragment = MedicalCridicalShouldPrepareFragment
							.newInstance();
					commitFragment(familyEnsureFragment, 300);
					break;
				case 1:// 子女教育
					App.analysisVO.setAnalysisCategory("02");
					// The education plan needs a member with relation "05" or "06". Without one,
					// the drawer opens so a child can be entered.
					if (ifHasChild()) {
						ChildEducationFragment childEducationFragment = ChildEducationFragment
								.newInstance();
						commitFragment(childEducationFragment, 300);
					} else {
						if (!slidingDrawer.isOpened()) {
							slidingDrawer.animateOpen();
						}
						showErrowMessage(null,
								"请录入子女信息后操作子女教育模块");
					}
					break;
				case 2:// 家庭保障
					LogUtils.logDebug("AnalysisGalleryListFragment", "handle 家庭保障");
					App.analysisVO.setAnalysisCategory("01");
					FamilyEnsureFragment_1 fragment = FamilyEnsureFragment_1
							.newInstance();
					commitFragment(fragment, 300);
					break;
				case 3://养老规划
					App.analysisVO.setAnalysisCategory("04");
					RetireSelfShouldPrepareFragment retireFragment = RetireSelfShouldPrepareFragment
							.newInstance();
					commitFragment(retireFragment, 300);
					break;
				case 4://理财规划
					App.analysisVO.setAnalysisCategory("05");
					// Financial planning reuses the family-protection fragment; only the category
					// code "05" set above differs.
					FamilyEnsureFragment_1 f = FamilyEnsureFragment_1.newInstance();
					commitFragment(f, 300);
					
					break;
				default:

					break;
				}
			}
		};
	};

	public static AnalysisGalleryListFragment newInstance() {
		AnalysisGalleryListFragment fragment = new AnalysisGalleryListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.analysis_design_gallery, null);
		rootView = view.findViewById(R.id.ll_gallery);
		// Records the root view's measured size for the detail-activity intent extras.
		setRootViewWidthAndHeight(new int[] { rootView.getMeasuredWidth(),
				rootView.getMeasuredHeight() });
		initWidget();
		
		// The drawer must exist before this point, so `initWidget` has to run first.
		if (inden != 0) {
			slidingDrawer.animateOpen();
			inden = 0;
		}

		// Runs after `initWidget` and overrides its default selection of 2 with the position
		// matching the saved category.
		setGallerySelected(App.analysisVO.getAnalysisCategory());
		return view;
	};

	/**
	 * Order matters here. The shared analysis must exist before `recoverData` reads it, and the
	 * family table adapter must be set before `recoverData` notifies it.
	 */
	private void initWidget() {
		if (!isNew) {
			App.analysisVO = null;
		}
		if (App.analysisVO==null) {
			App.analysisVO = new AnalysisVO();
		}
		mApp = ((App)getActivity().getApplication());
		activity = getActivity();
		printInfoService = new PrintInfoService(mApp);
		mProposalService = new ProposalService(mApp);
		cService = new CustomerService(getActivity());
		familyPop = new ModifAndDeletePop(getActivity(), "删除客户", "确定删除此客户吗？");
		spinnerService = new SpinnerService(getActivity());
		gallery = (AnalysisGallery) view.findViewById(R.id.mygallery);
		gallery.setAdapter(new GalleryAdapter(this.getActivity(), imageIds));
		gallery.setHandler(handler);
		// Position 2 is family protection, used until `setGallerySelected` applies the saved
		// category.
		gallery.setSelection(2);

		birthday = (TextView) view.findViewById(R.id.family_birthday);
		occ = (TextView) view.findViewById(R.id.family_occ);
		name = (EditText) view.findViewById(R.id.family_name);
		sexGroup = (RadioGroup) view.findViewById(R.id.family_sex);
		occCode = (TextView) view.findViewById(R.id.family_occCode);
		birthday = (TextView) view.findViewById(R.id.family_birthday);
		relation = (Spinner) view.findViewById(R.id.analysis_relationtoappnt);
		mNameQuery = (ImageView) view.findViewById(R.id.family_nameQuery);
		// Hides the codes listed in `hideKeys` from the relation choices.
		spinnerService.hideItems(relation, "relation", hideKeys);
		relation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				ItemView itemView = (ItemView) parent
						.getItemAtPosition(position);
				String key = itemView.getKey();
				// 按关系自动选择性别
				for (int i = 0; i < MALE.length; i++) {
					if (MALE[i].equals(key)) {
						((RadioButton) AnalysisGalleryListFragment.this.view
								.findViewById(R.id.family_man)).setChecked(true);
						break;
					}
					if (FEMALE[i].equals(key)) {
						((RadioButton) AnalysisGalleryListFragment.this.view
								.findViewById(R.id.family_woman))
								.setChecked(true);
						break;
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		birthday.setOnClickListener(new ClickListener());
		occ.setOnClickListener(new ClickListener());
		mNameQuery.setOnClickListener(new ClickListener());

		familyTable = (AnalysisFamilyTable) view
				.findViewById(R.id.analysis_family_table);
		familyTable.setAdapter(familyList);
		familyTable.setListener(new TableClickListener());
		view.findViewById(R.id.family_sure).setOnClickListener(
				new ClickListener());
		view.findViewById(R.id.family_insert).setOnClickListener(
				new ClickListener());
		dateDialog = new DateDialog(getActivity(), R.style.date_dialog);
		dateDialog.setListener(new DateDialog.OnSetListener() {

			@Override
			public void onSetDate(String date, int widgetId) {
				birthday.setText(date);
			}
		});
		// Receives row actions from `familyPop`: `arg1` is the row position and `obj` the row id.
		// what 0 loads the row into the form for editing, and what 1 deletes it.
		familyHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				String selectedId = (String) msg.obj;
				int position = msg.arg1;
				if (msg.what == 0) {
					// Setting `customerID` makes the next insert update this member. `isUpdate`
					// lets the unchanged relation pass the duplicate check.
					customerID = selectedId;
					isCustomerAdd = true;
					isUpdate = true;
					LogUtils.logDebug(CustomerDetailActivity.class,
							"familySelectedPosition" + position);
					Map<String, String> item = familyList.get(position);
					if (item == null) {
						LogUtils.logDebug(CustomerDetailActivity.class, "数据为空");
					} else {
						name.setText(item.get("real_name").toString());
						RadioButton sex;
						// If the row's sex text equals what `SexCst.getSexMale` returns for "1",
						// the woman button is checked; otherwise the man button is checked.
						if (SexCst.getSexMale("1").equals(
								item.get("sex").toString())) {
							sex = (RadioButton) view
									.findViewById(R.id.family_woman);
						} else {
							sex = (RadioButton) view
									.findViewById(R.id.family_man);
						}
						sex.setChecked(true);
						birthday.setText(item.get("birthday").toString());
						relation.setSelection(item.get("relationCode"));
						occ.setText(item.get("occupationName").toString());
						occCode.setText(item.get("occupationCode").toString());
					}
				} else if (msg.what == 1) {
					Map<String, String> item = familyList.get(position);
					if (item != null) {
						String relation = item.get("relationCode");
						// The self row ("00") can be removed only when it is the last row, which
						// keeps the rule that other members need a self entry.
						if ("00".equals(relation) && familyList.size() > 1) {
							showErrowMessage(null, "请您先删除家属信息");
						} else {
							// Both lists are removed at the same index to keep them aligned.
							familyList.remove(position);
							customerList.remove(position);
							familyTable.adapter.notifyDataSetChanged();
						}
					}
				}
			};
		};
		slidingDrawer = (SlidingDrawer) view.findViewById(R.id.slidingdrawer);
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				LogUtils.logDebug("AnalysisGalleryListFragment", "onDrawerClosed");
				// The gallery gets a fresh adapter when the drawer closes. The handler is attached
				// again and the previous selection is restored so the category choice survives.
				final int selectPosition = gallery.getSelectedItemPosition();
				gallery.setAdapter(new GalleryAdapter(getActivity(), imageIds));
				gallery.setHandler(handler);
				gallery.setSelection(selectPosition);
				slidingDrawer.getHandle().setBackgroundResource(
						R.drawable.analysis_left_press);
			}
		});

		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				slidingDrawer.getHandle().setBackgroundResource(
						R.drawable.analysis_right_press);
			}
		});
		recoverData();
	}

	/**
	 * 恢复数据
	 */
	private void recoverData() {
		// Rebuilds the table maps from the saved analysis. `customerList` becomes the very list
		// held by `App.analysisVO`, so later edits change it too.
		if (App.analysisVO!=null && App.analysisVO.getCustomerList()!=null) {
			customerList = App.analysisVO.getCustomerList();
			if (customerList!=null &&customerList.size()>0) {
				Map<String, String> family = null;
				for (CustomerVO customer : customerList) {
					family = new HashMap<String, String>();
					family.put("id", customer.getId());
					family.put("real_name", customer.getRealName());
					family.put("birthday", customer.getBirthday());
					family.put("relation",
							getRelationText(customer.getRelationToSelf()));
					family.put("relationCode",
							customer.getRelationToSelf());
					String occCode = customer.getOccupationCode();
					family.put("occupationCode", occCode);
					family.put("occupationName", getOccText(occCode));
					family.put("sex", customer.getSex());
					// The raw sex code put just above is overwritten: "0" shows as 男, and anything
					// else shows as 女.
					if ("0".equals(customer.getSex())) {
						family.put("sex", "男");
					}else{
						family.put("sex", "女");
					}
					familyList.add(family);
				}
				familyTable.adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Nothing is sent when `insertData` fails. On success the fragment goes to
	 * `ESalesActivity.handler` as `obj`, with `flag` as `what`.
	 */
	private void commitFragment(Fragment fragment,int flag){
		//判断是否存储成功
		if (insertData()) {
			LogUtils.logDebug("AnalysisGalleryListFragment", "commitFragment");
			ESalesActivity activity = (ESalesActivity) getActivity();
			Message message = new Message();
			message.obj = fragment;
			message.what = flag;
			activity.handler.sendMessage(message);
		}
	}
	
	/**
	 * Saves each member and writes the returned id back onto it. It also collects children
	 * ("05"/"06") and the mate ("01"/"02"; the last one found wins). Returns true only when a self
	 * ("00") member exists and the analysis was saved. As a side effect, `customerID` ends up
	 * holding the id returned for the last member.
	 */
	private boolean insertData(){
		boolean flag = false;
		List<Customer> childrenList;
		String selfID = null;
		CustomerVO mate = null;
		CustomerCI customerCI = new CustomerCI(getActivity());
		childrenList = new ArrayList<Customer>();
		for (CustomerVO customer : customerList) {
			String relation = customer.getRelationToSelf();
			LogUtils.logDebug(getClass(), "relation is :"+relation);
			if ("05".equals(relation)||"06".equals(relation)) {
				childrenList.add(customer);
			}
			//存储配偶数据
			if (relation.equals("02")||relation.equals("01")) {
				mate = customer;
			}
			customerID = customerCI.saveOrUpdateAnalysisCustomer(customer);
			customer.setId(customerID);
			if ("00".equals(customer.getRelationToSelf())) {
				selfID = customer.getId();
			}
		}
		//存储孩子数据
		App.analysisVO.setChildrenList(childrenList);
		if (mate!=null) {
			App.analysisVO.setMateAge(mate.getAge());
			App.analysisVO.setMateName(mate.getRealName());
		}else{
			// With no mate, age -1 and an empty name mark the mate as absent.
			App.analysisVO.setMateAge(-1);
			App.analysisVO.setMateName("");
		}
		LogUtils.logDebug(getClass(), (new StringBuilder("配偶信息")).append(App.analysisVO.getMateAge()).append("岁姓名").append(App.analysisVO.getMateName()).toString());
		App.analysisVO.setCustomerList(customerList);
		LogUtils.logDebug("AnalysisGalleryListFragment", "selfID>>>" + selfID);
		if (isNotNull(selfID)) {
			App.analysisVO.setCustomerId(selfID);
			// A "00" member was just found in the loop, so this index is a real position, not -1.
			int selfPosition = findCustonerFromList("00");
			CustomerVO customer = customerList.get(selfPosition);
			App.analysisVO.setCustomerId(customer.getId());
			App.analysisVO.setCustomerName(customer.getRealName());
			App.analysisVO.setCustomerAge(customer.getAge());
			App.analysisVO.setAgentCode(((App)getActivity().getApplication()).getAgent().getAgentCode());
			App.analysisVO.setAgentName(((App)getActivity().getApplication()).getAgent().getAgentName());
			// The returned id is stored so later saves of the same analysis update it.
			String analysisId = new AnalysisDesignService(getActivity()).insertOrUpdateAnalysis(App.analysisVO);
			App.analysisVO.setId(analysisId);
			LogUtils.logDebug("AnalysisGalleryListFragment", "analysisId>>>" + analysisId);
			flag = true;
		} else {
			showErrowMessage(null, "请先填写您本人的信息");
			if (!slidingDrawer.isOpened()) {
				slidingDrawer.animateOpen();
			}
		}
		return flag;
	}
	
	/**
	 * An empty member list opens the drawer and blocks the plan; any non-empty list passes.
	 */
	private boolean canCommit() {
		boolean flag = true;
		if (customerList.size()==0) {
			slidingDrawer.animateOpen();
			showErrowMessage(null, "请填写您和您的家人的信息");
			flag = false;
		}
		return flag;
	}

	/**
	 * Every intent carries `fromProposal=true`. The customer id is added only when
	 * `withCustomerId` is set, and the size extras only for `CustomerDetailActivity` once `array`
	 * is set.
	 */
	private Intent getIntent(Class clazz, View v, String customerID,
			boolean withCustomerId) {
		Intent intent = new Intent(getActivity(), clazz);
		if (withCustomerId) {
			intent.putExtra("customerId", customerID);
		}

		if (clazz.equals(CustomerDetailActivity.class) && array != null) {
			intent.putExtra("width", array[0]);
			intent.putExtra("height", array[1]);
		}
		intent.putExtra("fromProposal", true);
		return intent;
	}

	/**
	 * An occupation result fills the visible name and the hidden code. A customer-query result
	 * copies that customer into the form and keeps its id, so the next insert updates it.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 职业选择返回
		if ((requestCode == Cst.FAMILY_OCCUPATION_REQUEST)
				&& (data != null)) {
			Occupation occupation = (Occupation) data
					.getSerializableExtra(Cst.OCCUPATION);
			occ.setText(occupation.getName());
			occCode.setText(occupation.getCode());
		} else if ((requestCode == Cst.CUSTOMER_REQUEST)
				&& (data != null)) {
			if (data.getSerializableExtra("customer") != null) {
				isCustomerAdd = true;
				Customer customer = (Customer) data
						.getSerializableExtra("customer");
				// Type "01" customers get name, birthday and sex locked until `addCustomer2List`
				// re-enables them.
				if (customer.getType().equals("01")) {
					setInsurantViewEnabled(false);
				}
				customerID = customer.getId();
				initAppicantData(view, customer);
			}
		}
	}

	/**
	 * Returns true when the relation may be added. Children ("05"/"06") and empty relations always
	 * pass. Any other relation already in the list passes only while `isUpdate` is set. Example:
	 * adding a second "02" without editing shows a message and returns false.
	 */
	private boolean isRelationExist(String relation) {
		boolean flag = true;
		// 子女可添加多个
		if (isNotNull(relation)
				&& (!relation.equals("06") && !relation
						.equals("05"))) {

			for (CustomerVO customer : customerList) {
				if (relation.equals(customer.getRelationToSelf())) {
					if (isUpdate) {
						isUpdate = false;
						return true;
					} else {
						showErrowMessage(null, "该家人信息您已经添加过了");
						return false;
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Returns true only when every check passes. Checks run in order: relation, name, birthday,
	 * occupation, self-first, XML validation, age, relation consistency. The first failure shows
	 * its message and stops.
	 */
	private boolean checkData(CustomerVO customer) {
		boolean flag = false;
		if (customer != null) {
			ESalesActivity activity = (ESalesActivity) getActivity();
			if (StringUtils.isNullOrEmpty(customer.getRelationToSelf())) {
				activity.startMessagePopupWindow("请填写与本人关系",
						3);
			} else if (StringUtils.isNullOrEmpty(customer.getRealName())) {
				activity.startMessagePopupWindow("请填写客户姓名",
						3);
			} else if (StringUtils.isNullOrEmpty(customer.getBirthday())) {
				activity.startMessagePopupWindow("请填写客户生日",
						3);
			} else if (StringUtils.isNullOrEmpty(customer.getOccupationCode())) {
				showErrowMessage(activity, "请填写客户职业");
			} else if (familyList.size() == 0 && !"00".equals(customer.getRelationToSelf())) {
				showErrowMessage(activity,"请先填写您本人的信息");
			} else if (validate("validators/analysis-validation.xml", customer)) {
					App app = ((App) getActivity().getApplication());
					if (customer.getAge() < 0) {
						showErrowMessage(null, "年龄有误");
					}else{
						RelationValidator relationValidator = new RelationValidator(app);
						// If the new member is self, it is checked against all others; otherwise
						// only the new member is checked against the existing self. Example: the
						// list holds self and a child, and a spouse is added, so `custList`
						// becomes [spouse] with the stored self.
						if (familyList.size()>0) {
							CustomerVO customerSelf = null;
							List<CustomerVO> custList = new ArrayList<CustomerVO>();
							for (CustomerVO cus : customerList) {
								if (cus.getRelationToSelf().equals("00")) {
									customerSelf = cus;
								}else{
									custList.add(cus);
								}
							}
							if (customer.getRelationToSelf().equals("00")) {
								customerSelf = customer;
							}else{
								// Empties the list so only the new member is validated.
								custList.removeAll(custList);
								custList.add(customer);
							}
							
							if (custList.size()>0) {
								boolean passed = relationValidator.validatoRelation(customerSelf, custList);
								if (!passed) {
									showErrowMessage(null, "与本人关系有误，请重新确认");
									return flag;
								}
							}
						}
						flag = true;
					}
			}
		}
		return flag;
	}

	/**
	 * Runs `checkData` and `isRelationExist`, then saves the member. A non-null `customerID` turns
	 * the save into an update. If a row with the returned id already exists, it is replaced in
	 * place in both lists; otherwise the member is appended. The form is then cleared and
	 * re-enabled.
	 */
	private void addCustomer2List(CustomerVO customer) {
		if (checkData(customer)) {
			if (isRelationExist(customer.getRelationToSelf())) {
				CustomerCI customerCI = new CustomerCI(getActivity());
				boolean modifCustomerIdIsNull = customerID == null;
				if (!modifCustomerIdIsNull) {
					customer.setId(customerID);
				}
				customerID = customerCI.saveOrUpdateAnalysisCustomer(customer);
				if (isNotNull(customerID)) {
					Map<String, String> family = new HashMap<String, String>();
					family.put("id", customerID);
					family.put("real_name", customer.getRealName());
					family.put("birthday", customer.getBirthday());
					family.put("relation",
							getRelationText(customer.getRelationToSelf()));
					family.put("relationCode",
							customer.getRelationToSelf());
					String occCode = customer.getOccupationCode();
					family.put("occupationCode", occCode);
					family.put("occupationName", getOccText(occCode));
					family.put("sex", customer.getSex());
					if ("0".equals(customer.getSex())) {
						family.put("sex", "男");
					}else{
						family.put("sex", "女");
					}
					/**
					 * 覆盖已存在的家人
					 */
					int position = -1;
					// Matching by saved id means an edited member keeps its table position instead
					// of appearing twice.
					for (int i = 0; i < familyList.size(); i++) {
						String CurcustomerID = familyList.get(i).get("id");
						if (customerID.equals(CurcustomerID)) {
							position = i;
							break;
						}
					}
					if (position != -1) {
						familyList.remove(position);
						familyList.add(position, family);
						customerList.remove(position);
						customerList.add(position, customer);
					} else {
						familyList.add(family);
						customerList.add(customer);
					}
					familyTable.adapter.notifyDataSetChanged();
					clearText();
					setInsurantViewEnabled(true);
				}
			}
		}

	}

	/**
	 * Returns an empty string when no occupation matches the code.
	 */
	private String getOccText(String cooCode) {
		OccupationService occupationService = new OccupationService(
				getActivity());
		Occupation occupation = occupationService
				.findOccupationByCode(cooCode);
		return occupation == null ? "" : occupation.getName();
	}

	private String getRelationText(String code) {
		return CodeTable.getCodeDescByCode(getActivity(), code, "relation");
	}

	/**
	 * One listener class serves the name search, birthday, occupation, insert and confirm views,
	 * dispatched by view id.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ESalesActivity activity = (ESalesActivity) getActivity();
			switch (v.getId()) {
			case R.id.family_nameQuery:
				startActivityForResult(
						getIntent(SimpleCustomerQueryActivity.class, view, null,
								false),
						Cst.CUSTOMER_REQUEST);
				break;
			case R.id.family_birthday:
				dateDialog.show(R.id.family_birthday);
				break;
			case R.id.family_occ:// 职业
				OccupationVO occupationVO = new OccupationVO();
				// Sex is sent as "0" for man and "1" otherwise, the same coding `getCustomer`
				// uses.
				if (sexGroup.getCheckedRadioButtonId() == R.id.family_man) {
					occupationVO.setSex("0");
				}else{
					occupationVO.setSex("1");
				}
				occupationVO.setBirthday(birthday.getText().toString());
				Intent intent = new Intent(activity,
						OccupationActivity.class);
				intent.putExtra("occupationVO", occupationVO);
				startActivityForResult(intent,
						Cst.FAMILY_OCCUPATION_REQUEST);
				break;
			case R.id.family_insert:
				CustomerVO customer = getCustomer();
				addCustomer2List(customer);
				break;
				
			case R.id.family_sure:
				// Same category dispatch as `handler`, but from the current gallery position and
				// without `canCommit`. An empty list instead fails `insertData`'s self check.
				mApp.setProposalBO(null);
				switch (gallery.getSelectedItemPosition()) {
				case 0://重大疾病保险规划
					App.analysisVO.setAnalysisCategory("03");
					MedicalCridicalShouldPrepareFragment familyEnsureFragment = MedicalCridicalShouldPrepareFragment
							.newInstance();
					commitFragment(familyEnsureFragment, 300);
					break;
				case 1:// 子女教育
					App.analysisVO.setAnalysisCategory("02");
					if (ifHasChild()) {
						ChildEducationFragment childEducationFragment = ChildEducationFragment
								.newInstance();
						commitFragment(childEducationFragment, 300);
					} else {
						if (!slidingDrawer.isOpened()) {
							slidingDrawer.animateOpen();
						}
						showErrowMessage(null,
								"请录入子女信息后操作子女教育模块");
					}
					break;
				case 2:// 家庭保障
					LogUtils.logDebug("AnalysisGalleryListFragment", "handle 家庭保障");
					App.analysisVO.setAnalysisCategory("01");
					FamilyEnsureFragment_1 fragment = FamilyEnsureFragment_1
							.newInstance();
					commitFragment(fragment, 300);
					break;
				//养老规划
				case 3:
					App.analysisVO.setAnalysisCategory("04");
					RetireSelfShouldPrepareFragment retireFragment = RetireSelfShouldPrepareFragment
							.newInstance();
					commitFragment(retireFragment, 300);
					break;
				//理财规划
				case 4:
					App.analysisVO.setAnalysisCategory("05");
					FamilyEnsureFragment_1 f = FamilyEnsureFragment_1
							.newInstance();
					commitFragment(f, 300);
					break;
					
				default: 
					
					break;
				}
				
				break;
			}
		}

	}

	/**
	 * Returns the index of the first member with the given relation, or -1 when none matches.
	 */
	private int findCustonerFromList(String relation) {
		if (customerList.size() > 0) {
				for (int i = 0; i < customerList.size(); i++) {
				CustomerVO customer = customerList.get(i);
				if (relation.equals(customer.getRelationToSelf())) {
					return i;
				}
			}
		}
		return -1;
	}

	
	/**
	 * Builds a member from the form. The occupation code comes from the code view, not the
	 * displayed name. Sex is "0" only when the man button is checked, and "1" in every other case.
	 */
	private CustomerVO getCustomer() {
		String customerName = name.getText().toString();
		String customerBir = birthday.getText().toString();
		String customerOccCode = occCode.getText().toString();
		CustomerVO customer = new CustomerVO();
		customer.setRealName(customerName);
		customer.setBirthday(customerBir);
		customer.setOccupationCode(customerOccCode);
		customer.setRelationToSelf(getSpinnerKey(relation));
		int sexId = sexGroup.getCheckedRadioButtonId();
		if (R.id.family_man == sexId) {
			customer.setSex("0");
		} else {
			customer.setSex("1");
		}
		return customer;
	}

	/**
	 * True as soon as any member has relation "05" or "06".
	 */
	private boolean ifHasChild() {
		int len = customerList.size();
		for (int i = 0; i < len; i++) {
			if ("05".equals(customerList.get(i)
					.getRelationToSelf())
					|| "06".equals(customerList.get(i)
							.getRelationToSelf())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * A null activity falls back to the hosting one, which must be an `ESalesActivity`.
	 */
	private void showErrowMessage(ESalesActivity activity,String msg){
		if (activity==null) {
			activity = (ESalesActivity) getActivity();
		}
		activity.startMessagePopupWindow(msg, 3);
	}
	
	/**
	 * Resetting `customerID` makes the next insert create a new member. The relation spinner
	 * returns to its first item.
	 */
	private void clearText(){
		customerID = null;
		name.setText("");
		birthday.setText("");
		occCode.setText("");
		occ.setText("");
		relation.setSelection(0);
	}
	
	/**
	 * Maps category codes to gallery positions ("01"→2, "02"→1, "03"→0, "04"→3, "05"→4). Null or
	 * empty selects 2, and an unknown code leaves the selection unchanged. The proposal is cleared
	 * in every case.
	 */
	private void setGallerySelected(String type){
		if (StringUtils.isNullOrEmpty(type)) {
			gallery.setSelection(2);
		}else if (type.equals("01")) {//家庭保障规划
			gallery.setSelection(2);
		}else if (type.equals("02")) {//子女教育规划
			gallery.setSelection(1);
		}else if (type.equals("03")) {//重大疾病保险规划
			gallery.setSelection(0);
		}else if (type.equals("04")) {//养老规划
			gallery.setSelection(3);
		}else if (type.equals("05")) {//理财规划
			gallery.setSelection(4);
		}
		this.mApp.setProposalBO(null);
	}

	/**
	 * The scroll gesture on a row opens the edit/delete popup, which reports back through
	 * `familyHandler`.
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
		public void onScrollListener(View view, String id, int position,
				float x, float y) {
			LogUtils.logDebug(CustomerDetailActivity.class,
					"onScrollListener id >>>" + id);
			familyPop.showAsDropDown(view, familyHandler, id, position, x, y);

		}

	}

	public void setRootViewWidthAndHeight(int[] array) {
		this.array = array;
	}

	/**
	 * Fills the form from a queried customer, using the hosting activity cast to `GenericActivity`
	 * for the null checks. An occupation code with no match is blanked on the customer and in both
	 * occupation views. Always returns true.
	 */
	private boolean initAppicantData(View view, Customer customer) {
		GenericActivity activity = (GenericActivity) this.activity;
		if (activity.isNotNull(customer.getRealName())) {
			((EditText) view.findViewById(R.id.family_name)).setText(customer
					.getRealName());
		}
		if (activity.isNotNull(customer.getBirthday())) {
			((TextView) view.findViewById(R.id.family_birthday))
					.setText(customer.getBirthday());
		}
		if (activity.isNotNull(customer.getSex())) {
			if (customer.getSex().equals("1")) {
				((RadioButton)view.findViewById(R.id.family_woman))
				.setChecked(true);
			}else{
				((RadioButton)view.findViewById(R.id.family_man)).setChecked(true);
			}
		}
		if (activity.isNotNull(customer.getOccupationCode())) {
			((TextView) view.findViewById(R.id.family_occCode))
					.setText(customer.getOccupationCode());
			Occupation occupation = mProposalService.findOccupationCode(
					customer.getOccupationCode(), activity);
			if (occupation != null) {
				((TextView) view.findViewById(R.id.family_occ))
				.setText(occupation.getName());
			} else {
				customer.setOccupationCode("");
				((TextView) view.findViewById(R.id.family_occCode)).setText("");
				((TextView) view.findViewById(R.id.family_occ)).setText("");
			}
		} else {
			((TextView) view.findViewById(R.id.family_occCode)).setText("");
			((TextView) view.findViewById(R.id.family_occ)).setText("");
		}
		try {
			Date birthday = DateUtils.parseDate(customer.getBirthday());
			DateUtils.getAge(birthday, new Date());

		} catch (Exception e) {
		}

		return true;
	}

	/**
	 * Toggles birthday, name and sex inputs only; relation and occupation stay editable.
	 */
	private void setInsurantViewEnabled(boolean isEnabled) {
		birthday.setEnabled(isEnabled);
		name.setEnabled(isEnabled);
		view.findViewById(R.id.family_woman).setEnabled(isEnabled);
		view.findViewById(R.id.family_man).setEnabled(isEnabled);
		sexGroup.setEnabled(isEnabled);
	}
}
