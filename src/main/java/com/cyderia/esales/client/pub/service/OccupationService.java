/*
 * Looks up occupation records through OccupationDaoImpl, either one record by code or a list of
 * code, name and type rows limited to OCCUPATION_VER '002'. findOccupations builds the SQL text
 * itself with the private append helpers. Each helper adds one condition followed by a trailing '
 * and ', and the last 'and' is cut off before the query runs.
 */
package com.cyderia.esales.client.pub.service;

import android.content.Context;

import com.cyderia.esales.client.customer.dao.impl.OccupationDaoImpl;
import com.cyderia.esales.client.customer.model.Occupation;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;
import java.util.Map;

public class OccupationService extends GenericService {
	private OccupationDaoImpl occupationImpl;

	public OccupationService(Context context) {
		super(context);

		this.context = context;
		this.occupationImpl = new OccupationDaoImpl(context);
	}

	/**
	 * Returns the first row the DAO gives for the code, or null when the code fails isNotNull or
	 * nothing matches.
	 */
	public Occupation findOccupationByCode(String code) {
		Occupation occupation = null;
		if (isNotNull(code)) {
			List<Occupation> occup = occupationImpl
					.findOccupationByCode(code);
			if (occup != null && !occup.isEmpty()) {
				occupation = occup.get(0);
			}
		}
		return occupation;
	}

	public List<Map<String, String>> findOccupations(String occCode,
			String occName, boolean isFullText) {

		StringBuffer sql = new StringBuffer(
				"select OCCUPATION_CODE,OCCUPATION_NAME,OCCUPATION_TYPE from T_OCCUPATION");
		sql.append(" where OCCUPATION_VER ='002'");
		
		List<Map<String, String>> list;

		// With neither filter set, the base query runs unchanged and returns every occupation of
		// that version.
		if (!isNotNull(occCode) && !isNotNull(occName)) {
			list = occupationImpl
					.query2MapList(sql.toString(), null);
		} else {
			sql.append(" and ");
			// isFullText chooses exact equality on both columns. Otherwise the code must start
			// with occCode and the name must contain occName anywhere, so occCode 'A1' gives
			// OCCUPATION_CODE like 'A1%'.
			if (isFullText) {
				append(sql, occCode, "OCCUPATION_CODE");
				append(sql, occName, "OCCUPATION_NAME");
			} else {

				appendCodeLikeSql(sql, occCode, "OCCUPATION_CODE");
				appendLikeSql(sql, occName, "OCCUPATION_NAME");

			}
			// drop the trailing "and"
			if (sql.toString().contains("and")) {
				int lastAnd = sql.lastIndexOf("and");
				sql.delete(lastAnd, lastAnd + "and".length());
			}
			LogUtils.logDebug(OccupationService.class, sql.toString());
			list = occupationImpl.query2MapList(sql.toString(), null);
		}
		return list;
	}

	private void append(StringBuffer sql, String value, String column) {
		if (isNotNull(value)) {
			sql.append(" ");
			sql.append(column + "= '");
			// escape single quotes inside the SQL literal
			sql.append(value.replace("'", "''"));
			sql.append("' ");
			sql.append(" and ");
		}
	}

	private void appendLikeSql(StringBuffer sql, String value, String column) {
		if (isNotNull(value)) {
			sql.append(" ");
			sql.append(column + " like '%");
			sql.append(value.replace("'", "''"));
			sql.append("%' ");
			sql.append(" and ");
		}
	}

	private void appendCodeLikeSql(StringBuffer sql, String value, String column) {
		if (isNotNull(value)) {
			sql.append(" ");
			sql.append(column + " like '");
			sql.append(value.replace("'", "''"));
			sql.append("%' ");
			sql.append(" and ");
		}
	}

}
