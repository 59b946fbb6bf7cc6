/*
 * Customer search screen that returns one chosen customer to the caller. The user sets name, sex,
 * a birthday range picked through DateDialog and a customer type spinner, and the query button
 * runs CustomerService.findCustomers and shows the rows in the table. Row taps store the id and
 * position. Confirm or a long press looks the customer up by id and, if that gives null, falls
 * back to the customers list filled by the asynchronous queryCustomers response. The result goes
 * back under "customer" with Cst.CUSTOMER_RESULT.
 */
package com.cyderia.esales.client.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.response.CustomerResponse;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.customer.view.SimpleCustomerTable;
import com.cyderia.esales.client.customer.vo.CustomerManageVO;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.fragment.CommissionDetailsFragment;
import com.cyderia.esales.client.view.DateDialog;
import com.cyderia.esales.client.view.table.OnTableClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 标题：客户查询界面
 * 
 */

public class SimpleCustomerQueryActivity extends GenericActivity {
	private Spinner typeSpinner; // 客户类型
	private TextView startBirTx, endBirTx; // 开始时间、结束时间
	private SpinnerService spinnerService;// 下拉框服务
	private CustomerService cService;// 客户服务service
	private DateDialog dateDialog;// 日期选择框
	private String queryId; // 用户点击Table时选中的id
	private SimpleCustomerTable scTable;// 客户列表table
	/**
	 * -1 means no row has been tapped yet, and confirm refuses to return while it is -1.
	 */
	private int positionId=-1;
	/**
	 * Filled only by handleApplyListResp, and used as the fallback source when the id lookup
	 * returns null.
	 */
	private List<Customer> customers=new ArrayList<Customer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_query);
		init();
	}

	/** 标题：初始化       说明：初始化下拉框，客户查询服务，客户查询列表，查询、确定、取消以及头部退出按钮 */
	private void init() {
		spinnerService = new SpinnerService(this);
		dateDialog = new DateDialog(this);
		dateDialog.setListener(new DateDialog.OnSetListener() {

			@Override
			public void onSetDate(String date, int widgetId) {
				// The widget id given to dateDialog.show comes back here, so it decides which
				// birthday field gets the date; the customer_manage ids are matched too.
				if (widgetId == R.id.customer_manage_startbir
						|| widgetId == R.id.customer_query_start_birthday) {
					startBirTx.setText(date);
				} else if (widgetId == R.id.customer_manage_endbir
						|| widgetId == R.id.customer_query_end_birthday) {
					endBirTx.setText(date);
				}
			}

		});
		cService = new CustomerService(this);
		scTable = (SimpleCustomerTable) findViewById(R.id.simple_customer_table);
		scTable.setListener(new TableClickListener());
		startBirTx = ((TextView) findViewById(R.id.customer_query_start_birthday));
		endBirTx = ((TextView) findViewById(R.id.customer_query_end_birthday));
		startBirTx.setOnClickListener(new ViewOnClickListener());
		endBirTx.setOnClickListener(new ViewOnClickListener());
		findViewById(R.id.customer_query_exit).setOnClickListener(
				new ViewOnClickListener());
		findViewById(R.id.customer_queryCustomer).setOnClickListener(
				new ViewOnClickListener());
		findViewById(R.id.customer_confirmCustomer).setOnClickListener(
				new ViewOnClickListener());

		typeSpinner = (Spinner) findViewById(R.id.customer_query_type);
		// Fills the type spinner with the "customertype" options, and getSpinnerKey later reads
		// the chosen key.
		spinnerService.setSpinnerContent(typeSpinner, "customertype");
	}

	/**
	 * 标题：根据查询条件查询客户  说明：查询条件包括：姓名、性别、出生日期范围、客户类型
	 * 
	 */
	private List<Map<String, String>> findCustomers() {
		CustomerManageVO customerVO = new CustomerManageVO();
		customerVO.setRealName(getEditTextValue(this, R.id.customer_query_name));
		String sex = null;
		RadioGroup rg = (RadioGroup) findViewById(R.id.customer_query_sex);
		// The female button maps to "1" and the male button to "0", and with neither checked sex
		// stays null.
		if (R.id.customer_query_f == rg.getCheckedRadioButtonId()) {
			sex = "1";
		} else if (R.id.customer_query_m == rg.getCheckedRadioButtonId()) {
			sex = "0";
		}
		customerVO.setSex(sex);
		customerVO.setStartBir(getTextViewValue(this,
				R.id.customer_query_start_birthday));
		customerVO.setEndBir(getTextViewValue(this,
				R.id.customer_query_end_birthday));
		customerVO.setType(getSpinnerKey(typeSpinner));
		customerVO.setIsPaging(false);
		return cService.findCustomers(customerVO);
	}

	/** 标题：获取CustomerManageVO   说明：组装customerVO */
	public CustomerManageVO getCustomerManageVO() {
		CustomerManageVO customerVO = new CustomerManageVO();
		customerVO.setRealName(getEditTextValue(this, R.id.customer_query_name));
		String sex = null;
		RadioGroup rg = (RadioGroup) findViewById(R.id.customer_query_sex);
		if (R.id.customer_query_f == rg.getCheckedRadioButtonId()) {
			sex = "1";
		} else if (R.id.customer_query_m == rg.getCheckedRadioButtonId()) {
			sex = "0";
		}
		customerVO.setSex(sex);
		customerVO.setStartBir(getTextViewValue(this,
				R.id.customer_query_start_birthday));
		customerVO.setEndBir(getTextViewValue(this,
				R.id.customer_query_end_birthday));
		customerVO.setType(getSpinnerKey(typeSpinner));
		customerVO.setIsPaging(false);
		return customerVO;
	}

	/** 标题：根据customerVO查询，并把数据填充到table里面  */
	public void queryCustomers(CustomerManageVO customerVO) {
		// This call is asynchronous: results arrive through requestListener and are handled in
		// handleApplyListResp.
		cService.queryCustomers(this, customerVO, requestListener);
	}

	private class ViewOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.customer_query_exit:
				finish();
				break;
			case R.id.customer_query_start_birthday:
				dateDialog.show(R.id.customer_query_start_birthday);
				break;
			case R.id.customer_query_end_birthday:
				dateDialog.show(R.id.customer_query_end_birthday);
				break;

			case R.id.customer_queryCustomer:
				CustomerManageVO customerVO = getCustomerManageVO();
				// Paging is turned on here, overriding the false value set by getCustomerManageVO.
				customerVO.setIsPaging(true);// 设置分页标志位 为true
				customerVO.setIsSlip(false);
				// 显示客户列表
				List<Map<String, String>> list = cService
						.findCustomers(customerVO);
				LogUtils.logDebug(getClass(), list.size());
				scTable.setAdapter(list);
				break;
			case R.id.customer_confirmCustomer:
				// 选中一行后才返回客户
				if (positionId!=-1) {
					Intent data = new Intent();
					// The id lookup comes first, and the positional fallback relies on positionId
					// indexing the customers list in table order.
					Customer customer= cService.findCustomerById(queryId);
					if(customer==null&&customers!=null&&!customers.isEmpty()){
						customer=customers.get(positionId);
					}
					data.putExtra("customer", customer);
					setResult(Cst.CUSTOMER_RESULT, data);
					finish();
					break;
				} else {
					startMessagePopupWindow(v, "请选择一项 ", 2);
					break;
				}
				

			}
		}
	}

	private class TableClickListener implements OnTableClickListener {

		@Override
		public void onTableClick(View view, String id, int position) {
			queryId = id;
			positionId = position;
		}

		/**
		 * 标题： 客户查询界面的列表长点击事件 说明：返回当前这个客户
		 *  
		 */
		@Override
		public void onTableLongClick(View view, String id, int position) {
			// A long press returns the customer at once, without the confirm button or a prior
			// tap.
			LogUtils.logDebug(SimpleCustomerQueryActivity.class, "customerId"+id);
			Intent data = new Intent();
			Customer customer= cService.findCustomerById(id);
			if(customer==null&&customers!=null&&!customers.isEmpty()){
				customer=customers.get(position);
			}
			data.putExtra("customer", customer);
			setResult(Cst.CUSTOMER_RESULT, data);
			finish();

		}

		@Override
		public void onScrollListener(View view, String id, int position,
				float x, float y) {

		}

	}

	private RequestListener requestListener = new RequestListener() {
		@Override
		public void responseResult(String jsonPath) {
			handleApplyListResp(jsonPath);
		}

		@Override
		public void responseException(String message) {
			handleException(null, message);

		}
	};

	/**
	 * 处理客户查询响应数据
	 * 
	 */
	private void handleApplyListResp(final String messages) {
		LogUtils.logError(CommissionDetailsFragment.class, "日志审核json>>>"
				+ messages);
		CustomerResponse cResp = (CustomerResponse) JsonUtils.json2Obj(CustomerResponse.class,
				messages);
		// Only a "200" code updates the table, and any other code leaves the current rows as they
		// were.
		if ("200".equals(cResp.errorCode)) {
			if (cResp.getCustomerList() != null && !cResp.getCustomerList().isEmpty()) {
				customers=cResp.getCustomerList();
				List<Map<String, String>> list=cService.customers2Map(cResp.getCustomerList());
				
				scTable.setAdapter(list);				

			} else {
				
				// An empty adapter clears the table when the query finds nothing, while customers
				// keeps the previous list.
				scTable.setAdapter(new ArrayList<Map<String, String>>());
			}
		}
	}

	/**
	 * 处理异常
	 * 
	 */
	private void handleException(Exception e, String message) {
		// The work is passed on to the service, and the listener supplies a null exception with
		// only the message.
		cService.handleException(e, message);
	}
}
