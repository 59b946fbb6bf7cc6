/*
 * Gathers string constants used as keys for proposal data: customer and agent details, the
 * proposal id and date, template section and chart names, print options, and household income,
 * asset and expense fields. It also holds a charset name and one fixed label. The class has no
 * methods, so the values only matter where other code looks them up by exact, case-sensitive text.
 */
package com.cyderia.esales.client.proposal.itext.cst;

public class PDFCst{
	public static final String ITEXTPATH = "path";
	/**
	 * As a regular expression this matches a literal period, for example with String.split. A bare
	 * "." would match any character instead.
	 */
	public static final String DOT = "\\.";
	public static final String ITEXTXTAG = "itext";
	public static final String CUSTOMERNAME = "customerName";
	public static final String UNCUSTOMERNAME = "cName";
	/**
	 * HOME_PAGE and BGIMAGEXTAG hold the same text, and so do ITEXTXTAG and ItextCst.ITEXT. A
	 * lookup through any of them reaches the same key.
	 */
	public static final String HOME_PAGE="backgroundimage";
	public static final String BGIMAGEXTAG ="backgroundimage";
	public static final String LIST = "list";
	public static final String INSURANCEPRODUCTSTABLE = "insuranceProductsTable";
	public static final String PROPOSALID ="proposalID";
	public static final String DATE = "date";
	/**
	 * CHARSET is not final, so reassigning it changes the encoding name for every reader
	 * afterwards. "gbk" is a Chinese encoding name that Java's Charset lookup accepts.
	 */
	public static String CHARSET="gbk";
	public static final String COMPANYINFO ="companyInfo";
	public static final String AGENTCODE ="agentCode";
	public static final String AGENTNAME ="agentName";
	public static final String AGENTAGENCY ="agentAgency";
	public static final String AGENTTEL ="agentTel";
	/**
	 * The key text is "inerestTable", which differs from the constant name, so data has to be
	 * stored under that exact spelling to be found.
	 */
	public static final String INTERESETTABLE ="inerestTable";
	public static final String PROPOSAL = "proposal";
	/**
	 * The Com, chart and title series use the letters a to d plus z. ATITLE to FTITLE add e and f,
	 * and M_CHARTA has only a, so not every letter exists in every series.
	 */
	public static final String COM_A ="Coma";
	public static final String COM_B ="Comb";
	public static final String COM_C ="Comc";
	public static final String COM_D ="Comd";
	public static final String COM_Z ="Comz";
	public static final String DOCUMENT = "document";
	
	// 模版名称定制--begin
	public static final String ATITLE = "atitle";
	public static final String BTITLE = "btitle";
	public static final String CTITLE = "ctitle";
	public static final String DTITLE = "dtitle";
	public static final String ETITLE = "etitle";
	public static final String FTITLE = "ftitle";
	public static final String ZTITLE = "ztitle";
	/**
	 * The chart keys differ only by their leading capital C, R, F or M. Because lookups match
	 * exact text, "Ccharta" and "ccharta" would be different keys.
	 */
	public static final String C_CHARTA ="Ccharta";
	public static final String C_CHARTB ="Cchartb";
	public static final String C_CHARTC ="Cchartc";
	public static final String C_CHARTD ="Cchartd";
	public static final String C_CHARTZ ="Cchartz";
	public static final String R_CHARTA ="Rcharta";
	public static final String R_CHARTB ="Rchartb";
	public static final String R_CHARTC ="Rchartc";
	public static final String R_CHARTD ="Rchartd";
	public static final String R_CHARTZ ="Rchartz";
	public static final String F_CHARTA ="Fcharta";
	public static final String F_CHARTB ="Fchartb";
	public static final String F_CHARTC ="Fchartc";
	public static final String F_CHARTD ="Fchartd";
	public static final String F_CHARTZ ="Fchartz";
	public static final String M_CHARTA ="Mcharta";
	   
	public static final String APTITLE = "aptitle";
	public static final String BPTITLE = "bptitle";
	public static final String CPTITLE = "cptitle";
	public static final String DPTITLE = "dptitle";
	
	public static final String ASTITLE = "astitle";
	public static final String BSTITLE = "bstitle";
	public static final String CSTITLE = "cstitle";
	public static final String DSTITLE = "dstitle";
	
	/**
	 * This value uses an underscore, unlike the camelCase keys around it, so it has to be written
	 * exactly as shown.
	 */
	public static final String CSTMAP = "pdf_map";
	// 模版名称定制--end
	
	public static final String PRINTOPTIONS = "printOptions";
	public static final String FOREWORD = "foreWord";
	public static final String THANKLETTER = "thankLetter";
	public static final String EPILOGUE = "epiLogue";
	
	public static final String M_NORMAL_Y ="mNormalY";
	public static final String M_NORMAL_HAS ="mNormalHas";
	public static final String M_HEAVY_HAS = "mHeavyHas";
	public static final String M_HEAVY_Y ="mHeavyY";
	
	/**
	 * Self and Mate keys come in matching pairs (rSelfY and rMateY, assetsSelf and assetsMate, and
	 * so on), so each value filled for one person has a parallel key for the other.
	 */
	public static final String R_SELF_Y = "rSelfY";
	public static final String R_SELF_AGE = "rSelfAge";
	public static final String R_SELF_HAS = "rSelfHas";
	
	public static final String R_MATE_Y = "rMateY";
	public static final String R_MATE_AGE = "rMateAge";
	public static final String R_MATE_HAS = "rMateHas";
	
	public static final String ASSETS_SELF = "assetsSelf";
	public static final String ASSETS_MATE = "assetsMate";
	
	public static final String HASPUT_INSURANCE_SELF = "hasputInsuranceSelf";
	public static final String HASPUT_INSURANCE_MATE =  "hasputInsuranceMate";
	public static final String MATE_INCOME_YEAR = "mateIncomeYear";
	public static final String OTHER_INCOME_MATE = "otherIncomeMate";
	
	public static final String OTHER_BENIFIT_SELF ="otherBenifitSelf";
	public static final String OTHER_BENIFIT_MATE ="otherBenifitMate";
	/**
	 * Like pdf_map, this key uses an underscore rather than camelCase.
	 */
	public static final String FAMILY_LIST = "family_list";
	public static final String MARRY_FEE = "marryFee";
	public static final String LIVE_FEE = "liveFee";
	public static final String LOAN_FEE = "loanFee";
	public static final String PARENT_FEE = "parentFee";
	public static final String SCHOOL_FEE = "schoolFee";
	public static final String RENT_FEE = "rentFee";
	public static final String LOAN = "loan";
	public static final String SPONSOR_FEE = "sponsorFee";
	public static final String OTHER_FEE = "otherFee";
	public static final String CHILD_INSURANCE_VALUE = "childInsuranceValue";
	public static final String PRE_EDUVALUE = "preEduvalue";
	
	/**
	 * Unlike the keys above, this is display text: a Chinese label reading "first-year premium
	 * total" followed by an ASCII colon.
	 */
	public static final String FIRSTPREM = "首年保费合计:";
	
}
