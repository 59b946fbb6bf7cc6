/*
 * Wraps the Apply table of the local esales.sqlite database and overrides query2MapList so that
 * each result row comes back as a map keyed by lower-cased column name. The two columns named in
 * columnName are read as doubles and formatted with NumberUtils.round2str, and every other column
 * is read as text. Each call opens a readable database and closes both the cursor and the database
 * when it finishes.
 */
package com.cyderia.esales.client.apply.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.apply.model.Apply;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplyDaoImpl extends BaseDaoImpl<Apply> {
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
	private static Class<?>[] clazz = { Apply.class };

	public ApplyDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME,
				8, clazz));
	}

	@Override
	public List<Map<String, String>> query2MapList(String sql,
			String[] columnName) {
		LogUtils.logDebug(ApplyDaoImpl.class, "[query2MapList]: " + sql);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<Map<String, String>> retList = new ArrayList<Map<String, String>>();
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			String[] sArr = null;
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				sArr = cursor.getColumnNames();
				for (String colName : sArr) {
					// Cursor names are lower-cased before comparison, so the caller must pass
					// columnName entries in lower case, and the array must hold at least two
					// entries.
					String key = colName.toLowerCase();
					// the two given columns are read as numbers and rounded
					if (key.equals(columnName[0]) || key.equals(columnName[1])) {
						String tmp = "";
						LogUtils.logDebug(ApplyDaoImpl.class, "columnName99999999");
						double d = cursor.getDouble(cursor
								.getColumnIndex(colName));
						tmp=NumberUtils.round2str(d);
						
						map.put(key, tmp);
					} else {
						map.put(key, cursor.getString(cursor
								.getColumnIndex(colName)));
					}
				}
				retList.add(map);
			}
		} catch (Exception e) {
			LogUtils.logDebug(ApplyDaoImpl.class, "[query2MapList] from DB exception");
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
		}
		return retList;
	}

}
