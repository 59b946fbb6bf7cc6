/*
 * DAO for organisation lookups; it passes BaseDaoImpl the helper from
 * BaseDBHelper.getBaseDBIntence for the given context and database name, the value 8 and a
 * String-only class array.
 */
package com.cyderia.esales.client.pub.code;

import android.content.Context;

import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

public class ManageComTableDaoImpl extends BaseDaoImpl<String> {

    private static final Class<?>[] clazz = {String.class};

    public ManageComTableDaoImpl(Context context, String dbName) {
        super(BaseDBHelper.getBaseDBIntence(context, dbName, 8, clazz));
    }

}
