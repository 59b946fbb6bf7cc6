/*
 * Edits one visit record (a JobActivity) and its customer details. initWidget fills the form from
 * a passed-in record or starts a new one, and setCustomerWidget copies in a Customer from the
 * launching intent or from the customer query screen. One DateDialog is shared by the three time
 * fields and sends each chosen time back by widget id. The fields viewId and num hold the last
 * focused field and its character count, which showPrompt uses to pick a hint. On confirm the form
 * is copied into jobActivity, the time order is checked, the record is validated, and it is then
 * either saved through JobRecordService or returned to the caller.
 */
package com.cyderia.esales.client.schedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyderia.esales.client.pub.Cst;
import com.cyderia.esales.client.App;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.activity.SimpleCustomerQueryActivity;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.service.SpinnerService;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.service.JobRecordService;
import com.cyderia.esales.client.schedule.view.MultiChoiceSpinner;
import com.cyderia.esales.client.view.DateDialog;

/**
 * @category 活动记录详细界面
 *
 */
public class ScheduleDetailActivity extends GenericActivity {

	private EditText customerName;
	private EditText phone;
	private TextView visitTimeStart;
	private TextView visitTimeEnd;
	private EditText address;
	/**
	 * Holds the selected visit-content keys; setWidgetText sets the keys and the shown text
	 * separately.
	 */
	private MultiChoiceSpinner visitContent;
	/**
	 * jobActivity是当前编辑的工作活动记录实体
	 */
	private static JobActivity jobActivity;
	private EditText visitDesc;
	private TextView revisitTime;
	//控制选择时间对话框
	private DateDialog dateDialog;
	//当前获得焦点或被点击的控件id
	private int viewId;
	//是否从客户界面进入：是则直接保存记录，否则返回给前一个Activity
	private boolean isFromCustomer = false;
	//当前控件的输入字数，用于判断是否显示prompt消息
	private int num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_detail);
		Customer customer = (Customer) getIntent().getSerializableExtra("customer");
		// A missing extra defaults to false, so confirm returns the record to the caller instead
		// of saving it.
		isFromCustomer = getIntent().getBooleanExtra("fromCustomer",false);
		System.out.print(5);
		// initWidget must run first: setCustomerWidget writes into jobActivity and the text
		// fields, which are only assigned there.
		initWidget();
		setCustomerWidget(customer);
	}

	/**
	 * 加载所有控件
	 * 映射数据到控件
	 */
	private void initWidget() {
		//加载控件
		dateDialog = new DateDialog(this);
		// The dialog includes time of day; onSetDate keeps only date, hour and minute.
		dateDialog.setHasTime(true);
		dateDialog.setListener(new DateSetListener());
		findViewById(R.id.schedule_detail_sure).setOnClickListener(new ViewClickListener());
		findViewById(R.id.schedule_exit).setOnClickListener(new ViewClickListener());
		findViewById(R.id.schedule_queryCustomer).setOnClickListener(new ViewClickListener());
		visitTimeStart = (TextView) findViewById(R.id.schedule_visitTime1);
		visitTimeEnd = (TextView) findViewById(R.id.schedule_visitTime2);
		visitTimeStart.setOnClickListener(new ViewClickListener());
		visitTimeEnd.setOnClickListener(new ViewClickListener());
		revisitTime = (TextView) findViewById(R.id.schedule_revisitTime);
		revisitTime.setOnClickListener(new ViewClickListener());
		customerName = (EditText) findViewById(R.id.schedule_customerName);
		visitDesc = (EditText) findViewById(R.id.schedule_visitDesc);
		customerName.setOnFocusChangeListener(new EditTextFocusChangeListener());
		visitDesc.setOnFocusChangeListener(new EditTextFocusChangeListener());
		address = (EditText) findViewById(R.id.schedule_address);
		phone = (EditText) findViewById(R.id.schedule_phone);
		visitContent = (MultiChoiceSpinner) findViewById(R.id.schedule_visit_content);
		//读取前一个Activity传过来的jobActivity，如果没有传过来就新建一个jobActivity
		jobActivity = (JobActivity) getIntent().getSerializableExtra("jobActivity");
		// A record in the intent means edit mode: the title changes and the form is filled from
		// its values.
		if (jobActivity != null) {
			//如果jobActivity从接口中传过来时为了修改，要修改标题
			TextView textView = (TextView) findViewById(R.id.schedule_title);
			textView.setText("修改活动记录");
			//设置修改的文字
			setWidgetText(jobActivity);
		}else {
			// A blank record whose fields are only filled when confirm calls setJobActivity.
			jobActivity = new JobActivity();
		}
	}

	/**
	 * 设置所有控件
	 * @param jobActivty
	 */
	private void setWidgetText(JobActivity jobActivty) {
		customerName.setText(jobActivty.getCustomerName());
		phone.setText(jobActivty.getPhone());
		visitTimeStart.setText(jobActivty.getVisitStartTime());
		visitTimeEnd.setText(jobActivty.getVisitEndTime());
		address.setText(jobActivty.getAddress());
		visitDesc.setText(jobActivty.getVisitDesc());
		revisitTime.setText(jobActivty.getRevisitTime());
		String key = jobActivty.getVisitContent();
		visitContent.setSelectedItems(key);	
		// The record stores the spinner key; the label shown to the user is looked up from that
		// key.
		String value = new SpinnerService(this).findValueByKey(key);
		visitContent.setText(value);
	}
	/**
	 * 设置jobActivity
	 */
	private void setJobActivity() {
		jobActivity.setCustomerName(customerName.getText().toString());
		jobActivity.setPhone(phone.getText().toString());
		LogUtils.logDebug(getClass(), "工作日志存入数据库的时候的值" + visitTimeStart.getText().toString() + "--------" + visitTimeEnd.getText().toString());
		jobActivity.setVisitStartTime(visitTimeStart.getText().toString());
		jobActivity.setVisitEndTime(visitTimeEnd.getText().toString());
		jobActivity.setAddress(address.getText().toString());
		String key = visitContent.getSpinnerKey();
		// If the spinner gives no key, the record keeps any visitContent it already had, such as
		// the one loaded for editing.
		if(isNotNull(key)){
			jobActivity.setVisitContent(key);
		}
		jobActivity.setVisitDesc(visitDesc.getText().toString());
		jobActivity.setRevisitTime(revisitTime.getText().toString());
	}

	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any returned intent that carries a "customer" extra
		// fills the customer fields. A null intent changes nothing.
		if (data != null)  {
			Customer customer = (Customer) data.getSerializableExtra("customer");
			setCustomerWidget(customer);
		}
	}

	/**
	 * 
	 * 用获得的Customer填充控件
	 */
	private void setCustomerWidget(Customer customer) {
		// A null customer leaves the form unchanged. Blank name, address or mobile values do not
		// overwrite what is already in the fields.
		if(customer != null){
			jobActivity.setCustomerId(customer.getId());
			LogUtils.logDebug(getClass(),  customer.getBirthday());
			LogUtils.logDebug(getClass(),  customer.getRealName());
			LogUtils.logDebug(getClass(),  customer.getId());
			jobActivity.setCustomerId(customer.getId());
			if (isNotNull(customer.getRealName())) {
				customerName.setText(customer.getRealName());
			}
			if (isNotNull(customer.getHomeAddress())) {
				address.setText(customer.getHomeAddress());
			}
			if (isNotNull(customer.getMobile())) {
				phone.setText(customer.getMobile());
			}
		}

	}
	
	/**
	 * 根据当前控件及其输入字数显示提示
	 */
	private void showPrompt(){
		// Hints depend on the field and its count. The name hint shows below 2 characters. The
		// description shows an encouragement below 30 and praise above 50, so a count of 40 shows
		// neither. Any other viewId shows nothing.
		switch (viewId) {
		case R.id.schedule_customerName:
			if (num < 2) {
				showMessage("schedule_name", "请记录客户的全名，方便您日后进行查找", R.drawable.bq_02, R.raw.bq05, 5, "S");
			}
			break;
		case R.id.schedule_visitDesc:
			if (num < 30) {
				showMessage("schedule_visit", "会议记录:\n工作日志是一本零存整取的存折，请详细记录您的拜访情况", R.drawable.bq_02, R.raw.bq06, 5, "S");
			}
			if(num > 50){
				showMessage("schedule_visit", "会议记录:\n非常好，勤于思考，勇于实践，坚持下来，您一定收获颇丰", R.drawable.bq_03, R.raw.bq07, 5, "S");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @功能 设置时间对话框的具体内容，实现动态设置值显示上
	 */
	private class DateSetListener implements DateDialog.OnSetListener{
		public void onSetDate(String date,int widgetId){
			//截取为yyyy-MM-dd HH:mm格式
			String dates = date.substring(0, 16);
			// widgetId is the id passed to dateDialog.show, so the time goes back to the field
			// that opened the dialog.
			switch (widgetId) {
			case R.id.schedule_visitTime1:
				visitTimeStart.setText(dates);
				break;
			case R.id.schedule_visitTime2:
				visitTimeEnd.setText(dates);
				break;
			case R.id.schedule_revisitTime:
				revisitTime.setText(dates);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 
	 * @功能 实现按钮点击事件处理
	 */
	private class ViewClickListener implements View.OnClickListener{
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.schedule_exit:
				finish();
				break;
			case R.id.schedule_queryCustomer:
				// showPrompt has no case for this button's id, so later prompts stay silent until
				// a text field takes focus again.
				viewId = view.getId();
				num = (int) customerName.getTextSize();
				LogUtils.logDebug(getClass(), "执行了查询");
				//读取后一个Activity进行返回值查询
				Intent intent = new Intent(ScheduleDetailActivity.this,SimpleCustomerQueryActivity.class);
				// The chosen customer comes back through onActivityResult.
				startActivityForResult(intent, Cst.CUSTOMER_REQUEST);
				break;
			// showPrompt uses the viewId and num left by the last focus or query event, not this
			// time field.
			case R.id.schedule_visitTime1:
				//显示当前控件的提示
				showPrompt();
				//显示时间对话框
				dateDialog.show(R.id.schedule_visitTime1);
				break;
			case R.id.schedule_visitTime2:
				//显示当前控件的提示
				showPrompt();
				//显示时间对话框
				dateDialog.show(R.id.schedule_visitTime2);
				break;
			case R.id.schedule_revisitTime:
				//显示当前控件的提示
				showPrompt();
				//显示时间对话框
				dateDialog.show(R.id.schedule_revisitTime);
				break;
			case R.id.schedule_detail_sure:
				//设置jobActivity
				setJobActivity();
				// Each time gets ":00" appended to match yyyy-MM-dd HH:mm:ss, then the gap is
				// measured in minutes and must be zero or more. For example, a start of 10:30 and
				// an end of 10:00 give -30, so the message shows and confirm stops. The next two
				// checks do the same for end against revisit and start against revisit.
				if (!(DateUtils.calInterval(
						DateUtils.parseDate(visitTimeStart.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"),
						DateUtils.parseDate(visitTimeEnd.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"), "m") >= 0 )) {
					showMessage(null, "拜访结束时间不能早于拜访开始时间", R.drawable.bq_02, R.raw.bq14, 0, null);
					return;
				}
				if (!(DateUtils.calInterval(
						DateUtils.parseDate(visitTimeEnd.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"),
						DateUtils.parseDate(revisitTime.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"), "m") >= 0 )) {
					showMessage(null, "再访时间不能早于拜访结束时间", R.drawable.bq_02, R.raw.bq14, 0, null);
					return;
				}
				if (!(DateUtils.calInterval(
						DateUtils.parseDate(visitTimeStart.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"),
						DateUtils.parseDate(revisitTime.getText().toString()+":00", "yyyy-MM-dd HH:mm:ss"), "m") >= 0 )) {
					showMessage(null, "再访时间不能早于拜访开始时间", R.drawable.bq_02, R.raw.bq14, 0, null);
					return;
				}
				//从客户界面进入时直接保存记录，否则把jobActivity返回给前一个Activity
				if (isFromCustomer) {
					JobRecordService recordService = new JobRecordService(ScheduleDetailActivity.this);
					JobRecord jobRecord = new JobRecord();
					// The record date is the start text followed directly by the end text with no
					// separator; two 16-character values give 32 characters.
					jobRecord.setRecordDate(visitTimeStart.getText().toString()+ visitTimeEnd.getText());
					LogUtils.logDebug(getClass(), "---------------" + jobRecord.getRecordDate());
					App app = (App)getApplication(); 
					// The record is tagged with the agent code of the application's current agent.
					jobRecord.setAgentCode(app.getAgent().getAgentCode());
					// The record is saved only if it passes the rules in this validation XML.
					if (validate("validators/JobActivity-Detail-validation.xml", jobActivity,view)) {
						String recordId = recordService.insertOrUpdate(
								jobRecord, jobActivity);
						// An empty id or "-1" counts as failure: the screen stays open and no
						// success message shows.
						if(isNotNull(recordId) && !(recordId.equals("-1"))){
							showMessage("schedule_confirm", "千里之行始于足下，按照你的计划行动起来吧，加油", R.drawable.bq_04, R.raw.bq08, 0, null);
							finish();
						}
					}
				}else {
					Intent data = new Intent();
					if (validate("validators/JobActivity-Detail-validation.xml", jobActivity,view)) {
						//将jobActivity放到Intent里面，传给前一个Activity,onActivityResult();
						data.putExtra("jobActivity", jobActivity);
						// The caller receives the edited record under "jobActivity" in its own
						// onActivityResult.
						setResult(Activity.RESULT_OK, data);
						showMessage("schedule_confirm", "千里之行始于足下，按照你的计划行动起来吧，加油", R.drawable.bq_04, R.raw.bq08, 0, null);
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 *@category 处理客户名，及工作内容的控件的焦点时间，
	 *
	 */
	private class EditTextFocusChangeListener implements View.OnFocusChangeListener{

		//无论焦点处于那个edittext，都将两个edittext的Listener监听
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus both fields get text watchers, and viewId and num take the focused field's
			// id and current length.
			if (hasFocus) {
				//得到焦点时，为两个EditText添加onTextChanged监听器，实时监听
				customerName.addTextChangedListener(new EditTextWordLimit());
				visitDesc.addTextChangedListener(new EditTextWordLimit());
				//得到焦点时，获取其实时值
				viewId = v.getId();
				num = ((EditText)v).getText().length();
				LogUtils.logDebug(ScheduleDetailActivity.class, "得到的全局变量忠和的数字为" + num);
			}
			else {
				//失去焦点时，就将以上两个监听器全部取消
				customerName.removeTextChangedListener(new EditTextWordLimit());
				visitDesc.removeTextChangedListener(new EditTextWordLimit());
				//失去焦点时，显示
				showPrompt();
			}
			
		}
	}

	/**
	 * @category 利用OnTextChangedListener监听EditText内的输入文字数量，并判断是否prompt
	 *
	 */
	private class EditTextWordLimit implements TextWatcher {
		/**
		 * Holds the text given before a change; onTextChanged copies its length into the
		 * activity's num.
		 */
		private CharSequence temp;//监听前的文本  
		public void afterTextChanged(Editable s) {		
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//前
			temp = s;
		}
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {	
			//后
			ScheduleDetailActivity.this.num = temp.length();
		}
	}
	
}
