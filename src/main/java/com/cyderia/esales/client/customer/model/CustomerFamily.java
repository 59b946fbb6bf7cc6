/*
 * Maps one row of T_CUSTOMER_FAMILY, linking two customers by their ids with a relation value.
 * Each field is bound to its column through the @Column annotation.
 */
package com.cyderia.esales.client.customer.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

/**
 * 客户家庭成员.
 *
 */
@Table(name = "T_CUSTOMER_FAMILY")
public class CustomerFamily extends Model {
	
	@Column(name = "FIRST_CUSTOMER_ID")
	private String firstCustomerId; //关系一方id
	
	@Column(name = "SECOND_CUSTOMER_ID")
	private String secondCustomerId; //关系另一方id
	
	/**
	 * Stored as free text; nothing here checks its value or says which of the two customers it
	 * describes.
	 */
	@Column(name = "RELATION")
	private String relation; //关系
	
	public String getFirstCustomerId() {
		return firstCustomerId;
	}

	public void setFirstCustomerId(String firstCustomerId) {
		this.firstCustomerId = firstCustomerId;
	}

	public String getSecondCustomerId() {
		return secondCustomerId;
	}

	public void setSecondCustomerId(String secondCustomerId) {
		this.secondCustomerId = secondCustomerId;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}
	
}
