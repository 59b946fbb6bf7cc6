/*
 * Holds four independent boolean flags, each false until its setter is called. The class links
 * none of them, so any combination can be set, and the accessors use the is prefix that bean tools
 * expect for booleans.
 */
package com.cyderia.esales.client.apply.vo;

public class ElectSigntureVO {
	private boolean messageFlag = false;
	private boolean promptFlag = false;
	private boolean insuresureFlag = false;
	private boolean agentFlag = false;

	public boolean isMessageFlag() {
		return messageFlag;
	}

	public void setMessageFlag(boolean messageFlag) {
		this.messageFlag = messageFlag;
	}

	public boolean isPromptFlag() {
		return promptFlag;
	}

	public void setPromptFlag(boolean promptFlag) {
		this.promptFlag = promptFlag;
	}

	public boolean isInsuresureFlag() {
		return insuresureFlag;
	}

	public void setInsuresureFlag(boolean insuresureFlag) {
		this.insuresureFlag = insuresureFlag;
	}

	public boolean isAgentFlag() {
		return agentFlag;
	}

	public void setAgentFlag(boolean agentFlag) {
		this.agentFlag = agentFlag;
	}
	
}
