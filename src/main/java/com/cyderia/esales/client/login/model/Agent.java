/*
 * A plain Serializable bean for one agent: code, name, organ id, branch type, id number and phone,
 * plus the password. Setters store values with no trimming or validation, and getters return them
 * unchanged.
 */
package com.cyderia.esales.client.login.model;

import java.io.Serializable;

/**
 * 代理人信息（登录响应中的 agentInfo）
 */
public class Agent implements Serializable {

	private static final long serialVersionUID = 1L;

	private String agentCode;

	private String agentName;

	/**
	 * This is an ordinary non-transient field, so Java serialization of an Agent writes it out
	 * along with the other fields.
	 */
	private String password;

	private String organId;

	private String branchType;

	private String idNo;

	private String phone;

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getOrganId() {
		return organId;
	}

	public void setOrganId(String organId) {
		this.organId = organId;
	}

	public String getBranchType() {
		return branchType;
	}

	public void setBranchType(String branchType) {
		this.branchType = branchType;
	}

	public String getIdNo() {
		return idNo;
	}

	public void setIdNo(String idNo) {
		this.idNo = idNo;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
