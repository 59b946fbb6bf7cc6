/*
 * Opens the named SQLite database at schema version 1 with no tables of its own. On an upgrade it
 * logs a warning, drops only a table named titles and then calls the empty onCreate.
 */
package cn.org.bjca.anysign.android.R2.api.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DBHelper extends SQLiteOpenHelper {
	
	public DBHelper(Context context, String dbName) {
		super(context, dbName, null, 1);
	}

	/**
	 * Empty because DBAdapter.open and setTableName create tables when they are first needed.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {

	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		Log.w("DBAdapter", "Upgrading database from version " + oldVersion
				+ " to " + newVersion + ", which will destroy all old data");
		db.execSQL("DROP TABLE IF EXISTS titles");
		onCreate(db);
	}
}
