/*
 * Keeps one SQLiteOpenHelper per database file path. Each DAO that asks for a file adds its entity
 * classes to that helper's registry. Whenever the helper creates, upgrades or opens the database
 * writable, it runs CREATE TABLE IF NOT EXISTS for every registered class. Table SQL is built from
 * Table and Column annotations, and getColumnFields, which BaseDaoImpl shares, caches the mapped
 * fields of each class.
 */
package com.cyderia.esales.client.pub.db.ahibernate.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 数据库帮助类：每个数据库文件一个实例，按实体类上的 Table/Column 注解建表。
 */
public class BaseDBHelper extends SQLiteOpenHelper {

	private static final String TAG = "BaseDBHelper";

	/**
	 * One helper per absolute path, so every DAO on the same file shares one open helper.
	 */
	private static final Map<String, BaseDBHelper> HELPERS = new HashMap<String, BaseDBHelper>();

	/**
	 * Shared by every helper and BaseDaoImpl, and guarded by its own lock.
	 */
	private static final Map<Class<?>, List<Field>> COLUMN_FIELDS = new HashMap<Class<?>, List<Field>>();

	/** 此数据库中所有已登记的实体类 */
	private final Set<Class<?>> modelClasses = new LinkedHashSet<Class<?>>();

	private BaseDBHelper(Context context, String dbPath, int version) {
		super(context, dbPath, null, version);
	}

	/**
	 * 取得 dbPath（绝对路径）对应的帮助类，并登记 modelClasses 以便打开数据库时建表。
	 */
	public static synchronized BaseDBHelper getBaseDBIntence(Context context, String dbPath, int version,
			Class<?>[] modelClasses) {
		// SQLiteOpenHelper does not create missing directories for an absolute path, so the parent
		// is made here.
		File parent = new File(dbPath).getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		// context and version count only on the first call for a path; later calls reuse the
		// helper and just add classes.
		BaseDBHelper helper = HELPERS.get(dbPath);
		if (helper == null) {
			// Holds the application context when there is one, so the cached helper does not keep
			// an activity alive.
			helper = new BaseDBHelper(context.getApplicationContext() != null ? context.getApplicationContext()
					: context, dbPath, version);
			HELPERS.put(dbPath, helper);
		}
		// The set ignores duplicates, so registering the same class again is harmless.
		synchronized (helper.modelClasses) {
			for (Class<?> clazz : modelClasses) {
				helper.modelClasses.add(clazz);
			}
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only adds missing tables. Existing tables keep their columns, so fields added later do
		// not become columns of an existing table.
		createTables(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// The file may have been replaced (data download) or opened first by another DAO, so every
		// open makes sure the tables of all registered classes exist.
		if (!db.isReadOnly()) {
			createTables(db);
		}
	}

	/**
	 * Copies the registry under the lock, so classes registered meanwhile cannot disturb the loop.
	 */
	private void createTables(SQLiteDatabase db) {
		List<Class<?>> classes;
		synchronized (modelClasses) {
			classes = new ArrayList<Class<?>>(modelClasses);
		}
		for (Class<?> clazz : classes) {
			String sql = getCreateTableSql(clazz);
			if (sql == null) {
				continue;
			}
			try {
				db.execSQL(sql);
			} catch (SQLException e) {
				Log.e(TAG, "create table failed: " + sql, e);
			}
		}
	}

	/**
	 * 实体类的建表语句；没有 Table 注解的类不建表。
	 */
	private static String getCreateTableSql(Class<?> clazz) {
		Table table = clazz.getAnnotation(Table.class);
		if (table == null) {
			return null;
		}
		// For Greeting this builds, for example, CREATE TABLE IF NOT EXISTS T_GREETING (TYPE TEXT,
		// CONTENT TEXT, IS_VALID TEXT, ID INTEGER PRIMARY KEY AUTOINCREMENT, CREATE_TIME TEXT,
		// UPDATE_TIME TEXT); subclass columns come before inherited ones.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table.name()).append(" (");
		boolean first = true;
		for (Field field : getColumnFields(clazz)) {
			String name = field.getAnnotation(Column.class).name();
			Class<?> type = field.getType();
			if (!first) {
				sql.append(", ");
			}
			first = false;
			sql.append(name).append(' ');
			// Only a Long or long ID auto-increments; an Integer ID falls through to plain
			// INTEGER.
			if (isIdColumn(name) && (type == Long.class || type == long.class)) {
				sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
			} else if (isIdColumn(name) && type == String.class) {
				sql.append("TEXT PRIMARY KEY");
			} else {
				sql.append(getColumnType(type));
			}
		}
		return sql.append(')').toString();
	}

	private static String getColumnType(Class<?> type) {
		// Booleans are stored as INTEGER; char and every other type become TEXT.
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}

	public static boolean isIdColumn(String columnName) {
		// Column names "ID", "id" and "Id" all count as the key.
		return "ID".equalsIgnoreCase(columnName);
	}

	/**
	 * Column 注解的属性，含父类的；子类的同名列优先。
	 */
	public static List<Field> getColumnFields(Class<?> clazz) {
		// Computed once per class and then returned from the cache, so every caller receives the
		// same list object.
		synchronized (COLUMN_FIELDS) {
			List<Field> fields = COLUMN_FIELDS.get(clazz);
			if (fields == null) {
				fields = new ArrayList<Field>();
				Set<String> names = new HashSet<String>();
				for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						Column column = field.getAnnotation(Column.class);
						if (column == null || Modifier.isStatic(field.getModifiers())
								|| !names.add(column.name().toUpperCase())) {
							continue;
						}
						field.setAccessible(true);
						fields.add(field);
					}
				}
				COLUMN_FIELDS.put(clazz, fields);
			}
			return fields;
		}
	}
}
