/*
 * Code for the relation to the applicant, with only self defined here.
 */
package com.cyderia.esales.client.apply.cst;

/**
 * 与投保人关系
 */
public class Relation {
	
	public static final String SELF = "00"; //本人
}
