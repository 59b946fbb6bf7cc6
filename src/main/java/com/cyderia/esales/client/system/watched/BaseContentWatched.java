/*
 * Describes one customer or sales sync request and applies its reply: getPubUrl builds the
 * endpoint and POST parameters from the type, method, date range and logged-in agent, and
 * loadedUpdate parses the JSON reply and writes customers, their families and bank details, and
 * for type "11" job records, into local storage. The class is Serializable but is not a Watcher.
 */
package com.cyderia.esales.client.system.watched;

import android.app.Activity;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.customer.CustomerCI;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.model.CustomerBank;
import com.cyderia.esales.client.customer.model.CustomerFamily;
import com.cyderia.esales.client.pub.net.PubURL;
import com.cyderia.esales.client.pub.utils.DES;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.schedule.model.JobRecord;
import com.cyderia.esales.client.schedule.service.JobRecordService;
import com.cyderia.esales.client.system.response.CustomerResponse;
import com.cyderia.esales.client.system.response.JobRecordResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BaseContentWatched implements Serializable {
	private static final long serialVersionUID = 1L;
	private App app;
	/**
	 * "10" selects the customer endpoint and "11" the sales endpoint in getPubUrl.
	 */
	private String type = "10";
	private String url;
	private String method = "uploadCustomers";
	private Activity mActivity;
	private String beginDate;
	private String endDate;

	public BaseContentWatched(Activity mActivity, String type,
			String beginDate, String endDate, String method) {
		this.mActivity = mActivity;
		this.type = type;
		// The Activity must belong to an App, or this cast throws ClassCastException.
		this.app = (App) mActivity.getApplication();
		this.beginDate = beginDate;
		this.endDate = endDate;
		this.method = method;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public PubURL getPubUrl() {
		PubURL pubUrl = new PubURL();

		String m = "";
		// Types other than "10" and "11" leave the URL unset on the returned PubURL while the post
		// data is still filled in.
		if (type.equals("10")) {
			m = ("http://app.example:8080/customerController.do" + m);
			pubUrl.setUrl(m);
		} else if (type.equals("11")) {
			m = ("http://app.example:8080/sellController.do" + m);
			pubUrl.setUrl(m);
		}

		Map<String, String> postData = new HashMap<String, String>();
		postData.put("method", method);
		postData.put("startDate", beginDate);
		postData.put("endDate", endDate);
		postData.put("clientType", "01");
		try {
			// Agent code and password are sent DES-encrypted; if encrypting either fails, that key
			// is left out of the post data and the request is still built.
			String agentCode = DES.encryptDES(app.getAgent().getAgentCode());
			postData.put("agentCode", agentCode);
		} catch (Exception e) {

			e.printStackTrace();
		}

		try {
			String pwd = DES.encryptDES(app.getAgent().getPassword());
			postData.put("pwd", pwd);
		} catch (Exception e) {

			e.printStackTrace();
		}
		pubUrl.setPostData(postData);
		return pubUrl;
	}

	public boolean loadedUpdate(String result) {

		// The whole reply is read as a CustomerResponse; each list is optional and skipped when
		// null, and each row is saved or updated through CustomerCI.
		CustomerResponse customerResponse = (CustomerResponse) JsonUtils
				.json2Obj(CustomerResponse.class, result);
		CustomerCI customerCI = new CustomerCI(mActivity);
		if (customerResponse.customerList != null) {
			for (Customer customer : customerResponse.customerList) {// 客户信息表
				customerCI.saveOrUpdateCustomerSystem(customer);
			}
		}

		if (customerResponse.customerFamilyList != null) {
			for (CustomerFamily customerFamily : customerResponse.customerFamilyList) {// 家庭信息表
				customerCI.saveOrUpdateCustomerFamilySystem(customerFamily);
			}
		}

		if (customerResponse.customerBankList != null) {
			for (CustomerBank customerBank : customerResponse.customerBankList) {// 银行信息表
				customerCI.saveOrUpdateCustomerBankSystem(customerBank);
			}
		}

		if (type.equals("11")) {
			// For type "11" the same JSON is parsed a second time as a JobRecordResponse, and each
			// job is stored with its own activity list.
			JobRecordResponse jobRecordResponse = (JobRecordResponse) JsonUtils
					.json2Obj(JobRecordResponse.class, result);
			if (jobRecordResponse.jobRecordList != null) {
				JobRecordService jobRecordService = new JobRecordService(
						mActivity);
				for (JobRecord jobRecord : jobRecordResponse.jobRecordList) {

					jobRecordService.insertOrUpdate(jobRecord,
							jobRecord.jobActivityList);
				}
			}
		}

		// True is returned no matter how many rows were written.
		return true;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
