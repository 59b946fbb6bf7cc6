/*
 * Data-access object for DownloadRecord rows in the esales.sqlite database under Env.DB_PATH.
 */
package com.cyderia.esales.client.system.dao;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.system.model.DownloadRecord;

public class DownLoadRecordImpl extends BaseDaoImpl<DownloadRecord> {

	private final static String DBNAME = Env.DB_PATH + "esales.sqlite";
	private final static Class<?>[] clazz = {DownloadRecord.class};
	
	/**
	 * 注入context
	 * @param context 上下文
	 */
	public DownLoadRecordImpl(Context context){
		// Uses the same file name and version number as DownloadInfoImpl, so both DAOs work on one
		// database file; only the mapped class list differs.
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8,clazz));
	}
	
}
