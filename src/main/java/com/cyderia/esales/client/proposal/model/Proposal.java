/*
 * Maps one row of T_PROPOSAL, extending Model where the other models here extend BaseModel.
 * Besides the annotated scalar columns, it holds four public fields without Column annotations:
 * the applicant, the insured persons, the products and the health questionnaire. Each of those
 * child types carries a proposalId string of its own. Of the four, only questionSurvey has a
 * getter and setter, so code reaches insuranceList, applicant and insurantList through the fields
 * directly.
 */
package com.cyderia.esales.client.proposal.model;

import com.cyderia.esales.client.pub.db.ahibernate.annotation.Column;
import com.cyderia.esales.client.pub.db.ahibernate.annotation.Table;
import com.cyderia.esales.client.pub.db.ahibernate.model.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Proposal模型
 *
 */
@Table(name = "T_PROPOSAL")
public class Proposal extends Model implements Serializable {

	/**
	 * A fixed serial id; changing it makes previously serialized Proposal objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5047282336360506705L;

	/** 业务号码 */
	@Column(name = "CODE")
	private String code;

	/** 代理人代码 */
	@Column(name = "AGENT_CODE")
	private String agentCode;

	/** 题目 */
	@Column(name = "TITLE")
	private String title;

	/** 年缴保费 */
	@Column(name = "FYP")
	private float fyp;

	/** 序言ID */
	@Column(name = "FOREWORD_ID")
	private Long foreWordID;

	/** 结束语ID */
	@Column(name = "EPILOGUE_ID")
	private Long epiLogueID;

	/**
	 * coverID, like foreWordID and epiLogueID, is a nullable Long column.
	 */
	@Column(name = "COVER_ID")
	private Long coverID;

	/** 保单输出时选择的打印选项 */
	@Column(name = "PRINT_OPTIONS")
	private String printOptions;

	/** 电子保单保存版的页间隔 */
	@Column(name = "PRINT_INTERVAL")
	private Integer printInterval;

	/** 标记是否已经打印 */
	@Column(name = "IS_PRINT")
	private String isPrint;
	
	/** 一个Proposal对应多个Insurance对象列表 */
	public List<Insurance> insuranceList;

	/** 一个Propoal对应一个投保人对象 */
	public Applicant applicant;

	/** 一个Proposal对应多个被保人对象 */
	public List<Insurant> insurantList;

	/** 一个Proposal对应一个健康告知问卷对象 */
	public QuestionSurvey questionSurvey;

	/**
	 * questionSurvey is the only child with an accessor pair. The field stays public, so both
	 * paths reach the same object.
	 */
	public QuestionSurvey getQuestionSurvey() {
		return questionSurvey;
	}

	public void setQuestionSurvey(QuestionSurvey questionSurvey) {
		this.questionSurvey = questionSurvey;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * fyp is a primitive float, so an unset value reads as 0.0, while the Long and Integer fields
	 * read as null.
	 */
	public float getFyp() {
		return fyp;
	}

	public void setFyp(float fyp) {
		this.fyp = fyp;
	}

	public Long getForeWordID() {
		return foreWordID;
	}

	public void setForeWordID(Long foreWordID) {
		this.foreWordID = foreWordID;
	}

	public Long getEpiLogueID() {
		return epiLogueID;
	}

	public void setEpiLogueID(Long epiLogueID) {
		this.epiLogueID = epiLogueID;
	}

	public Long getCoverID() {
		return coverID;
	}

	public void setCoverID(Long coverID) {
		this.coverID = coverID;
	}

	public String getPrintOptions() {
		return printOptions;
	}

	public void setPrintOptions(String printOptions) {
		this.printOptions = printOptions;
	}

	public Integer getPrintInterval() {
		return printInterval;
	}

	public void setPrintInterval(Integer printInterval) {
		this.printInterval = printInterval;
	}

	public String getIsPrint() {
		return isPrint;
	}

	public void setIsPrint(String isPrint) {
		this.isPrint = isPrint;
	}

}
