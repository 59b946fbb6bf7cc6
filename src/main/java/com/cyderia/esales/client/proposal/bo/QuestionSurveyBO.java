/*
 * Holds a single QuestionSurvey for a proposal. It stays null until setQuestionSurvey is called
 * and carries no other logic.
 */
package com.cyderia.esales.client.proposal.bo;

import com.cyderia.esales.client.proposal.model.QuestionSurvey;

public class QuestionSurveyBO {

	private QuestionSurvey questionSurvey;

	public QuestionSurvey getQuestionSurvey() {
		return questionSurvey;
	}

	public void setQuestionSurvey(QuestionSurvey questionSurvey) {
		this.questionSurvey = questionSurvey;
	}
}
