/*
 * Reads sell-window records (SellLimit) from T_SELL_LIMIT in a separate t_code.sqlite file.
 * getOrganId fetches rows for a product code and limit type. getSaleTimeForProoduct checks one
 * record's begin and end times against the current time and returns a refusal message, or null
 * when the product may be sold now.
 */
package com.cyderia.esales.client.proposal.dao.impl;

import android.content.Context;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.dao.impl.BaseDaoImpl;
import com.cyderia.esales.client.pub.db.ahibernate.util.BaseDBHelper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.view.SellLimit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 功能描述：可售时间表
 * 
 */
@Table(name = "T_SELL_LIMIT")
public class SaleLimitDaoImpl extends BaseDaoImpl<SellLimit> {

	/**
	 * A different file from the esales.sqlite used by the proposal DAOs.
	 */
	private static final String dbName = "t_code.sqlite";

	/** 数据库名称 */
	private static String DBNAME = Env.DB_PATH + dbName;

	/** 数据库表Class Model */
	private static final Class<?>[] clazz = { SellLimit.class };

	/**
	 * 
	 * 构造方法
	 * 
	 * @param cxt
	 */
	public SaleLimitDaoImpl(Context cxt) {
		super(BaseDBHelper.getBaseDBIntence(cxt, DBNAME, 8, clazz));
	}

	/**
	 * 
	 * 
	 * 根据可售起止时间判断当前是否可售，不可售时返回提示信息，可售时返回 null
	 * 
	 * @param st
	 * @param productName
	 * @return
	 */
	public String getSaleTimeForProoduct(SellLimit st, String productName) {
		String result = null;
		// Times are parsed as "yyyy-MM-dd HH:mm:ss"; the current time is formatted and parsed the
		// same way, so milliseconds are dropped before comparing.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String beginDateBySql = st.getSell_begintime();
		String endDateBySql = st.getSell_endtime();

		// Entered when either bound is missing: a missing begin always refuses, while a missing
		// end only checks that the begin has passed.
		if (endDateBySql == null || "".equals(endDateBySql.trim()) || beginDateBySql == null
				|| "".equals(beginDateBySql.trim())) {
			try {
				if (beginDateBySql == null || "".equals(beginDateBySql.trim())) {
					if (productName != null) {
						result = "对不起，您目前没有通过E行销进行" + productName + "产品投保的操作权限";
					} else {
						result = "对不起，您目前没有通过E行销进行产品投保的操作权限";
					}
					return result;
				}
				// If this parse fails, the code falls to the second block, which fails on the same
				// begin and returns null.
				Date beginDate = sdf.parse(beginDateBySql);

				Date CurrentDate = new Date(System.currentTimeMillis());
				String CurrentDate_str = sdf.format(CurrentDate);
				Date curDate = sdf.parse(CurrentDate_str);
				if (curDate.compareTo(beginDate) < 0) {
					if (productName != null) {
						// The Date getters need adjusting: getYear is offset from 1900 and
						// getMonth counts from 0, so a March 5 begin is shown as 3月5日.
						result = "对不起，您目前没有通过E行销进行" + productName + "产品投保的操作权限，请在" + (beginDate.getYear() + 1900) + "年"
								+ (beginDate.getMonth() + 1) + "月" + beginDate.getDate() + "日以后通过E行销进行该产品组合的投保操作。";
					} else {
						result = "对不起，您目前没有通过E行销进行产品投保的操作权限";
					}
				}
				return result;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		try {
			Date beginDate = sdf.parse(beginDateBySql);
			Date endDate = sdf.parse(endDateBySql);

			Date CurrentDate = new Date(System.currentTimeMillis());
			String CurrentDate_str = sdf.format(CurrentDate);
			Date curDate = sdf.parse(CurrentDate_str);

			LogUtils.logInfo("LS", "CurrentDate：" + CurrentDate_str + ",beginDateBySql：" + beginDateBySql);
			// Outside the window means before begin or after end; both bounds are inclusive, so
			// the exact begin or end second still returns null.
			if (curDate.compareTo(beginDate) < 0 || curDate.compareTo(endDate) > 0) {
				if (productName != null) {
					result = "对不起，您目前没有通过E行销进行" + productName + "产品投保的操作权限，请在" + (beginDate.getYear() + 1900) + "年"
							+ (beginDate.getMonth() + 1) + "月" + beginDate.getDate() + "日以后通过E行销进行该产品组合的投保" + "操作。";
				} else {
					result = "对不起，您目前没有通过E行销进行产品投保的操作权限";
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 根据产品码以及产品类型查询可售信息
	 * 
	 * @param product_code
	 * @param limit_type
	 * @return
	 */
	public List<SellLimit> getOrganId(String product_code, String limit_type) {
		List<SellLimit> list = null;
		List<SellLimit> getlist = new ArrayList<SellLimit>();
		try {
			String sql = "select * from t_sell_limit where product_code=? and limit_type  =?";
			LogUtils.logInfo("LS", "sql:" + sql);
			// String.valueOf turns a null code or type into the text "null", so such calls match
			// no real rows rather than failing.
			list = this.rawQuery(sql, new String[] { String.valueOf(product_code), String.valueOf(limit_type) });
		} catch (Exception e) {

		}

		// Null if the query threw; otherwise the list of matching rows.
		return list;
	}

}
