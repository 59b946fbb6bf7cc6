/*
 * Response with string flags saying whether data needs, or must, update.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.pub.BaseResponse;

/**
 *  是否自动更新数据库
 */

public class DataUpdateResponse extends BaseResponse {
	public String needUpdate;
	public String forceUpdate;
}
