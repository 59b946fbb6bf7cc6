/*
 * Extends BaseCustomer with one relationToAppnt string, unchecked and null until set.
 */
package com.cyderia.esales.client.apply.vo;

public class Insurant extends BaseCustomer {
	private String relationToAppnt;

	public String getRelationToAppnt() {
		return relationToAppnt;
	}

	public void setRelationToAppnt(String relationToAppnt) {
		this.relationToAppnt = relationToAppnt;
	}

}
