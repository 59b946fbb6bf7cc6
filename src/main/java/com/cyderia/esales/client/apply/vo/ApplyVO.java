/*
 * Mutable, Serializable apply form holding base info, an applicant, insured people and four impart
 * lists, read and replaced through getters and setters. Setters keep the objects passed in and
 * getters return them, so a list taken from a getter and then changed also changes this form.
 */
package com.cyderia.esales.client.apply.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 投保单。整个对象以 JSON 存于 T_APPLY.APPLY_DETAIL。
 */
public class ApplyVO implements Serializable {
	/**
	 * No serialVersionUID is declared, so Java serialization uses one computed from the class, and
	 * any field change alters it.
	 */
	private String id;
	private String proposalId;
	private String submitTime;
	private BaseInfo baseInfo;
	private Applicant applicant;
	/**
	 * Starts as an empty ArrayList, so getInsuredList is non-null until setInsuredList(null) is
	 * called; the four impart lists start null.
	 */
	private List<Insured> insuredList = new ArrayList<Insured>();
	private List<Impart> appntImpartList;
	private List<Impart> insurantImpartList;
	private List<Impart> agentImpartList;
	private List<Impart> clientImpartList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProposalId() {
		return proposalId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	public String getSubmitTime() {
		return submitTime;
	}

	public void setSubmitTime(String submitTime) {
		this.submitTime = submitTime;
	}

	public BaseInfo getBaseInfo() {
		return baseInfo;
	}

	public void setBaseInfo(BaseInfo baseInfo) {
		this.baseInfo = baseInfo;
	}

	public Applicant getApplicant() {
		return applicant;
	}

	public void setApplicant(Applicant applicant) {
		this.applicant = applicant;
	}

	public List<Insured> getInsuredList() {
		return insuredList;
	}

	/**
	 * Replaces the list rather than merging into it, so earlier entries are dropped.
	 */
	public void setInsuredList(List<Insured> insuredList) {
		this.insuredList = insuredList;
	}

	public List<Impart> getAppntImpartList() {
		return appntImpartList;
	}

	public void setAppntImpartList(List<Impart> appntImpartList) {
		this.appntImpartList = appntImpartList;
	}

	public List<Impart> getInsurantImpartList() {
		return insurantImpartList;
	}

	public void setInsurantImpartList(List<Impart> insurantImpartList) {
		this.insurantImpartList = insurantImpartList;
	}

	public List<Impart> getAgentImpartList() {
		return agentImpartList;
	}

	public void setAgentImpartList(List<Impart> agentImpartList) {
		this.agentImpartList = agentImpartList;
	}

	public List<Impart> getClientImpartList() {
		return clientImpartList;
	}

	public void setClientImpartList(List<Impart> clientImpartList) {
		this.clientImpartList = clientImpartList;
	}
}
