/*
 * DAO for ProposalCover rows in esales.sqlite that adds a batch upsert on T_PROPOSAL_COVER keyed
 * by numeric ID. Each item is looked up, then updated or inserted through setContentValues. Unlike
 * the other upserts, an update that changes no rows stops the batch and returns false.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.proposal.model.ProposalCover;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;

/**
 * 
 * 功能描述：T_PROPOSAL_COVER 表操作
 * 
 */
public class ProposalCoverDaoImpl extends BaseDaoImpl<ProposalCover> {
	/** 数据库名称 */
	private static final String DBNAME = Env.DB_PATH + "esales.sqlite";

	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { ProposalCover.class };

	/**
	 * 构造操作类
	 * 
	 * @param context
	 */
	public ProposalCoverDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

	/**
	 * 
	 * 新增、修改
	 * 
	 * 
	 * @param proposalCoverList
	 * @return
	 */

	public boolean commitInsertCoverList(List<ProposalCover> proposalCoverList) {
		// Stays true for an empty list; it is set per item, and the break keeps a false from being
		// overwritten.
		boolean flag = true;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String sql = "select * from T_PROPOSAL_COVER where ID=?";

		try {
			db = this.dbHelper.getWritableDatabase();
			for (ProposalCover proposalCover : proposalCoverList) {
				// Parsing normalizes the ID (for example "012" becomes "12"); a non-numeric or
				// null ID ends in the catch with false.
				int id = Integer.parseInt(proposalCover.getId().toString());
				String[] strIndex = new String[] { Integer.toString(id) };
				if (cursor != null) {
					cursor.close();
				}
				cursor = db.rawQuery(sql, strIndex);
				if (cursor.getCount() > 0) {
					ContentValues values = new ContentValues();
					setContentValues(proposalCover, values, "update");
					int proID = Integer.parseInt(proposalCover.getId().toString());
					// The key is left out of the update values and used only in the where clause.
					values.remove("ID");
					String whereClause = "ID = ?";
					String[] whereArgs = new String[] { Integer.toString(proID) };
					int rows = db.update(tableName, values, whereClause, whereArgs);
					if (rows > 0) {
						flag = true;
					} else {
						// Items after this one are skipped, but earlier writes stay, since no
						// transaction wraps the loop.
						flag = false;
						break;
					}
				} else {
					ContentValues values = new ContentValues();
					setContentValues(proposalCover, values, "create");
					// The insert's result is not checked; the flag is set to true regardless.
					db.insert(tableName, null, values);
					flag = true;
				}
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}
}
