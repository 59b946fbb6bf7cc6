/*
 * DAO for JobActivity that inherits every operation from BaseDaoImpl. It builds its helper with
 * the same file name and arguments as JobRecordDaoImpl, but registers only JobActivity.
 */
package com.cyderia.esales.client.schedule.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.schedule.model.JobActivity;

/**
 * 展业活动
 */
public class JobActivityDaoImpl extends BaseDaoImpl<JobActivity> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	private static Class<?>[] clazz = { JobActivity.class};

	public JobActivityDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}
}
