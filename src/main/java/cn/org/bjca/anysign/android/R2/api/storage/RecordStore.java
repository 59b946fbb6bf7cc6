/*
 * Presents one table of the single BJCADB database as a numbered record store, and every open call
 * builds a fresh DBAdapter. Names gain a "_" prefix when opened with createIfNecessary true and in
 * setRecordName and dropRecord, but not when opened with false. Listed names, which already carry
 * the prefix, must therefore be opened with false. Records are addressed by _id, which DBAdapter
 * keeps dense from 1, and close closes the whole database.
 */
package cn.org.bjca.anysign.android.R2.api.storage;

import android.content.Context;
import android.database.Cursor;

public final class RecordStore {

	private static final String PREFIX = "_";

	private DBAdapter dbAdapter;
	
	private Context context;

	private String alias;
	
	private String recordName;

	/**
	 * createIfNecessary controls only the prefix. DBAdapter.open creates the table whenever it is
	 * missing.
	 */
	public static RecordStore open(String recordName, Context context,
			boolean createIfNecessary) {

		String prefix = PREFIX;

		RecordStore rs = new RecordStore();

		if (createIfNecessary) {
			recordName = prefix + recordName;
		}

		// open/create new one
		rs.dbAdapter = new DBAdapter(context, "BJCADB");
		
		rs.recordName = recordName;

		rs.context = context;

		rs.dbAdapter.tableName = recordName;
		rs.dbAdapter.open();

		return rs;
	}

	/**
	 * Returns every table name in the database, system tables included, and closes its own
	 * connection before returning.
	 */
	public static String[] listRecordNames(Context c) {
		RecordStore rs = new RecordStore();
		rs.dbAdapter = new DBAdapter(c, "BJCADB");
		
		rs.dbAdapter.open();
		
		Cursor cursor = rs.dbAdapter.listTables();

		String[] names = new String[cursor.getCount()];

		int i = 0;

		cursor.moveToFirst();

		String key;
		while (!cursor.isAfterLast()) {
			key = cursor.getString(cursor.getColumnIndex("name"));
			names[i] = key;

			i++;
			cursor.moveToNext();
		}

		rs.dbAdapter.close();
		cursor.close();

		return names;

	}

	public RecordStore() {

	}

	private void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Wraps a cursor over all records of the current table.
	 */
	private CursorHolder getCursorHolder() {
		Cursor cursor = dbAdapter.getAllRecords();

		CursorHolder holder = new CursorHolder();
		holder.setCursor(cursor);

		return holder;
	}

	private Context getContext() {
		return this.context;
	}

	/**
	 * Copies the first numBytes bytes of data into a new array before inserting. For example,
	 * numBytes 3 on a 5-byte array stores bytes 0 to 2. Null data is passed on as a null record,
	 * which the not-null column rejects, so insert returns -1.
	 */
	public final long insertBytes(byte[] data, int offset, int numBytes) {
		if (data == null) {
			return dbAdapter.insertRecord(null);
		} else {
			byte[] realData = new byte[numBytes];
			System.arraycopy(data, 0, realData, 0, numBytes);

			return dbAdapter.insertRecord(realData);
		}
	}

	/**
	 * Prefixes the name and makes it the adapter's current table, creating that table if it is
	 * missing.
	 */
	public final void setRecordName(String name, boolean touchNow) {
		recordName = PREFIX + name;
		
		dbAdapter.setTableName(recordName);
	}

	// drops the table of this record store
	public final boolean tableExists() {
		return dbAdapter.dropTable(recordName);
	}

	/**
	 * Overwrites the row with _id 1, whatever recordIndex is, with the first numBytes bytes of
	 * data.
	 */
	public final boolean updateFirstRecord(int recordIndex, byte[] data,
			int offset, int numBytes) {

		byte[] realData = new byte[numBytes];
		System.arraycopy(data, 0, realData, 0, numBytes);

		
		return dbAdapter.updateRecord(1L, realData);
	}

	/**
	 * Returns the blob of the row whose _id equals recordIndex, or null when there is no such row.
	 */
	public final byte[] readRecord(int recordIndex) {
		Cursor cursor = dbAdapter.getRecord(recordIndex);
		int toReturn = 0;
		byte[] returnArray = null;

		// usually just 1
		if (cursor.moveToFirst()) {
			toReturn = cursor.getColumnIndex("record");
		} else {
			cursor.close();
			return null;
		}

		returnArray = cursor.getBlob(toReturn);
		cursor.close();
		return returnArray;

	}

	/**
	 * Later rows each move down one _id, so indexes read before a delete no longer match
	 * afterwards.
	 */
	public final boolean deleteRecord(int recordId) {
		return dbAdapter.deleteRecord(recordId);
	}

	/**
	 * Prefixes the name and drops that table in the same database. The table need not be this
	 * store's own.
	 */
	public final boolean dropRecord(String recordName, boolean touchNow) {

		recordName = PREFIX + recordName;

		return dbAdapter.dropTable(recordName);
	}

	/**
	 * Fills one array entry per row in cursor order, or returns null for an empty table.
	 */
	public final byte[][] readAllRecords() {
		Cursor cursor = dbAdapter.getAllRecords();

		if (cursor.moveToFirst()) {
			int num = cursor.getCount();

			int index = cursor.getColumnIndex("record");

			byte[][] toReturn = new byte[num][];

			for (int i = 0; i < num; i++) {
				toReturn[i] = cursor.getBlob(index);
				cursor.moveToNext();
			}
			cursor.close();

			return toReturn;
		} else {
			cursor.close();
			return null;
		}

	}

	/**
	 * Closes the underlying database connection, after which this store cannot read or write.
	 */
	public final void close() {
		dbAdapter.close();
	}

}
