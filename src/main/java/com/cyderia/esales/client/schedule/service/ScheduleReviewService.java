/*
 * Sends schedule-review requests for job records to the remote sell controller: listing records
 * awaiting review, fetching one record's detail, and submitting a review decision. Each call
 * builds a POST map holding the current agent's code and password from App, client type "01" and a
 * method name that picks the server operation. The map is run on a RequestTask, and the response
 * goes to the caller's RequestListener instead of being returned. obj2List reuses
 * JobRecordService's conversion.
 */
package com.cyderia.esales.client.schedule.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.vo.ScheduleReviewVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScheduleReviewService extends GenericService{
	private App app;
	private Context context;
	/**
	 * The context must be an Activity; any other Context makes this cast throw ClassCastException.
	 */
	public ScheduleReviewService(Context context){
		super(context);
		this.context = context;
		app= (App) ((Activity)context).getApplication();
	}
	
	public void queryReviewJobRecordList(ScheduleReviewVO scheduleVO,RequestListener listener){
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://portal.example:8080/sellController.do");
		Map<String, String>params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("clientType", "01");
		params.put("method", "queryReviewJobRecordList");
		params.put("pwd", app.getAgent().getPassword());
		// Optional filters are sent only when isNotNull accepts them, while pageNo and state are
		// always put, even when null.
		if(isNotNull(scheduleVO.getAgentName())){
			params.put("agentName", scheduleVO.getAgentName());
		}
		if(isNotNull(scheduleVO.getDepartment())){
			params.put("department", scheduleVO.getDepartment());
		}
		if(isNotNull(scheduleVO.getStartDate())){
			params.put("startDate", scheduleVO.getStartDate());
		}
		if(isNotNull(scheduleVO.getEndDate())){
			params.put("endDate", scheduleVO.getEndDate());
		}
		if(isNotNull(scheduleVO.getAgentGrade())){
			params.put("agentGrade", scheduleVO.getAgentGrade());
		}
		if(isNotNull(scheduleVO.getAgentGroup())){
			params.put("agentGroup", scheduleVO.getAgentGroup());
		}
		params.put("pageNo", scheduleVO.getPageNo());
		params.put("state", scheduleVO.getState());
		pubUrl.setPostData(params);
		RequestTask task = new RequestTask(context, listener, true,null,null);
		task.execute(pubUrl);
	}
	
	public void queryJobRecordDetail(final String jobRecordId,RequestListener listener){
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://portal.example:8080/sellController.do");
		Map<String, String>params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("clientType", "01");
		params.put("method", "queryJobRecordDetail");
		params.put("pwd", app.getAgent().getPassword());
		params.put("jobRecordId", jobRecordId);
		pubUrl.setPostData(params);
		RequestTask task = new RequestTask(context, listener, true,null,null);
		task.execute(pubUrl);
	}
	
	/**
	 * The opinion and review type are sent exactly as given, without any check on this side.
	 */
	public void reviewedJobRecord(final String jobRecordId,final String approveOpinion,final String reviewType,RequestListener listener){
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://portal.example:8080/sellController.do");
		Map<String, String>params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("clientType", "01");
		params.put("method", "reviewedJobRecord");
		params.put("pwd", app.getAgent().getPassword());
		params.put("jobRecordId", jobRecordId);
		params.put("approveOpinion", approveOpinion);
		params.put("reviewType", reviewType);
		pubUrl.setPostData(params);
		RequestTask task = new RequestTask(context, listener, true,null,null);
		task.execute(pubUrl);
	}

	/**
	 * A new JobRecordService is built on every call, so the context must again be an Activity; a
	 * null list gives null.
	 */
	public List<Map<String, String>> obj2List(List<JobActivity> jobActivity) {
		JobRecordService service = new JobRecordService((Activity)context);
		return service.obj2List(jobActivity);
	}
}
