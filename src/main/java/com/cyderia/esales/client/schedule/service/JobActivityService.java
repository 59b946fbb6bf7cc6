/*
 * Handles T_JOB_ACTIVITY rows through JobActivityDaoImpl: inserts, lookups by record or customer,
 * and deletes. For display it turns an activity into maps, translating comma-separated
 * visit-content codes into descriptions with CodeTable. For activity analysis it counts rows for
 * the current agent, joined through t_job_record, that are not yet flagged as analysed.
 * updateAnalyseFlag then flags all of that agent's rows, so every count restarts from zero.
 */
package com.cyderia.esales.client.schedule.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.dao.impl.JobActivityDaoImpl;
import com.cyderia.esales.client.schedule.model.JobActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobActivityService extends GenericService {
	private Context context;
	private App app;
	private JobActivityDaoImpl jobActivityImpl;

	public JobActivityService(Context context) {
		super(context);
		// The context must be an Activity, otherwise this cast throws.
		this.app = (App) ((Activity) context).getApplication();
		this.context = context;
		this.jobActivityImpl = new JobActivityDaoImpl(context);
	}

	public long insertJobActivity(JobActivity jobActivity) {
		// The id comes from CodeUtils, and create and update times get the same current date.
		jobActivity.setId(CodeUtils.getCode((Activity) this.context));
		jobActivity.setCreateTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
		jobActivity.setUpdateTime(DateUtils.formatDate(DateUtils.getCurrentDate()));
		return jobActivityImpl.insert(jobActivity);
	}

	/**
	 * Always returns a one-element list holding a single map for this activity.
	 */
	public List<Map<String, String>> obj2List(JobActivity jobActivity) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		Map<String, String> map = new HashMap<String, String>();

		LogUtils.logDebug(
				JobActivityService.class,
				"=======================" + jobActivity.getCustomerId());
		map.put("id", "" + jobActivity.getId());
		map.put("customer_id", "" + jobActivity.getCustomerId());
		map.put("customer_name", jobActivity.getCustomerName());
		map.put("phone", jobActivity.getPhone());
		map.put("address", jobActivity.getAddress());
		// With an end time the field reads "start到end", for example "9:00到10:00"; otherwise it
		// holds the start time alone.
		if (isNotNull(jobActivity.getVisitEndTime())) {
			map.put("visit_start_time", "" + jobActivity.getVisitStartTime()
					+ "到" + jobActivity.getVisitEndTime());
		} else {
			map.put("visit_start_time", jobActivity.getVisitStartTime());
		}

		// When visit content is empty no "visit_content" key is added to this map.
		this.getVisitContent(map, jobActivity.getVisitContent());

		map.put("visit_desc", jobActivity.getVisitDesc());
		map.put("revisit_time", jobActivity.getRevisitTime());
		data.add(map);
		return data;
	}

	public List<JobActivity> findJobActivityByRecordId(String recordId) {
		String sql = "select * from T_JOB_ACTIVITY" + " where RECORD_ID = ?";
		return jobActivityImpl.rawQuery(sql, new String[] { recordId });
	}

	public void deleteJobActivityByRecordId(long recordId) {
		// The numeric recordId is placed in the SQL as a quoted literal rather than a bound
		// argument.
		String sql = "delete from T_JOB_ACTIVITY" + " where RECORD_ID = '" + recordId+"'";
		jobActivityImpl.execSql(sql, null);
	}

	public int deleteJobActivityById(String id) {
		return jobActivityImpl.delete(id);
	}

	public List<Map<String, String>> queryRecord(String id) {
		String sql = "select * from T_JOB_ACTIVITY" + " where CUSTOMER_ID = ?";
		List<Map<String,String>> list = jobActivityImpl.query2MapList(sql, new String[] { id });
		// Each row's raw codes are overwritten with descriptions; rows with empty content keep
		// their stored value.
		for(Map<String, String> map : list) {
			String content = map.get("visit_content");
			this.getVisitContent(map, content);
		}
		return list;
	}

	private void getVisitContent(Map<String, String> map, String content) {
		//如果获取到是空的就干啥也不干了，直接返回
		if (!isNotNull(content)) {
			return;
		}
		// For example "02,07" becomes "desc02,desc07,", and the trailing comma is cut off when the
		// result is stored.
		String[] visitContentArray = content.split(",");
		StringBuffer newVisitContent = new StringBuffer("");
		for (int i = 0;i < visitContentArray.length; i++) {
			String codeDesc = CodeTable.getCodeDescByCode(context,
					visitContentArray[i], "visitcontent") + ",";
			newVisitContent.append(codeDesc);
		}

		map.put("visit_content", newVisitContent.substring(0, newVisitContent.length() - 1));
	}
	/**
	 * 活动量分析的拜访数（未分析且拜访内容含02、03、04的记录）
	 * @return count
	 */
	public long getVisitCount() {
		// IS_ANALYSE counts as unanalysed when it is null, empty or 'N'. The count is the size of
		// the loaded row list, or 0 when the DAO returns null.
		String sql = "select tja.* from t_job_record tjr,t_job_activity tja where tjr.AGENT_CODE = '" + app.getAgent().getAgentCode() +"'";
		sql += " and tja.RECORD_ID = tjr.id";
		sql += " and (tja.IS_ANALYSE is null or tja.IS_ANALYSE = '' or tja.IS_ANALYSE = 'N')";
		// The LIKE tests match substrings, so a row is counted once even if its content contains
		// more than one of 02, 03 and 04.
		sql += " and (tja.VISIT_CONTENT like'%" + "02" + "%'";
		sql += " or tja.VISIT_CONTENT like'%" + "03" + "%'";
		sql += " or tja.VISIT_CONTENT like'%" + "04" + "%')";
		LogUtils.logDebug(JobRecordService.class, "getVisitCount  sql>>>" + sql);
		List<JobActivity> activityList = jobActivityImpl.rawQuery(sql, null);
		return activityList == null ? 0 : activityList.size();
	}
	/**
	 * Same join and flag filter as getVisitCount, but counts rows whose content contains "07".
	 */
	public long getSendProposalCount(){
		String sql = "select tja.* from t_job_record tjr,t_job_activity tja where tjr.AGENT_CODE = '" + app.getAgent().getAgentCode() +"'";
		sql += " and tja.RECORD_ID = tjr.id";
		sql += " and (tja.IS_ANALYSE is null or tja.IS_ANALYSE = '' or tja.IS_ANALYSE = 'N')";
		sql += " and tja.VISIT_CONTENT like'%" + "07" + "%'";
		LogUtils.logDebug(JobRecordService.class, "getVisitCount  sql>>>" + sql);
		List<JobActivity> activityList = jobActivityImpl.rawQuery(sql, null);
		return activityList == null ? 0 : activityList.size();
	}
	/**
	 * Same filter again, counting rows whose content contains "08".
	 */
	public long getSendPolicyCount(){
		String sql = "select tja.* from t_job_record tjr,t_job_activity tja where tjr.AGENT_CODE = '" + app.getAgent().getAgentCode() +"'";
		sql += " and tja.RECORD_ID = tjr.id";
		sql += " and (tja.IS_ANALYSE is null or tja.IS_ANALYSE = '' or tja.IS_ANALYSE = 'N')";
		sql += " and tja.VISIT_CONTENT like'%" + "08" + "%'";
		LogUtils.logDebug(JobRecordService.class, "getVisitCount  sql>>>" + sql);
		List<JobActivity> activityList = jobActivityImpl.rawQuery(sql, null);
		return activityList == null ? 0 : activityList.size();
	}
	public void updateAnalyseFlag() {
		
		// Flags every activity under any of the agent's records as 'Y', whatever its content
		// codes, not only the rows that were counted.
		String sql = "update t_job_activity set IS_ANALYSE = 'Y' where RECORD_ID in(";

		sql += "select tjr.ID from t_job_record tjr where tjr.AGENT_CODE = '" ;
		sql += app.getAgent().getAgentCode();
		sql += "')" ;
		
		jobActivityImpl.execSql(sql, null);

	}
}
