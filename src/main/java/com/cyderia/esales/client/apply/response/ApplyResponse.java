/*
 * One response type for all the apply calls: each call fills only the fields it returns, and the
 * rest stay null.
 */
package com.cyderia.esales.client.apply.response;

import com.cyderia.esales.client.apply.model.Apply;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.CustomerUnionQuestionVO;
import com.cyderia.esales.client.pub.BaseResponse;

import java.util.List;

/**
 * 投保单接口的返回：提交、状态查询、缴费、列表、详情、客户合并。
 */
public class ApplyResponse extends BaseResponse {
	/**
	 * Fields are public as well as exposed by getters, and all are filled by whatever parses the
	 * response; pageNo stays a string.
	 */
	public String state; //投保单状态
	public String applyNo; //投保单号
	public String pageNo; //页码
	public List<Apply> applyList; //投保单列表
	public ApplyVO apply; //投保单详情
	public List<CustomerUnionQuestionVO> customerUnionQuestionVOList; //客户合并问题

	public String getState() {
		return state;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public String getPageNo() {
		return pageNo;
	}

	public List<Apply> getApplyList() {
		return applyList;
	}

	public ApplyVO getApply() {
		return apply;
	}

	public List<CustomerUnionQuestionVO> getCustomerUnionQuestionVOList() {
		return customerUnionQuestionVOList;
	}
}
