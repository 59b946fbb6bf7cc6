/*
 * Reads and writes one entity type by reflection. The constructor finds the entity class from the
 * subclass's type argument and builds a lowercase name-to-field map. insert and update turn the
 * fields into ContentValues through setContentValues. The query methods turn cursor rows back into
 * entities or string maps. Each method opens its own connection from the shared SQLiteOpenHelper
 * and closes it in finally. Failures are logged and turned into -1, false, 0, null or an empty
 * list, never thrown.
 */
package com.cyderia.esales.client.pub.db.ahibernate.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用 DAO：按实体类的 Table/Column 注解读写一张表。每次操作后关闭数据库。
 */
public class BaseDaoImpl<T> {

	private static final String TAG = "BaseDaoImpl";

	protected SQLiteOpenHelper dbHelper;

	protected String tableName;

	private Class<T> clazz;

	private List<Field> columnFields;

	/** 小写列名或属性名 -> 属性，用于把查询结果填入实体 */
	private Map<String, Field> fieldsByName;

	private Field idField;

	/**
	 * The loop stops only at a class whose direct generic superclass is BaseDaoImpl<X>. Callers
	 * must therefore subclass with a concrete entity class, for example extends
	 * BaseDaoImpl<Greeting>; a plain new BaseDaoImpl<T>() has nothing to find.
	 */
	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		Class<?> c = getClass();
		while (!(c.getGenericSuperclass() instanceof ParameterizedType
				&& ((ParameterizedType) c.getGenericSuperclass()).getRawType() == BaseDaoImpl.class)) {
			c = c.getSuperclass();
		}
		Type entityType = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[0];
		this.clazz = (Class<T>) entityType;
		Table table = clazz.getAnnotation(Table.class);
		// Without a Table annotation tableName stays null. Such a DAO, as for ComputeResult, can
		// only run queries given as full SQL.
		if (table != null) {
			this.tableName = table.name();
		}
		this.columnFields = BaseDBHelper.getColumnFields(clazz);
		this.fieldsByName = new HashMap<String, Field>();
		for (Field field : columnFields) {
			String name = field.getAnnotation(Column.class).name();
			fieldsByName.put(name.toLowerCase(), field);
			// The field whose column is named ID, in any case, becomes the key for update, delete
			// and get.
			if (BaseDBHelper.isIdColumn(name)) {
				idField = field;
			}
		}
		// Result columns that match no Column name (aliases such as "seq" or "value") fill the
		// field of that name. JDK classes (BaseDaoImpl<String> of the code tables) have none to fill.
		for (Class<?> k = clazz; k != null && k != Object.class && !k.getName().startsWith("java."); k = k.getSuperclass()) {
			for (Field field : k.getDeclaredFields()) {
				String key = field.getName().toLowerCase();
				// Column names are added first, so a field's own name never replaces an annotated
				// column of the same name.
				if (!Modifier.isStatic(field.getModifiers()) && !fieldsByName.containsKey(key)) {
					field.setAccessible(true);
					fieldsByName.put(key, field);
				}
			}
		}
	}

	/**
	 * Returns the new rowid from SQLiteDatabase.insert. The result is -1 if the insert or the
	 * value mapping fails.
	 */
	public long insert(T entity) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(entity, cv, "create");
			return db.insert(tableName, null, cv);
		} catch (Exception e) {
			Log.e(TAG, "[insert] into " + tableName + " failed", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return -1;
	}

	/**
	 * 按 ID 更新实体中已设置的映射列；为空的列保留库中原值
	 */
	public boolean update(T entity) {
		SQLiteDatabase db = null;
		try {
			// Without an ID field or value, update returns false before opening the database.
			Object id = idField == null ? null : idField.get(entity);
			if (id == null) {
				return false;
			}
			db = dbHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			setContentValues(entity, cv, "update");
			// true only when at least one row with this ID was changed.
			return db.update(tableName, cv, idColumn() + " = ?", new String[] { String.valueOf(id) }) > 0;
		} catch (Exception e) {
			Log.e(TAG, "[update] " + tableName + " failed", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * Returns the number of rows deleted, or 0 on error; the id is bound as a string.
	 */
	public int delete(String id) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			return db.delete(tableName, idColumn() + " = ?", new String[] { id });
		} catch (Exception e) {
			Log.e(TAG, "[delete] from " + tableName + " failed", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	public int delete(int id) {
		return delete(String.valueOf(id));
	}

	public int delete(long id) {
		return delete(String.valueOf(id));
	}

	/**
	 * Deletes one ID at a time, each with its own open and close, and adds up the rows removed.
	 */
	public int delete(Integer... ids) {
		int count = 0;
		for (Integer id : ids) {
			count += delete(String.valueOf(id));
		}
		return count;
	}

	/**
	 * Returns null both when no row matches and when the query fails, because rawQuery then
	 * returns an empty list.
	 */
	public T get(String id) {
		List<T> list = rawQuery("select * from " + tableName + " where " + idColumn() + " = ?", new String[] { id });
		return list.isEmpty() ? null : list.get(0);
	}

	public T get(int id) {
		return get(String.valueOf(id));
	}

	/**
	 * 执行查询，每行结果按列名填入一个新的实体
	 */
	public List<T> rawQuery(String sql, String[] selectionArgs) {
		// If a row fails partway, the rows read before it are still returned.
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			String[] columnNames = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				// The entity needs a no-argument constructor; without one the first row throws and
				// the list comes back empty.
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (int i = 0; i < columnNames.length; i++) {
					// Result columns are lowercased before lookup, so "SEQ" or "Seq" fills the
					// field keyed "seq"; columns with no matching field are ignored.
					Field field = fieldsByName.get(columnNames[i].toLowerCase());
					// SQL NULL leaves the field at its default: null for wrappers, 0 or false for
					// primitives.
					if (field != null && !cursor.isNull(i)) {
						setField(entity, field, cursor, i);
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			Log.e(TAG, "[rawQuery] " + sql + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * 执行查询，每行结果为 小写列名 -> 值（调用方按小写列名取值，如 real_name）
	 */
	public List<Map<String, String>> query2MapList(String sql, String[] selectionArgs) {
		// Keys are lowercased, so two result columns differing only by case collapse into one, and
		// the later one wins; NULL cells map to null.
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			String[] columnNames = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnNames.length; i++) {
					map.put(columnNames[i].toLowerCase(), cursor.getString(i));
				}
				list.add(map);
			}
		} catch (Exception e) {
			Log.e(TAG, "[query2MapList] " + sql + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return list;
	}

	public boolean execSql(String sql, Object[] bindArgs) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// Passing null runs the SQL with no bind arguments.
			if (bindArgs == null) {
				db.execSQL(sql);
			} else {
				db.execSQL(sql, bindArgs);
			}
			return true;
		} catch (Exception e) {
			Log.e(TAG, "[execSql] " + sql + " failed", e);
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	public boolean isExist(String sql, String[] selectionArgs) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, selectionArgs);
			// Only checks whether the query returns any row; the values are never read.
			return cursor.getCount() > 0;
		} catch (Exception e) {
			Log.e(TAG, "[isExist] " + sql + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 记录数：sql 为 select count(..) 时取其值，否则为结果行数
	 */
	public int findRecordTotalCount(String sql) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
			// "select count(*) from t" has the column name "count(*)", so its value, say 42, is
			// returned. With an alias such as "count(*) as n" the name no longer matches, and the
			// result is 1, the row count.
			if (cursor.getColumnCount() == 1 && cursor.getColumnName(0).toLowerCase().startsWith("count(")) {
				return cursor.moveToFirst() ? cursor.getInt(0) : 0;
			}
			return cursor.getCount();
		} catch (Exception e) {
			Log.e(TAG, "[findRecordTotalCount] " + sql + " failed", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return 0;
	}

	/**
	 * 把实体的映射列放入 cv；type 为 "create" 时空的 ID 不放入（由数据库生成）；为 "update" 时空的列都不放入（保留库中原值）。
	 */
	protected void setContentValues(T entity, ContentValues cv, String type) {
		for (Field field : columnFields) {
			String name = field.getAnnotation(Column.class).name();
			Object value;
			try {
				value = field.get(entity);
			} catch (IllegalAccessException e) {
				// Fields were made accessible in getColumnFields, so this is not expected and is
				// rethrown unchecked.
				throw new IllegalStateException(e);
			}
			if (value == null || (value instanceof Character && (Character) value == '\0')) {
				// On create, a missing ID is left out so SQLite assigns the key; every other
				// missing column is written as NULL.
				if ("create".equals(type) && field != idField) {
					cv.putNull(name);
				}
			} else if (value instanceof String) {
				cv.put(name, (String) value);
			} else if (value instanceof Long) {
				cv.put(name, (Long) value);
			} else if (value instanceof Integer || value instanceof Short) {
				// Short is widened to int.
				cv.put(name, ((Number) value).intValue());
			} else if (value instanceof Float) {
				cv.put(name, (Float) value);
			} else if (value instanceof Double) {
				cv.put(name, (Double) value);
			} else if (value instanceof Boolean) {
				cv.put(name, (Boolean) value);
			} else {
				// Other types are stored as their string form, e.g. Character 'A' becomes "A".
				cv.put(name, String.valueOf(value));
			}
		}
	}

	/**
	 * Falls back to the column name "ID" when the entity maps no ID field.
	 */
	private String idColumn() {
		return idField == null ? "ID" : idField.getAnnotation(Column.class).name();
	}

	/**
	 * Converts one cursor cell to the field's Java type; field types not listed here are left
	 * unset. Booleans are true for "1", "true" or "Y", ignoring case, and false otherwise. A char
	 * takes the first character, and an empty string leaves it unset.
	 */
	private static void setField(Object entity, Field field, Cursor cursor, int i) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == String.class) {
			field.set(entity, cursor.getString(i));
		} else if (type == int.class || type == Integer.class) {
			field.set(entity, cursor.getInt(i));
		} else if (type == long.class || type == Long.class) {
			field.set(entity, cursor.getLong(i));
		} else if (type == short.class || type == Short.class) {
			field.set(entity, cursor.getShort(i));
		} else if (type == float.class || type == Float.class) {
			field.set(entity, cursor.getFloat(i));
		} else if (type == double.class || type == Double.class) {
			field.set(entity, cursor.getDouble(i));
		} else if (type == boolean.class || type == Boolean.class) {
			String s = cursor.getString(i);
			field.set(entity, "1".equals(s) || "true".equalsIgnoreCase(s) || "Y".equalsIgnoreCase(s));
		} else if (type == char.class || type == Character.class) {
			String s = cursor.getString(i);
			if (s.length() > 0) {
				field.set(entity, s.charAt(0));
			}
		}
	}
}
