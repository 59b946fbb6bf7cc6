/*
 * Extends SimpleProduct with the full configuration of one insurance product: form attributes,
 * formula attributes, amount rules, rule maps, and lists of addition and included products. Beyond
 * the accessors, a set of lookups reads this data without throwing on unset collections. The
 * map-backed finders return null when the map is absent or the key is missing.
 * getFormAttributeByID scans the form list for the first id match, and getItemValueByKey uses it
 * to read one option value. The insure-rule lookup uses the map inherited from SimpleProduct.
 */
package com.cyderia.esales.client.product.model;

import java.util.List;
import java.util.Map;

public class Product extends SimpleProduct{

	/**
	 * Kept as text, like benchmarkAmount, not as a number; no parsing happens in this class.
	 */
	private String	benchmarkPrem;//参考保费
	private String	benchmarkAmount;//起点保额
	private boolean	showInterestList;//是否显示收益清单
	private boolean	showInterestText;//是否显示收益后设备
	private Attribute	interestTip; // 收益清单预备提示语
	private Attribute	interestDataStyle; // 收益清单数据配置
	private Attribute	interestData; // 收益清单数据

	private Attribute amountFormula;	//计算保额公式
	private Attribute premFormula;		//计算保费公式
	private Attribute amountWithJobFormula;	//计算保额公式（带职业）
	private Attribute premWithJobFormula;		//计算保费公式（带职业）
	private Attribute jobAddFeeFormula;	//计算职业加费公式
	private Attribute jobAddFeeWithJobFormula;	//计算职业加费公式（带职业），备用
	private Rule lifeRiskAmountRule;						//计算身故保额公式
	private Rule hospitalRiskAmountRule;					//计算住院医疗保额公式
	private Rule suddRiskAmountRule;						//计算突发保额公式
	private Rule diseaRiskAmountRule;						//计算重疾保额公式

	/**
	 * Keyed by rule id, as read by getDataInitRuleByID; it stays null until set, and lookups then
	 * return null rather than failing.
	 */
	private Map<String, Rule> dataInitRuleMap;	//数据初始化规则
	private Map<String, Rule> noCheckRuleMap;	//无需经过计算与校验规则

	private List<Attribute> formAttributeList;	//表单内容
	/**
	 * Declared as SimpleProduct, so only its members are reachable without a cast.
	 */
	private List<SimpleProduct> additionInsurance;//附加险
	private List<SimpleProduct> includeInsurance;//依赖险种
	/**
	 * Keyed by attribute id; getComputeAttributeById reads it and returns null when the map is
	 * unset.
	 */
	private Map<String, Attribute> computeAttribute; // 计算保额、保费、职业加费影响属性

	public Map<String, Attribute> getComputeAttribute() {
		return computeAttribute;
	}

	public void setComputeAttribute(Map<String, Attribute> computeAttribute) {
		this.computeAttribute = computeAttribute;
	}

	public String getBenchmarkPrem() {
		return benchmarkPrem;
	}

	public void setBenchmarkPrem(String benchmarkPrem) {
		this.benchmarkPrem = benchmarkPrem;
	}

	public String getBenchmarkAmount() {
		return benchmarkAmount;
	}

	public void setBenchmarkAmount(String benchmarkAmount) {
		this.benchmarkAmount = benchmarkAmount;
	}

	public boolean isShowInterestList() {
		return showInterestList;
	}

	public void setShowInterestList(boolean showInterestList) {
		this.showInterestList = showInterestList;
	}

	public boolean isShowInterestText() {
		return showInterestText;
	}

	public void setShowInterestText(boolean showInterestText) {
		this.showInterestText = showInterestText;
	}

	public Map<String, Rule> getDataInitRuleMap() {
		return dataInitRuleMap;
	}

	public void setDataInitRuleMap(Map<String, Rule> dataInitRuleMap) {
		this.dataInitRuleMap = dataInitRuleMap;
	}

	public Map<String, Rule> getNoCheckRuleMap() {
		return noCheckRuleMap;
	}

	public void setNoCheckRuleMap(Map<String, Rule> noCheckRuleMap) {
		this.noCheckRuleMap = noCheckRuleMap;
	}

	public List<Attribute> getFormAttributeList() {
		return formAttributeList;
	}

	public void setFormAttributeList(List<Attribute> formAttributeList) {
		this.formAttributeList = formAttributeList;
	}

	public List<SimpleProduct> getAdditionInsurance() {
		return additionInsurance;
	}

	public void setAdditionInsurance(List<SimpleProduct> additionInsurance) {
		this.additionInsurance = additionInsurance;
	}

	public List<SimpleProduct> getIncludeInsurance() {
		return includeInsurance;
	}

	public void setIncludeInsurance(List<SimpleProduct> includeInsurance) {
		this.includeInsurance = includeInsurance;
	}

	public Attribute getInterestDataStyle() {
		return interestDataStyle;
	}

	public void setInterestDataStyle(Attribute interestDataStyle) {
		this.interestDataStyle = interestDataStyle;
	}

	public Attribute getInterestData() {
		return interestData;
	}

	public void setInterestData(Attribute interestData) {
		this.interestData = interestData;
	}

	public Attribute getInterestTip() {
		return interestTip;
	}

	public void setInterestTip(Attribute interestTip) {
		this.interestTip = interestTip;
	}

	public Attribute getAmountFormula() {
		return amountFormula;
	}

	public void setAmountFormula(Attribute amountFormula) {
		this.amountFormula = amountFormula;
	}

	public Attribute getPremFormula() {
		return premFormula;
	}

	public void setPremFormula(Attribute premFormula) {
		this.premFormula = premFormula;
	}

	public Attribute getJobAddFeeFormula() {
		return jobAddFeeFormula;
	}

	public void setJobAddFeeFormula(Attribute jobAddFeeFormula) {
		this.jobAddFeeFormula = jobAddFeeFormula;
	}

	public Rule getLifeRiskAmountRule() {
		return lifeRiskAmountRule;
	}

	public void setLifeRiskAmountRule(Rule lifeRiskAmountRule) {
		this.lifeRiskAmountRule = lifeRiskAmountRule;
	}

	public Rule getHospitalRiskAmountRule() {
		return hospitalRiskAmountRule;
	}

	public void setHospitalRiskAmountRule(Rule hospitalRiskAmountRule) {
		this.hospitalRiskAmountRule = hospitalRiskAmountRule;
	}

	public Rule getSuddRiskAmountRule() {
		return suddRiskAmountRule;
	}

	public void setSuddRiskAmountRule(Rule suddRiskAmountRule) {
		this.suddRiskAmountRule = suddRiskAmountRule;
	}

	public Rule getDiseaRiskAmountRule() {
		return diseaRiskAmountRule;
	}

	public void setDiseaRiskAmountRule(Rule diseaRiskAmountRule) {
		this.diseaRiskAmountRule = diseaRiskAmountRule;
	}

	/**
	 * Returns null both when the map is unset and when attributeId has no entry, so a null result
	 * doesn't tell the two cases apart.
	 */
	public Attribute getComputeAttributeById(String attributeId) {
		Attribute computeAttribute = null;
		if (getComputeAttribute() != null) {
			computeAttribute = getComputeAttribute().get(attributeId);
		}

		return computeAttribute;
	}

	/**
	 * Tests the field directly but reads through the getter; both give the same map, so the
	 * outcome matches the other finders.
	 */
	public Rule getDataInitRuleByID(String ruleId) {
		Rule rule = null;

		if (dataInitRuleMap != null) {
			rule = getDataInitRuleMap().get(ruleId);
		}
		return rule;
	}

	/**
	 * Same null-on-miss behaviour as the other rule finders.
	 */
	public Rule getNoCheckRuleByID(String ruleId) {
		Rule rule = null;

		if (getNoCheckRuleMap() != null) {
			rule = getNoCheckRuleMap().get(ruleId);
		}

		return rule;
	}

	/**
	 * Reads the insure-rule map inherited from SimpleProduct, not one declared here; returns null
	 * when that map is unset or ruleId is absent.
	 */
	public Rule getInsurRuleByID(String ruleId) {
		Rule rule = null;

		if (getInsureRuleMap() != null) {
			rule = getInsureRuleMap().get(ruleId);
		}

		return rule;
	}

	/**
	 * Returns null for a null or empty id and for a null or empty list. Otherwise it scans in list
	 * order and returns the first attribute whose id equals the argument, so a duplicate after it
	 * is never returned, and an attribute with a null id never matches. getItemValueByKey relies
	 * on this lookup. Take a found attribute with items (a, x, "1") and (a, y, "2") as id, flag
	 * and value, with key a: flag y yields "2", a null flag yields "1", and flag z yields "". A
	 * missing attribute or item list also yields "".
	 */
	public Attribute getFormAttributeByID(String id) {
		Attribute formAttribute = null;

		if (id == null || id.equals("")) {
			return formAttribute;
		}

		if (getFormAttributeList() == null
				|| getFormAttributeList().isEmpty()) {
			return formAttribute;
		}

		for (Attribute temp : getFormAttributeList()) {
			if (id.equals(temp.getId())) {
				formAttribute = temp;
				break;
			}
		}
		return formAttribute;
	}

	/**
	 * 根据发起Key的信息取Item的值，包含flag判断
	 */
	public String getItemValueByKey(String attributeId, String key, String flag){

		//发起Key信息非空判断
		if(attributeId==null || attributeId.equals("") || key==null || key.equals(""))
			return "";
		//获取发起Key的Attribute信息
		Attribute attribute = getFormAttributeByID(attributeId);
		//Attribute非空判断
		if(attribute==null || attribute.getItemList()==null || attribute.getItemList().isEmpty())
			return "";
		//遍历Attribute中，所有的Item，得到所需的Item
		for(Item item : attribute.getItemList()){
			//发起的Key跟指定Item的id是否匹配
			if(key.equals(item.getId())){
				//若有flag标示，需要判断两个标示是否相同，用于解决key相同，但是item对应值不同情况
				if(flag!=null && flag.equals(item.getFlag()))
					return item.getValue();
				//如果没有flag，直接判断id是否相同即可
				if(flag==null)
					return item.getValue();
			}
		}
		//若在没有找出，则直接返回空
		return "";
	}

	/**
	 * Nothing in this class chooses between this and getPremFormula; both are stored side by side
	 * and returned as set.
	 */
	public Attribute getPremWithJobFormula() {
		return premWithJobFormula;
	}

	public void setPremWithJobFormula(Attribute premWithJobFormula) {
		this.premWithJobFormula = premWithJobFormula;
	}

	public Attribute getAmountWithJobFormula() {
		return amountWithJobFormula;
	}

	public void setAmountWithJobFormula(Attribute amountWithJobFormula) {
		this.amountWithJobFormula = amountWithJobFormula;
	}

	public Attribute getJobAddFeeWithJobFormula() {
		return jobAddFeeWithJobFormula;
	}

	public void setJobAddFeeWithJobFormula(Attribute jobAddFeeWithJobFormula) {
		this.jobAddFeeWithJobFormula = jobAddFeeWithJobFormula;
	}
}
