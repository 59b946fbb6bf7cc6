/*
 * One node of a tree of conditional rules: each node holds a test, a return value, a message and
 * optional child nodes.
 */
package com.cyderia.esales.client.product.model;

import java.util.ArrayList;
import java.util.List;

public class RuleIf {

	private String	id;
	private String	testClause; 			// 测试条件
	private String	returnClause;		// 返回值
	private String	message;					// 提示语
	private List<RuleIf> childRuleIfList;	// 子规则

	/**
	 * A null child is ignored, the list is created on the first add, and duplicates are appended
	 * again.
	 */
	public void addChild(RuleIf ruleIf) {
		if(ruleIf==null)
			return;
		if(childRuleIfList==null)
			childRuleIfList = new ArrayList<RuleIf>();

		childRuleIfList.add(ruleIf);
	}

	/**
	 * Returns false both before any child is added and after an empty list is set.
	 */
	public boolean hasChild() {
		return this.childRuleIfList != null && this.childRuleIfList.size()>0;
	}

	public List<RuleIf> getChildRuleIfList() {
		return childRuleIfList;
	}

	/**
	 * Replaces the list outright; later addChild calls add to the list passed here.
	 */
	public void setChildRuleIfList(List<RuleIf> childRuleIfList) {
		this.childRuleIfList = childRuleIfList;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTestClause() {
		return testClause;
	}
	public void setTestClause(String testClause) {
		this.testClause = testClause;
	}
	public String getReturnClause() {
		return returnClause;
	}
	public void setReturnClause(String returnClause) {
		this.returnClause = returnClause;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
}
