package com.cyderia.esales.client.system.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;

/**
 * 各类数据最后更新时间.
 */
@Table(name = "T_UPDATE_INFO")
public class UpdateInfo {

	@Column(name = "TYPE")
	private String type;

	@Column(name = "UPDATE_TIME")
	private String updateTime;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
