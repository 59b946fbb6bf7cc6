/*
 * Replaces two BaseCompute steps for product 112206, and both are driven by the education and
 * marriage benefit series. computeSumSurviveValueByYear keeps a running total: each year it grows
 * the previous total by ProductPool's interest rate, then adds that year's two benefits.
 * computeCashValue subtracts those same two benefits from the with-survival cash value of each
 * year. Both read their inputs by ComputeCst ID, count a missing or short series as zero, and
 * append dataSize rounded entries to the item's own series.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * 112206险种计算类
 *
 */
public class Compute_112206 extends BaseCompute{

    /**
     * 计算累计生存金（教育金与婚嫁金按利率逐年积存）
     *
     * @param itemInterest
     *            险种计算利益
     * @param insuranceBO
     *            当前投保险种
     */
    @Override
    public void computeSumSurviveValueByYear(Item itemInterest,
                                             InsuranceBO insuranceBO) {
        int dataSize = getDataSize(insuranceBO);
        Interest surviveValueInterest = insuranceBO.getInterest(itemInterest
                .getId());// 累计生存金
        Interest surviveValueByYearInterest = insuranceBO.getInterest(
                ComputeCst.COMPUTE_EDUCATE_VALUE, false);// 教育金

        Interest cumulativeSuValueByInterest = insuranceBO.getInterest(
                ComputeCst.COMPUTE_MARRIED_CONGRATULATE_VALUE, false);// 婚嫁金
        BigDecimal sumSuValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        // Writes exactly dataSize entries, one per index, whatever the lengths of the input
        // series.
        for (int i = 0; i < dataSize; i++) {
            BigDecimal reviveValue = new BigDecimal(ComputeCst.ZERO_INTEREST); // 教育金
            BigDecimal cumulativeSuValue = new BigDecimal(
                    ComputeCst.ZERO_INTEREST);
            if (surviveValueByYearInterest != null && surviveValueByYearInterest.getInterestDataList() != null && i < surviveValueByYearInterest.getInterestDataList().size()) {
                reviveValue = (BigDecimal) surviveValueByYearInterest.getInterestDataList().get(i);
            }
            if (cumulativeSuValueByInterest != null && cumulativeSuValueByInterest.getInterestDataList() != null && i < cumulativeSuValueByInterest.getInterestDataList().size()) {
                cumulativeSuValue = (BigDecimal) cumulativeSuValueByInterest.getInterestDataList().get(i);  // 婚嫁金
            }
            // The rate is read on every year. new BigDecimal(1 + rate) takes the exact binary
            // value of the double, so for example 1.025 carries a tiny representation error into
            // the total.
            double rate = ProductPool.getInterestRate();
            // Interest is applied before this year's benefits are added, so a benefit earns
            // interest only from the next year. Example at rate 0.025: education 1000 in year 0
            // gives 1000. With no benefits in year 1 the total is 1025. A marriage benefit of 500
            // in year 2 gives 1025 × 1.025 + 500 = 1550.625.
            sumSuValue = sumSuValue.multiply(new BigDecimal(1 + rate)).add(reviveValue).add(cumulativeSuValue);
            // Only the stored entry is rounded to 6 places. The carried total keeps full
            // precision.
            surviveValueInterest.getInterestDataList().add(
                    new BigDecimal(NumberUtils.round2str(sumSuValue,6)));
        }
    }

    /**
     * 现金价值：扣除教育金和婚嫁金后的现金价值
     *
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    @Override
    public void computeCashValue(Item itemInterest, InsuranceBO insuranceBO) {
        int dataSize = getDataSize(insuranceBO);
        Interest cashValueInterest = insuranceBO.getInterest(itemInterest.getId());// 现金价值

        Interest cashValueWithSurviveInterest = insuranceBO.getInterest(
                ComputeCst.COMPUTE_CASH_VALUE_WITH_SURVIVE, false);// 现金价值

        Interest educateValueInterest = insuranceBO.getInterest(
                ComputeCst.COMPUTE_EDUCATE_VALUE, false);/*教育金*/
        /* 婚嫁金 */
        Interest marriedCongratulateValueL = insuranceBO.getInterest(
                ComputeCst.COMPUTE_MARRIED_CONGRATULATE_VALUE, false);

        for (int i = 0; i < dataSize; i++) {
            /*现金价值*/
            BigDecimal cashValueWithSurviveValue = new BigDecimal(
                    ComputeCst.ZERO_INTEREST); //现金价值
            BigDecimal educateValue = new BigDecimal(
                    ComputeCst.ZERO_INTEREST);  /*教育金*/
            BigDecimal marriedValue = new BigDecimal(
                    ComputeCst.ZERO_INTEREST);  /* 婚嫁金 */
            if (cashValueWithSurviveInterest != null
                    && cashValueWithSurviveInterest.getInterestDataList() != null
                    && i < cashValueWithSurviveInterest.getInterestDataList()
                    .size()) {
                cashValueWithSurviveValue = (BigDecimal) cashValueWithSurviveInterest
                        .getInterestDataList().get(i);
            }

            if (educateValueInterest != null
                    && educateValueInterest.getInterestDataList() != null
                    && i < educateValueInterest.getInterestDataList().size()) {
                educateValue = (BigDecimal) educateValueInterest
                        .getInterestDataList().get(i);
            }
            if (marriedCongratulateValueL != null
                    && marriedCongratulateValueL.getInterestDataList() != null
                    && i < marriedCongratulateValueL.getInterestDataList().size()) {
                marriedValue = (BigDecimal) marriedCongratulateValueL
                        .getInterestDataList().get(i);
            }

            // Example: a with-survival value of 10000, education 1000 and marriage 0 give 9000. A
            // missing with-survival entry is zero, so the result can be negative.
            BigDecimal cashValue = cashValueWithSurviveValue.subtract(educateValue).subtract(marriedValue);
            cashValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(cashValue, 6)));

        }
    }

}
