/*
 * Response holding the list of greeting entries returned by the server.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.proposal.model.Greeting;
import com.cyderia.esales.client.pub.BaseResponse;

import java.util.List;

/**
 * 祝福语 
 */
public class GreetingResponse extends BaseResponse {
	public List<Greeting> greetingList;
}
