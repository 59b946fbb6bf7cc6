/*
 * Constants for Shanghai regulatory checks: age limits, product-type codes, a payment-term value,
 * branch-type and organization codes, and five user-facing rule messages that cite those same
 * ages.
 */
package com.cyderia.esales.client.proposal.cst;

/**
 * 上海地区监管要求
 * 
 * 
 */
public class SHRequirementCst {

	/** 60周岁 */
	public static final int AGE_60 = 60;

	/** 65周岁 */
	public static final int AGE_65 = 65;

	/** 66周岁 */
	public static final int AGE_66 = 66;

	/** 70周岁 */
	public static final int AGE_70 = 70;

	/** 万能险 */
	public static final String UNIVERSAL = "4";

	/** 分红险 */
	public static final String PARTICIPATING = "2";

	/** 投连险 */
	public static final String INVESTMENT_LINKED = "0";

	/** 缴费年期 */
	public static final int INSUY_EARS = 1;

	/**
	 * Branch-type codes are compared by value, so "1" and "4" matter here, not the digits in the
	 * constant names.
	 */
	public static final String BRANCH_TYPE_02 = "1";

	public static final String BRANCH_TYPE_10 = "4";

	/** 机构代码 */
	public static final String ORGANIZATION_CODE = "8631";

	/**
	 * Message for applicants at or above AGE_60 who pick an investment-linked product.
	 */
	public static final String RULE_1 = "根据上海地区监管规定，投保人年龄在60周岁（含）及以上的，不能投保投连险。";

	/**
	 * Single-premium participating or universal products: applicant age must not exceed AGE_65.
	 */
	public static final String RULE_2 = "根据上海地区监管规定，投保分红险/万能险趸交产品投保人年龄应小于等于65周岁。";

	public static final String RULE_3 = "根据上海地区监管规定，投保分红险/万能险期交产品投保人年龄应小于等于60周岁。";

	/**
	 * For applicants aged AGE_60 to AGE_65, the age when payments end must stay below AGE_70.
	 */
	public static final String RULE_4 = "根据上海地区监管规定，60-65周岁的投保人产品缴费期满年龄应小于70周岁。";

	/**
	 * Applies from AGE_66 upward when the payment mode is not single premium.
	 */
	public static final String RULE_5 = "根据上海地区监管规定，66周岁及以上的投保人，交费方式不为趸缴的，不能投保投。";

}
