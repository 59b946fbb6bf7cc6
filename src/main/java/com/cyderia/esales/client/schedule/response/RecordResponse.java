/*
 * Adds one JobRecord and arrays of CustomerFamily and Customer to BaseResponse as public fields
 * with no accessors. Each field stays null until it is assigned directly.
 */
package com.cyderia.esales.client.schedule.response;

import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.schedule.model.JobRecord;

public class RecordResponse extends BaseResponse {
	public JobRecord jobRecord;
	public CustomerFamily[] customerFamilyList;
	public Customer[] customerList;
}
