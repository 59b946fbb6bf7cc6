/*
 * Provides data access for family relation records stored in esales.sqlite. It hands the generic
 * base DAO a helper obtained for that file and the CustomerFamily class.
 */
package com.cyderia.esales.client.customer.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 * 客户家庭关系数据接口实现
 */
public class CustomerFamilyDaoImpl extends BaseDaoImpl<CustomerFamily> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	private static Class<?>[] clazz = { CustomerFamily.class };

	public CustomerFamilyDaoImpl(Context ctx) {
		// Every construction passes the same file name, the value 8 and the same class list, so
		// all instances ask for the helper with identical arguments.
		super(BaseDBHelper.getBaseDBIntence(ctx, DBNAME, 8, clazz));
	}
}
