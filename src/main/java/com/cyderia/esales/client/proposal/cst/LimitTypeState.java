package com.cyderia.esales.client.proposal.cst;

/**
 * 管控状态
 * 
 * 
 */
public class LimitTypeState {

	/** 示售 */
	public static final String DEMO = "D";

	/** 可售 */
	public static final String SELL = "S";

}
