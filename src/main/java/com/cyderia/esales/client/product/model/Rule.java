/*
 * Names a rule by id and name and keeps its RuleIf nodes in a list. That list is stored by
 * reference, is null until setRuleIfList is called, and keeps the order the caller gave.
 */
package com.cyderia.esales.client.product.model;

import java.io.Serializable;
import java.util.List;

/**
 * A rule of a product or of the catalogue: a list of if-nodes checked in turn.
 */
public class Rule implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private List<RuleIf> ruleIfList;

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

	public List<RuleIf> getRuleIfList() {
		return ruleIfList;
	}

	public void setRuleIfList(List<RuleIf> ruleIfList) {
		this.ruleIfList = ruleIfList;
	}
}
