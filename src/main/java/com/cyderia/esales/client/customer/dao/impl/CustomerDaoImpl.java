/*
 * Customer data access on the esales.sqlite database: generic operations come from BaseDaoImpl,
 * and two additions run a caller-supplied existence query and look up a customer by id.
 */
package com.cyderia.esales.client.customer.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;

/***
 * 客户信息数据接口实现
 * 
 */
public class CustomerDaoImpl extends BaseDaoImpl<Customer> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	@SuppressWarnings("rawtypes")
	private static Class[] clazz = { Customer.class };

	public CustomerDaoImpl(Context ctx) {
		super(BaseDBHelper.getBaseDBIntence(ctx, DBNAME, 8, clazz));

	}
	
	

	/**
	 * 判断要注册的客户信息有没有在数据库中存在
	 * 
	 * @param sql
	 * @param params
	 * @return
	 */
	public String checkIsExist(String sql, String[] params) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// The database is opened on each call and closed in finally, together with the cursor.
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, params);
			int cnt = cursor.getCount();
			// With no rows the method falls through to the final return null.
			if (cnt <= 0) {
			} else {
				LogUtils.logDebug(CustomerDaoImpl.class, cnt);
				cursor.moveToFirst();
				// Only the first column of the first row is returned, so the caller's SQL decides
				// which value comes back; null means no row or a failed query.
				return cursor.getString(0);
			}
		} catch (Exception e) {
			LogUtils.logError(CustomerDaoImpl.class, e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return null;
	}

	/**
	 * 根据客户id查客户信息
	 * @param id
	 * @return
	 */
	public Customer findCustomerById(String id) {
		Log.d("FFFFFFFFFF", id);
		// Delegates to BaseDaoImpl.get with the id as given.
		return get(id);
	}
}
