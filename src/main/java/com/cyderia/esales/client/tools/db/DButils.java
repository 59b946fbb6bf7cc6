/*
 * Turns JSON arguments sent from page JavaScript into a SELECT on the occupation SQLite file on
 * external storage and returns each row as a JSON object of column-name-to-string pairs.
 * getHtmlObj hands out one object with two WebView-exposed entry points. Both parse the same keys,
 * build LIKE clauses with the shared quoting helpers, open the database, read every row and then
 * close cursor and database.
 */
package com.cyderia.esales.client.tools.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析传入的h5 sql
 * */
public class DButils {
		/**
		 * Double-quotes a table or column name and doubles any embedded quote, e.g. a"b becomes
		 * "a""b", so it is read as one identifier.
		 */
		private static String quoteIdentifier(String name) {
			return "\"" + name.replace("\"", "\"\"") + "\"";
		}

		/**
		 * Accepts only and or or, in any case and with surrounding spaces; anything else throws,
		 * and the callers' JSONException handlers then return null. The untrimmed text is
		 * returned, so the lastIndexOf cut searches for exactly what was appended.
		 */
		private static String connector(String op) throws JSONException {
			String t = op.trim();
			if (!"and".equalsIgnoreCase(t) && !"or".equalsIgnoreCase(t)) {
				throw new JSONException("fuzzyConditions");
			}
			return op;
		}

		public static Object getHtmlObj() {
			return new Object() {
				@android.webkit.JavascriptInterface
				public JSONArray execute(String action, String rawArgs) throws JSONException {
					final String SQLLITEDATABASE = "t_occupation.sqlite";
					final String LOGTAG = "TableDataPlugin";
					JSONArray ja = null;
					try {
						// Null or empty arguments, a missing key or malformed JSON all leave ja
						// null.
						if (rawArgs != null && !rawArgs.equals("")) {
							JSONObject json = new JSONObject(rawArgs);

							// 解析参数
							String databaseName = json.getString("databaseName");
							String tableName = json.getString("tableName");
							String fuzzyConditions = json.getString("fuzzyConditions");

							// 构造SQL语句
							String sql = "select * from " + quoteIdentifier(tableName);
							// 有参数，此处参数要求复杂时不能用ContentValue
							String andSql = "";
							// Without a conditions object the query selects the whole table, with
							// no version filter and no row limit.
							if (!json.isNull("conditions")) {
								JSONObject conditions = json.getJSONObject("conditions");
								Iterator ite = conditions.keys();
								// 1=1 lets every later clause begin with and.
								sql += " where  " + "1=1" + " ";
								String sqlwhere = "";
								ContentValues cv = new ContentValues();
								while (ite.hasNext()) {
									String key = ite.next().toString();
									String value = conditions.getString(key);
									// OCCUPATION_TYPE is matched exactly and appended after the
									// fuzzy group; every other key becomes a LIKE clause, and
									// empty values add nothing.
									if("OCCUPATION_TYPE".equals(key)){
										if (!"".equals(value)) {
											andSql += "  and " + quoteIdentifier(key) + "=" + DatabaseUtils.sqlEscapeString(value) ;
										}
									}else{
										if (!"".equals(value)) {
											// With connector "or", NAME=abc and CODE=7 give "NAME"
											// like '%abc%'or "CODE" like '%7%'or ; sqlEscapeString
											// quotes the pattern.
											sqlwhere += quoteIdentifier(key) + " like " + DatabaseUtils.sqlEscapeString("%" + value + "%") + connector(fuzzyConditions) + " ";
										}
									}
									cv.put(key, value);
								}
								if (!"".equals(sqlwhere)) {
									// Cutting at the last connector drops the trailing one, and
									// the parentheses keep its ors from binding with the outer
									// ands, e.g. select * from "T" where  1=1 and ("NAME" like
									// '%abc%')  and OCCUPATION_VER = '002'   and
									// "OCCUPATION_TYPE"='1' limit 50.
									sqlwhere = sqlwhere.substring(0, sqlwhere.lastIndexOf(fuzzyConditions));
									sql += "and (" + sqlwhere + ")";
								}
								sql += " " +" and OCCUPATION_VER = '002' ";
								sql += andSql;
								sql += " limit 50 ";
							}
							Log.d(LOGTAG, "sql:" + sql);
							// Case-sensitive match; any other name skips the query and the method
							// returns null.
							if (databaseName.equals(SQLLITEDATABASE)) {
								String DATABASE_PATH = FilePathUtil.getSdcardPath() + "/.insurance_esales/data/db";// 数据库路径
								String DATABASE_FILENAME = "T_OCCUPATION.sqlite";// 数据库名, 与 OccupationDaoImpl 下载的文件同名
								String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;
								// 创建或打开数据库
								SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);

								// If no file exists, openOrCreateDatabase creates an empty one,
								// the query throws on the missing table and only a log results.
								Cursor c = null;
								if (db.isOpen()) {
									// 使用原参数方法执行
									try {
										c = db.rawQuery(sql, null);
										if (c != null) {
											ja = new JSONArray();
											// getString returns every column as text and SQL NULL
											// becomes "", so all JSON values are strings.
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
										}
									} catch (Exception e) {
										// Errors are only logged; ja stays null if nothing was
										// read, or keeps the rows added so far.
										e.printStackTrace();
									} finally {
										// Each call closes its own cursor and connection whether
										// or not reading succeeded.
										if (c != null) {
											c.close();
										}
										if (db != null) {
											db.close();
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return ja;
				}

				// Same argument format, but only the LIKE group is built: no OCCUPATION_TYPE case,
				// version filter or limit. The directory and file are created before opening.
				@android.webkit.JavascriptInterface
				public JSONArray executeAsync(String rawArgs) throws JSONException {

					final String SQLLITEDATABASE = "t_occupation.sqlite";
					final String LOGTAG = "TableDataPlugin";
					JSONArray ja = null;
					try {
						if (rawArgs != null && !rawArgs.equals("")) {
							JSONObject json = new JSONObject(rawArgs);

							// 解析参数
							String databaseName = json.getString("databaseName");
							String tableName = json.getString("tableName");
							String fuzzyConditions = json.getString("fuzzyConditions");

							// 构造SQL语句
							String sql = "select * from " + quoteIdentifier(tableName);
							// 有参数，此处参数要求复杂时不能用ContentValue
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
									if (!"".equals(value)) {
										sqlwhere += quoteIdentifier(key) + " like " + DatabaseUtils.sqlEscapeString("%" + value + "%") + connector(fuzzyConditions) + " ";
									}
									cv.put(key, value);
								}
								if (!"".equals(sqlwhere)) {
									sqlwhere = sqlwhere.substring(0, sqlwhere.lastIndexOf(fuzzyConditions));
									sql += "and (" + sqlwhere + ")";
								}
								sql += andSql;
							}

							Log.d(LOGTAG, "sql:" + sql);
							if (databaseName.equals(SQLLITEDATABASE)) {

								String DATABASE_PATH = FilePathUtil.getSdcardPath() + "/.insurance_esales/data/db";// 数据库路径
								String DATABASE_FILENAME = "T_OCCUPATION.sqlite";// 数据库名, 与 OccupationDaoImpl 下载的文件同名
								String databaseFilename = DATABASE_PATH + "/" + DATABASE_FILENAME;

								File dir = new File(DATABASE_PATH);
								if (!dir.exists()) {// 判断文件目录是否存在
									// mkdir creates only the last path level, so the parent must
									// already exist.
									dir.mkdir();
								}
								File dbf = new File(databaseFilename);
								if (!dbf.exists()) {
									// Creates an empty file when absent, which
									// openOrCreateDatabase then opens as a new, empty database.
									new FileOutputStream(databaseFilename);
								}
								// 创建或打开数据库
								SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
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
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// A file creation failure ends the call with null.
						e.printStackTrace();
					}
					return ja;
				}
			};
		}
}
