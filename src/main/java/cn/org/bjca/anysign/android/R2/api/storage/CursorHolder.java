/*
 * Wraps one Cursor with a row count that treats a missing cursor as zero, and a counter whose
 * nextId returns 1, then 2, and so on. RecordStore fills it from getAllRecords. Only setCursor is
 * reachable from outside.
 */
package cn.org.bjca.anysign.android.R2.api.storage;

import android.database.Cursor;

public final class CursorHolder {

	private Cursor cursor = null;
	
	private int counter = 1;

	private int getRowCount() {
		if (cursor == null)
			return 0;
		else
			return cursor.getCount();
	}

	private int nextId() {
		counter += 1;

		return (counter - 1);
	}

	private void closeCursor() {
		cursor.close();
	}

	private Cursor getCursor() {
		return cursor;
	}

	public final void setCursor(Cursor c) {
		cursor = c;
	}
}
