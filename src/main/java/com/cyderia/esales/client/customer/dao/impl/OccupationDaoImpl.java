/*
 * Occupation lookups against a separate T_OCCUPATION.sqlite database, with one query that fetches
 * occupation rows by code.
 */
package com.cyderia.esales.client.customer.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;

public class OccupationDaoImpl extends BaseDaoImpl<Occupation> {
	private static final String DBNAME = Env.DB_PATH+"T_OCCUPATION.sqlite";
	@SuppressWarnings("rawtypes")
	private static Class[] clazz={Occupation.class};
	public OccupationDaoImpl(Context ctx) {
		super(BaseDBHelper.getBaseDBIntence(ctx, DBNAME, 8, clazz));
	}
	
	public List<Occupation>findOccupationByCode(String typecode){
		// Rows with any other OCCUPATION_VER value are excluded, so the result holds only version
		// '002' entries for the code.
		String sql = "select * from T_OCCUPATION where OCCUPATION_CODE = ? and " +
				"OCCUPATION_VER = '002'";
		// The code is bound as a parameter; a null typecode becomes the string "null" through
		// String.valueOf.
		return rawQuery(sql,new String[] { String.valueOf(typecode) });
	}
}
