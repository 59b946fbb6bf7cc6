/*
 * Looks up a description in a local SQLite code table. The general overload builds a select by
 * string concatenation and runs it through a CodeTableDaoImpl opened on the given database. It
 * returns the requested column of the first row, or "" when no row matches. The short overload
 * fixes the database, table and column, and builds the where clause from the type and code.
 */
package com.cyderia.esales.client.pub.code;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 代码表映射类
 */
public class CodeTable {
    /**
     * 代码表名称
     */
    private static final String CODE_TABLE_NAME = "t_code";

    /**
     * 代码字段名称
     */
    private static final String CODE_DESC_COLUMN = "code_name";

    /**
     * 代码表数据库地址
     */
    private static final String CODE_DB_NAME = Env.DB_PATH + "t_code.sqlite";

    /**
     * 查询指定表中满足条件的第一行的指定列，无结果时返回空串
     */
    public static String getCodeDescByCode(
            Context context, String dbName, String tableName, String returnColumn, String whereClause) {

        // A new DAO object is built on every call; this class keeps none between lookups.
        CodeTableDaoImpl impl = new CodeTableDaoImpl(context, dbName);
        StringBuffer bsql = new StringBuffer();
        // All three parts are inserted verbatim, so whereClause must be a complete condition; e.g.
        // "code_name", "t_code", "code_type='A' and code='1'" gives "select code_name from t_code
        // where code_type='A' and code='1'".
        bsql.append("select ").append(returnColumn).append(" from ")
                .append(tableName).append(" where ").append(whereClause);

        LogUtils.logDebug(CodeTable.class, "getCodeDescByCode>>>" + bsql.toString());

        List<Map<String, String>> listMap = impl.query2MapList(bsql.toString(), null);

        // Prints "0" for a null result and the row count otherwise, so an empty list also prints
        // 0.
        LogUtils.logDebug(CodeTable.class, "result is null?" + (listMap == null ? "0" : listMap.size()));

        if (listMap != null && !listMap.isEmpty()) {
            LogUtils.logDebug(CodeTable.class, "result.get(0) is:" + String.valueOf(listMap.get(0)));
            // Only the first row counts; if that row has no returnColumn key the method returns
            // null, not "".
            return listMap.get(0).get(returnColumn);
        }
        return "";
    }

    /**
     * 根据代码类型和代码查询代码描述
     */
    public static String getCodeDescByCode(Context context, String code, String codeType) {
        // 转义单引号，防止拼接SQL时被注入
        String str = getCodeDescByCode(context, CODE_DB_NAME, CODE_TABLE_NAME,
                CODE_DESC_COLUMN, "code_type='" + String.valueOf(codeType).replace("'", "''")
                        + "' and code='" + String.valueOf(code).replace("'", "''") + "'");
        return str;
    }
}
