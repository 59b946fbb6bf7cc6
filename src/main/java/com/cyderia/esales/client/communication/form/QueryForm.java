/*
 * Carries the filter for a system-message query as plain strings: message id, title keyword, read
 * flag (ReadFlag values), scroll direction (ScrollWay values), receive time and agent code.
 */
package com.cyderia.esales.client.communication.form;

public class QueryForm {
	/**ID*/
	private String id;
	/**标题关键字*/
	private String key;
	/**阅读标志*/
	private String hasRead;
	/**滚动方式*/
	private String scollWay;
	/**接收时间*/
	private String receiveTime;
	/**代理人代码*/
	private String agentCode;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getHasRead() {
		return hasRead;
	}
	public void setHasRead(String hasRead) {
		this.hasRead = hasRead;
	}
	public String getScollWay() {
		return scollWay;
	}
	public void setScollWay(String scollWay) {
		this.scollWay = scollWay;
	}
	public String getReceiveTime() {
		return receiveTime;
	}
	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	/**清空数据*/
	public void clear(){
		// Resets the search filters but keeps id and agentCode, so the form can be reused for the
		// same agent.
		this.setHasRead(null);
		this.setKey(null);
		this.setReceiveTime(null);
		this.setScollWay(null);
	}
}
