/*
 * Response carrying customers with their family and bank records as three separate arrays;
 * JobRecordResponse extends it to add job records to the same payload.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 客户列表数据项
 */
public class CustomerResponse extends BaseResponse {
	public Customer[] customerList;
	public CustomerFamily[] customerFamilyList;
	public CustomerBank[] customerBankList;
}
