/*
 * Drives a customer search screen that reads filter widgets into a CustomerManageVO and shows the
 * matching rows in a CustomerTable. When the customer type key is "01" the query goes through
 * CustomerService.queryCustomers, and requestListener stores the typed results in the customers
 * field. For any other type, rows come at once from cService.findCustomers, and customers is reset
 * to an empty list. A popup opened from the table posts Messages to the handler, which reads
 * msg.obj as the customer id and msg.arg1 as a row position to open details, delete, start a
 * proposal, open schedules or show activity records. onCreateView must run first, because init and
 * every listener rely on the views and services it creates.
 */
package com.cyderia.esales.client.customer.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericFragment;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.activity.CustomerDetailActivity;
import com.cyderia.esales.client.customer.activity.CustomerQueryRecordActivity;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.response.CustomerResponse;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.CustomerTable;
import com.cyderia.esales.client.customer.vo.CustomerManageVO;
import com.cyderia.esales.client.proposal.fragment.ProposalDesignFragment;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.schedule.activity.ScheduleDetailActivity;
import com.cyderia.esales.client.schedule.fragment.CommissionDetailsFragment;
import com.cyderia.esales.client.view.CustomerLongClickPop;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.ItemView;
import com.cyderia.esales.client.view.PullListView;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 类描述：客户管理主界面
 *
 */
public class CustomerManageFragment extends GenericFragment {
	/**
	 * One dialog serves both birthday fields; the widget id passed to show comes back in onSetDate
	 * to choose which field gets the date.
	 */
	private DateDialog dateDialog;
	private LinearLayout moreCondition;
	private TextView startBirTx;
	private TextView endBirTx;
	private CustomerTable cTable;
	private RelativeLayout rootLayout;
	private CustomerLongClickPop cPop;
	private Spinner idTypeSpi;
	private Spinner type;
	private Button moreConditionBt;
	private Spinner customerSourceSpi;
	private ToggleButton sortBy;
	private ToggleButton sortOrder;
	private SpinnerService spinnerService;
	private CustomerService cService;
	/**
	 * Filled only by a successful remote query; the handler reads it by msg.arg1, so after a local
	 * query those lookups find nothing.
	 */
	private List<Customer> customers = new ArrayList<Customer>();
	/**
	 * Holds the first four characters of the agent's organ id. The query click compares it with
	 * "8614" to decide whether home addresses are reformatted. An id shorter than four characters
	 * makes substring throw.
	 */
	private String organID;

	/**
	 * The argument bundle is empty; no state is passed in.
	 */
	public static CustomerManageFragment newInstance() {
		CustomerManageFragment f = new CustomerManageFragment();
		Bundle args = new Bundle();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When container is null, nothing is inflated or initialised and null is returned, so no
		// listener below is ever set up.
		View view = null;
		// Both services are created before the container check, so they exist even when no view is
		// built.
		spinnerService = new SpinnerService(this.getActivity());
		cService = new CustomerService(this.getActivity());
		if (container != null) {
			view = inflater.inflate(R.layout.customer_manage, null);
			this.view = view;
			organID = ((App) getActivity().getApplication()).getAgent().getOrganId().toString().substring(0, 4);
			init();
		}
		return view;
	}

	/**
	 * Looks up the widgets in the inflated view and attaches listeners; it needs this.view, which
	 * onCreateView sets just before calling it.
	 */
	private void init() {
		rootLayout = (RelativeLayout) view.findViewById(R.id.customer_manage_root);
		dateDialog = new DateDialog(this.getActivity(), R.style.date_dialog);
		// Routes the picked date by the widget id that was passed to dateDialog.show, so each
		// birthday field only ever receives its own date.
		dateDialog.setListener(new DateDialog.OnSetListener() {
			@Override
			public void onSetDate(String date, int widgetId) {
				if (widgetId == R.id.customer_manage_startbir) {
					startBirTx.setText(date);
				} else if (widgetId == R.id.customer_manage_endbir) {
					endBirTx.setText(date);
				}
			}
		});

		moreCondition = (LinearLayout) view.findViewById(R.id.customer_more_condition);

		cTable = (CustomerTable) view.findViewById(R.id.customer_manage_table);
		cTable.setListener(new TableClickListener());
		// Pull-to-refresh is set on the table's inner list, not on the table itself.
		cTable.lView.setonRefreshListener(new RefreshListener());
		initSpinner(view);
		// Each clickable widget gets its own ViewClickListener instance, and onClick switches on
		// the view id.
		view.findViewById(R.id.customer_add).setOnClickListener(
				new ViewClickListener());

		view.findViewById(R.id.customer_manage_query).setOnClickListener(
				new ViewClickListener());

		sortBy = (ToggleButton) view.findViewById(R.id.customer_manage_sort01);
		sortOrder = (ToggleButton) view
				.findViewById(R.id.customer_manage_sort02);
		startBirTx = (TextView) view
				.findViewById(R.id.customer_manage_startbir);
		endBirTx = (TextView) view.findViewById(R.id.customer_manage_endbir);

		startBirTx.setOnClickListener(new ViewClickListener());
		endBirTx.setOnClickListener(new ViewClickListener());

		moreConditionBt = (Button) view
				.findViewById(R.id.customer_visible_more);
		moreConditionBt.setOnClickListener(new ViewClickListener());
	}

	// 初始化下拉框
	private void initSpinner(View view) {
		// Selecting any type whose key is not "01", including an item with a null key, shows the
		// more-conditions button; "01" hides it. Only the button changes; the panel keeps its
		// current visibility.
		type = (Spinner) view.findViewById(R.id.customer_category02);
		spinnerService.setSpinnerContent(type, "customertype");
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				ItemView itemView = (ItemView) arg0.getItemAtPosition(arg2);
				String key = itemView.getKey();
				if (key == null || !key.equals("01")) {
					moreConditionBt.setVisibility(View.VISIBLE);
				} else {
					moreConditionBt.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		idTypeSpi = (Spinner) view.findViewById(R.id.customer_manage_idType);
		spinnerService.setSpinnerContent(idTypeSpi, "idtype");
		customerSourceSpi = (Spinner) view
				.findViewById(R.id.customer_source02);
		spinnerService.setSpinnerContent(customerSourceSpi,
				"customersource");
	}


	/**
	 * Passes the measured size of the root layout's parent as extras. The id and customer extras
	 * are added only when present. The add button calls this with both null.
	 */
	private void showCustomerDetail(Customer customer, String customerId) {
		Intent intent = new Intent(this.getActivity(),
				CustomerDetailActivity.class);
		intent.putExtra("width", ((View) rootLayout.getParent())
				.getMeasuredWidth());
		intent.putExtra("height", ((View) rootLayout.getParent())
				.getMeasuredHeight());
		if (isNotNull(customerId)) {
			intent.putExtra("customerId", customerId);
		}
		if (customer != null) {
			intent.putExtra("customer", customer);
		}
		startActivity(intent);
	}

	private class ViewClickListener implements View.OnClickListener {
		/**
		 * Resolved when the listener is created, so getResources must be callable at that point;
		 * init creates the listeners while the fragment is attached.
		 */
		private Resources res = getResources();

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.customer_manage_startbir:
				dateDialog.show(R.id.customer_manage_startbir);
				break;
			case R.id.customer_manage_endbir:
				dateDialog.show(R.id.customer_manage_endbir);
				break;
			// Runs the query only if the VO passes the rules in the validation XML. Type "01" goes
			// to the remote call, with results arriving later in requestListener. Any other type,
			// or no type, uses the local findCustomers result right away.
			case R.id.customer_manage_query:
				CustomerManageVO vo = getCustomerManageVO();
				vo.setIsPaging(true);
				vo.setIsSlip(false);
				if (validate("validators/CustomerManager-validation.xml", vo)) {
					if (!StringUtils.isNullOrEmpty(vo.getType()) && vo.getType().equals("01")) {
						queryCustomers(vo);
					} else {
						List<Map<String, String>> list = cService.findCustomers(vo);
						LogUtils.logDebug(CustomerManageFragment.class, "查询客户" + list.size());
						// For organ prefix "8614", each home_address is split on "@%@" and the
						// parts are joined with no separator, dropping any part equal to "请选择".
						// For example, "A@%@请选择@%@B" becomes "AB". An address without the
						// separator, or a null one, is set to null.
						if ("8614".equals(organID)) {
							for (int i = 0; i < list.size(); i++) {
								String homeAddress = list.get(i).get("home_address");
								if (isNotNull(homeAddress) && homeAddress.contains("@%@")) {
									String[] strHome = homeAddress.split("@%@");
									StringBuffer strBuffer = new StringBuffer();
									for (int k = 0; k < strHome.length; k++) {
										if ("请选择".equals(strHome[k])) {
											strBuffer.append("");
										} else {
											strBuffer.append(strHome[k]);
										}
									}
									list.get(i).put("home_address", strBuffer.toString());
								} else {
									list.get(i).put("home_address", null);
								}
							}
						}
						// isFirst is set to true before every new result set, in the same way
						// requestListener does. The typed list is cleared because local rows have
						// no Customer objects.
						cTable.isFirst = true;
						customers = new ArrayList<Customer>();
						cTable.setAdapter(list);
					}
				}
				break;
			case R.id.customer_add:
				ESalesActivity.startProgressDialog("请稍候", getActivity(), null);
				showCustomerDetail(null, null);
				break;
			case R.id.customer_visible_more:
				Drawable left;
				// setBounds must be called before setCompoundDrawables, which draws using the
				// drawable's bounds. Here they are sized to the drawable's minimum width and
				// height.
				if (moreCondition.getVisibility() == View.VISIBLE) {
					moreCondition.setVisibility(View.GONE);
					left = res.getDrawable(R.drawable.invisible_bt_bg);
					left.setBounds(0, 0, left.getMinimumWidth(),
							left.getMinimumHeight());
					moreConditionBt.setCompoundDrawables(left, null, null, null);
					moreConditionBt.setText("展开");
				} else {
					moreCondition.setVisibility(View.VISIBLE);
					left = res.getDrawable(R.drawable.visible_bt_bg);
					left.setBounds(0, 0, left.getMinimumWidth(),
							left.getMinimumHeight());
					moreConditionBt.setCompoundDrawables(left, null, null, null);
					moreConditionBt.setText("收起");
				}
				break;
			default:
				break;
			}
		}
		/**
		 * Asynchronous: the result or error is delivered through requestListener, not returned
		 * here.
		 */
		private void queryCustomers(CustomerManageVO vo) {
			cService.queryCustomers(getActivity(), vo, requestListener);
		}
	}

	private void handleException(Exception e, String message) {
		cService.handleException(e, message);
	}

	/**
	 * Builds the query object from the current widget state. Each call reads the widgets again, so
	 * the values reflect the moment of the click.
	 */
	private CustomerManageVO getCustomerManageVO() {
		CustomerManageVO customerVO = new CustomerManageVO();
		customerVO.setRealName(getEditTextValue(R.id.customer_manage_name));
		String sex = null;
		RadioGroup sexGroup = (RadioGroup) view
				.findViewById(R.id.customer_manage_sex);
		int checkedId = sexGroup.getCheckedRadioButtonId();
		LogUtils.logDebug(CustomerManageFragment.class, "checkedId:" + checkedId);
		// No checked radio button, or an id other than the two known ones, leaves sex null. Man
		// maps to "0" and woman to "1".
		if (checkedId != -1) {
			if (R.id.customer_manage_man == checkedId) {
				sex = "0";
			} else if (R.id.customer_manage_woman == checkedId) {
				sex = "1";
			}
		}
		customerVO.setSex(sex);
		customerVO.setMobile(getEditTextValue(R.id.customer_manage_mobile));
		customerVO.setIdType(getSpinnerKey(idTypeSpi));
		customerVO.setType(getSpinnerKey(type));
		customerVO.setSource(getSpinnerKey(customerSourceSpi));
		// For type "01" the age fields are passed as typed. For any other non-null type they are
		// converted into birthdays by DateUtils.getBirthdayByAge. With a null type, no age bounds
		// are set.
		if (customerVO.getType() != null
				&& customerVO.getType().equals("01")) {
			customerVO.setStartAge(getTextViewValue(R.id.customer_manage_startage));
			customerVO.setEndAge(getTextViewValue(R.id.customer_manage_endage));
		} else if (customerVO.getType() != null) {
			customerVO.setStartAge(DateUtils.getBirthdayByAge(getTextViewValue(R.id.customer_manage_startage)));
			customerVO.setEndAge(DateUtils.getBirthdayByAge(getTextViewValue(R.id.customer_manage_endage)));
		}
		String endIncome = getTextViewValue(R.id.customer_manage_endincome);
		if (isNotNull(endIncome)) {
			// Float.valueOf throws NumberFormatException on text that is not numeric; only null or
			// empty text, as judged by isNotNull, is skipped.
			customerVO.setEndIncome(Float.valueOf(endIncome));
		}
		String startIncome = getTextViewValue(R.id.customer_manage_startincome);
		if (isNotNull(startIncome)) {
			customerVO.setStartIncome(Float.valueOf(startIncome));
		}

		// Both birthday bounds are always set; a field with no picked date gives its current text,
		// not null.
		customerVO.setStartBir(startBirTx.getText().toString());
		customerVO.setEndBir(endBirTx.getText().toString());

		// sortBy picks the column (checked means BIRTHDAY, unchecked means INCOME), and sortOrder
		// picks the direction (checked means desc). For example, sortBy unchecked and sortOrder
		// checked gives " INCOME desc".
		if (sortBy.isChecked()) {
			if (sortOrder.isChecked()) {
				customerVO.setOrder(" BIRTHDAY desc");
			} else {
				customerVO.setOrder(" BIRTHDAY asc");
			}
		} else {
			if (sortOrder.isChecked()) {
				customerVO.setOrder(" INCOME desc");
			} else {
				customerVO.setOrder(" INCOME asc");
			}
		}

		return customerVO;
	}

	/**
	 * A plain click only logs the detail count, and a long click does nothing. The
	 * onScrollListener callback is what opens the action popup.
	 */
	private class TableClickListener implements OnTableClickListener {
		@Override
		public void onTableClick(View view, String id, int position) {
			List<ItemView> details = cTable.getDetails();
			LogUtils.logDebug(CustomerManageFragment.class, details.size() + "size");
		}

		@Override
		public void onTableLongClick(View view, String id, int position) {

		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {
			// The popup gets the handler, row id, position and touch point, plus mode "01" when
			// the type key is "01" and "0" otherwise.
			new CustomerLongClickPop(getActivity()).showAsDropDown(view,
					handler, id, position, x, y,
					(getSpinnerKey(type) != null && "01"
							.equals(getSpinnerKey(type))) ? "01" : "0");
		}

	}

	/**
	 * Receives actions from CustomerLongClickPop. Before the switch, it looks the customer up by
	 * id through the service. If none is found and customers is non-empty, it falls back to the
	 * entry at position msg.arg1, unless arg1 is -1.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String customerId = (String) msg.obj;
			Customer customer = cService
					.findCustomerById(customerId);
			if (customer == null && customers != null
					&& !customers.isEmpty()) {
				if (msg.arg1 != -1) {
					customer = customers.get(msg.arg1);
				}
			}
			switch (msg.what) {
			// Discards the lookup above and takes the customer only from customers by position.
			// The id is passed separately, so the detail screen can still load it.
			case 0:
				ESalesActivity.startProgressDialog(null, getActivity(), null);
				customerId = (String) msg.obj;
				customer = null;
				if (customers != null && !customers.isEmpty()) {
					if (msg.arg1 != -1) {
						customer = customers.get(msg.arg1);
					}
				}

				showCustomerDetail(customer, customerId);
				break;
			case 1:
				// Deletes only when a row position is given, and removes the table row only after
				// the service reports success.
				if (msg.arg1 != -1) {
					boolean isDeleteSuccess = cService.deleteCustomer(customerId);
					if (isDeleteSuccess) {
						cTable.deleteItem(msg.arg1);
					}
				}
				break;
			case 7:
				// Age is computed from the birthday against today, and the app's current proposal
				// is cleared first. Any age of 18 or less stops here; for example, 18 is refused
				// and 19 continues to the proposal screen.
				int age = DateUtils.getAge(DateUtils.parseDate(customer
						.getBirthday()), new Date());
				App app = (App) getActivity().getApplication();
				app.setProposalBO(null);
				LogUtils.logError(this.getClass(),
						customer.getBirthday() + "年龄为--------" + age);
				if (age <= 18) {
					((ESalesActivity) getActivity())
							.startMessagePopupWindow(
									"该客户未填写生日或年龄小于18周岁，不能做为投保人!",
									2);
					break;
				}
				ProposalDesignFragment personFragment = ProposalDesignFragment
						.newInstance(customer, 0);

				commitFragment(personFragment);
				break;
			case 8:
				Intent intent = new Intent(getActivity(),
						ScheduleDetailActivity.class);
				intent.putExtra("customer", customer);
				intent.putExtra("fromCustomer", true);
				startActivity(intent);
				break;
			case 9:
				// Reads the id from msg.obj again. The activity-record screen opens only when the
				// service says there is something to show; otherwise a message appears over the
				// table.
				String customerid = (String) msg.obj;
				boolean b = cService
						.isStartActivity(customerid);
				if (b) {
					Intent queryIntent = new Intent(getActivity(),
							CustomerQueryRecordActivity.class);
					queryIntent.putExtra("id", customerid);
					startActivity(queryIntent);
				} else {
					((ESalesActivity) getActivity()).startMessagePopupWindow(
							cTable, "没有该客户的活动记录!", 2);
				}
				break;
			default:
				break;
			}
		}

		// Hands the fragment to the activity's handler as a message with what set to 4, so the
		// switch happens there rather than in this fragment.
		private void commitFragment(GenericFragment fragment) {
			ESalesActivity activity = (ESalesActivity) getActivity();
			Message message = new Message();
			message.obj = fragment;
			message.what = 4;
			activity.handler.sendMessage(message);
		}
	};

	private class RefreshListener implements PullListView.OnRefreshListener {
		@Override
		public void onRefresh(boolean isTop) {
			// A null page leaves the table unchanged. onRefreshComplete runs in both cases, so the
			// pull state is always closed.
			List<Map<String, String>> list = cService.nextPage();
			if (list != null) {
				cTable.setAdapter(list);
			}
			cTable.lView.onRefreshComplete();
		}
	}

	/**
	 * Callback for the remote "01" query; runs when CustomerService delivers the JSON response or
	 * an error.
	 */
	private RequestListener requestListener = new RequestListener() {

		@Override
		public void responseResult(String result) {
			handleApplyListResp(result);

		}

		private void handleApplyListResp(String result) {
			LogUtils.logError(CommissionDetailsFragment.class, "日志审核json>>>" + result);
			CustomerResponse response = (CustomerResponse) JsonUtils.json2Obj(CustomerResponse.class,result);
			// Only errorCode "200" updates the table; any other code leaves the table and
			// customers unchanged. An empty or missing list shows an empty table.
			if ("200".equals(response.errorCode)) {
				if (response.getCustomerList() != null
						&& !response.getCustomerList().isEmpty()) {
					cTable.isFirst = true;
					customers = response.getCustomerList();
					cTable.setAdapter(cService.customers2Map(response
							.getCustomerList()));
				} else {
					cTable.isFirst = true;
					cTable.setAdapter(new ArrayList<Map<String, String>>());
				}

			}
		}

		@Override
		public void responseException(String errorMsg) {
			// The service is given only the error text, with no exception object.
			handleException(null, errorMsg);
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the class name; onPause closes the same page that
		// onResume opened.
		StatService.onPageStart(getActivity(), getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPageEnd(getActivity(),getClass().getName());
	}

}
