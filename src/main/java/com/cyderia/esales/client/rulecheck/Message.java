/*
 * Mutable result of one rule check. It starts valid, with continued false and both texts null, so
 * only what the check explicitly sets changes that state.
 */
package com.cyderia.esales.client.rulecheck;

/**
 * The outcome of one rule: valid unless an expression said "false", the text to show, whether
 * the next if-node is still to be tried, and a non-boolean expression result.
 */
public class Message {

	private boolean valid = true;

	private boolean continued;

	private String msg;

	private String returnValue;

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public boolean isContinued() {
		return continued;
	}

	public void setContinued(boolean continued) {
		this.continued = continued;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}
}
