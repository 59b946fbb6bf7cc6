/*
 * Shows one job record for review in a right-aligned, resized window and lets the reviewer save or
 * submit an approval opinion. onCreate sizes the window, binds the widgets, then asks
 * ScheduleReviewService for the record detail, and requestListener fills the text views and
 * ScheduleTable from the parsed RecordResponse. The save and submit buttons set the shared message
 * text and send the opinion with type "0" or "1". reviewedJobRecordRequestListener shows that
 * message when the reply code is "200". Both requests use jobRecordId from the launching intent.
 */
package com.cyderia.esales.client.schedule.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyderia.esales.client.ESalesActivity;
import com.cyderia.esales.client.GenericActivity;
import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.cst.ScheduleCst;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.response.RecordResponse;
import com.cyderia.esales.client.schedule.service.ScheduleReviewService;
import com.cyderia.esales.client.schedule.view.ScheduleTable;
import com.cyderia.esales.client.view.MessageDialog;

/**
 * 审核详情
 */
public class ScheduleReviewActivity extends GenericActivity {
	
	private TextView recordDate;					//展业日期
	private TextView agentCode;						//工号
	private TextView agentName; 					//姓名
	private TextView department;					//部门
	private TextView agentGroup;					//团队
	private TextView agentGrade;					//职级
	private TextView morningPlan;					//早间工作计划
	private TextView afternoonPlan;					//晚间工作总结
	private TextView briefings;						//产品简报
	private EditText approveOpinion;				//审核意见
	private TextView reviewState;					//状态
	
	private ScheduleTable scheduleTable;
	
	private Button saveBt;
	private Button reviewBt;
	
	/**
	 * Set by the click handler just before each save or submit request and read by
	 * reviewedJobRecordRequestListener, so the success dialog names the action that was sent.
	 */
	private String message = ""; 					//信息
	/**
	 * Read from the ScheduleCst.JOB_RECORD_ID extra and used for both the detail query and the
	 * review request. It is null if the extra is missing.
	 */
	private String jobRecordId;
	
	private ScheduleReviewService scheduleReviewService;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These defaults apply when the caller sends no size; with 894 by 676 the root layout ends
		// up 814 wide and 676 high.
		int width = getIntent().getIntExtra("width", 894);			//宽度
		int height = getIntent().getIntExtra("height", 676);		//高度
		
		// Must run before initWidget, because initWindow calls setContentView and findViewById has
		// no views to return before that.
		initWindow(width, height);
		initWidget();
		boolean editable = getIntent().getBooleanExtra(ScheduleCst.EDITABLE, true);
		
		jobRecordId = getIntent().getStringExtra(ScheduleCst.JOB_RECORD_ID);
		LogUtils.logDebug(ScheduleReviewActivity.class,"jobRecordId>>>"+ jobRecordId);
	
		scheduleReviewService = new ScheduleReviewService(this);
		// The reply arrives in requestListener, which writes into the views bound above.
		scheduleReviewService.queryJobRecordDetail(jobRecordId,requestListener);
		
		//不可编辑，不能修改审批意见 
		if(!editable){
			// The exit button stays enabled, so a read-only viewer can still close the window.
			approveOpinion.setEnabled(false);
			reviewBt.setEnabled(false);
			saveBt.setEnabled(false);
		}
		ESalesActivity.stopProgressDialog();
	}
	
	//初始化窗口
	private void initWindow(int width, int height) {
		Window window = getWindow();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.y = -19;
		window.setAttributes(p); 
		window.setGravity(Gravity.RIGHT); 
		window.setAttributes(p);
		//窗口加载动画
		window.setWindowAnimations(R.style.newsContentAnim);
		// The root is resized below to the passed width minus 80 and the full height.
		setContentView(R.layout.schedule_review_detail);
		//获取设置大小指定的父布局
		RelativeLayout root = (RelativeLayout) findViewById(R.id.schedule_review_detail_root);
		//通过LayoutParams指定大小
		//用它来重新设置根布局的大小
		root.setLayoutParams(new FrameLayout.LayoutParams(width - 80, height));
	}

	/**
	 * Binds the views that requestListener fills; save, submit and exit each get a
	 * ViewClickListener that dispatches on view id.
	 */
	public void initWidget() {
		recordDate = (TextView) findViewById(R.id.schedule_review_recordDate);
		agentCode = (TextView) findViewById(R.id.schedule_review_agentCode);
		agentName = (TextView) findViewById(R.id.schedule_review_agentName);
		morningPlan = (TextView) findViewById(R.id.schedule_review_morningPlan);
		afternoonPlan = (TextView) findViewById(R.id.schedule_review_afternoonPlan);
		briefings = (TextView) findViewById(R.id.schedule_review_briefings);
		approveOpinion = (EditText) findViewById(R.id.schedule_review_approveOpinion);
		scheduleTable = (ScheduleTable) findViewById(R.id.schedule_review_table);
		saveBt = (Button) findViewById(R.id.schedule_02);
		saveBt.setOnClickListener(new ViewClickListener());
		findViewById(R.id.schedule_review_exit).setOnClickListener(new ViewClickListener());
		reviewBt = (Button) findViewById(R.id.schedule_review_03);
		reviewBt.setOnClickListener(new ViewClickListener());
		
		department = (TextView) findViewById(R.id.schedule_review_detail_department);
		agentGroup = (TextView) findViewById(R.id.schedule_review_detail_agentGroup);
		agentGrade = (TextView) findViewById(R.id.schedule_review_detail_agentGrade);
		reviewState = (TextView) findViewById(R.id.schedule_review_detail_review_state);
		
	}
	
	
	/**
	 * Routes clicks by view id: save and submit set message first, then call commitApproveOpinion
	 * with REVIEW_TYPE_SAVE ("0") or REVIEW_TYPE_REVIEW ("1"); exit finishes the activity.
	 */
	private class ViewClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.schedule_02:				//保存
				message = "审批意见已保存";
				commitApproveOpinion(ScheduleCst.REVIEW_TYPE_SAVE);
				break;
			case R.id.schedule_review_03:		//提交
				message = "审批意见已提交";
				commitApproveOpinion(ScheduleCst.REVIEW_TYPE_REVIEW);
				break;
				
			case R.id.schedule_review_exit:		//退出
				ScheduleReviewActivity.this.finish();
				break;
			default:
				break;
			}
		}
		
		/**
		 * 提交审批意见
		 * @param type           1:提交  0：保存
		 */
		private void commitApproveOpinion(String type) {
			// Only text that isNotNull accepts is sent; otherwise a dialog asks for an opinion and
			// no request is made.
			String approveOpinionText = approveOpinion.getText().toString();
			if (ScheduleReviewActivity.this.isNotNull(approveOpinionText)) {
				scheduleReviewService.reviewedJobRecord(jobRecordId, 
						approveOpinionText, type, reviewedJobRecordRequestListener);
			}else{
				new MessageDialog(ScheduleReviewActivity.this).show("请填写审批意见", 2);
			}
			
		}
		
	}
	
	
	/**
	 * Handles the detail reply: on "200" it copies each JobRecord field into its view and passes
	 * jobActivityList through the service into the table adapter, and a null jobRecord leaves the
	 * views unchanged. Any other code shows the first error message when isNotNull accepts it.
	 */
	private RequestListener requestListener = new RequestListener() {
		
		@Override
		public void responseResult(String response) {
			RecordResponse recordResponse = (RecordResponse) JsonUtils.json2Obj(RecordResponse.class, response);
			if ("200".equals(recordResponse.errorCode)) {
				JobRecord jobRecord = recordResponse.jobRecord;
				if (jobRecord != null) {
					recordDate.setText(jobRecord.getRecordDate());
					agentCode.setText(jobRecord.getAgentCode());
					agentName.setText(jobRecord.getAgentName());
					morningPlan.setText(jobRecord.getMorningPlan());
					afternoonPlan.setText(jobRecord.getAfternoonPlan());
					briefings.setText(jobRecord.getBriefings());
					// Loads the stored opinion into the editable field, so save and submit start
					// from the previous text.
					approveOpinion.setText(jobRecord.getApproveOpinion());
					department.setText(jobRecord.getDepartment());
					agentGroup.setText(jobRecord.getAgentGroup());
					agentGrade.setText(jobRecord.getAgentGrade());
					reviewState.setText(jobRecord.getState());
					scheduleTable.setAdapter(scheduleReviewService.obj2List(jobRecord.jobActivityList));
				}
			}else {
				if(isNotNull(recordResponse.errorMessage[0])){
					new MessageDialog(ScheduleReviewActivity.this).show(recordResponse.errorMessage[0], 1);
				}
			}
		}
		// Failures are only logged, and no dialog is shown.
		@Override
		public void responseException(String errorMessage) {
			LogUtils.logError(ScheduleReviewActivity.class, errorMessage);
		}
	};
	
	/**
	 * Handles the save or submit reply; a null parse result gets its own dialog and returns before
	 * the code check.
	 */
	private RequestListener reviewedJobRecordRequestListener = new RequestListener() {
		@Override
		public void responseResult(String str) {
			BaseResponse response = (BaseResponse) JsonUtils.json2Obj(BaseResponse.class, str);
			if (response == null) {
				new MessageDialog(ScheduleReviewActivity.this).show("解析有误", 1);
				return;
			}
			// On "200" it shows message, the text chosen by the button that sent this request.
			if ("200".equals(response.errorCode)) {
				//保存成功
				new MessageDialog(ScheduleReviewActivity.this).show(message, 1);
			} 
			//保存失败
			else {
				if(isNotNull(response.errorMessage[0])){
					new MessageDialog(ScheduleReviewActivity.this).show(response.errorMessage[0], 1);
				}
			}
		}
		@Override
		public void responseException(String errorMessage) {
			LogUtils.logError(ScheduleReviewActivity.class, errorMessage);
		}
	};
	
}
