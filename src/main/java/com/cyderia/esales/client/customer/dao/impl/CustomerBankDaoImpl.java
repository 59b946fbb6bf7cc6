/*
 * Data access for CustomerBank records; every query and write is inherited from BaseDaoImpl.
 */
package com.cyderia.esales.client.customer.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

public class CustomerBankDaoImpl extends BaseDaoImpl<CustomerBank> {
	/**
	 * Shares the esales.sqlite file under Env.DB_PATH with CustomerDaoImpl.
	 */
	private static final String DBNAME = Env.DB_PATH+"esales.sqlite";
	@SuppressWarnings("rawtypes")
	private static Class[] clazz={CustomerBank.class};
	public CustomerBankDaoImpl(Context ctx) {
		// Only CustomerBank is registered with the helper obtained for that file.
		super(BaseDBHelper.getBaseDBIntence(ctx, DBNAME, 8, clazz));

	}
}
