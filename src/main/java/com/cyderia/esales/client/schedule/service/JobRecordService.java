/*
 * Stores the current agent's daily job records and their activities in the local T_JOB_RECORD and
 * T_JOB_ACTIVITY tables. It reads them with hand-built SQL through JobRecordDaoImpl and hands
 * per-activity work to JobActivityService. Every save first looks for a record with the same date
 * and agent, then either inserts a new record with generated ids and timestamps or reuses the
 * existing id. Most queries filter on the agent code from App, so an agent must be set on the
 * application first. Query rows come back as maps whose visit codes and times are rewritten for
 * display.
 */
package com.cyderia.esales.client.schedule.service;

import android.app.Activity;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.code.CodeTable;
import com.cyderia.esales.client.pub.utils.CodeUtils;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.schedule.dao.impl.JobRecordDaoImpl;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.vo.ScheduleVO;
import com.cyderia.esales.client.view.MessageDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class JobRecordService extends GenericService{
	private JobRecordDaoImpl jobRecordImpl;
	private Activity context;
	private App app;
	private JobActivityService jobActivityService;
	private MessageDialog messageDialog;
	/**
	 * Only this constructor creates messageDialog, which the single-activity insertOrUpdate uses
	 * to refuse edits to a reviewed record.
	 */
	public JobRecordService(Activity context){
		super(context);
		this.context = context;
		jobRecordImpl = new JobRecordDaoImpl(context);
		app= (App) context.getApplication();
		jobActivityService = new JobActivityService(context);
		messageDialog = new MessageDialog(context);
	}
	
	public JobRecordService(Activity context,boolean ownerFlag){
		super(context);
		this.context = context;
		jobRecordImpl = new JobRecordDaoImpl(context);
		app= (App) context.getApplication();
		jobActivityService = new JobActivityService(context);
	}
	
	public JobRecord findJobRecord(String jobDate) {
		// A null date means today, formatted with the same DateUtils.formatDate used when records
		// are saved, so the string comparison below can match.
		if(jobDate==null){
			jobDate = DateUtils.formatDate(DateUtils.getCurrentDate());
		}
		// RECORD_DATE is matched as an exact string, so the caller's date must already be in the
		// stored format. escapeSql doubles single quotes so each value stays inside its literal.
		String sql = "select * from T_JOB_RECORD where RECORD_DATE = '"+escapeSql(jobDate)+"' and AGENT_CODE = '"+escapeSql(app.getAgent().getAgentCode())+"'";
		
		LogUtils.logDebug(JobRecordService.class, "JobRecordService  sql>>>"+sql);
		JobRecord job = null;
		List<JobRecord> list = jobRecordImpl.rawQuery(sql, null);
		// When several rows share the date and agent, the first one is returned; with no rows the
		// result is null.
		if(list!=null && list.size()>0){
			LogUtils.logDebug(JobRecordService.class, "jobRecord is not null");
			job = jobRecordImpl.rawQuery(sql, null).get(0);
		}
		return job;
	}
	
	/**
	 * 
	 * @param jobRecord
	 * @param list
	 * @return	return the record id if success
	 */
	public String insertOrUpdate(JobRecord jobRecord,List<JobActivity> list) {
		// Returns the record id on success and null on failure. Unlike the single-activity
		// overload, the date is used as given, and an existing record is rewritten whatever its
		// state, keeping its id and create time.
		JobRecord isExistObj = isJobRecordExist(jobRecord.getRecordDate());
		String flag;
		if (isExistObj == null) {// insert operator
			jobRecord.setId(CodeUtils.getCode(context));
			boolean isSuccess = insert(jobRecord, list);
			if (isSuccess) {
				flag = jobRecord.getId();
			}else{
				flag = null;
			}
		} else {// update operator
			
			jobRecord.setId(isExistObj.getId());
			LogUtils.logDebug(JobRecordService.class, "更新 record id 为"+isExistObj.getId());
			jobRecord.setCreateTime(isExistObj.getCreateTime());
			// update returns null on success and an error message on failure, so a null result
			// maps to the record id.
			flag = update(jobRecord, list) == null ? jobRecord.getId() : null;
		}
		return flag;
	}
	/**
	 * 
	 * @param jobRecord
	 * @param jobActivity 一条活动记录
	 * @return 如果转变为日期之后，再取数据库，取到的是空，则创建， 如果取到的不为空且状态不是已审核和审核驳回，则更改，
	 * 否则给出提示“您的活动记录不能修改”
	 */
	public String insertOrUpdate(JobRecord jobRecord, JobActivity jobActivity) {
		// Three outcomes: the record id on success, an empty string when the insert fails, and
		// null when the existing record is in state 03 or 04 and the dialog was shown. Callers can
		// use this to tell a refusal from a failure.
		String RecordId = null;
		String recordDate = jobRecord.getRecordDate();
		//统一日期格式
		Date date = DateUtils.parseDate(recordDate);
		String jobRecordDate = DateUtils.formatDate(date);
		jobRecord.setRecordDate(jobRecordDate);
		LogUtils.logDebug(JobRecordService.class, "date>>"+jobRecordDate);
		JobRecord isExistObj = isJobRecordExist(jobRecordDate);
		boolean isSuccess = false;
		List<JobActivity> list = new ArrayList<JobActivity>();
		list.add(jobActivity);
		if (isExistObj == null) {// insert operator
			//设置创建时间和最后一次修改时间
			jobRecord.setCreateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),"yyyy-MM-dd HH:mm:ss"));
			jobRecord.setUpdateTime(DateUtils.formatDate(DateUtils.getCurrentDate(),"yyyy-MM-dd HH:mm:ss"));
			//工作日志状态，未操作
			jobRecord.setState("01");
			jobRecord.setId(CodeUtils.getCode(context));
			isSuccess = insert(jobRecord, list);
			if (isSuccess) {
				RecordId = jobRecord.getId();
			}else{
				RecordId = "";
			}
		}else{
			//判断是否是修改时，如果工作日志状态为已审核或审核驳回，则不能修改
			String state = isExistObj.getState();
			if(state.equals("03") || state.equals("04")){
				messageDialog.show("您的活动记录不能修改", 2);
				return RecordId; 
			}
			// For an existing record only the new activity is written, linked by the record id;
			// the record row itself is not updated.
			JobActivity jobActivity2 = list.get(0);
			jobActivity2.setRecordId(isExistObj.getId());
			// 返回所属展业记录的id, 插入失败(-1)时返回空串
			RecordId = jobActivityService.insertJobActivity(jobActivity2) == -1 ? "" : isExistObj.getId();
		}
		//成功后返回保存的jobRecord的id，否则返回空
		return RecordId;
	}
	
	/**
	 * Gives every activity without an id a generated one, stamps both times, then lets the DAO
	 * write the record and its activities together and report success as a boolean.
	 */
	private boolean insert(JobRecord jobRecord, List<JobActivity> list) {
		list = addJobActivityId(list);
		jobRecord.setUpdateTime(DateUtils.formatTime(DateUtils.getCurrentDate(),"yyyy-MM-dd HH:mm:ss"));
		jobRecord.setCreateTime(DateUtils.formatTime(DateUtils.getCurrentDate(),"yyyy-MM-dd HH:mm:ss"));
		return jobRecordImpl.insert(jobRecord,list);
	}
	

	public List<JobActivity> findJobActivityByRecordId(String recordId){
		return jobActivityService.findJobActivityByRecordId(recordId);
	}
	
	/**
	 * bean to list<map>
	 */
	public List<Map<String, String>> obj2List(JobActivity jobActivity) {
		return jobActivityService.obj2List(jobActivity);
	}

	/**
	 * A null list gives null and an empty list gives an empty list. Each activity may expand to
	 * several maps, which are appended in order.
	 */
	public List<Map<String, String>> obj2List(List<JobActivity> jobActivity) {
		if(jobActivity==null){
			return null;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for(JobActivity ja:jobActivity){
			list.addAll(jobActivityService.obj2List(ja));
		}
		return list;
	}
	
	private JobRecord isJobRecordExist(String jobRecordDate) {
		JobRecord myJobRecord = findJobRecord(jobRecordDate);
		if(myJobRecord == null){
			myJobRecord = null;
		}
		return myJobRecord;
	}
	
	/**
	 * Refreshes only the update time; the create time copied by the caller is kept.
	 */
	private String update(JobRecord jobRecord,List<JobActivity> list){
		list = addJobActivityId(list);
		LogUtils.logDebug(this.getClass(), "----jobRecord ======================="+jobRecord.getState());
		jobRecord.setUpdateTime(DateUtils.formatTime(DateUtils.getCurrentDate(),"yyyy-MM-dd HH:mm:ss"));
		boolean flag = jobRecordImpl.update(jobRecord,list);
		return flag?null:"更新失败，请重试";
	}
	
	/**
	 * Moves the VO's end date one day later so the strict less-than bound covers the whole end
	 * day. For example, end day D becomes D+1, so an activity starting late on D still matches.
	 * The VO is changed in place, so a second call shifts it again. If addDay throws, the end date
	 * stays and the error is only logged.
	 */
	public String getSql(ScheduleVO vo) {
		try {
			String newDate = DateUtils.addDay(vo.getEndDate(), 1);
			vo.setEndDate(newDate);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logDebug(JobRecordService.class, "日期转换错误");
		}
		StringBuffer sql = new StringBuffer();
		sql.append("select A.ID,A.CUSTOMER_NAME,A.PHONE,A.ADDRESS,A.VISIT_START_TIME,A.VISIT_END_TIME,A.VISIT_CONTENT,A.VISIT_DESC,A.REVISIT_TIME ");
		sql.append("from T_JOB_RECORD as R,T_JOB_ACTIVITY as A where A.RECORD_ID = R.ID ");
		sql.append("and R.AGENT_CODE = '"+escapeSql(app.getAgent().getAgentCode())+"' " );
		sql.append("and A.VISIT_START_TIME >= '" + escapeSql(vo.getStartDate()) + "' ");
		sql.append("and A.VISIT_START_TIME < '" + escapeSql(vo.getEndDate()) + "'");
		// A comma list such as "a,b" becomes " and ( A.VISIT_CONTENT like '%a%' or A.VISIT_CONTENT
		// like '%b%' ) ". Each item adds a trailing "or ", and the last one is cut off by removing
		// three characters.
		if(isNotNull(vo.getVisitContent())){
			String visitContentSql = new String(" and ( ");
			String[] strings = vo.getVisitContent().split(",");
			for(int i=0;i<strings.length;i++){
				visitContentSql += "A.VISIT_CONTENT like '%" + escapeSql(strings[i]) + "%' or "; 
			}
			if (visitContentSql.trim().endsWith("or")) {
				visitContentSql = visitContentSql.substring(0,visitContentSql.length()-3);
			}
			visitContentSql = visitContentSql + " ) ";
			LogUtils.logDebug(JobRecordService.class, "visitContentSql>>>"+visitContentSql);
			sql.append(visitContentSql);

		}
		if(isNotNull(vo.getCustomerName())){
			// 转义单引号，避免拼接的SQL被破坏
			sql.append(" and A.CUSTOMER_NAME like '%"+vo.getCustomerName().replace("'", "''")+"%'");
		}
		LogUtils.logDebug(JobRecordService.class, "sql>>>>>"+sql);
		return sql.toString();
	}
	
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	

	/**
	 * Takes a query, normally from getSql, and reads columns by lowercase key. Comma-separated
	 * visit codes are translated through CodeTable's "visitcontent" table and joined again; for
	 * example "x,y" becomes the description of x, a comma, then that of y. The start time gets "到"
	 * and the end time appended when an end time exists.
	 */
	public List<Map<String, String>> findJobRecordByRequirement(String sql) {
		List<Map<String, String>> data = jobRecordImpl.query2MapList(sql, null);
		if(data != null && !data.isEmpty()){
			for(Map<String, String> map : data){
				String visitcode = map.get("visit_content");
				if(isNotNull(visitcode)){
					String[] visitCodes = visitcode.split(",");
					StringBuffer visitCodeBuffer = new StringBuffer("");
					for(int i=0;i<visitCodes.length;i++){
						visitCodeBuffer.append(CodeTable.getCodeDescByCode(context, visitCodes[i], "visitcontent")).append(",");
					}
					// Drops the comma left after the last description.
					visitcode = visitCodeBuffer.substring(0, visitCodeBuffer.length()-1);
					map.put("visit_content", visitcode);
				}
				String visitEndTime = map.get("visit_end_time");
				String visitStartTime = map.get("visit_start_time");
				if(isNotNull(visitEndTime)){
					visitStartTime = visitStartTime+"到"+visitEndTime;
					map.put("visit_start_time", visitStartTime);
				}else{
					map.put("visit_start_time", visitStartTime);
				}
			}
		}
		return data;
	}
	
	
	/**
	 * 
	 * @param jobActivityId 要删除的活动记录id
	 * @return 删除结果，id为空时返回-1
	 */
	public int deleteJobActivityByJobActivityId(String  jobActivityId) {
		return isNotNull(jobActivityId)?jobActivityService.deleteJobActivityById(jobActivityId):-1;
	}
	
	/**
	 * Returns false when the id is empty or the DAO throws; the exception is printed, not
	 * rethrown.
	 */
	public boolean deleteRecord(String recordId) {
		boolean flag = false;
		if(isNotNull(recordId)){
			try {
				flag = jobRecordImpl.deleteRecord(recordId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return flag;
	}
	
	/**
	 * Fills null or empty ids with generated codes on the same activity objects, collecting them
	 * into a new list; a null or empty input gives an empty list.
	 */
	private List<JobActivity> addJobActivityId(List<JobActivity> jobActivityList){
		List<JobActivity> newJobActivityList = new ArrayList<JobActivity>();
		if(jobActivityList!=null && jobActivityList.size()>0){
			for(JobActivity ja:jobActivityList){
				if(ja.getId()==null || ja.getId().equals("")){
					ja.setId(CodeUtils.getCode(context));
				}
				newJobActivityList.add(ja);
			}
			return newJobActivityList;
		}else{
			return newJobActivityList;
		}
	}
	
	
	
	/**
	 * 根据时间段来查询记录
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	public List<JobRecord> findJobRecord(String startTime,String endTime){
		// Half-open range: endTime is moved one day later so records dated on endTime are
		// included.
		String sql =  "select * from T_JOB_RECORD where RECORD_DATE>= '"+escapeSql(startTime)
					+ "'  and RECORD_DATE< '" 
					+ escapeSql(DateUtils.addDay(endTime, 1)) 
					+ "' and AGENT_CODE = '"+escapeSql(app.getAgent().getAgentCode())+"'";
		List<JobRecord> list = jobRecordImpl.rawQuery(sql, null);
		return list;
	}
	/**
	 * 判断最新一次更新距今是否已有两天以上，无记录时返回true
	 * @param nowTime
	 * @return
	 */
	public boolean date(String nowTime) {
		// Orders every row in the table by UPDATE_TIME without filtering by agent, so the first
		// row holds the newest update time across all agents.
		String sql =  "select * from T_JOB_RECORD order by UPDATE_TIME desc";
		List<JobRecord> jobRecordUpdate = jobRecordImpl.rawQuery(sql, null);
		if(jobRecordUpdate != null && jobRecordUpdate.size() !=0){
			//获取表中最新的更新时间
			String start = jobRecordUpdate.get(0).getUpdateTime();
			Date  startDate = DateUtils.parseDate(start);
			//获取当前时间
			Date endDate = DateUtils.parseDate(nowTime);
			//获取当前时间和表中最新的更新时间差时间（天）
			long minDay = DateUtils.calInterval (startDate, endDate, "D");
			if(minDay >=2){
				return true;
			}
		}else {
			return true;
		}
		return false; 
	}

	
}
