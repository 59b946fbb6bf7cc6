package com.cyderia.esales.client.system.dao;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.system.model.UpdateInfo;

import java.util.List;

public class UpdateInfoImpl extends BaseDaoImpl<UpdateInfo> {

	private final static String DBNAME = Env.DB_PATH + "esales.sqlite";
	private final static Class<?>[] clazz = {UpdateInfo.class};

	public UpdateInfoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

	/**
	 * 按TYPE保存或更新最后更新时间
	 */
	public boolean updateTime(UpdateInfo updateInfo) {
		try {
			String[] type = new String[] { updateInfo.getType() };
			if (isExist("select * from T_UPDATE_INFO where TYPE=?", type)) {
				execSql("update T_UPDATE_INFO set UPDATE_TIME=? where TYPE=?",
						new String[] { updateInfo.getUpdateTime(), updateInfo.getType() });
			} else {
				insert(updateInfo);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public List<UpdateInfo> find() {
		return rawQuery("select * from T_UPDATE_INFO", null);
	}
}
