package com.cyderia.esales.client.proposal.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 * 险种表 table 操作 Dao 类
 * 
 * 
 */
public class InsuranceDaoImpl extends BaseDaoImpl<Insurance> {

	/** 数据库名称 */
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";

	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { Insurance.class };

	/**
	 * 构造方法
	 * 
	 * @param cxt
	 *            数据库文件的上下文
	 */
	public InsuranceDaoImpl(Context cxt) {
		// This uses the shared esales.sqlite file and version 8 like the other proposal DAOs.
		super(BaseDBHelper.getBaseDBIntence(cxt, DBNAME, 8, clazz));
	}

}
