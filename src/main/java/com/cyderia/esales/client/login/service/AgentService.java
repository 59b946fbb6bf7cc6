/*
 * Saves the agent's login JSON into the given preferences. When a push connection manager already
 * exists, it also resets the push session by disconnecting, dropping the stored account and
 * restarting the notification service. The constructor's context is kept for stopping and starting
 * that service.
 */
package com.cyderia.esales.client.login.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyderia.esales.client.R;
import com.cyderia.esales.client.pub.GenericService;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.obvivex.androidpn.Constants;
import com.obvivex.androidpn.NotificationService;
import com.obvivex.androidpn.ServiceManager;

public class AgentService extends GenericService {
	/**
	 * Held apart from the superclass so that stopService and ServiceManager can use it.
	 */
	private Context context;

	public AgentService(Context context) {

		super(context);
		this.context = context;
	}

	public void saveAgent(SharedPreferences loginsp, String json) {
		
		LogUtils.logDebug(getClass(), "执行了联网加载之后的存储本地");
		SharedPreferences.Editor editor = loginsp.edit();
		editor.putString("login_tag", json);
		// commit() writes synchronously, so the JSON is stored before the push session is touched.
		editor.commit();
		// With no manager, saving the JSON is the whole effect.
		if(null != Constants.xmppManager){
			LogUtils.logDebug(getClass(), "xmppManager----------------执行了清除本地用户名密码");
			Constants.xmppManager.disconnect();
			// Disconnects first, then removes the account, before the service is stopped and
			// started again below.
			Constants.xmppManager.removeAccount(); 
			//停掉 NotificationService
			Intent intent = NotificationService.getIntent();
			context.stopService(intent);
			//重新开始NotificationService
			ServiceManager serviceManager = new ServiceManager(context);
	        serviceManager.setNotificationIcon(R.drawable.icon);
	        serviceManager.startService();
			
		}
	}

}
