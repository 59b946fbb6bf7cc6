/*
 * Holds one sales-limit row as five Strings that map through @Column annotations to columns of the
 * same upper-case names. Each field has a plain getter and setter, and no checks are made.
 */
package com.cyderia.esales.client.view;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;

import java.io.Serializable;

public class SellLimit implements Serializable {
	
	//险种代码
	@Column(name = "PRODUCT_CODE")
	private String product_code;
	
	@Column(name = "ORGAN_ID")
	private String organ_id;
	
	//限销起始日期
	@Column(name="SELL_BEGINTIME")
	private String sell_begintime;
	
	//限销截止日期
	@Column(name = "SELL_ENDTIME")
	private String sell_endtime;
	
	//限销类型
	@Column(name="LIMIT_TYPE")
	private String limit_type;

	public String getProduct_code() {
		return product_code;
	}

	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}

	public String getOrgan_id() {
		return organ_id;
	}

	public void setOrgan_id(String organ_id) {
		this.organ_id = organ_id;
	}

	/**
	 * Both dates are stored as the Strings they were set to. Nothing parses them or checks that
	 * the begin date comes before the end date.
	 */
	public String getSell_begintime() {
		return sell_begintime;
	}

	public void setSell_begintime(String sell_begintime) {
		this.sell_begintime = sell_begintime;
	}

	public String getSell_endtime() {
		return sell_endtime;
	}

	public void setSell_endtime(String sell_endtime) {
		this.sell_endtime = sell_endtime;
	}

	public String getLimit_type() {
		return limit_type;
	}

	public void setLimit_type(String limit_type) {
		this.limit_type = limit_type;
	}
	
	
}
