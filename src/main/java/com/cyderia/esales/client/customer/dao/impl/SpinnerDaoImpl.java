/*
 * Answers lookups on the code table in t_code.sqlite through the base DAO's raw query helpers: a
 * reverse relation code, a check that a product belongs to a category, and the product list of a
 * category. Each method binds its arguments as SQL parameters instead of building them into the
 * query text.
 */
package com.cyderia.esales.client.customer.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;

import java.util.List;
import java.util.Map;

/**
 * 代码表(t_code)查询: 反向关系, 按类别配置的产品列表.
 * 产品配置行: code_type=类别, code=产品代码, code_name=产品名称, reserve=产品类型.
 */
public class SpinnerDaoImpl extends BaseDaoImpl<String> {
	private static final String DBNAME = Env.DB_PATH + "t_code.sqlite";
	private static final Class<?>[] clazz = { String.class };

	public SpinnerDaoImpl(Context context) {
		super(BaseDBHelper.getBaseDBIntence(context, DBNAME, 8, clazz));
	}

	/**
	 * 反向关系代码, 可能为 "男:女" 两个代码; 无记录时为空串
	 */
	public String getReverseCode(String codeType, String code) {
		// Only the first matching row is used; if several rows share code_type and code, the rest
		// are ignored.
		List<Map<String, String>> rows = query2MapList(
				"select reverse_code from t_code where code_type=? and code=?", new String[] { codeType, code });
		// A missing row and a null reverse_code both end up as an empty string, so callers cannot
		// tell the two cases apart.
		String reverse = rows.isEmpty() ? null : rows.get(0).get("reverse_code");
		return reverse == null ? "" : reverse;
	}

	/**
	 * 产品是否配置在该类别中
	 */
	public boolean getMainProoduct(String codeType, String productCode) {
		// True when at least one row matches. Which column is selected does not affect the result.
		return isExist("select code from t_code where code_type=? and code=?", new String[] { codeType, productCode });
	}

	/**
	 * 类别中配置的产品, 键为 product_code, product_name, product_type
	 */
	public List<Map<String, String>> getSimpleProoduct(String codeType) {
		// Ordering by rowid gives a stable order tied to how the rows were stored, not to product
		// names or codes.
		return query2MapList("select code as product_code, code_name as product_name, reserve as product_type"
				+ " from t_code where code_type=? order by rowid", new String[] { codeType });
	}
}
