/*
 * DAO for ComputeResult rows; the caller picks the database path, so results can live in any file,
 * while the value 8 and the single model class match the other DAOs.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.proposal.model.ComputeResult;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 * 
 * 功能描述: 保费结果表
 * 
 */
public class ComputeDaoImpl extends BaseDaoImpl<ComputeResult> {
	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { ComputeResult.class };

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param db_path
	 */
	public ComputeDaoImpl(Context context, String db_path) {
		super(BaseDBHelper.getBaseDBIntence(context, db_path, 8, clazz));
	}
}
