/*
 * Holds one policy as a plain data object: its numbers, agent and sales channel, applicant and
 * insured names and ID details, main risk name, totals, start date and a list of CustomerPol
 * entries. Every field is a String except that list. CustomerContsResult carries a list of these.
 * CustomerContService.object2Map reads every field through its matching getter, so each field
 * needs a getter named get plus the field name with its first letter in upper case.
 */
package com.cyderia.esales.client.customer.model;

import java.io.Serializable;
import java.util.List;

public class CustomerCont implements Serializable {
	private String contno;
	private String prtno;
	private String agentCode;
	private String saleChnl;
	private String appntNo;
	private String appntName;
	/**
	 * Holds a raw code; the service's object2Map and CustomerCont2Json replace it with its idtype
	 * description for display.
	 */
	private String appntIdType;
	private String appntIdNo;
	private String insuredName;
	private String insuredIdType;
	private String insuredIdNo;
	private String mainRiskName;
	/**
	 * Totals are kept as text, and nothing here parses or checks them as numbers.
	 */
	private String sumPrem;
	private String sumAmnt;
	private String cvalidate;
	private List<CustomerPol> lcpol;
	public String getContno() {
		return contno;
	}
	public void setContno(String contno) {
		this.contno = contno;
	}
	public String getPrtno() {
		return prtno;
	}
	public void setPrtno(String prtno) {
		this.prtno = prtno;
	}
	public String getAgentCode() {
		return agentCode;
	}
	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}
	public String getSaleChnl() {
		return saleChnl;
	}
	public void setSaleChnl(String saleChnl) {
		this.saleChnl = saleChnl;
	}
	public String getAppntNo() {
		return appntNo;
	}
	public void setAppntNo(String appntNo) {
		this.appntNo = appntNo;
	}
	
	public String getAppntName() {
		return appntName;
	}
	public void setAppntName(String appntName) {
		this.appntName = appntName;
	}
	public String getAppntIdType() {
		return appntIdType;
	}
	public void setAppntIdType(String appntIdType) {
		this.appntIdType = appntIdType;
	}
	public String getAppntIdNo() {
		return appntIdNo;
	}
	public void setAppntIdNo(String appntIdNo) {
		this.appntIdNo = appntIdNo;
	}
	
	public String getInsuredName() {
		return insuredName;
	}
	public void setInsuredName(String insuredName) {
		this.insuredName = insuredName;
	}
	public String getInsuredIdType() {
		return insuredIdType;
	}
	public void setInsuredIdType(String insuredIdType) {
		this.insuredIdType = insuredIdType;
	}
	public String getInsuredIdNo() {
		return insuredIdNo;
	}
	public void setInsuredIdNo(String insuredIdNo) {
		this.insuredIdNo = insuredIdNo;
	}
	public String getMainRiskName() {
		return mainRiskName;
	}
	public void setMainRiskName(String mainRiskName) {
		this.mainRiskName = mainRiskName;
	}
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up in this object.
	 */
	public List<CustomerPol> getLcpol() {
		return lcpol;
	}
	public void setLcpol(List<CustomerPol> lcpol) {
		this.lcpol = lcpol;
	}
	public String getSumPrem() {
		return sumPrem;
	}
	public void setSumPrem(String sumPrem) {
		this.sumPrem = sumPrem;
	}
	public String getSumAmnt() {
		return sumAmnt;
	}
	public void setSumAmnt(String sumAmnt) {
		this.sumAmnt = sumAmnt;
	}
	public String getCvalidate() {
		return cvalidate;
	}
	public void setCvalidate(String cvalidate) {
		this.cvalidate = cvalidate;
	}
	
	
}
