/*
 * Holds one coverage line of a customer's policy with every value as a string, so amount and
 * premium need parsing before any arithmetic. The class declares no accessors or constructor.
 */
package com.cyderia.esales.client.customer.model;

import java.io.Serializable;

/**
 * 保单下的险种, 取值原样保留为文本 (years 为 1000 表示终身).
 */
public class CustomerPol implements Serializable {

	private static final long serialVersionUID = 1L;

	private String riskcode;
	private String riskname;
	private String amnt;
	private String prem;
	private String payintv;
	private String payyears;
	private String years;
	private String yearsflag;
}
