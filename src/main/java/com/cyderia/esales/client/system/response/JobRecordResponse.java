/*
 * Customer response extended with an array of job records.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.schedule.model.JobRecord;

/**
 * 作业记录列表
 */
public class JobRecordResponse extends CustomerResponse {
	public JobRecord[] jobRecordList;
}
