/*
 * Gives data access to News records through the generic base DAO. It is backed by a helper for the
 * esales SQLite file under Env.DB_PATH.
 */
package com.cyderia.esales.client.news.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.news.model.News;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

/**
 *   
 *
 * 功能简述： 消息 dao层实现层
 */
public class NewsDaoImpl extends BaseDaoImpl<News> {
	/**
	 * 数据库文件名
	 */
	private static final String DBNAME = Env.DB_PATH + "esales" + ".sqlite";

	/**
	 * 数据模型，对应于表名。
	 */
	@SuppressWarnings("unchecked")
	private final static Class<?>[] clazz = new Class[] { News.class };

	/**
	 * 创建导入数据表 构造方法.
	 * 
	 * @param context
	 *            the context
	 */
	public NewsDaoImpl(Context context) {
		// Passes the file path, the number 8 and the model class array to the helper getter; the
		// base DAO then works through the returned helper.
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME,
				8, clazz));
	}
}
