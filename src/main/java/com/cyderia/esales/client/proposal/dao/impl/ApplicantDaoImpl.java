/*
 * DAO for Applicant rows in the shared esales.sqlite file under Env.DB_PATH; every query and save
 * method comes from BaseDaoImpl.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.proposal.model.Applicant;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 * 投保人 table 操作 Dao 类
 * 
 * 
 */
public class ApplicantDaoImpl extends BaseDaoImpl<Applicant> {

	/** 数据库名称 */
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";

	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { Applicant.class };

	/**
	 * 构造操作类
	 * 
	 * @param cxt
	 */
	public ApplicantDaoImpl(Context cxt) {
		// The helper is built from this file name, the value 8 and the single model class, the
		// same arguments the other esales.sqlite DAOs pass.
		super(BaseDBHelper.getBaseDBIntence(cxt, DBNAME, 8, clazz));
	}
}
