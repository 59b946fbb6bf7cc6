/*
 * Wraps one SQLite database, opened through DBHelper, whose tables each hold rows of an
 * autoincrement _id and a blob record. tableName selects the table that every record method works
 * on. open creates that table if it is absent, and setTableName switches to another table,
 * creating it when missing. A cached list of table names, reloaded from sqlite_master while
 * tablesStale is set, serves checkTableState. Deleting a row renumbers the later rows so _id stays
 * a dense 1-based index, which RecordStore relies on when it reads record 1.
 */
package cn.org.bjca.anysign.android.R2.api.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.fenvavia.xinshoushu.utils.EncryptEngine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DBAdapter {

	/**
	 * Results of checkTableState: MISSING means not found, CURRENT means it is the selected table,
	 * EXISTS means found in the cached list, and OTHER means found after reloading the list.
	 */
	private static final int STATUS_MISSING = 0;
	private static final int STATUS_CURRENT = 1;
	private static final int STATUS_EXISTS = 2;
	private static final int STATUS_OTHER = 3;

	private static String ID_COLUMN = "_id";
	private static String RECORD_COLUMN = "record";
	public String tableName;
	private static int VERSION = 1;
	private static String TAG = "DBAdapter";

	private Context context;

	/**
	 * Cache of table names, valid only while tablesStale is false.
	 */
	private ArrayList<String> tableNames;
	private SQLiteDatabase database;
	private DBHelper helper;
	private String tableNameCache;
	private boolean tablesStale;
	private String createSql;

	/**
	 * Writes the single file at sDir as one zip entry, named after the file, into a new archive at
	 * desDir. Returns the archive's size in bytes.
	 */
	private static long zipFile(String desDir, String sDir) throws Exception {
		File file = new File(sDir);
		byte[] buf = new byte[1024];

		File outFile = new File(desDir);
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(outFile));
		ZipEntry ze = new ZipEntry(file.getName());
		ze.setSize(file.length());
		ze.setTime(file.lastModified());
		out.putNextEntry(ze);
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				file));
		int readLen = 0;
		// Copies in chunks of up to 1024 bytes until read returns -1.
		while ((readLen = in.read(buf, 0, 1024)) != -1) {
			out.write(buf, 0, readLen);
		}
		in.close();
		out.close();
		return outFile.length();
	}

	/**
	 * Encodes the string as ASCII, compresses it with EncryptEngine.zipCompress and Base64-encodes
	 * the result without line breaks. Any exception is printed and null is returned.
	 */
	public static String compressToBase64(String str) {
		String ret = null;
		try {
			byte[] raw = str.getBytes("ASCII");
			byte[] compressed = EncryptEngine.zipCompress(raw);

			ret = new String(Base64.encode(compressed, Base64.NO_WRAP));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * With a stale cache the table list is reloaded here, and a match gives STATUS_OTHER. With a
	 * fresh cache a match gives STATUS_EXISTS. Both mean the table exists, and callers treat only
	 * MISSING and CURRENT specially.
	 */
	private int checkTableState(String table) {
		int status = STATUS_MISSING;

		if (tableName != null && tableName.equals(table)) {
			status = STATUS_CURRENT;
		} else {
			ArrayList<String> tNames = this.tableNames;

			if (tablesStale) {
				// reload all table names and check as we go
				Cursor c = listTables();
				tNames.clear();
				boolean found = false;

				c.moveToFirst();
				while (c.isAfterLast() == false) {
					String name = c.getString(c.getColumnIndex("name"));
					tNames.add(name);
					if (name.equals(table)) {
						found = true;
					}

					c.moveToNext();
				}
				tablesStale = false;

				if (found) {
					status = STATUS_OTHER;
				}

				c.close();
			} else {// not stale
				int len = tNames.size();
				for (int i = 0; i < len; ++i) {
					if (tNames.get(i).equals(table)) {
						status = STATUS_EXISTS;
						break;
					}
				}
			}
		}
		return status;
	}

	/**
	 * Returns the new row id, or -1 when the insert fails.
	 */
	public final long insertRecord(byte[] record) {
		ContentValues vals = new ContentValues();
		vals.put(RECORD_COLUMN, record);
		return database.insert(tableName, null, vals);
	}

	public DBAdapter() {
	}

	/**
	 * table names the database file passed to DBHelper, not a table. tableName starts as
	 * "TestTable" until it is changed. In createSql, "titles" is the placeholder replaced by the
	 * real table name.
	 */
	public DBAdapter(Context context, String table) {
		tableName = "TestTable";
		createSql = "create table titles (_id integer primary key autoincrement, "
				+ "record blob not null"
				+ ");";
		tablesStale = true;
		tableNames = new ArrayList<String>();
		this.context = context;

		helper = new DBHelper(this.context, table);
	}

	/**
	 * Must run before any other record method, because database is set here. If no listed name
	 * matches, name is left as the last one scanned, or "TABLE_NOT_FOUND" when there are none, and
	 * the table is created.
	 */
	public final DBAdapter open() throws SQLException {
		String name = "TABLE_NOT_FOUND";
		Cursor c = null;

		database = helper.getWritableDatabase();
		c = listTables();
		c.moveToFirst();
		while (c.isAfterLast() == false) {
			name = c.getString(c.getColumnIndex("name"));
			if (name.equals(tableName)) {
				break;
			}
			c.moveToNext();
		}
		c.close();

		// table doesn't exist, create it
		if (name.equals(tableName) == false) {
			database.execSQL(createSql.replace("titles", this.tableName));
			tablesStale = true;
		}

		return this;
	}

	/**
	 * Only a missing table is created. Setting the stale flag makes the next lookup reload the
	 * name list.
	 */
	public final void setTableName(String tableName2) {
		int state = this.checkTableState(tableName2);
		switch (state) {
		case STATUS_CURRENT: // do nothing
			break;
		case STATUS_MISSING:
			database.execSQL(createSql.replace("titles", tableName2));
			this.tableName = tableName2;
			tablesStale = true;
			// fall

		default:
			this.tableName = tableName2;
			break;
		}
	}

	/**
	 * Counts rows before deleting. For example, deleting _id 2 of 4 moves row 3 to 2 and then row
	 * 4 to 3, in ascending order, so no update collides with an existing _id.
	 */
	public final boolean deleteRecord(long rowId) {
		Cursor c = getAllRecords();
		int size = c.getCount();
		int ret = database.delete(tableName, ID_COLUMN + "=" + rowId, null);

		// shift the ids of the following rows down by one
		for (long i = rowId + 1; i < size + 1; i++) {
			ContentValues newValues = new ContentValues();
			newValues.put("_id", i - 1);
			database.update(tableName, newValues, "_id=?",
					new String[] { String.valueOf(i) });
		}

		// keep the next autoincrement id right after the last remaining row
		database.execSQL("UPDATE sqlite_sequence SET seq = (SELECT IFNULL(MAX("
				+ ID_COLUMN + "), 0) FROM " + tableName + ") WHERE name = ?",
				new Object[] { tableName });

		c.close();

		return ret > 0;
	}

	/**
	 * True when a row with that _id changed. A missing row gives false and nothing is inserted.
	 */
	public final boolean updateRecord(long rowIndex, byte[] value) {
		ContentValues vals = new ContentValues();
		vals.put(RECORD_COLUMN, value);

		return database.update(tableName, vals, ID_COLUMN + "=" + rowIndex,
				null) > 0;
	}

	/**
	 * Distinct query for one _id. The cursor is already moved to its first row, and an empty
	 * cursor means no such record.
	 */
	public final Cursor getRecord(long rowId) throws SQLException {
		Cursor mCursor =

		database.query(true, tableName, new String[] { ID_COLUMN,
				RECORD_COLUMN }, ID_COLUMN + "=" + rowId, null, null, null,
				null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public final void close() {
		database.close();
	}

	// always reports true; a missing table is left alone
	public final boolean dropTable(String name) {
		try {
			// Dropping the selected table clears tableName, so setTableName is needed before any
			// further record call.
			int state = this.checkTableState(name);

			switch (state) {
			case STATUS_MISSING:
				return true;
			case STATUS_CURRENT:
				tableName = null;
				break;
			default:
				break;
			}

			database.execSQL("DROP TABLE " + name);
			// Marks the cache stale so the dropped name is gone from the next lookup.
			tablesStale = true;

		} catch (SQLException e) {
			e.printStackTrace();
		}

		return true;

	}

	/**
	 * Cursor over the name of every table in sqlite_master, including the tables SQLite and
	 * Android create for themselves.
	 */
	public final Cursor listTables() {
		return database.query("SQLITE_MASTER", new String[] { "name" },
				"type='table'", null, null, null, null);
	}

	/**
	 * No ORDER BY is given, so rows come back in the order SQLite scans them.
	 */
	public final Cursor getAllRecords() {
		return database.query(tableName, new String[] { ID_COLUMN,
				RECORD_COLUMN }, null, null, null, null, null);
	}

}
