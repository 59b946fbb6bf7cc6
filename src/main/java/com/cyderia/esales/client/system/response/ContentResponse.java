/*
 * Response holding the content items returned by the server as a public array.
 */
package com.cyderia.esales.client.system.response;

import com.cyderia.esales.client.proposal.model.BaseContent;
import com.cyderia.esales.client.pub.BaseResponse;

/**
 * 话术列表
 */
public class ContentResponse extends BaseResponse {
	public BaseContent[] contentList;
}
