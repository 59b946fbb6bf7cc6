/*
 * Response carrying the server's current time as an unparsed string.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 获取服务器当前时间
 */
public class CurrentTimeResponse extends BaseResponse {
	public String currentTime;
}
