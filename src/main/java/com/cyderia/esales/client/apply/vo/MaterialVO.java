/*
 * Records three boolean flags, each false by default, and writes their current values to a debug
 * log through LogUtils.
 */
package com.cyderia.esales.client.apply.vo;

import com.cyderia.esales.client.pub.utils.LogUtils;

public class MaterialVO {
	//产品须知
	private boolean notesFlag = false;
	//险种条款
	private boolean insuranceClauseFlag = false;
	//产品说明书
	private boolean productSpecFlag = false;

	public boolean isNotesFlag() {
		return notesFlag;
	}

	public void setNotesFlag(boolean notesFlag) {
		this.notesFlag = notesFlag;
	}

	public boolean isInsuranceClauseFlag() {
		return insuranceClauseFlag;
	}

	public void setInsuranceClauseFlag(boolean insuranceClauseFlag) {
		this.insuranceClauseFlag = insuranceClauseFlag;
	}

	public boolean isProductSpecFlag() {
		return productSpecFlag;
	}

	/**
	 * The parameter is named perspectusFlag, but it sets productSpecFlag.
	 */
	public void setProductSpecFlag(boolean perspectusFlag) {
		this.productSpecFlag = perspectusFlag;
	}
	
	/**
	 * The message string is built on every call, even when debug output is off, because the
	 * concatenation runs before logDebug is invoked.
	 */
	public void log(){
		LogUtils.logDebug(MaterialVO.class, "checkRule notesFlag>>"+this.notesFlag+"--insuranceClauseFlag>>"+this.insuranceClauseFlag+"--->>>productSpecFlag>>>"+this.productSpecFlag);
	}
}
