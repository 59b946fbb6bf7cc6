/*
 * Holds one greeting text row of T_GREETING. The ID and timestamps come from BaseModel, and
 * BaseDBHelper builds the table from these Column annotations. As an ObjectAdapter it can feed
 * ArrayAdapter, which shows its content as the row text.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.adapter.ObjectAdapter;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;

import java.io.Serializable;

/**
 * A greeting printed before (foreword) or after (epilogue, type "1") the proposal.
 */
@Table(name = "T_GREETING")
public class Greeting extends BaseModel implements Serializable, ObjectAdapter {

	private static final long serialVersionUID = 1L;

	/** 类别：1 结束语，其余为开篇语 */
	@Column(name = "TYPE")
	private String type;

	@Column(name = "CONTENT")
	private String content;

	/**
	 * Stored as TEXT and compared by callers as a string; the shown code gives it no fixed set of
	 * values.
	 */
	@Column(name = "IS_VALID")
	private String isValid;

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

	public String getIsValid() {
		return isValid;
	}

	public void setIsValid(String isValid) {
		this.isValid = isValid;
	}

	/**
	 * ArrayAdapter.getView calls this for the row label, so a spinner of greetings shows the
	 * greeting text itself.
	 */
	@Override
	public String getObjectValue() {
		return content;
	}
}
