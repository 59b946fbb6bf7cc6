/*
 * Read-only row of the manual-payment limit table. It has no setters or constructor, so both
 * fields are filled only through the column mapping.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;

/**
 * T_BANK_PAY_TOMANUAL 中的一条：key 为单笔限额，value 为处理方式（"1" 提示线下收费，其他须换卡）。
 */
public class BankItemDetail {
	@Column(name = "limit_quota")
	private String key;

	@Column(name = "operate_type")
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
