/*
 * Mutable bean of review query conditions, any of which may stay null. Every field is a string,
 * page number and dates included, so nothing here checks formats, ranges, or that startDate comes
 * before endDate.
 */
package com.cyderia.esales.client.schedule.vo;

/**
 * 日志审批查询条件
 */
public class ScheduleReviewVO {

	private String agentName;
	private String department;
	private String startDate;
	private String endDate;
	private String agentGrade;
	private String agentGroup;
	/**
	 * Plain text like the other fields, so it is not checked to be a number or to be at least one.
	 */
	private String pageNo;
	/** 03 待审批, 04 已审批 */
	private String state;

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getAgentGrade() {
		return agentGrade;
	}

	public void setAgentGrade(String agentGrade) {
		this.agentGrade = agentGrade;
	}

	public String getAgentGroup() {
		return agentGroup;
	}

	public void setAgentGroup(String agentGroup) {
		this.agentGroup = agentGroup;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
