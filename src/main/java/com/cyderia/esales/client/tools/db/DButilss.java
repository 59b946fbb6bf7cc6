/*
 * Builds the occupation query from JSON arguments, treats databaseName as a file path and hands
 * the SQL to execaql, which reads each row into a JSON object of string values and closes
 * everything. Results pass through the static field ja, which both methods write.
 */
package com.cyderia.esales.client.tools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析传入的h5 sql
 */
public class DButilss {

	/**
	 * Shared by all calls; holds the last result execaql built.
	 */
	private static JSONArray ja = null;

	private static String quoteIdentifier(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static JSONArray execute(String rawArgs) throws JSONException {
		final String LOGTAG = "TableData";
		try {
			if (rawArgs != null && !rawArgs.equals("")) {
				JSONObject json = new JSONObject(rawArgs);
				String databaseName = json.getString("databaseName");
				// The database name is opened as a file path.
				File file = new File(databaseName);
				String tableName = json.getString("tableName");
				String fuzzyConditions = json.getString("fuzzyConditions");

				// 构造SQL语句
				String sql = "select * from " + quoteIdentifier(tableName);
				String andSql = "";

				if (!json.isNull("conditions")) {
					JSONObject conditions = json.getJSONObject("conditions");
					Iterator ite = conditions.keys();
					sql += " where  " + "1=1" + " ";
					String sqlwhere = "";
					ContentValues cv = new ContentValues();
					while (ite.hasNext()) {
						String key = ite.next().toString();
						String value = conditions.getString(key);

						if ("OCCUPATION_TYPE".equals(key)) {
							if (!"".equals(value)) {
								andSql += "  and " + quoteIdentifier(key) + "=" + DatabaseUtils.sqlEscapeString(value);
							}
						} else {
							if (!"".equals(value)) {
								// The connector is appended exactly as supplied.
								sqlwhere += quoteIdentifier(key) + " like " + DatabaseUtils.sqlEscapeString("%" + value + "%") + fuzzyConditions + " ";
							}
						}

						cv.put(key, value);
					}
					if (!"".equals(sqlwhere)) {
						sqlwhere = sqlwhere.substring(0, sqlwhere.lastIndexOf(fuzzyConditions));
						sql += "and (" + sqlwhere + ")";
					}
					// Version filter and 50-row cap apply only when conditions exist.
					sql += " and OCCUPATION_VER = '002' ";
					sql += andSql;
					sql += " limit 50 ";
				}
				Log.d(LOGTAG, "sql:" + sql);
				ja = execaql(file, sql);
				// If execaql returned null, toString throws; the catch logs it and null is
				// returned.
				System.out.println("ja:" + ja.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ja;
	}

	/**
	 * Returns the static ja filled with every row on success; the finally block closes cursor and
	 * database before that return completes.
	 */
	public static JSONArray execaql(File file, String sql) {
		JSONArray ja2 = null;
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		Cursor c = null;
		if (db.isOpen()) {
			try {
				c = db.rawQuery(sql, null);
				if (c != null) {
					ja = new JSONArray();
					while (c.moveToNext()) {
						JSONObject jo = new JSONObject();
						String[] names = c.getColumnNames();
						for (int i = 0; i < names.length; i++) {
							String value = c.getString(c.getColumnIndex(names[i]));
							if (value == null) {
								value = "";
							}
							try {
								jo.put(names[i], value);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						ja.put(jo);
					}
					return ja;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				if (db != null) {
					db.close();
				}
			}
			// Reached only when the query threw or gave no cursor; null is returned.
			Log.e("SqliteTableOperater",
					"\u9352\u55db\u3009\u93cc\u30e8\ue1d7\u9428\u52ed\u7ca8\u93cb\u6ed0\u7d30" + ja);
		}
		return ja2;
	}

	/**
	 * doInBackground only stores params[1] as SQL and returns params[0] as the path;
	 * onPostExecute, run on the main thread, executes the query and drops its result.
	 */
	class SqliteAsyncTask extends AsyncTask<String, Integer, String> {
		String sqls = "";

		@Override
		protected String doInBackground(String... params) {
			sqls = params[1];
			return params[0];
		}

		@Override
		protected void onPostExecute(String result) {
			File file = new File(result);
			DButilss.execaql(file, sqls);
		}
	}

}
