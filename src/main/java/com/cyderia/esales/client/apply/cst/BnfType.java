/*
 * Codes separating death beneficiaries from survival beneficiaries.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 受益人分类
 */
public class BnfType {
	
	public static final String DIE_BNF = "1"; //身故受益人

	public static final String SURVIVE_BNF = "2"; //生存受益人
}
