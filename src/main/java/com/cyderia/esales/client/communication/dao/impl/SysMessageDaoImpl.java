/*
 * Stores system messages in the esales.sqlite database under Env.DB_PATH, inserting a whole batch
 * through one writable connection.
 */
package com.cyderia.esales.client.communication.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.communication.model.SysMessage;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

/**
 * 消息操作Dao实现
 */
public class SysMessageDaoImpl extends BaseDaoImpl<SysMessage> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	private static final Class<?>[] clazz = new Class[] { SysMessage.class };

	public SysMessageDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

	/**保存数据列表*/
	public int insertList(List<SysMessage> objList){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			int leng = 0;
			// A row is counted only when insert returns a row id above zero. SQLite's -1 failure
			// result is skipped without stopping the loop.
			for (SysMessage model : objList) {
				ContentValues cv = new ContentValues();
				setContentValues(model, cv,"create");
				if (db.insert(tableName, null, cv) > 0) {
					leng++;
				}
			}
			return leng;
		} catch (Exception e) {
			LogUtils.logDebug(SysMessageDaoImpl.class,
					"[insert] into DB Exception.");
			e.printStackTrace();
		} finally {
			// The connection is closed on every path, so each call opens a fresh one.
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}
}
