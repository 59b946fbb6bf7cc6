/*
 * Stores a job record in T_JOB_RECORD together with its activities in T_JOB_ACTIVITY, linked by
 * RECORD_ID set to the record's ID. insert, update and deleteRecord each open a writable database
 * and run their statements in one transaction. Each then ends the transaction and closes the
 * database in finally, so an exception that reaches their catch leaves nothing committed.
 * insertJobActivity and updateJobRecord take the caller's database and do not close it, which lets
 * them join that transaction. Two private getContentValues overloads map each entity's getters to
 * upper-case column names.
 */
package com.cyderia.esales.client.schedule.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.DateUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;
import com.cyderia.esales.client.schedule.model.JobActivity;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.service.JobRecordService;

import java.util.List;

/**
 * 展业记录
 */
public class JobRecordDaoImpl extends BaseDaoImpl<JobRecord> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	private static Class<?>[] clazz = { JobRecord.class};

	public JobRecordDaoImpl(Context context) {
		// Same file name and helper arguments as JobActivityDaoImpl, but registers only JobRecord.
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

	/**
	 * 以事务的方式插入两张表
	 * @param entity
	 * @param jobActivityList
	 */
	public boolean insert(JobRecord entity, List<JobActivity> jobActivityList) {
		// The record row is written even when its ID is empty. Activities, each tagged with that
		// ID, are written only when the ID is non-empty and the list has items.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = getContentValues(entity);
		db.beginTransaction();
		try {
			//先插入T_JOB_RECORD表
			db.insert("T_JOB_RECORD", null, cv);  
			if (!StringUtils.isNullOrEmpty(entity.getId())) {
				//再插入T_JOB_ACTIVITY表
				if(jobActivityList != null && jobActivityList.size() > 0){
					for (JobActivity jobActivity : jobActivityList) {
						jobActivity.setRecordId(entity.getId());
						insertJobActivity(db, jobActivity);
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			// finally still runs and ends the transaction without the success mark, so rows
			// written so far are rolled back.
			return false;
		} finally{
			if(db != null){
				db.endTransaction();
				db.close();	
			}
		}
		return true;
	}
	
	/**
	 * 插入JobActivity
	 * @param db
	 * @param entity
	 */
	
	public void insertJobActivity(SQLiteDatabase db, JobActivity entity){
		// Both times are set to now on every insert, replacing any values the caller had set.
		entity.setCreateTime(DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));
		entity.setUpdateTime(DateUtils.formatDate(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss"));
		ContentValues cv = getContentValues(entity);
		db.insert("T_JOB_ACTIVITY", null, cv);
	}
	
	/**
	 * 事务的方式更新表T_JOB_RECORD表和T_JOB_ACTIVITY
	 * @param entity 对应表T_JOB_RECORD
	 * @param jobActivityList 对应表T_JOB_ACTIVITY
	 * @return
	 */
	public boolean update(JobRecord entity, List<JobActivity> jobActivityList) {
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		boolean flag;
		try {
			// updateJobRecord catches its own exceptions, so only failures in the activity
			// statements below reach this catch and roll back.
			updateJobRecord(db, entity);  //更新展业记录表(T_JOB_RECORD)
			// A null or empty list keeps the stored activities, while a non-empty list replaces
			// all of them. For example, three stored and two passed leaves two.
			if(jobActivityList != null && jobActivityList.size() > 0){
				//展业记录表的更新涉及到展业活动的更改，删除后再重新插入
				LogUtils.logDebug(JobRecordDaoImpl.class, "updateJobRecord 之后");
				String deleteJobActivitySql = "delete from T_JOB_ACTIVITY where RECORD_ID = ?";
				String[] bindArgs = { entity.getId() };
				db.execSQL(deleteJobActivitySql, bindArgs);
				for (JobActivity jobActivity : jobActivityList) {
					jobActivity.setRecordId(entity.getId());
					insertJobActivity(db, jobActivity);
				}
			}
			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally{
			if(db != null){
				db.endTransaction();
				db.close();	
			}
		}
		return flag;
	}
	
	/**
	 * 更新JobRecord
	 * @param db
	 * @param entity
	 */
	private void updateJobRecord(SQLiteDatabase db, JobRecord entity){
		try {
			LogUtils.logDebug(JobRecordService.class, "更新 record id 为" + entity.getId());
			// Every column from getContentValues is written, including ID itself and any null
			// fields, so the row takes the entity's values as a whole.
			ContentValues cv = getContentValues(entity);
			String sql = "ID = ?";
			String[] values = {entity.getId() };
			LogUtils.logDebug(JobRecordDaoImpl.class, "[update]: update T_JOB_RECORD" 
					+ " where "+ sql.replace("?", String.valueOf(entity.getId())));
			db.update("T_JOB_RECORD", cv, sql , values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Used by insertJobActivity; it puts 14 columns, with RECORD_ID taken from the value the
	 * callers set just before.
	 */
	private ContentValues getContentValues(JobActivity entity) {
		LogUtils.logDebug(JobRecordDaoImpl.class, "JobActivity create time:" + entity.getCreateTime());
		
		ContentValues cv = new ContentValues();
		cv.put("ID", entity.getId());
		cv.put("RECORD_ID", entity.getRecordId());
		cv.put("CUSTOMER_ID", entity.getCustomerId());
		cv.put("CUSTOMER_NAME", entity.getCustomerName());
		cv.put("PHONE", entity.getPhone());
		cv.put("ADDRESS", entity.getAddress());
		cv.put("VISIT_START_TIME", entity.getVisitStartTime());
		cv.put("VISIT_END_TIME", entity.getVisitEndTime());
		cv.put("VISIT_CONTENT", entity.getVisitContent());
		cv.put("VISIT_DESC", entity.getVisitDesc());
		cv.put("REVISIT_TIME", entity.getRevisitTime());
		cv.put("UPDATE_TIME", entity.getUpdateTime());
		cv.put("CREATE_TIME", entity.getCreateTime());
		cv.put("IS_ANALYSE", entity.getIsAnalyse());
		return cv;
	}

	/**
	 * 删除展业记录和展业活动
	 * @param recordId
	 * @return
	 */
	public boolean deleteRecord(String recordId) {
		// Removes the record row and then its activities in one transaction; an ID with no rows
		// deletes nothing and still returns true.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		boolean flag;
		try {
			String whereClause = "ID = ?";
			String[] whereArgs = { recordId };
			LogUtils.logDebug("recordId", "[delete]: delelte from T_JOB_RECORD where " 
					+ whereClause.replace("?", String.valueOf(recordId)));
			db.delete("T_JOB_RECORD", whereClause, whereArgs);
			//删除T_JOB_ACTIVITY记录
			String activityWhereClause = "RECORD_ID = ?";
			String[] activityWhereArgs = { recordId };
			LogUtils.logDebug("recordId", "[delete]: delelte from T_JOB_ACTIVITY where " 
					+ activityWhereClause.replace("?", String.valueOf(recordId)));
			db.delete("T_JOB_ACTIVITY", activityWhereClause, activityWhereArgs);
			db.setTransactionSuccessful();
			flag = true;
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		} finally{
			if (db != null) {  
				db.endTransaction();
				db.close();
			}
		}
		return flag;
	}

	/**
	 * Writes 11 columns; fields shown elsewhere, such as agent name, department or group, are not
	 * part of this mapping.
	 */
	private ContentValues getContentValues(JobRecord entity) {
		ContentValues cv = new ContentValues();
		cv.put("ID", entity.getId());
		cv.put("RECORD_DATE", entity.getRecordDate());
		cv.put("AGENT_CODE", entity.getAgentCode());
		cv.put("MORNING_PLAN", entity.getMorningPlan());
		cv.put("AFTERNOON_PLAN", entity.getAfternoonPlan());
		cv.put("BRIEFINGS", entity.getBriefings());
		cv.put("APPROVE_OPINION", entity.getApproveOpinion());
		cv.put("STATE", entity.getState());
		cv.put("APPROVE_TIME", entity.getApproveTime());
		cv.put("CREATE_TIME", entity.getCreateTime());
		cv.put("UPDATE_TIME", entity.getUpdateTime());
		return cv;
	}
}
