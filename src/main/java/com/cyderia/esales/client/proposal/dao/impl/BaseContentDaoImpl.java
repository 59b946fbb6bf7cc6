/*
 * DAO for BaseContent rows in esales.sqlite that adds a batch upsert on T_CONTENT_CONFIG keyed by
 * TYPE. Each item is looked up by TYPE, then updated or inserted with values that the base class's
 * setContentValues fills. One writable database serves the whole batch and is closed at the end,
 * so each call opens it again.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;

/**
 * 
 * 功能描述：内容配置操作
 * 
 */
public class BaseContentDaoImpl extends BaseDaoImpl<BaseContent> {
    /** 数据库名称 */
    private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
    
    /** 数据库表Class Model */
    private static final Class<?>[] clazz = {BaseContent.class };
    
    /**
     * 
     * 构造方法
     * @param context 
     */
    public BaseContentDaoImpl(Context context) {
        super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
    }
    
    /**
     * 按 TYPE 已存在则更新，否则新增
     */
    public boolean CommintUpdateContent(List<BaseContent> contentlist) {
        // Never reassigned, so the result is true unless an exception is caught; an empty list
        // also returns true.
        boolean flag = true;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String sql = "select * from T_CONTENT_CONFIG where TYPE=?";
        try {
            db = this.dbHelper.getWritableDatabase();
            for (BaseContent baseContent : contentlist) {
                String[] strIndex = new String[]{baseContent.getType()};
                // Closes the previous item's cursor before it is replaced, so at most one cursor
                // is open at a time.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = db.rawQuery(sql, strIndex);
                // Any match counts, and the update's where clause hits every row with this TYPE,
                // so duplicate rows are all overwritten.
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    setContentValues(baseContent, values, "update");
                    // TYPE is dropped from the update values, so the key only selects rows and is
                    // never rewritten.
                    values.remove("TYPE");

                    String whereClause = "TYPE = ?";
                    String[] whereArgs = new String[]{baseContent.getType()};
                    db.update(tableName, values, whereClause,
                                                          whereArgs);
                    
                } else {
                    ContentValues values = new ContentValues();
                    setContentValues(baseContent, values,
                                                       "create");
                    // The insert's result is ignored, so a failed insert still leaves the flag
                    // true.
                    db.insert(tableName, null, values);
                }

            }
        } catch (Exception e) {
            // Each write runs outside any transaction, so items handled before the failure stay
            // saved; finally still closes the cursor and database before false is returned.
            e.printStackTrace();
            return false;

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
