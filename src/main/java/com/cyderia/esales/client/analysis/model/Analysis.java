/*
 * Maps one saved analysis to the T_ANALYSIS table: the customer, the agent, the category, the
 * recommended insurance and the full analysis as text in ANALYSIS_DETAIL. The id and the create
 * and update times are set through methods inherited from Model, and the services fill these
 * fields before an insert or update.
 */
package com.cyderia.esales.client.analysis.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

@Table(name = "T_ANALYSIS")
public class Analysis extends Model {
	
	@Column(name="CUSTOMER_ID")
	private String customerId;
	
	@Column(name="INSURANCE_CODE")
	private String insuranceCode;
	
	@Column(name="ANALYSIS_CATEGORY")
	private String analysisCategory;
	
	@Column(name="RECOMMEND_INSURANCE")
	private String recommendInsurance;
	
	@Column(name="ANALYSIS_DETAIL")
	private String analysisDetail;
	
	@Column(name="AGENT_CODE")
	private String agentCode;

	private boolean isNew = true;

	public String getCustomerId() {
		return customerId;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public String getInsuranceCode() {
		return insuranceCode;
	}

	public void setInsuranceCode(String insuranceCode) {
		this.insuranceCode = insuranceCode;
	}

	public String getAnalysisCategory() {
		return analysisCategory;
	}

	public void setAnalysisCategory(String analysisCategory) {
		this.analysisCategory = analysisCategory;
	}

	public String getRecommendInsurance() {
		return recommendInsurance;
	}

	public void setRecommendInsurance(String recommendInsurance) {
		this.recommendInsurance = recommendInsurance;
	}

	public String getAnalysisDetail() {
		return analysisDetail;
	}

	public void setAnalysisDetail(String analysisDetail) {
		this.analysisDetail = analysisDetail;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

}
