/*
 * Server reply to a customer search that adds a customer list to the base response. The list stays
 * null when the reply carried none, and only a getter exists.
 */
package com.cyderia.esales.client.customer.response;

import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.pub.BaseResponse;

import java.util.List;

/**
 * 服务器客户查询结果
 */
public class CustomerResponse extends BaseResponse {

	private List<Customer> customerList;

	public List<Customer> getCustomerList() {
		return customerList;
	}
}
