/*
 * Looks up the limit_quota and operate_type rows in T_BANK_PAY_TOMANUAL for a bank type and
 * account type pair, mapped onto BankItemDetail through BaseDaoImpl.rawQuery.
 */
package com.cyderia.esales.client.apply.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyderia.esales.client.apply.vo.BankItemDetail;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;

public class BankIsExistDaoImpl extends BaseDaoImpl<BankItemDetail> {

	private static final String dbName = "t_bank.sqlite";
	private static String DBNAME = Env.DB_PATH + "t_bank.sqlite";
	private static final Class<?>[] clazz = { BankItemDetail.class };

	public BankIsExistDaoImpl(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	public BankIsExistDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME,
				8, clazz));
	}

	public List<BankItemDetail> findBankExist(String bank_code,
			String account_type) {
		String sql = "select limit_quota,operate_type from T_BANK_PAY_TOMANUAL where   bank_type=?"
				+ " and account_type =?";
		List<BankItemDetail> list = rawQuery(sql, new String[] {
				String.valueOf(bank_code), String.valueOf(account_type) });
		// When no row matches, this returns null rather than an empty list, so callers must
		// null-check before iterating.
		if (null != list && list.size() > 0)
			return list;
		else
			return null;
	}
}
