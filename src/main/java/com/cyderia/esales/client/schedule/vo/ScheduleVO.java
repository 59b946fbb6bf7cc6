package com.cyderia.esales.client.schedule.vo;

/**
 * 工作日志查询条件
 */
public class ScheduleVO {

	private String startDate;
	private String endDate;
	/** 拜访内容代码, 逗号分隔 */
	private String visitContent;
	private String customerName;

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

	public String getVisitContent() {
		return visitContent;
	}

	public void setVisitContent(String visitContent) {
		this.visitContent = visitContent;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
