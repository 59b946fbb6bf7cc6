/*
 * Adds to Customer a single free-text relationToSelf value for the insured person; it stays null
 * until set.
 */
package com.cyderia.esales.client.analysis.vo;

import com.cyderia.esales.client.customer.model.Customer;

/**
 * 
 * 家庭保障专用vo，即被保人对象
 *
 *
 */
public class CustomerVO extends Customer{
	private String relationToSelf;//与本人关系

	public String getRelationToSelf() {
		return relationToSelf;
	}

	public void setRelationToSelf(String relationToSelf) {
		this.relationToSelf = relationToSelf;
	}


	
}
