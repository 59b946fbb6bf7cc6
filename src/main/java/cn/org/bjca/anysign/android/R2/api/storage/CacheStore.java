/*
 * Keeps per-page data in SQLite-backed RecordStore tables, each named by the caller's id plus a
 * suffix such as _signature or _extras. Each public method opens a store, or with open false
 * retargets the one already held in the shared rs field, then reads or writes and may close it. A
 * call with open false must therefore follow one that left rs open. A call with close false leaves
 * the store open for the next call. getInstance returns one shared instance that keeps the first
 * Context it was given.
 */
package cn.org.bjca.anysign.android.R2.api.storage;

import android.content.Context;

import cn.org.bjca.anysign.android.R2.api.preview.DescriptionCodec;

public class CacheStore {

	private static final String CACHETS_SUFFIX = "_cachets";

	private static final String SIGNATURE_SUFFIX = "_signature";

	private static final String TEMPLATES_SUFFIX = "_templates";

	private static final String VARIABLES_SUFFIX = "_variables";

	private static final String EXTRAS_SUFFIX = "_extras";

	private static final String SUCCESS_TAG_SUFFIX = "_success_tag";
	
	private static final int VERSION = 1;

	/**
	 * Shared instance: getInstance calls after the first ignore their Context argument.
	 */
	private static CacheStore instance;

	/**
	 * The store opened most recently. Every read and write goes through this single field, so
	 * calls on one CacheStore must not interleave.
	 */
	private RecordStore rs;
	
	private Context context;

	private static String scratchList[];
	
	private static byte buf[];

	/**
	 * Leaves context null, so an object built this way passes a null Context to RecordStore.open.
	 */
	public CacheStore() {
	}

	private CacheStore(Context context) {
		this.context = context;
	}
	
	public static CacheStore getInstance(Context context) {
		if (instance == null) {
			instance = new CacheStore(context);
		}

		return instance;
	}
	
	/**
	 * Reads the record whose _id equals offset from the store named "_" + rsName.
	 */
	private byte[] readBytes(String rsName, int offset) {
		rs = RecordStore.open(rsName, context, true);
		byte b[] = rs.readRecord(offset);
		rs.close();

		return b;
	}
	
	/**
	 * Deletes the record with that _id rather than reading it, and renumbers the later rows.
	 * Returns true only if a row was deleted.
	 */
	private boolean readBoolean(String rsName, int offset) {
		rs = RecordStore.open(rsName, context, true);
		
		boolean ret = rs.deleteRecord(offset);
		rs.close();
		
		return ret;
		
	}
	
	/**
	 * True unless the insert returned -1, the value SQLiteDatabase.insert gives on failure.
	 */
	private boolean saveSignature(String pageName, String signature, boolean createIfNecessary, boolean closeRecordStore) {
		return -1 != appendRecord(pageName + SIGNATURE_SUFFIX, signature.getBytes(), createIfNecessary, closeRecordStore);
	}
	
	/**
	 * A missing tag counts as no failure. Any stored text other than "1" counts as failed, so a
	 * stored "0" returns true and a stored "1" returns false.
	 */
	private boolean hasFailedTag(String pageName) {
		byte[] tag = readFirstRecord(pageName + SUCCESS_TAG_SUFFIX);
		
		if (tag != null && !new String(tag).equals("1"))
			return true;
		else
			return false;
	}
	
	private byte[][] readCachets(String pageName) {
		return readAllRecords(pageName + CACHETS_SUFFIX);
	}
	
	/**
	 * Opens with createIfNecessary false, so the table name is pId without the "_" prefix that the
	 * other readers add.
	 */
	private byte[][] readAllBlobs(String pId) {
		rs = RecordStore.open(pId, context, false);

		byte[][] records = rs.readAllRecords();

		rs.close();

		return records;
	}

	// drops every record store whose name contains the id
	public final boolean isAllValid(String id) {

		// Listed names already carry their prefix, so each is opened unprefixed. Matching is by
		// substring, so id "p1" also matches "_p10_signature". tableExists drops each match and
		// reports true, so the result stays true unless an exception is thrown.
		boolean valid = true;

		try {
			String[] ids = RecordStore.listRecordNames(context);

			for (String s : ids) {

				if (s.contains(id)) {
					rs = RecordStore.open(s, context, false);
					valid = valid && rs.tableExists();
					rs.close();
				}
			}
			
			return valid;
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
	}
	
	/**
	 * Appends two records: first the index as bytes from DescriptionCodec.intToBytes, then the
	 * extras text, so readExtras returns them alternating. The first append never closes, keeping
	 * rs open for the second. If the first returns -1, the second is skipped.
	 */
	public final boolean saveExtras(String rsName, int index, String extras,
			boolean open, boolean close) {
		String extrasKey = rsName + EXTRAS_SUFFIX;

		long pos = appendRecord(extrasKey, DescriptionCodec.intToBytes(index), open, false);

		return -1 == pos ? false : -1 != appendRecord(extrasKey,
				extras.getBytes(), false, close);
	}

	/**
	 * Same two-record layout as saveExtras but under the _signature suffix: the index bytes, then
	 * the raw signature bytes.
	 */
	public final boolean saveSignatureAt(String rsName, int index,
			byte[] signature, boolean open, boolean close) {
		String extrasKey = rsName + SIGNATURE_SUFFIX;

		long pos = appendRecord(extrasKey, DescriptionCodec.intToBytes(index), open, false);

		return -1 == pos ? false : -1 != appendRecord(extrasKey, signature,
				false, close);
	}

	/**
	 * Opens and closes the store as the caller asks.
	 */
	public final boolean saveVariables(String rsName, String variables,
			boolean open, boolean close) {
		// Goes through writeRecord, so the single variables record is replaced instead of a new
		// one being appended.
		return (writeRecord(rsName + VARIABLES_SUFFIX, variables.getBytes(),
				open, close));
	}

	// drops the record stores that belong to the id, stopping at the first failure
	public final boolean isValid(String id, boolean open, boolean close) {
		try {
			boolean valid = true;
			
			// Opening with create true makes the table "_" + id + "_signature" if it is missing,
			// and tableExists then drops it.
			rs = RecordStore.open(id + SIGNATURE_SUFFIX, context,
					true);
			
			valid = valid && rs.tableExists();

			// Each dropRecord adds the "_" prefix and drops that table. dropTable reports true
			// even for a missing table, so the chain continues unless an exception jumps to the
			// catch.
			valid = valid && rs.dropRecord(id + EXTRAS_SUFFIX, true);
			valid = valid && rs.dropRecord(id + VARIABLES_SUFFIX, true);
			valid = valid && rs.dropRecord(id + TEMPLATES_SUFFIX, true);
			valid = valid && rs.dropRecord(id + CACHETS_SUFFIX, true);
			valid = valid && rs.dropRecord(id + SUCCESS_TAG_SUFFIX, true);

			// With close false the store stays open in rs for the next call.
			if (close)
				rs.close();

			return valid;
		} catch (Exception e) {
			e.printStackTrace();

			return false;
		}
	}
	
	/**
	 * Stores "0" when success is true and "1" otherwise. It always closes the store, whatever
	 * close says.
	 */
	public final boolean setSuccessTag(String id, boolean success,
			boolean open, boolean close) {

		if (success) {
			return writeRecord(id + SUCCESS_TAG_SUFFIX, "0".getBytes(), open,
					true);
		} else {
			return writeRecord(id + SUCCESS_TAG_SUFFIX, "1".getBytes(), open,
					true);
		}
	}

	/**
	 * Keeps one record per store: it inserts when no row has _id 1 and otherwise overwrites row 1.
	 * With open false it retargets rs to rsName and creates that table if it is missing, so rs
	 * must already be open.
	 */
	public final boolean writeRecord(String rsName, byte[] data,
			boolean open, boolean close) {
		if (open) {
			rs = RecordStore.open(rsName, context, true);
		} else {
			rs.setRecordName(rsName, true);
		}

		boolean written;
		if (rs.readRecord(1) == null) {
			// insert returns the new row id or -1, so any positive id counts as written.
			written = rs.insertBytes(data, 0, data.length) > 0 ? true : false;
		} else {
			written = rs.updateFirstRecord(1, data, 0, data.length);
		}

		if (close)
			rs.close();

		return written;
	}

	/**
	 * Returns the row id from insert, or -1 on failure. Callers compare the result against -1.
	 */
	public final long appendRecord(String rsName, byte[] data, boolean open,
			boolean close) {
		if (open) {
			rs = RecordStore.open(rsName, context, true);
		} else
			rs.setRecordName(rsName, true);

		long pos = rs.insertBytes(data, 0, data.length);

		if (close)
			rs.close();

		return pos;
	}

	public final boolean saveCachets(String rsName, String cachets,
			boolean open, boolean close) {
		return writeRecord(rsName + CACHETS_SUFFIX, cachets.getBytes(), open,
				close);
	}
	
	public final byte[][] readSignatures(String id) {
		return readAllRecords(id + SIGNATURE_SUFFIX);
	}

	public final boolean saveTemplates(String rsName, String templates,
			boolean open, boolean close) {
		return appendRecord(rsName + TEMPLATES_SUFFIX, templates.getBytes(),
				open, close) != -1;
	}

	public final byte[][] readExtras(String rsName) {
		return readAllRecords(rsName + EXTRAS_SUFFIX);
	}
	
	public final byte[] readVariables(String rsName) {
		return readFirstRecord(rsName + VARIABLES_SUFFIX);
	}

	public final byte[][] readTemplates(String rsName) {
		return readAllRecords(rsName + TEMPLATES_SUFFIX);
	}
	
	/**
	 * Returns null when no row has _id 1, which includes a freshly created empty table.
	 */
	public final byte[] readFirstRecord(String rsName) {
		rs = RecordStore.open(rsName, context, true);
		byte[] sig = rs.readRecord(1);

		rs.close();

		return sig;
	}
	
	/**
	 * Matches store names by substring and opens them unprefixed, because listed names already
	 * carry the prefix. It stops at the first store with at least one row. For example, rsName
	 * "p1" also matches "_p10_extras".
	 */
	public final boolean hasAnyRecords(String rsName) {
		boolean hasAny = false;

		byte[][] records;
		
		String[] recordStoreNames = RecordStore.listRecordNames(context);
		for (int index = 0; index < recordStoreNames.length; index++) {
			if (recordStoreNames[index].contains(rsName)) {
				rs = RecordStore.open(recordStoreNames[index], context, false);
				
				records = rs.readAllRecords();

				rs.close();
				
				if (records != null && records.length > 0) {
					hasAny = true;
					break;
				}
			}

		}

		return hasAny;
	}

	/**
	 * Returns null rather than an empty array when the table has no rows.
	 */
	public final byte[][] readAllRecords(String rsName) {
		rs = RecordStore.open(rsName, context, true);	
		byte[][] records = rs.readAllRecords();

		rs.close();

		return records;
	}

}
