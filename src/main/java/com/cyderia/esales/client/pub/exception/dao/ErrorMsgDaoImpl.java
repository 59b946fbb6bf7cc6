/*
 * Stores error messages in the T_ERROR_MSG table of the esales.sqlite database and sorts them by
 * the IS_UPLOAD flag. Rows holding '0' are pending and are read newest first, while rows holding
 * '1' are sent and are removed in one statement. All reads and writes go through the helpers
 * inherited from BaseDaoImpl.
 */
package com.cyderia.esales.client.pub.exception.dao;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.exception.model.ErrorMsg;

import java.util.List;

public class ErrorMsgDaoImpl extends BaseDaoImpl<ErrorMsg> {
    // 获得db路径
    private static String DBNAME = Env.DB_PATH + "esales.sqlite";
    
    // 要创建的所有Model表放在这里
    private static final Class<?>[] clazz = { ErrorMsg.class };
    
    /**
     * Lets a caller pass in its own helper instead of the one built from a Context.
     */
    public ErrorMsgDaoImpl(SQLiteOpenHelper dbHelper) {
        super(dbHelper);
    }

    private static final String dbName = "esales.sqlite";

    public ErrorMsgDaoImpl(Context context) {
        super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
    }
    
    public List<ErrorMsg> findUnuploadMsg() {
        String sql = "select * from T_ERROR_MSG where IS_UPLOAD= '0'order by CREAT_TIME desc";
        return rawQuery(sql, null);
    }
    
    public void deleteUploadMsg(){
        String sql = "delete from T_ERROR_MSG where IS_UPLOAD = '1'" ; 
        execSql(sql, null);
    }
    public long insertMsg(ErrorMsg errorMsg) {
        return insert(errorMsg);
    }
    /**
     * Each message is set to '1' in memory before its own update, so the stored row leaves the
     * pending set; rows are written one at a time.
     */
    public void updateMsgList(List<ErrorMsg> errorMsgList){
        for (ErrorMsg errorMsg : errorMsgList) {
            errorMsg.setIsUpload('1');
            update (errorMsg);
        }
        
    }
}
