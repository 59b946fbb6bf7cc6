/*
 * Stores the per-thread progress of a multi-threaded download in T_DOWNLOAD_THREAD, keyed by the
 * owning DownloadRecord's ID (SOFT_ID) and each thread's id. saveDownloading inserts one row per
 * thread, updateDownloading later overwrites only the completed size of those rows, and
 * deleteDownloading drops every row of a record. Each method opens the writable database itself
 * and closes it before returning.
 */
package com.cyderia.esales.client.system.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.system.download.MultiThreadDownload;
import com.cyderia.esales.client.system.model.DownloadRecord;
import com.cyderia.esales.client.system.model.DownloadThreadInfo;

/**
 * 下载记录操作类
 * @ClassName:   DownloadInfoImpl   
 */
public class DownloadInfoImpl extends BaseDaoImpl<DownloadThreadInfo> {

    private final static String DBNAME = Env.DB_PATH + "esales.sqlite";
    private final static Class<?>[] clazz = {DownloadThreadInfo.class};

    /**
     * 注入context
     * @param context 上下文
     */
    public DownloadInfoImpl(Context context){
        super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8,clazz));
    }

    /**
     * 保存下载信息
     * @param threads
     * @param downoadR
     */
    public void saveDownloading(MultiThreadDownload[] threads,DownloadRecord downoadR){
    	LogUtils.logInfo("tag", "数据保存");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // All inserts share one transaction: if any execSQL throws, endTransaction runs
            // without setTransactionSuccessful and none of the rows are kept. An empty threads
            // array commits nothing.
            db.beginTransaction();
            for(MultiThreadDownload info : threads){
                String sql = "INSERT INTO T_DOWNLOAD_THREAD(SOFT_ID,ID,START_POS,END_POS,COMPELETE_SIZE,URL) values(?,?,?,?,?,?)";
                // The URL column gets the record's getParams() value, repeated on every thread
                // row.
                db.execSQL(sql, new Object[]{downoadR.getID(),info.id,info.start,info.end,info.currentDownloadSize,downoadR.getParams()});
            }
            db.setTransactionSuccessful();
            LogUtils.logInfo("tag", "数据保存成功");
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Removes every thread row whose SOFT_ID equals the record's ID, outside any transaction; a
     * record with no saved rows leaves the table unchanged.
     */
    public void deleteDownloading(DownloadRecord downoadR){
    	LogUtils.logInfo("tag", "数据删除");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String sql = "DELETE FROM T_DOWNLOAD_THREAD WHERE SOFT_ID=?";
        db.execSQL(sql, new Object[]{downoadR.getID()});
        db.close();
    }
    
    /**
     * 更新下载记录
     * @param threads
     * @param downoadR
     */
    public void updateDownloading(MultiThreadDownload[] threads,DownloadRecord downoadR){
    	LogUtils.logInfo("tag", "数据更新");
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();
            for(MultiThreadDownload info : threads){
                // Rows are matched on both thread id and SOFT_ID, so a thread with no row saved by
                // saveDownloading is skipped without error.
                String sql = "UPDATE T_DOWNLOAD_THREAD SET COMPELETE_SIZE=? WHERE ID=? AND SOFT_ID=?";
                LogUtils.logInfo("tag", info.currentDownloadSize+"="+info.id+"="+downoadR.getID());
                db.execSQL(sql, new Object[]{info.currentDownloadSize, info.id,downoadR.getID()});
            }
            LogUtils.logInfo("tag", "数据更新成功");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
