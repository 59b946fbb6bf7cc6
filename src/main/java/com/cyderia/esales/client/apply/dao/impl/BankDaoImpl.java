/*
 * Reads bank code and name pairs from T_BANK in the t_bank.sqlite database through
 * BaseDaoImpl.rawQuery, which maps each row onto a BankItem. The database helper is either passed
 * in or built from a Context.
 */
package com.cyderia.esales.client.apply.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyderia.esales.client.apply.vo.BankItem;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;

public class BankDaoImpl extends BaseDaoImpl<BankItem> {
	private static final String dbName = "t_bank.sqlite";
	private static String DBNAME =  Env.DB_PATH + "t_bank.sqlite";
	private static final Class<?>[] clazz = { BankItem.class };

	public BankDaoImpl(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	public BankDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME,
				8, clazz));
	}

	public List<BankItem> getSpinnerContent(String comCode) {
		String sql;
		sql = "select BANK_CODE,BANK_NAME from T_BANK where COM_CODE= ? "
				+ "order by BANK_CODE asc";
		// String.valueOf turns a null comCode into the text "null", and that text is then bound as
		// the parameter.
		return rawQuery(sql, new String[] { String.valueOf(comCode) });
	}

	/**
	 * query BankName
	 * 
	 * @param bankCode
	 *            bank code
	 * 
	 * @return String bankName
	 * 
	 */
	public String findBankName(String bankCode) {
		String sql = "select BANK_CODE,BANK_NAME from T_BANK where   BANK_CODE=?"
				+ "  order by BANK_CODE asc";
		List<BankItem> list = rawQuery(sql, new String[] { String.valueOf(bankCode) });
		// Only the first matching row is used, and an empty string stands for "not found", so
		// callers cannot tell a missing bank from a blank name.
		if (null != list && list.size() > 0)
			return list.get(0).getValue();
		else
			return "";
	}
	
	
	
	public String findBankShortName(String bankCode) {
		// BANK_SHORT_NAME is aliased as BANK_NAME so the row maps onto the same BankItem field
		// that findBankName reads, letting both methods share getValue.
		String sql = "select BANK_CODE,BANK_SHORT_NAME BANK_NAME from T_BANK where   BANK_CODE=?"
				+ "  order by BANK_CODE asc";
		List<BankItem> list = rawQuery(sql, new String[] { String.valueOf(bankCode) });
		if (null != list && list.size() > 0)
			return list.get(0).getValue();
		else
			return "";
	}
}
