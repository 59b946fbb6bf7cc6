/*
 * String keys naming fields in the analysis screens, such as recommended insurance, analysis
 * category, loan type, repayment method and fee types; the class holds only constants.
 */
package com.cyderia.esales.client.analysis.cst;

public class AnalysisColumnName {
  //医疗的专门字段
  public static final String RECOMMEND_INSURANCE="recommend_insurance"; //推荐保险

  public static final String MEDPN_NORHAS = "membership";//普通疾病已备费用

  /**
   * Holds the same string as MEDPN_NORHAS, so both keys address the one field.
   */
  public static final String MEDPN_NORSHOULd = "membership";//普通疾病应备费用

  public static final String MEDPN_SERHAS = "projectName";//重大疾病已备费用
  
  public static final String RETIRE_PNSHOULD = "project";//退休疾病已备费用
  
  public static final String ANALYSIS_CATEGORY="analysis_category";
  
  public static final String LOAN_TYPE="loanType"; //贷款品种字段
  
  public static final String LOAN_REPAYMENT_TYPE = "loanRepaymentType";//贷款还款方式
  
  public static final String FEE_TYPE = "feeType";//支出费用类型
  
  public static final String OTHER_FEE_TYPE = "otherFeeType";//其它费用类型

}
