/*
 * Queries the logged-in agent's salary by building a POST with the agent's code and password from
 * App plus fixed request codes. It hands the request to RequestTask, which reports back to the
 * caller's RequestListener.
 */
package com.cyderia.esales.client.schedule.service;

import android.app.Activity;
import android.content.Context;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.RequestListener;
import com.cyderia.esales.client.pub.RequestTask;
import com.cyderia.esales.client.pub.net.PubURL;

import java.util.HashMap;
import java.util.Map;

public class CommissionService extends GenericService {
	private App app;
	private Context context;

	public CommissionService(Context context) {
		super(context);
		this.context = context;
		// The context must be an Activity, otherwise this cast throws.
		this.app = (App) ((Activity) context).getApplication();
	}

	public void queryCommission(String indexCalNo,
			RequestListener requestListener) {
		PubURL pubUrl = new PubURL();
		pubUrl.setUrl("http://sales.example:8080/esales_salaryController.do");
		Map<String, String> params = new HashMap<String, String>();
		params.put("agentCode", app.getAgent().getAgentCode());
		params.put("clientType", "01");
		params.put("method", "queryAgentSalary");
		params.put("pwd", app.getAgent().getPassword());
		params.put("xmlsource", "13");
		params.put("version", "01");
		params.put("servicecode", "16");
		// indexCalNo is sent only when isNotNull accepts it; otherwise the parameter is left out
		// entirely.
		if(isNotNull(indexCalNo)) {
			params.put("indexCalNo", indexCalNo);
		}
		pubUrl.setPostData(params);

		new RequestTask(context, requestListener, true, null, null)
				.execute(pubUrl);
	}
}
