/*
 * Base data for an insurance product: identity, sale window, channel, kind, flags, insure rules
 * and a liability set, plus derived names of the files and tables tied to the product. Every
 * derived name starts from the id, and every path starts from getProductDefinePath, so changing
 * the id changes them all. It also supplies getObjectValue for ObjectAdapter.
 */
package com.cyderia.esales.client.product.model;

import com.cyderia.esales.client.product.cst.ProductCst;
import com.cyderia.esales.client.pub.adapter.ObjectAdapter;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.rulecheck.MessageWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class SimpleProduct implements ObjectAdapter,Serializable
{

	private String id;
	private String name;
	private String kind;
	private String beginDate;
	private String endDate;
	private String channel;
	private String	organs;
	private String	type;
	private String template;
	/**
	 * Defaults to on sale. Along with mustProposal, hasProductSpec and hasBnf it starts true,
	 * while showMultInclude and hasAppntImpart start false.
	 */
	private boolean	sell = true;	//是否在售
	private boolean	mustProposal = true;	//是否必选险种
	private boolean showMultInclude = false;
	private Map<String, Rule>	insureRuleMap;	//统计规则
	private MessageWrapper messageWrapper;
	private boolean hasProductSpec = true;        //产品说明书
	private boolean hasBnf = true;	//受益人
	private boolean	hasAppntImpart = false;//投保人告知
	private String	risktype;
	/**
	 * Starts as an empty HashMap so putLiability can add entries without setup; setLiability may
	 * replace it.
	 */
	private Map<String, String> liability = new HashMap<String, String>();

	public String getId()
	{
		return id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getKind()
	{
		return kind;
	}

	public void setKind(String kind)
	{
		this.kind = kind;
	}

	public String getBeginDate()
	{
		return beginDate;
	}

	public void setBeginDate(String beginDate)
	{
		this.beginDate = beginDate;
	}

	public String getEndDate()
	{
		return endDate;
	}

	public void setEndDate(String endDate)
	{
		this.endDate = endDate;
	}

	public String getChannel()
	{
		return channel;
	}

	public void setChannel(String channel)
	{
		this.channel = channel;
	}

	public String getOrgans()
	{
		return organs;
	}

	public void setOrgans(String organs)
	{
		this.organs = organs;
	}

	/**
	 * Builds the text by string concatenation, so null fields print as "null".
	 */
	@Override
	public String toString() {
		return "SimpleProduct ["
				+ "id=" + id
				+ ", name=" + name
				+ ", kind=" + kind
				+ ", beginDate=" + beginDate
				+ ", endDate=" + endDate
				+ ", channel=" + channel
				+ ", organs=" + organs
				+ ", template=" + template
				+ ", sell=" + sell
				+ ", mustProposal=" + mustProposal
				+ ", showMultInclude=" + showMultInclude
				+ ", insureRuleMap=" + insureRuleMap
				+ ", messageWrapper=" + messageWrapper
				+ ", hasProductSpec=" + hasProductSpec
				+ ", hasBnf=" + hasBnf
				+ ", hasAppntImpart=" + hasAppntImpart
				+ ", risktype=" + risktype
				+ ", liability=" + liability
				+ "]";
	}

	public boolean isSell() {
		return sell;
	}

	public void setSell(boolean sell) {
		this.sell = sell;
	}

	public boolean isMustProposal() {
		return mustProposal;
	}

	public void setMustProposal(boolean mustProposal) {
		this.mustProposal = mustProposal;
	}

	public boolean isShowMultInclude() {
		return showMultInclude;
	}

	public void setShowMultInclude(boolean showMultInclude) {
		this.showMultInclude = showMultInclude;
	}

	public MessageWrapper getMessageWrapper() {
		return messageWrapper;
	}

	public void setMessageWrapper(MessageWrapper messageWrapper) {
		this.messageWrapper = messageWrapper;
	}

	/**
	 * Puts the id in brackets followed by the name: id "P01" and name "Plan" give "[P01]Plan", and
	 * a null part prints as "null".
	 */
	@Override
	public String getObjectValue() {
		return "["+this.id+"]"+this.name;
	}

	public Map<String, Rule> getInsureRuleMap() {
		return insureRuleMap;
	}

	public void setInsureRuleMap(Map<String, Rule> insureRuleMap) {
		this.insureRuleMap = insureRuleMap;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public boolean isHasProductSpec() {
		return hasProductSpec;
	}

	public void setHasProductSpec(boolean hasProductSpec) {
		this.hasProductSpec = hasProductSpec;
	}

	public boolean isHasBnf() {
		return hasBnf;
	}

	public void setHasBnf(boolean hasBnf) {
		this.hasBnf = hasBnf;
	}

	public Map<String, String> getLiability() {
		return liability;
	}

	public void setLiability(Map<String, String> liability) {
		this.liability = liability;
	}

	public boolean isHasAppntImpart() {
		return hasAppntImpart;
	}

	public void setHasAppntImpart(boolean hasAppntImpart) {
		this.hasAppntImpart = hasAppntImpart;
	}



	/**
	 * Splits on commas and stores each piece as both key and value, so the map acts as a set:
	 * "A,B,A" leaves keys A and B. Pieces are not trimmed, so "A, B" stores "A" and " B". A null
	 * argument is ignored, and each piece is logged at debug level before it is stored.
	 */
	public void putLiability(String liability) {
		if (null != liability) {
			String[] liablilitys = liability.split(",");
			for (String str : liablilitys) {
				LogUtils.logDebug(SimpleProduct.class, "str=" + str);
				this.liability.put(str, str);
			}
		}
	}

	/**
	 * For id "P01" this gives "P01.db". The table names below follow the same id-based pattern,
	 * giving cv_P01, rt_P01, hl_P01 and P01_reduced_paid_up.
	 */
	public String getDB()
	{
		return this.getId()+".db";
	}

	/**
	 * Joins the product folder, the platform File.separator and the file name; the other *Path
	 * methods build their results the same way.
	 */
	public String getDBPath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getDB()).toString();
	}
	public String getCachValueTable()
	{
		return "cv_"+this.getId();
	}
	public String getFeeTable()
	{
		return "rt_"+this.getId();
	}
	public String getBonusTable()
	{
		return "hl_"+this.getId();
	}
	public  String getReducePaidUpTable()
	{
		return this.getId()+"_reduced_paid_up";
	}

	public String getSpecDocName()
	{
		return new StringBuilder().append(this.getId()).append(".pdf").toString();
	}

	public String getSpecDocPath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getSpecDocName()).toString();
	}

	/**
	 * The prefix differs per document: "P01" gives "feeP01.pdf" here and "ruleP01.pdf" and
	 * "specP01.pdf" below, while getSpecDocName has no prefix and gives "P01.pdf".
	 */
	public String getFeeDocName()
	{
		return new StringBuilder().append("fee").append(this.getId()).append(".pdf").toString();
	}

	public String getFeeDocPath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getFeeDocName()).toString();
	}

	public String getRuleDocName()
	{
		return new StringBuilder().append("rule").append(this.getId()).append(".pdf").toString();
	}

	public String getRuleDocPath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getRuleDocName()).toString();
	}

	public String getProductSpecName()
	{
		return new StringBuilder().append("spec").append(this.getId()).append(".pdf").toString();
	}

	public String getProductSpecPath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getProductSpecName()).toString();
	}

	/**
	 * For "P01" this gives "P01_tip.xml".
	 */
	public String getTipFileName()
	{
		return new StringBuilder().append(this.getId()).append("_").append("tip").append(".xml").toString();
	}

	public String getTipFilePath()
	{
		return new StringBuilder(this.getProductDefinePath()).append(File.separator).append(this.getTipFileName()).toString();
	}

	/**
	 * Appends the id straight after the root constant with no separator in between, so the root
	 * must already end with one for the folder to nest. A null id appends "null".
	 */
	public String getProductDefinePath()
	{
		return new StringBuilder(String.valueOf(ProductCst.PRODUCT_DEFINE_ROOT_PATH)).append(this.getId()).toString();
	}

	/**
	 * Compares with the constant first, so a null kind gives false instead of throwing. The match
	 * is case-sensitive, and at most one of isMain, isMult and isAdd can be true.
	 */
	public boolean isMain()
	{
		return "main".equals(kind);
	}

	public boolean isMult()
	{
		return "mult".equals(kind);
	}

	public boolean isAdd()
	{
		return "add".equals(kind);
	}

	public String getRisktype() {
		return risktype;
	}

	public void setRisktype(String risktype) {
		this.risktype = risktype;
	}

}
