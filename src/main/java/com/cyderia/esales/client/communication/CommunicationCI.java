/*
 * Turns a JSON payload of system messages, or a single message, into a list and hands it to
 * SysMessageService for saving, building a fresh service from the given App on each call.
 */
package com.cyderia.esales.client.communication;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.communication.model.SysMessage;
import com.cyderia.esales.client.communication.service.SysMessageService;
import com.cyderia.esales.client.pub.utils.JsonUtils;
import com.cyderia.esales.client.pub.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunicationCI {
	
	/**
	 * Returns the service's save count. A null or empty string, or JSON with no list, saves an
	 * empty list, and any exception leaves the result at 0.
	 */
	public int saveSysMessageSservice(App app,String messgeList) {
		int flag = 0;
		try {
			List<SysMessage> messList = new ArrayList<SysMessage>();
			if (!StringUtils.isNullOrEmpty(messgeList)){
				MessageResponse response = (MessageResponse)JsonUtils.json2Obj(MessageResponse.class, messgeList);
				if(response != null && response.list != null){
					messList = response.list;
				}
			}

			SysMessageService sysService = new SysMessageService(app);
			flag = sysService.saveSysMessage(messList);
		} catch (Exception e) {
		}
		return flag;
	}
	public void releaseSysMessage(App app,SysMessage message){
		List<SysMessage> messList = new ArrayList<SysMessage>();
		messList.add(message);
		SysMessageService sysService = new SysMessageService(app);
		sysService.saveSysMessage(messList);
	}
}
