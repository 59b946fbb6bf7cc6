/*
 * Holds one daily job record (record date, agent code, morning and afternoon plans, briefings,
 * approval opinion, state and approval time) as a Model mapped to table T_JOB_RECORD through
 * @Table and @Column annotations. The annotated fields each name their column; the agent name,
 * department, group and grade fields and the activity list carry no annotation and are plain
 * properties set and read through accessors. All scalar values, dates and times included, are kept
 * as strings.
 */
package com.cyderia.esales.client.schedule.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

import java.util.List;

@Table(name = "T_JOB_RECORD")
public class JobRecord extends Model {

	/**
	 * Fixed at 1, so Java serialization does not derive a version from the shape of the class.
	 */
	private static final long serialVersionUID = 1L;

	@Column(name = "RECORD_DATE")
	private String recordDate;

	@Column(name = "AGENT_CODE")
	private String agentCode;

	@Column(name = "MORNING_PLAN")
	private String morningPlan;

	@Column(name = "AFTERNOON_PLAN")
	private String afternoonPlan;

	@Column(name = "BRIEFINGS")
	private String briefings;

	@Column(name = "APPROVE_OPINION")
	private String approveOpinion;

	@Column(name = "STATE")
	private String state;

	@Column(name = "APPROVE_TIME")
	private String approveTime;
	
	private String agentName;
	private String department;
	private String agentGroup;
	private String agentGrade;
	
	/**
	 * Activities belonging to this record; the field is public as well as exposed through its
	 * getter and setter, and stays null until set.
	 */
	public List<JobActivity> jobActivityList;

	public String getRecordDate() {
		return recordDate;
	}

	public void setRecordDate(String recordDate) {
		this.recordDate = recordDate;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getMorningPlan() {
		return morningPlan;
	}

	public void setMorningPlan(String morningPlan) {
		this.morningPlan = morningPlan;
	}

	public String getAfternoonPlan() {
		return afternoonPlan;
	}

	public void setAfternoonPlan(String afternoonPlan) {
		this.afternoonPlan = afternoonPlan;
	}

	public String getBriefings() {
		return briefings;
	}

	public void setBriefings(String briefings) {
		this.briefings = briefings;
	}

	public String getApproveOpinion() {
		return approveOpinion;
	}

	public void setApproveOpinion(String approveOpinion) {
		this.approveOpinion = approveOpinion;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getApproveTime() {
		return approveTime;
	}

	public void setApproveTime(String approveTime) {
		this.approveTime = approveTime;
	}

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

	public String getAgentGroup() {
		return agentGroup;
	}

	public void setAgentGroup(String agentGroup) {
		this.agentGroup = agentGroup;
	}

	public String getAgentGrade() {
		return agentGrade;
	}

	public void setAgentGrade(String agentGrade) {
		this.agentGrade = agentGrade;
	}

	public List<JobActivity> getJobActivityList() {
		return jobActivityList;
	}

	public void setJobActivityList(List<JobActivity> jobActivityList) {
		this.jobActivityList = jobActivityList;
	}

	/**
	 * Static accessor for the serialization constant, always returning 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
