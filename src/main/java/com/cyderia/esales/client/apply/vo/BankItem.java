/*
 * Holds one bank read from the downloaded bank table, with the code in key and the name in value,
 * so one object serves both as data and as a list entry.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.view.BaseItem;

/**
 * T_BANK（t_bank.sqlite，下载数据）中的一家银行：key 为银行编码，value 为银行名称；
 * 作为 BaseItem 放在银行下拉框中。
 */
public class BankItem extends BaseItem {
	@Column(name = "BANK_CODE")
	private String key;

	@Column(name = "BANK_NAME")
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns the name as is, so a row loaded without a name shows as null.
	 */
	@Override
	public String toString() {
		return value;
	}
}
