/*
 * Describes one interest table header column as a Serializable bean. Its children list starts
 * empty rather than null, and getChildren returns that live list. Callers add sub-columns to it
 * directly, since there is no setter for it.
 */
package com.cyderia.esales.client.proposal.compute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Header of one interest column: its id, title, parent title and width. Columns with the same
 * parent title are gathered as children of a parent style when the header is built.
 */
public class InterestStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String parentName;
	private float columnWidth;
	/**
	 * A raw List, so nothing checks what is added; code that reads it must cast the elements
	 * itself.
	 */
	private List children = new ArrayList();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public float getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(float columnWidth) {
		this.columnWidth = columnWidth;
	}

	public List getChildren() {
		return children;
	}
}
