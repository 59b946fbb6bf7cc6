/*
 * Carries one page of ScheduleReviewRespVO items and its page number on top of BaseResponse. The
 * getter returns the stored list itself, so changes made to it show in the response.
 */
package com.cyderia.esales.client.schedule.response;

import com.cyderia.esales.client.pub.BaseResponse;
import com.cyderia.esales.client.schedule.vo.ScheduleReviewRespVO;

import java.util.List;

public class ScheduleReviewResponse extends BaseResponse {
	
	private List<ScheduleReviewRespVO> reviewJobRecordList;
	/**
	 * The page number is kept as text, so callers parse it before any arithmetic.
	 */
	private String pageNo;
	
	public List<ScheduleReviewRespVO> getReviewJobRecordList() {
		return reviewJobRecordList;
	}
	
	public void setReviewJobRecordList(List<ScheduleReviewRespVO> reviewJobRecordList) {
		this.reviewJobRecordList = reviewJobRecordList;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
}
