/*
 * DAO for Greeting rows in esales.sqlite that adds a batch upsert on T_GREETING keyed by ID. Each
 * item is looked up by its numeric ID, then updated or inserted with values from setContentValues.
 * One writable database serves the batch and is closed afterwards; the result reports whether the
 * whole loop finished.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

/**
 * 
 * 功能描述：首页通告
 * 
 */
public class GreetingDaoImpl extends BaseDaoImpl<Greeting> {
    
    /** 数据库名称 */
    private static final String DBNAME = Env.DB_PATH + "esales.sqlite";
    
    /** 数据库表Class Model */
    private static final Class<?>[] clazz = { Greeting.class };
    
    /**
     * 
     * 构造方法
     * 
     * @param context
     */
    public GreetingDaoImpl(Context context) {
        super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
    }

    /**
     * 按 ID 已存在则更新，否则新增
     */
    public boolean updateGreetingDB(List<Greeting> greetingslist) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String sql = "select * from T_GREETING where ID=?";
        // Starts false and becomes true only after every item is written, so any exception leaves
        // false.
        boolean flag = false;
        try {
            db = this.dbHelper.getWritableDatabase();
            for (Greeting greeting : greetingslist) {
                // The ID is parsed as an int and then turned back into a string, which normalizes
                // it: "007" is queried as '7'. A non-numeric ID throws NumberFormatException and a
                // null ID throws NullPointerException; both end in the catch with false.
                int greetingid = Integer.parseInt(greeting.getId().toString());
                String[] strIndex = new String[]{Integer.toString(greetingid)};
                // Closes the previous item's cursor so only one stays open while the loop runs.
                if (cursor != null) {
                    cursor.close();
                }
                cursor = db.rawQuery(sql, strIndex);
                if (cursor.getCount() > 0) {
                    ContentValues values = new ContentValues();
                    setContentValues(greeting, values, "update");
                    int proID = Integer.parseInt(greeting.getId().toString());
                    // ID is removed so the update changes only data columns; the parsed ID goes
                    // into the where clause instead.
                    values.remove("ID");
                    String whereClause = "ID = ?";
                    String[] whereArgs = new String[]{Integer.toString(proID)};
                    db.update(tableName, values, whereClause,
                                                          whereArgs);
                    
                } else {
                    ContentValues values = new ContentValues();
                    setContentValues(greeting, values,
                                                       "create");
                    // The insert's result is not checked, so only an exception marks the batch as
                    // failed.
                    db.insert(tableName, null, values);
                }

            }
            flag = true;
        } catch (Exception e) {
            // This log text says insert even when the failure came from an update.
            LogUtils.logDebug("GreetingDaoImpl", "[insert] into DB Exception.");
            e.printStackTrace();
            flag = false;
        } finally {
            // Runs on success and failure alike, so the cursor and database are closed before the
            // flag is returned.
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
