/*
 * Persistent record of one client visit. The ahibernate annotations map it to table
 * T_JOB_ACTIVITY, each field to the column named in its Column annotation, on top of what Model
 * supplies. Every value, times included, is kept as a string, so this class enforces no format or
 * range, and its getters and setters only copy values. visitContent holds comma-joined codes in
 * the same form that MultiChoiceSpinner.getSpinnerKey returns, and recordId links the visit to the
 * record it belongs to.
 */
package com.cyderia.esales.client.schedule.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

/**
 * 展业活动 (拜访记录), 属于一条展业记录.
 */
@Table(name = "T_JOB_ACTIVITY")
public class JobActivity extends Model {

	private static final long serialVersionUID = 1L;

	/**
	 * The column name in the annotation, not the Java field name, is what binds each value to its
	 * table column.
	 */
	@Column(name = "RECORD_ID")
	private String recordId;

	@Column(name = "CUSTOMER_ID")
	private String customerId;

	@Column(name = "CUSTOMER_NAME")
	private String customerName;

	@Column(name = "PHONE")
	private String phone;

	@Column(name = "ADDRESS")
	private String address;

	/**
	 * Start, end and revisit times are plain text. Comparing them as strings orders them correctly
	 * only when all of them share one fixed-width format.
	 */
	@Column(name = "VISIT_START_TIME")
	private String visitStartTime;

	@Column(name = "VISIT_END_TIME")
	private String visitEndTime;

	/** 拜访内容代码, 逗号分隔 */
	@Column(name = "VISIT_CONTENT")
	private String visitContent;

	@Column(name = "VISIT_DESC")
	private String visitDesc;

	@Column(name = "REVISIT_TIME")
	private String revisitTime;

	/** 是否已做活动量分析 Y/N */
	@Column(name = "IS_ANALYSE")
	private String isAnalyse;

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getVisitStartTime() {
		return visitStartTime;
	}

	public void setVisitStartTime(String visitStartTime) {
		this.visitStartTime = visitStartTime;
	}

	public String getVisitEndTime() {
		return visitEndTime;
	}

	public void setVisitEndTime(String visitEndTime) {
		this.visitEndTime = visitEndTime;
	}

	public String getVisitContent() {
		return visitContent;
	}

	public void setVisitContent(String visitContent) {
		this.visitContent = visitContent;
	}

	public String getVisitDesc() {
		return visitDesc;
	}

	public void setVisitDesc(String visitDesc) {
		this.visitDesc = visitDesc;
	}

	public String getRevisitTime() {
		return revisitTime;
	}

	public void setRevisitTime(String revisitTime) {
		this.revisitTime = revisitTime;
	}

	public String getIsAnalyse() {
		return isAnalyse;
	}

	public void setIsAnalyse(String isAnalyse) {
		this.isAnalyse = isAnalyse;
	}
}
