/*
 * Stores Analysis records in esales.sqlite under Env.DB_PATH through the generic BaseDaoImpl, and
 * replaces its delete with one that removes a single row by its ID column.
 */
package com.cyderia.esales.client.analysis.dao.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.analysis.model.Analysis;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

public class AnalysisDaoImpl extends BaseDaoImpl<Analysis>{

	private static final String DBNAME= Env.DB_PATH + "esales.sqlite";
	private static Class<?>[] clazz = {Analysis.class};
	
	public AnalysisDaoImpl(Context context) {
		// Asks BaseDBHelper for a helper on this file at schema version 8, with Analysis as the
		// only mapped class.
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}
	
	@Override
	public int delete(String id) {
		int result=0;
		SQLiteDatabase db=dbHelper.getWritableDatabase();

		try {
			String sql="delete from  "+this.tableName+" where ID=?";
			db.execSQL(sql, new Object[]{id});
			result=1;
		} catch (Exception e) {
			result=0;
			e.printStackTrace();
		} finally {
			 if(db!=null){
				 db.close();
			 }
		}
		return result;
	}

}
