/*
 * Maps a T_CONTENT_CONFIG row onto a bean holding a type code and its text content, with any
 * further row fields coming from BaseModel. The column names here are upper-case TYPE and CONTENT,
 * unlike the lower-case names used in News.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;

import java.io.Serializable;

/**
 * A text block of the printed proposal, keyed by its type code ("01", "02", ...).
 */
@Table(name = "T_CONTENT_CONFIG")
public class BaseContent extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "TYPE")
	private String type;

	@Column(name = "CONTENT")
	private String content;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
