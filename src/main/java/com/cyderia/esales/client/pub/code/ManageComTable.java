/*
 * Looks up an organisation's name by its com_code in a local SQLite table. The general method
 * concatenates a select, runs it through a ManageComTableDaoImpl and returns the first row's
 * column, or "" when nothing matches. getManageComDescByComCode fixes the database, table and
 * "name" column and builds the condition from the id.
 */
package com.cyderia.esales.client.pub.code;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class ManageComTable {

    private static final String TABLE_NAME = "t_manage_com";
    /**
     * The file path is Env.DB_PATH plus "t_manage_com.sqlite", so renaming the table also renames
     * the expected file.
     */
    private static final String DB_NAME = Env.DB_PATH + TABLE_NAME + ".sqlite";

    /**
     * whereClause goes into the SQL verbatim; callers must quote and double any single quotes
     * themselves.
     */
    public static String getManageComDescByColumn(
            Context context, String dbName, String tableName, String returnColumn, String whereClause) {

        ManageComTableDaoImpl impl = new ManageComTableDaoImpl(context, dbName);
        StringBuffer bsql = new StringBuffer();
        bsql.append("select ").append(returnColumn).append(" from ")
                .append(tableName).append(" where ").append(whereClause);

        LogUtils.logDebug(ManageComTable.class, "getManageComDescByColumn>>>" + bsql.toString());

        List<Map<String , String>> listMap = impl.query2MapList(bsql.toString(), null);

        LogUtils.logDebug(ManageComTable.class, "result is null?" + (listMap == null ? "0" : listMap.size()));

        if (listMap != null && !listMap.isEmpty()) {
            LogUtils.logDebug(ManageComTable.class, "result.get(0) is:" + String.valueOf(listMap.get(0)));
            // Logs the value about to be returned, which is null when the first row lacks that
            // column.
            LogUtils.logDebug(ManageComTable.class, "result.get(0).get(" + returnColumn + ") is:" + listMap.get(0).get(returnColumn));
            return listMap.get(0).get(returnColumn);
        }
        return "";
    }

    /**
     * A null organId becomes the text "null" through String.valueOf, so it is matched as com_code
     * 'null' instead of throwing.
     */
    public static String getManageComDescByComCode(Context context , String organId) {

        // 转义单引号，防止拼接SQL时被注入
        String str = getManageComDescByColumn(
                context, DB_NAME, TABLE_NAME, "name", "com_code='" + String.valueOf(organId).replace("'", "''") + "'");

        return str;
    }
}
