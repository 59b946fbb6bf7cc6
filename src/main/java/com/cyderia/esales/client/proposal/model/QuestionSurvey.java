/*
 * Maps one row of T_QUESTION_SURVEY, linking a questionnaire to its proposal through a proposalId
 * string. The whole question list is kept in a single string column, QUESTION_DETAIL.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.BaseModel;

import java.io.Serializable;

/**
 * QuestionSurvey模型
 *  
 */
@Table(name = "T_QUESTION_SURVEY")
public class QuestionSurvey extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 外键, 指向T_PROPOSAL */
	@Column(name = "PROPOSAL_ID")
	private String proposalId;

	/** 调查问题列表 */
	@Column(name = "QUESTION_DETAIL")
	private String questionDetail;

	public String getProposalId() {
		return proposalId;
	}

	public void setProposalId(String proposalId) {
		this.proposalId = proposalId;
	}

	/**
	 * Returns the QUESTION_DETAIL text unparsed; this class reads no structure out of it.
	 */
	public String getQuestionDetail() {
		return questionDetail;
	}

	public void setQuestionDetail(String questionDetail) {
		this.questionDetail = questionDetail;
	}

}
