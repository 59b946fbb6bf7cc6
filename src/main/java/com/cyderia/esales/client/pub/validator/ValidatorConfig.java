/*
 * Mutable holder for one configured validator. params stays null when none is set, and the
 * condition is stored under getIf/setIf because "if" is a reserved word.
 */
package com.cyderia.esales.client.pub.validator;

import java.util.Map;

/**
 * One validator of a form file: its type, its params (element name to text) and an optional
 * BeanShell condition; it runs while valid (true until the condition says otherwise).
 */
public class ValidatorConfig {

	private String type;

	private Map<String, String> params;

	private String ifClause;

	/**
	 * Starts true, so the validator counts as active unless something sets this to false.
	 */
	private boolean valid = true;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public String getIf() {
		return ifClause;
	}

	public void setIf(String ifClause) {
		this.ifClause = ifClause;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}
}
