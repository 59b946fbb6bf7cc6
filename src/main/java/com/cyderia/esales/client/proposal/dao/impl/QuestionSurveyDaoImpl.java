/*
 * DAO for QuestionSurvey rows in the shared esales.sqlite file under Env.DB_PATH; every query and
 * save method comes from BaseDaoImpl.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.proposal.model.QuestionSurvey;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 * 问卷调查表 table 操作 Dao 类
 * 
 * 
 */
public class QuestionSurveyDaoImpl extends BaseDaoImpl<QuestionSurvey> {

	/** 数据库名称 */
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";

	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { QuestionSurvey.class };

	/**
	 * 构造操作类
	 * 
	 * @param context
	 *            数据库文件的上下文
	 */
	public QuestionSurveyDaoImpl(Context context) {
		// Built with the same file name, the value 8 and this single model class, like the other
		// esales.sqlite DAOs.
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

}
