/*
 * Holds one customer needs analysis as a serializable bean. It carries agent and customer
 * identity, the recommended insurance codes and names, the analysis category, spouse and children
 * details, and one nested object per planning module: education, insurance recommendation,
 * medical, pension, family responsibility and retirement. Every member is a plain getter or setter
 * with no checks or derived values, so fields stay null, or 0 for the int ages, until set. Java
 * serialization succeeds only if each non-null nested object and list element is serializable as
 * well.
 */
package com.cyderia.esales.client.analysis.vo;

import com.cyderia.esales.client.customer.model.Customer;

import java.io.Serializable;
import java.util.List;

/**
 * 客户需求分析实体类.
 */
public class AnalysisVO implements Serializable{
	
	//ID
	private String id;
	//userId
	private String agentCode;
	//userName
	private String agentName;
	//客户ID
	private String customerId;
	//客户Name
	private String customerName;
	//推荐险种代码，用分号隔开
	private String insuranceCode;
	//推荐险种
	private String recommendInsurance;
	//需求分析类型
	private String analysisCategory;
	//教育金规划数据
	private ChildEducationVO childEducation;
	//保险推荐数据
	private List<CustomerVO> customerList;
	//医疗保险数据
	private MedicalVO1 medical;
	//退休规划固定缴费养老金
	private RetiredPensionVO retiredPension;
	//退休规划
	private RetireVO retireVO;
	public RetireVO getRetireVO() {
		return retireVO;
	}

	public void setRetireVO(RetireVO retireVO) {
		this.retireVO = retireVO;
	}

	/**
	 * Spouse details are kept alongside the customer's own.
	 */
	private String mateName;
	private String sex;
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMateName() {
		return mateName;
	}

	public void setMateName(String mateName) {
		this.mateName = mateName;
	}

	public int getMateAge() {
		return mateAge;
	}

	public void setMateAge(int mateAge) {
		this.mateAge = mateAge;
	}

	/**
	 * Primitive, so it reads 0 rather than null when never set; customerAge behaves the same.
	 */
	private int mateAge;


	/**
	 * Returns the stored list reference, so changes made through it change this object's children.
	 */
	public List<Customer> getChildrenList() {
		return childrenList;
	}

	/**
	 * Keeps the caller's list reference; later edits to that list show here too, and the same is
	 * true of setCustomerList.
	 */
	public void setChildrenList(List<Customer> childrenList) {
		this.childrenList = childrenList;
	}

	/**
	 * Children are held as Customer records, while customerList holds CustomerVO items.
	 */
	private List<Customer> childrenList;
	public int getCustomerAge() {
		return customerAge;
	}

	public void setCustomerAge(int customerAge) {
		this.customerAge = customerAge;
	}

	private int customerAge;

	public ChildEducationVO getChildEducation() {
		return childEducation;
	}

	public void setChildEducation(ChildEducationVO childEducation) {
		this.childEducation = childEducation;
	}

	//家庭责任保险
	private FamilyEnsureVO familyEnsure;

	public FamilyEnsureVO getFamilyEnsure() {
		return familyEnsure;
	}

	public void setFamilyEnsure(FamilyEnsureVO familyEnsure) {
		this.familyEnsure = familyEnsure;
	}

	public MedicalVO1 getMedical() {
		return medical;
	}

	public void setMedical(MedicalVO1 medical) {
		this.medical = medical;
	}

	public RetiredPensionVO getRetiredPension() {
		return retiredPension;
	}

	public void setRetiredPension(RetiredPensionVO retiredPension) {
		this.retiredPension = retiredPension;
	}

	public List<CustomerVO> getCustomerList() {
		return customerList;
	}

	/**
	 * Holds the insurance recommendation data for the analysis.
	 */
	public void setCustomerList(List<CustomerVO> customerList) {
		this.customerList = customerList;
	}

	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	/**
	 * Returns the raw semicolon-separated text; no splitting is done in this class.
	 */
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getAgentCode() {
		return agentCode;
	}

	public void setAgentCode(String agentCode) {
		this.agentCode = agentCode;
	}

	public String getAgentName() {
		return agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
}
