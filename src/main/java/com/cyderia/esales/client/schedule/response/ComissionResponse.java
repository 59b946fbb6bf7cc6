/*
 * Adds one WageResponseVo payload, held in tranDataVo, to whatever BaseResponse carries. The
 * payload stays null until it is set.
 */
package com.cyderia.esales.client.schedule.response;

import com.cyderia.esales.client.pub.BaseResponse;

public class ComissionResponse extends BaseResponse {

	private WageResponseVo tranDataVo;

	public WageResponseVo getTranDataVo() {
		return tranDataVo;
	}

	public void setTranDataVo(WageResponseVo tranDataVo) {
		this.tranDataVo = tranDataVo;
	}
	
	
	
}
