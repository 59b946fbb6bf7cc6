/*
 * Data-access object for Tools records, built on a shared helper for the esales.sqlite database
 * under Env.DB_PATH with Tools as its only mapped class.
 */
package com.cyderia.esales.client.tools.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.tools.model.Tools;

/**
 * 工具类数据库操作数据
 */
public class ToolsDaoImpl extends BaseDaoImpl<Tools>{
	
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	/**
	 * Tables the helper maps; only Tools here.
	 */
	private static Class<?>[] clazz={Tools.class};
	  
	public ToolsDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8,clazz));
	}
}
