/*
 * Collects which local record sets to upload (customers, job records, proposals) and a begin and
 * end date for each, then sends them to the server one request at a time. Pressing the confirm
 * button checks each ticked set, stores a PubURL carrying credentials under a type code ("10",
 * "11" or "12") in mapType, and appends a RequestUploadTask to the uploadTask queue.
 * executeRequestUploadTask fills the head task's post data from local queries over the chosen
 * dates and starts it. RequestListenerImpl turns each result into a Handler message, and the
 * handler reports it to ShowUploadMessageDialog and starts the next task, so tasks never overlap.
 * isFileExist carries whether the last built payload was empty from the builder to the error
 * handler.
 */
package com.cyderia.esales.client.system.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.proposal.ProposalCI;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.service.JobActivityService;
import com.cyderia.esales.client.schedule.service.JobRecordService;
import com.cyderia.esales.client.system.upload.RequestListener;
import com.cyderia.esales.client.system.upload.RequestUploadTask;
import com.cyderia.esales.client.system.utils.Tool;
import com.cyderia.esales.client.view.DateDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * The activity passed in must be an ESalesActivity whose application is App, because popups and
 * agent data are reached only through those casts.
 */
public class UploadDialog extends Dialog {
	/**
	 * Bundle key holding the upload type code ("10", "11" or "12"), so the handler knows which row
	 * of the progress dialog to update.
	 */
	private final  String downloadResult="result";
	/**
	 * Bundle key for the server's result text or the error text.
	 */
	private final String downloadResult_Message="result_message";
	private static String errorMessage="result_message"; // 与 downloadResult_Message 同一键, 读出放入的结果文本
	private Activity mActivity;
	/**
	 * Maps a type code to its request description. It is written by getPubURL and the confirm
	 * handler, and read by executeRequestUploadTask when that type's task reaches the head of the
	 * queue.
	 */
	private Map<String,PubURL>mapType=new HashMap<String, PubURL>();
	/**
	 * FIFO queue of pending uploads. Only the head is started, and it is removed right after
	 * starting, so an empty list means every task has been launched.
	 */
	private List<RequestUploadTask> uploadTask = new ArrayList<RequestUploadTask>();
	/**
	 * Progress dialog built anew on each confirm that queues work; the handler reacts to results
	 * only while it is showing.
	 */
	ShowUploadMessageDialog showUploadessageDialog;

	/**
	 * 数据上传Dialog
	 * @param activity 调用activity
	 */
	public UploadDialog(Activity activity) {
		super(activity, R.style.dialog);
		mActivity = activity;
		// setContentView must run before any findViewById call below, or they return null.
		setContentView(R.layout.data_upload);
		// Touching outside closes the dialog. All three sets start ticked, and each begin and end
		// field starts at today's date, so a plain confirm uploads today's records of every kind.
		// Tapping a date field opens the picker through ViewOnClickListener.
		setCanceledOnTouchOutside(true);
		((CheckBox)findViewById(R.id.system_upload_customer)).setChecked(true);
		((CheckBox)findViewById(R.id.system_upload_jobrecord_update)).setChecked(true);
		((CheckBox)findViewById(R.id.system_upload_proposal_update)).setChecked(true);
		((TextView)findViewById(R.id.system_upload_customer_begin)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_customer_begin)).setOnClickListener(new ViewOnClickListener());
		((TextView)findViewById(R.id.system_upload_customer_end)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_customer_end)).setOnClickListener(new ViewOnClickListener());
		
		((TextView)findViewById(R.id.system_upload_jobrecord_begin)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_jobrecord_begin)).setOnClickListener(new ViewOnClickListener());
		((TextView)findViewById(R.id.system_upload_jobrecord_end)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_jobrecord_end)).setOnClickListener(new ViewOnClickListener());
		
		((TextView)findViewById(R.id.system_upload_proposal_begin)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_proposal_begin)).setOnClickListener(new ViewOnClickListener());
		((TextView)findViewById(R.id.system_upload_proposal_end)).setText(DateUtils.formatDate(new Date(),"yyyy-MM-dd"));
		((TextView)findViewById(R.id.system_upload_proposal_end)).setOnClickListener(new ViewOnClickListener());
		
		findViewById(R.id.data_upload_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing is queued without a network connection; the else branch only shows a
				// popup and leaves this dialog open.
				if(Tool.isConnect(mActivity)){
					// Each ticked set needs non-empty begin and end text. The first empty field
					// shows a popup anchored at that field and returns, which leaves the dialog
					// open.
					if(((CheckBox)findViewById(R.id.system_upload_customer)).isChecked()){
						if( StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_customer_begin)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_customer_begin), "客户资料开始日期不能为空", 1);
							return;
						}
						if( StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_customer_end)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_customer_end), "客户资料结束日期不能为空", 1);
							return;
						}
						// getPubURL already stores this same object under "10". Only the type code
						// travels with the task. The payload is built when the task starts, from
						// the date text shown at that moment.
						mapType.put("10", getPubURL(R.id.system_upload_customer));
						RequestUploadTask requestUploadTask= new RequestUploadTask(mActivity, new RequestListenerImpl(),"10");
						uploadTask.add(requestUploadTask);
					}

					if(((CheckBox)findViewById(R.id.system_upload_jobrecord_update)).isChecked()){
						if(StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_jobrecord_begin)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_jobrecord_begin), "工作日志开始日期不能为空", 1);
							return;
						}
						if(StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_jobrecord_end)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_jobrecord_end), "工作日志结束日期不能为空", 1);
							return;
						}
						// Same pattern as the customer set, with type "11" and the job record date
						// fields.
						mapType.put("11",getPubURL(R.id.system_upload_jobrecord_update));
						RequestUploadTask requestUploadTask= new RequestUploadTask(mActivity, new RequestListenerImpl(),"11");
						uploadTask.add(requestUploadTask);			
					}
					if(((CheckBox)findViewById(R.id.system_upload_proposal_update)).isChecked()){
						if(StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_proposal_begin)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_proposal_begin), "建议书开始日期不能为空", 1);
							return;
						}
						if(StringUtils.isNullOrEmpty(((TextView)findViewById(R.id.system_upload_proposal_end)).getText().toString())){
							((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_proposal_end), "建议书结束日期不能为空", 1);
							return;
						}
						mapType.put("12",getPubURL(R.id.system_upload_proposal_update));
						RequestUploadTask requestUploadTask= new RequestUploadTask(mActivity, new RequestListenerImpl(),"12");
						uploadTask.add(requestUploadTask);

					}
					// The progress dialog is shown and the chain started only when at least one
					// set was queued. Example: with customer and proposal ticked the queue is
					// ["10","12"]. "10" starts now, "12" starts when "10" reports back, and the
					// next report calls showButton.
					if (!uploadTask.isEmpty()){
						showUploadessageDialog=new ShowUploadMessageDialog(mActivity, uploadTask);
						showUploadessageDialog.show();
						executeRequestUploadTask();
					}
					// Closing this dialog does not stop the chain. The handler, listeners and
					// queue live on in this object, and the date views are still read when later
					// tasks build their payloads.
					cancel();
				}else{
					((ESalesActivity)mActivity).startMessagePopupWindow(v, "无网络连接，请先检查网络", 3);
				}
			}
		
		});
	    
	}

	/**
	 * Set per task by executeRequestUploadTask: true when the payload builder returned null. It is
	 * read and reset by the failure branch of the handler.
	 */
	private boolean	isFileExist=false;
	/**
	 * 执行队列中的下一个上传任务，队列为空时显示按钮
	 */
	private void executeRequestUploadTask(){
		if (!uploadTask.isEmpty()){
			
			RequestUploadTask newTask= uploadTask.get(0);
			PubURL pubURL=null;
			// The type code chooses both the stored PubURL and the payload builder. Each builder
			// adds serialized lists to the credential map from getPubURL, or returns null when its
			// main query returns null.
			if(newTask.getType().equals("10")){
				pubURL=mapType.get("10");
				Map<String,String> data =setCustomerPostData(pubURL.getPostData());
				// True means there was nothing to send. The request still runs, with null post
				// data, and a failure that carries no message is then reported as a missing file.
				isFileExist=data==null;

				pubURL.setPostData(data);
			}else if(newTask.getType().equals("12")){
				pubURL=mapType.get("12");
				Map<String,String> data =setProposalPostData(pubURL.getPostData());
				isFileExist=data==null;
				pubURL.setPostData(data);

			}else if(newTask.getType().equals("11")){
				pubURL=mapType.get("11");

				Map<String,String> data =setJobRecordrPostData(pubURL.getPostData());
				isFileExist=data==null;
				pubURL.setPostData(data);
			
			}

			// Logs only the customerList entry; the null check covers builders that returned null.
			LogUtils.logDebug("customer list --------------", "customer list --------------"+(pubURL.getPostData()==null?null:pubURL.getPostData().get("customerList")));
			// State 1 marks this type's row as started before the request runs.
			showUploadessageDialog.setMessage(newTask.getType(), 1, "开始上传");
			// execute runs on the element still at index 0, and that element is then dropped, so
			// the next call picks up the following task.
			uploadTask.get(0).execute(pubURL);
			uploadTask.remove(0);
		}else {
			// Reached only from the handler, after the last task has reported back, because the
			// confirm handler calls this method only with a non-empty queue.
			showUploadessageDialog.showButton();
			
		}
	}
	/**
	 * 设置对话框窗口的位置和动画
	 * @param window window
	 * @param x x
	 * @param y y
	 */
	public void windowDeploy(Window window, int x, int y){
	    // Anchors the dialog at the bottom-left of the screen with the dialogWindowAnim animation.
	    // It uses this dialog's own getWindow() and a vertical offset fixed at 20, taking only x
	    // from the arguments.
	    Window dialogWindow = getWindow();
	    dialogWindow .setWindowAnimations(R.style.dialogWindowAnim);
	    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	    lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
	    lp.x = x;
	    lp.y = 20;
	    dialogWindow.setAttributes(lp);
	}
	/**
	 * 返回数据上传链接
	 * @param id id
	 * @return 上传链接
	 */
	public PubURL getPubURL(int id){
		// Every request carries clientType "01" plus the logged-in agent's code and password, each
		// encrypted with DES.encryptDES. If encryption throws, the stack trace is printed and that
		// key is absent from the map.
		PubURL pubURL=new PubURL();
		Map<String,String>postData=new HashMap<String, String>();
		postData.put("clientType", "01");
		
		App app=(App)mActivity.getApplication();
		try {
			postData.put("agentCode", DES.encryptDES(app.getAgent().getAgentCode()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			postData.put("pwd", DES.encryptDES(app.getAgent().getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The checkbox id picks the endpoint and method name and registers the object in mapType
		// under its type code. Any other id returns a PubURL with no URL and no post data set.
		switch (id) {
		case R.id.system_upload_customer:
			
			postData.put("method", "uploadCustomers");
			pubURL.setUrl("http://app-server.example:8080/customerController.do");
			pubURL.setPostData(postData);
			mapType.put("10", pubURL);
		
			break;
		case R.id.system_upload_jobrecord_update:

			pubURL.setUrl("http://app-server.example:8080/sellController.do");
			postData.put("method", "uploadJobRecord");
			pubURL.setPostData(postData);
			mapType.put("11", pubURL);
		break;
		case R.id.system_upload_proposal_update:

			pubURL.setUrl("http://app-server.example:8080/proposalController.do");
			postData.put("method", "uploadProposals");
			pubURL.setPostData(postData);
			mapType.put("12", pubURL);
			
			break;
		}
		return pubURL;
		}
	/**
	 * 生成上传客户资料数据
	 * @param postData  外传输网络数据
	 * @param beginDate 开始日期
	 * @param endDate 结束日期
	 * @param agentCode 代理人ID
	 * @return 外传输网络数据
	 */
	public Map<String,String> setCustomerPostData(Map<String,String>postData,String beginDate, String endDate,String agentCode){
		// All three lists are queried for the same date range and agent. Only a null customer list
		// makes the method return null; empty lists are still serialized and sent.
		CustomerCI customerCI =new CustomerCI(mActivity);
		List<CustomerFamily>customerFamilyList=customerCI.findCustomerFamily(beginDate, endDate,agentCode);
		List<Customer> customerList=customerCI.findCustomerList(beginDate, endDate,agentCode);
		List<CustomerBank> customerBankList=customerCI.findCustomerBank(beginDate, endDate,agentCode);
		if(customerList==null){
			postData=null;
		}else{
			try {
				// Keys are written one at a time, so a JSONException leaves the earlier keys in
				// place, and the map is still returned.
				postData.put("customerList", JsonUtils.obj2Json(customerList));
				postData.put("customerFamilyList", JsonUtils.obj2Json(customerFamilyList));
				postData.put("customerBankList", JsonUtils.obj2Json(customerBankList));
				LogUtils.logDebug(UploadDialog.class,"CUSTOMERLIST>>>>>"+JsonUtils.obj2Json(customerList));
				LogUtils.logDebug(UploadDialog.class,"CUSTOMERFAMILYLIST>>>>>"+JsonUtils.obj2Json(customerFamilyList));
				LogUtils.logDebug(UploadDialog.class,"CUSTOMERBANKLIST>>>>>"+JsonUtils.obj2Json(customerBankList));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return postData;
		}
		
		return postData;
	}
	/**
	 * 设置客户资料上传数据
	 * @param postData 网络传输数据
	 * @return 网络传输数据
	 */
	private Map<String,String> setCustomerPostData(Map<String,String>postData){
		// Dates come from the view text as displayed and the agent code from the App's current
		// agent; the work is delegated to the public overload.
		String beginDate=((TextView)findViewById(R.id.system_upload_customer_begin)).getText().toString();
		String endData=((TextView)findViewById(R.id.system_upload_customer_end)).getText().toString();
		LogUtils.logDebug("((App)mActivity.getApplication()).getAgent().getAgentCode()",
				"((App)mActivity.getApplication()).getAgent().getAgentCode()"+((App)mActivity.getApplication()).getAgent().getAgentCode());
		return setCustomerPostData( postData,
				 beginDate,
				 endData,((App)mActivity.getApplication()).getAgent().getAgentCode());
	}
	/**
	 *  生成上传建议书数据
	 * @param postData  网络传输数据
	 * @return 网络传输数据
	 */
	public Map<String,String> setProposalPostData(Map<String,String> postData){
		
		String beginDate=((TextView)findViewById(R.id.system_upload_proposal_begin)).getText().toString();
		String endDate=((TextView)findViewById(R.id.system_upload_proposal_end)).getText().toString();
		String agentCode=((App)mActivity.getApplication()).getAgent().getAgentCode();
		
		// The ArrayList created on the next line is replaced by the query result. A null result
		// makes the method return null instead of the credential map.
		ProposalCI proposalCI=new ProposalCI();
		List<Proposal> proposalList=new ArrayList<Proposal>();
		proposalList=proposalCI.findProposalList(mActivity, beginDate, endDate, agentCode);
		
		if(proposalList==null){
			postData=null;
		}else{
			// Each proposal gets its applicant, insurance and insurant lists by id before the list
			// is serialized. That is three queries per proposal.
			for(Proposal proposal:proposalList){
				proposal.applicant=proposalCI.findProposalApplicantList(mActivity,proposal.getId());
				proposal.insuranceList=proposalCI.findProposalInsuranceList(mActivity, proposal.getId());
				proposal.insurantList=proposalCI.findProposalInsurantList(mActivity, proposal.getId());
			}
			List<Customer>customerList=new ArrayList<Customer>();
			List<CustomerFamily> customerFamilyList = new ArrayList<CustomerFamily>();
			CustomerCI customerCI =new CustomerCI(mActivity);
			// Customer and family lists come from the proposal-related queries for the same range
			// and agent.
			customerFamilyList=customerCI.findCustomerFamilyRelationProposal(beginDate, endDate,agentCode);
			customerList=customerCI.findCustomerListRelationPropoosal(beginDate, endDate,agentCode);
			try {
				// A JSONException is printed and the partly filled map is still returned.
				postData.put("customerList", JsonUtils.obj2Json(customerList));
				postData.put("customerFamilyList", JsonUtils.obj2Json(customerFamilyList));
				postData.put("proposalList", JsonUtils.obj2Json(proposalList));	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return postData;
	}
	/**
	 * 生成上传工作日志数据
	 * @param postData
	 * @return 网络传输数据
	 */
	private Map<String,String> setJobRecordrPostData(Map<String,String> postData){
		CustomerCI customerCI =new CustomerCI(mActivity);
		String beginDate=((TextView)findViewById(R.id.system_upload_jobrecord_begin)).getText().toString();
		String endDate=((TextView)findViewById(R.id.system_upload_jobrecord_end)).getText().toString();
		JobRecordService jobRecordService=new JobRecordService(mActivity);
		JobActivityService jobActivityService=new JobActivityService(mActivity);
		List<JobRecord> jobRecordList=new ArrayList<JobRecord>();
		// Job records are selected by date range alone; the agent code is used only for the
		// related customer and family queries.
		jobRecordList=jobRecordService.findJobRecord(beginDate, endDate);
		if(jobRecordList==null){
			postData=null;
		}else{
			// Each record's activities are attached by record id, so they are set before the list
			// is serialized.
			for(JobRecord jobRecord:jobRecordList){
				jobRecord.jobActivityList=jobActivityService.findJobActivityByRecordId(jobRecord.getId());
			}
			List<Customer>customerList=new ArrayList<Customer>();
			List<CustomerFamily> customerFamilyList = new ArrayList<CustomerFamily>();
			
			String agentCode=((App)mActivity.getApplication()).getAgent().getAgentCode();
			customerFamilyList=customerCI.findCustomerFamilyRelationJobRecord(beginDate, endDate,agentCode);
			customerList=customerCI.findCustomerListRelationJobRecord(beginDate, endDate,agentCode);
			try {
				postData.put("customerList", JsonUtils.obj2Json(customerList));
				postData.put("customerFamilyList", JsonUtils.obj2Json(customerFamilyList));
				postData.put("jobRecordList", JsonUtils.obj2Json(jobRecordList));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return postData;
	}
	
	
	/**
     * 查询条件字段赋值 
     * 
     */
    private void showDateDialog(int id){
        // The field id is passed to show and comes back in onSetDate, so one OnDateListener can
        // route the picked date to the right field.
        DateDialog dateDialog = new DateDialog(mActivity);
        dateDialog.setListener(new OnDateListener());
        dateDialog.show(id);
    }
	
    /**
	 * 展示dialog
	 * @param x x坐标
	 * @param y y坐标
	 */
	public void showDialog(int x,int y) {
		Window window = this.getWindow();
		// Positioning is applied to the window before show, so the dialog appears already placed.
		windowDeploy(window, x, y);
		this.show();
	}
	/**
	 * 选择时间
	 *
	 */
	 private class OnDateListener implements DateDialog.OnSetListener {

			@Override
			public void onSetDate(String time, int id) {
				// The picked time is parsed as yyyy-MM-dd and reformatted with
				// DateUtils.formatDate's one-argument form, both for the check and for the text
				// set. A begin date is checked against the current end text, and an end date
				// against the current begin text. The field changes only when
				// beginDataAfterEndDate returns true; otherwise a popup appears and the old value
				// stays.
				switch (id) {				
				case R.id.system_upload_customer_begin:
					if(DateUtils.beginDataAfterEndDate(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")), 
							((TextView)findViewById(R.id.system_upload_customer_end)).getText().toString())){
						((TextView)findViewById(R.id.system_upload_customer_begin)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_customer_begin), "开始日期 不能小于于结束日期", 2);
					}
					break;
				case R.id.system_upload_customer_end:
					if(DateUtils.beginDataAfterEndDate(((TextView)findViewById(R.id.system_upload_customer_begin)).getText().toString(),DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")))){
						((TextView)findViewById(R.id.system_upload_customer_end)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_customer_end), "结束日期不能少于开始日 期 ", 2);
					}
					break;
				// Job record and proposal fields follow the same rule, each with its own pair of
				// views.
				case R.id.system_upload_jobrecord_begin:
					if(DateUtils.beginDataAfterEndDate(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")), ((TextView)findViewById(R.id.system_upload_jobrecord_end)).getText().toString())){
						((TextView)findViewById(R.id.system_upload_jobrecord_begin)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_jobrecord_begin), "开始日期 不能小于于结束日期", 2);
					}
					break;
				case R.id.system_upload_jobrecord_end:
					if(DateUtils.beginDataAfterEndDate(((TextView)findViewById(R.id.system_upload_jobrecord_begin)).getText().toString(),DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")))){
						((TextView)findViewById(R.id.system_upload_jobrecord_end)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_jobrecord_end), "结束日期不能少于开始日 期 ", 2);
					}
					break;
				case R.id.system_upload_proposal_begin:
					if(DateUtils.beginDataAfterEndDate(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")), ((TextView)findViewById(R.id.system_upload_proposal_end)).getText().toString())){
						((TextView)findViewById(R.id.system_upload_proposal_begin)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_proposal_begin), "开始日期 不能小于于结束日期", 2);
					}
					break;
				case R.id.system_upload_proposal_end:
					if(DateUtils.beginDataAfterEndDate(((TextView)findViewById(R.id.system_upload_proposal_begin)).getText().toString(),DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")))){
						((TextView)findViewById(R.id.system_upload_proposal_end)).setText(DateUtils.formatDate(DateUtils.parseDate(time,"yyyy-MM-dd")));
					}else{
						((ESalesActivity)mActivity).startMessagePopupWindow(findViewById(R.id.system_upload_proposal_end), "结束日期不能少于开始日 期 ", 2);
					}
					break;
				}
			}
		}
	 /**
	  * 监听器
	  *
	  */
	 private class ViewOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View view) {
				// Each date view opens the picker tagged with its own id; any other view id does
				// nothing.
				switch(view.getId()){
				case R.id.system_upload_customer_begin:
					showDateDialog(R.id.system_upload_customer_begin);
					break;
				case R.id.system_upload_customer_end:
					showDateDialog(R.id.system_upload_customer_end);
					break;
				case R.id.system_upload_jobrecord_begin:
					showDateDialog(R.id.system_upload_jobrecord_begin);
					break;
				case R.id.system_upload_jobrecord_end:
					showDateDialog(R.id.system_upload_jobrecord_end);
					break;
				case R.id.system_upload_proposal_begin:
					showDateDialog(R.id.system_upload_proposal_begin);
					break;
				case R.id.system_upload_proposal_end:
					showDateDialog(R.id.system_upload_proposal_end);
					break;
				}
			}
		}	
	 /**
	  * 
	  * 数据上传监听器
	  *
	  */
	private class RequestListenerImpl implements RequestListener{

		/**
		 * Called when a task finishes. It only posts what=3 with the type and result text, so the
		 * progress dialog and queue are touched solely on the handler's thread.
		 */
		@Override
		public void responseResult(String resultMessage, String type) {
			
			LogUtils.logDebug(RequestListenerImpl.class, "上传成功========="+resultMessage+"===" +type);
			Message msg=hander.obtainMessage();
			msg.what=3;
			msg.getData().putSerializable(downloadResult, type);
			msg.getData().putSerializable(downloadResult_Message, resultMessage);
			hander.sendMessage(msg);
		}

		/**
		 * Failure path: posts what=4 with the same two keys, where the text is the error message
		 * and may be null.
		 */
		@Override
		public void responseException(String errorMessage, String type) {
			
			LogUtils.logDebug(RequestListenerImpl.class, "上传异常========="+errorMessage);
			Message msg=hander.obtainMessage();
			msg.what=4;
			msg.getData().putSerializable(downloadResult,type );
			msg.getData().putSerializable(downloadResult_Message, errorMessage);
			hander.sendMessage(msg);
		}
	}
	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs the dialog, and the queue advances there. what=3 is success, 4 is failure, and 6
	 * is an update. A result that arrives after the progress dialog has closed is dropped, and no
	 * further task starts.
	 */
	private Handler hander=new Handler(){
		
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 3:
				LogUtils.logDebug(getClass(), "=========================上传成功=============================");
				// The result text is read with the errorMessage key, which is the same string the
				// listener wrote through downloadResult_Message.
				if (showUploadessageDialog!=null&&showUploadessageDialog.isShowing()){
					//数据上传成功
				
					showUploadessageDialog.setMessage((String)msg.getData().getString(downloadResult),3,msg.getData().getString(errorMessage));
					executeRequestUploadTask();
				}
				break;
				case 4:
					if (showUploadessageDialog!=null&&showUploadessageDialog.isShowing()){
						// The local errorMessage shadows the static key, hence the class-qualified
						// name.
						String errorMessage=(String)msg.getData().getString(UploadDialog.errorMessage);
						// A null error text after an empty payload is replaced with "文件未找到". The
						// flag is then cleared, so it cannot affect the next task's report.
						if(errorMessage==null&&isFileExist!=false){
							errorMessage=("文件未找到");
						}
						isFileExist=false;
						showUploadessageDialog.setMessage((String)msg.getData().getString(downloadResult),4,errorMessage);
						// Failures advance the queue just like successes, so one failed set does
						// not stop the rest.
						executeRequestUploadTask();
					}
						break;
			case 6:

				// State 2 updates the row without starting another task.
				if (showUploadessageDialog!=null&&showUploadessageDialog.isShowing()){
					showUploadessageDialog.setMessage(msg.getData().getString(downloadResult), 2,msg.getData().getString(errorMessage));
				}
				break;
			
			}
		}
	};;
}
