/*
 * Holds the parsed reply to a tool-list query, adding an array of Tools to the common BaseResponse
 * fields that ToolsService checks.
 */
package com.cyderia.esales.client.tools.response;

import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.tools.model.Tools;

/**
 * 
 * 查询工具列表返回结果
 * 
 *
 */
public class ToolsResponse extends BaseResponse {

	private Tools[] toolsList;

	public Tools[] getToolsList() {
		return toolsList;
	}

	public void setToolsList(Tools[] toolsList) {
		this.toolsList = toolsList;
	}
	
	
}
