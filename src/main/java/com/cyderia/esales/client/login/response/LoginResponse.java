/*
 * Response to an agent login, holding the agent profile next to whatever the base response
 * carries; agentInfo is a plain field with no checks.
 */
package com.cyderia.esales.client.login.response;

import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 代理人登录请求的响应对象<br>
 */
public class LoginResponse extends BaseResponse {

	private Agent agentInfo;

	public Agent getAgentInfo() {

		return agentInfo;
	}

	public void setAgentInfo(Agent agentInfo) {

		this.agentInfo = agentInfo;
	}

}
