/*
 * Base for entities keyed by a String ID, with the same timestamp columns as BaseModel. Subclasses
 * inherit the three mapped columns through getColumnFields.
 */
package com.cyderia.esales.client.pub.db.ahibernate.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;

import java.io.Serializable;

/**
 * 以字符串为主键的实体基类
 */
public class Model implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "ID")
	private String id;

	/**
	 * Timestamps are plain TEXT, and only callers set them.
	 */
	@Column(name = "CREATE_TIME")
	private String createTime;

	@Column(name = "UPDATE_TIME")
	private String updateTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
