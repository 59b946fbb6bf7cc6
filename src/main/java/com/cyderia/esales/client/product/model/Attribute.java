/*
 * Holds one configurable field of a product form: its identity, current value, option list, flags
 * for display, input and recalculation, and a callback container. Most members are plain
 * accessors, so the defaults set on the fields below decide behaviour when nothing is configured.
 * Product looks instances up by id and reads option values from itemList.
 */
package com.cyderia.esales.client.product.model;

import java.io.Serializable;
import java.util.List;

public class Attribute implements Serializable  {

	private String	id;
	private String	name;
	private String	value;
	private String	type;
	/**
	 * A String, unlike the boolean flags below; it starts as the text "true" until setEnable
	 * replaces it, and null is accepted.
	 */
	private String	enable = "true";
	private String	initDataRule;
	private String	initCascadeDataRule;
	/**
	 * Stays null until setItemList is called; Product.getItemValueByKey treats a null list and an
	 * empty list alike and returns an empty string.
	 */
	private List<Item> itemList;

	/**
	 * Exposed through isForm()/setForm, so JavaBeans introspection sees the property as "form",
	 * not "isForm".
	 */
	private boolean	isForm;	//是否是表单
	private boolean	onlyApply;	//投保人、被保人界面独有
	private boolean	attachOption = true;	//是否可附加，默认可附加
	private float tableHeaderHeight = 35;//table表头的高度
	private boolean	isMust=true;		//是否必填项，true为必填，false为不必填
	/**
	 * Like enable, a String rather than a boolean, starting as "true".
	 */
	private String	isShow="true";	//是否显示，true为显示，false为隐藏
	private boolean computeAmount = false; //是否要计算保额，当属性值改变时
	private boolean computePrem = false;//是否有计算保费，当属性值改变时
	private String initdrawAge; // 领取年龄
	private boolean computeJobAddFee = false; //计算职业加费
	/**
	 * Starts at 0; the int setter puts no bound on it, so a negative value is stored as given.
	 */
	private int digit = 0;  //保留小数点后几位
	private String keyboard = "text";//控制键盘类型
	/**
	 * Stays null until setContainer is called; nothing in this class calls its isTrue.
	 */
	private AttributeContainer container;

	public String getInitdrawAge() {
		return initdrawAge;
	}

	public void setInitdrawAge(String initdrawAge) {
		this.initdrawAge = initdrawAge;
	}

	public AttributeContainer getContainer() {
		return container;
	}

	public void setContainer(AttributeContainer container) {
		this.container = container;
	}

	public String getKeyboard() {
		return keyboard;
	}

	public void setKeyboard(String keyboard) {
		this.keyboard = keyboard;
	}

	public boolean isComputeAmount() {
		return computeAmount;
	}

	public void setComputeAmount(boolean computeAmount) {
		this.computeAmount = computeAmount;
	}

	public boolean isComputePrem() {
		return computePrem;
	}

	public void setComputePrem(boolean computePrem) {
		this.computePrem = computePrem;
	}

	public boolean isComputeJobAddFee() {
		return computeJobAddFee;
	}

	public void setComputeJobAddFee(boolean computeJobAddFee) {
		this.computeJobAddFee = computeJobAddFee;
	}

	public float getTableHeaderHeight() {
		return tableHeaderHeight;
	}

	public void setTableHeaderHeight(float tableHeaderHeight) {
		this.tableHeaderHeight = tableHeaderHeight;
	}

	/**
	 * The getter is named isMust and the setter setMust, so bean tools read the property as
	 * "must"; it defaults to required.
	 */
	public boolean isMust() {
		return isMust;
	}

	public void setMust(boolean isMust) {
		this.isMust = isMust;
	}

	public String getIsShow() {
		return isShow;
	}

	public void setIsShow(String isShow) {
		this.isShow = isShow;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Item> getItemList() {
		return itemList;
	}

	public void setItemList(List<Item> itemList) {
		this.itemList = itemList;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isOnlyApply() {
		return onlyApply;
	}

	public void setOnlyApply(boolean onlyApply) {
		this.onlyApply = onlyApply;
	}

	public boolean isForm() {
		return isForm;
	}

	public void setForm(boolean isForm) {
		this.isForm = isForm;
	}

	public boolean isAttachOption() {
		return attachOption;
	}

	public void setAttachOption(boolean attachOption) {
		this.attachOption = attachOption;
	}

	public String getInitDataRule() {
		return initDataRule;
	}

	public void setInitDataRule(String initDataRule) {
		this.initDataRule = initDataRule;
	}

	public String getInitCascadeDataRule() {
		return initCascadeDataRule;
	}

	public void setInitCascadeDataRule(String initCascadeDataRule) {
		this.initCascadeDataRule = initCascadeDataRule;
	}

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

}
