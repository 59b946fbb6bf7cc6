/*
 * Response wrapper that adds a list of CustomerCont to what BaseResponse holds; the list stays
 * null until setCustomerCont is called.
 */
package com.cyderia.esales.client.customer.response;

import com.cyderia.esales.client.customer.model.CustomerCont;
import com.cyderia.esales.client.pub.BaseResponse;

import java.util.List;

/**
 * 客户名下保单集合查询响应类.
 *
 */
public class CustomerContsResult extends BaseResponse {
	private List<CustomerCont> customerCont;
	public List<CustomerCont> getCustomerCont() {
		return customerCont;
	}
	public void setCustomerCont(List<CustomerCont> customerCont) {
		this.customerCont = customerCont;
	}

}
