/*
 * Read-only row of the review list. With no setters, its fields are filled only by code that
 * writes fields directly. Apart from id, the field names equal the keys that ScheduleReviewTable
 * binds, and id is not shown in that table.
 */
package com.cyderia.esales.client.schedule.vo;

/**
 * 待审批日志列表的一行; permission: 0 查阅, 1 审批.
 */
public class ScheduleReviewRespVO {

	private String id;
	private String department;
	private String agentName;
	private String agentGroup;
	private String agentGrade;
	private String recordDate;
	private String state;
	private String permission;

	public String getId() {
		return id;
	}

	public String getDepartment() {
		return department;
	}

	public String getAgentName() {
		return agentName;
	}

	public String getAgentGroup() {
		return agentGroup;
	}

	public String getAgentGrade() {
		return agentGrade;
	}

	public String getRecordDate() {
		return recordDate;
	}

	public String getState() {
		return state;
	}

	public String getPermission() {
		return permission;
	}
}
