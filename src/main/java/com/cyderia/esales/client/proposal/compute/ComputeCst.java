/*
 * Holds the string IDs that name benefit-illustration items and compute steps, plus a few shared
 * settings. The compute classes pass these IDs to insuranceBO.getInterest to read or write the
 * yearly series of one item, so each constant must match the ID of the series it selects. Every
 * item ID begins with "compute", which ComputeHelper.replaceVariable relies on to turn a ${...}
 * placeholder into a getInterest accessor. ZERO_INTEREST seeds every BigDecimal accumulator in the
 * compute classes.
 */
package com.cyderia.esales.client.proposal.compute;

/**
 * 利益演示计算类型常量类
 */
public class ComputeCst {
    /*** 计算意外险优惠后保费的ID ****/
    public static final String COMPUTE_JOB_ADD_FEE_BY_YEAR_WITH_JOB_ADD_FEE = "computeJobAddFeeByYearWithJobAddFee";

    /**
     * Separate from the ...WithJobAddFee ID above; Compute_111401 reads only that variant as its
     * add-on fee series.
     */
    public static final String COMPUTE_JOB_ADD_FEE_BY_YEAR = "computeJobAddFeeByYear";

    /*** 计算期末保证价值 ****/
    public static final String COMPUTE_EXPIRE_VALUE = "computeExpireValue";
    /**
     * 临时计算期末保证价值使用
     */
    public static final String COMPUTE_EXPIRE_VALUE_FROMDB = "computeExpireValueFromDB";

    /*** 计算保费的ID ****/
    public static final String COMPUTE_PREMIUM_BY_YEAR = "computePremByYear";
    /*** 计算优惠后保费的ID ****/
    public static final String COMPUTE_PREMIUM_WITH_JOB_BY_YEAR = "computePremWithJobByYear";

    /**
     * 计算带年度日程表的保费
     */
    public static final String COMPUTE_PREMIUM_BY_YEAR_WITH_JOB_ADD_FEE = "computePremByYearWithJobAddFee";


    /*************************************************************/
    /*** 计算红利(生存分红)**/
    public static final String COMPUTE_INCREMENTAL_VALUE_L = "computeIncrementalValueL";
    /*** 计算红利(终期分红)**/
    public static final String COMPUTE_INCREMENTAL_VALUE_M = "computeIncrementalValueM";
    /*** 计算红利(高额投保红利)***/
    public static final String COMPUTE_INCREMENTAL_VALUE_H = "computeIncrementalValueH";
    //计算清算价值
    public static final String COMPUTE_BONUS_L = "computeBonusL";
    //计算清算价值
    public static final String COMPUTE_BONUS_M = "computeBonusM";
    //计算清算价值
    public static final String COMPUTE_BONUS_H = "computeBonusH";

    /****
     * 计算新的经验红利(生存分红)
     **/
    public static final String COMPUTE_SUM_INCREMENTAL_VALUE_L = "computeSumIncrementalValueL";
    /*** 计算新的经验红利(终期分红)**/
    public static final String COMPUTE_SUM_INCREMENTAL_VALUE_M = "computeSumIncrementalValueM";
    /*** 计算新的经验红利(高额投保红利)***/
    public static final String COMPUTE_SUM_INCREMENTAL_VALUE_H = "computeSumIncrementalValueH";
    /***************************************************************/

    public static final String COMPUTE_SURVIVE_VALUE = "computeSurviveValue";

    /**********
     * 生存利益的ID
     **/
    public static final String COMPUTE_ANNUITY_VALUE = "computeAnnuityValue";
    /*** 生存利益的ID(生存分红)**/
    public static final String COMPUTE_ANNUITY_VALUE_L = "computeAnnuityValueL";
    /*** 生存利益的ID(终期分红)**/
    public static final String COMPUTE_ANNUITY_VALUE_M = "computeAnnuityValueM";
    /*** 生存利益的ID(高额投保红利)***/
    public static final String COMPUTE_ANNUITY_VALUE_H = "computeAnnuityValueH";
    /**********************/

    /*** 积存生息的ID**/
    public static final String COMPUTE_CASH_VALUE = "computeCashValue";
    /**
     * Compute_112206.computeCashValue reads this series and subtracts the education and marriage
     * benefits of the same year from each entry.
     */
    public static final String COMPUTE_CASH_VALUE_WITH_SURVIVE = "computeCashValueWithSurvive";

    /**
     * Starts with SUM_INTEREST_PREFIX ("computeSum"), and Compute_112206 overrides the method of
     * the same name to build this running total.
     */
    public static final String COMPUTE_SUMSURVIVE_VALUE_BY_YEAR = "computeSumSurviveValueByYear";
    /**
     * Education benefit series. Compute_112206 uses it both in the running total and in the
     * cash-value deduction, and reads a missing or short series as zero for each year.
     */
    public static final String COMPUTE_EDUCATE_VALUE = "computeEducateValue";
    /**
     * Marriage benefit series, used in Compute_112206 exactly like the education series above.
     */
    public static final String COMPUTE_MARRIED_CONGRATULATE_VALUE = "computeMarriedCongratulateValue";
    /**
     * 计算生日祝福的ID
     */
    public static final String COMPUTE_BIRTHDAY_VALUE = "computeBirthdayValue";
    /**
     * 月生日祝福金的ID(生存分红)
     */
    public static final String COMPUTE_BIRTHDAY_VALUE_L = "computeBirthdayValueL";
    /**
     * 月生日祝福金的ID(终期分红)
     */
    public static final String COMPUTE_BIRTHDAY_VALUE_M = "computeBirthdayValueM";
    /**
     * 月生日祝福金的(高额投保红利)
     */
    public static final String COMPUTE_BIRTHDAY_VALUE_H = "computeBirthdayValueH";
    /**
     * 累计利息计算处理的特殊ID前缀
     */
    public static final String SUM_INTEREST_PREFIX = "computeSum";
    /**
     * 不累计利息计算处理的ID
     */
    public static final String NOT_NEED_SUM_INTEREST_ID = "computePolicyYear,computeInsurantAge";
    /**
     * 不累计年金型产品交费抵销的ID
     */
    public static final String NOT_OFFSET_INTEREST_ID = "computePremByYear,computeSumPremByYear,computePremByYearWithJobAddFee,computeSumPremByYearWithJobAddFee";

    /**
     * Compute_112213 tests BigDecimal.toString() against this text to reset its running totals, so
     * only a zero printed exactly as "0" matches, not "0.00".
     */
    public static String ZERO_INTEREST = "0";
    public static String ZERO_INTEREST_TO_STRING = "--";
}
