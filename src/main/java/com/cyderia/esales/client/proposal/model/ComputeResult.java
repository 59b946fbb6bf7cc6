/*
 * Maps one result row of a rate query, read through BaseDaoImpl.rawQuery, whose "seq" and "value"
 * columns fill these fields. With no Table annotation, BaseDBHelper never creates a table for it.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;

import java.io.Serializable;

/**
 * One row of a rate query on a product database: every such query names its columns seq and
 * value. It has no table of its own.
 */
public class ComputeResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Column names are lowercase, but rawQuery matches them regardless of case.
	 */
	@Column(name = "seq")
	private String seq;

	/**
	 * Read with Cursor.getDouble; a NULL cell leaves this null rather than 0.
	 */
	@Column(name = "value")
	private Double value;

	public String getSeq() {
		return seq;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	public Double getValue() {
		return value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
