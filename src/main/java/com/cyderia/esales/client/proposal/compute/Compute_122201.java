/*
 * Builds a year-by-year accumulated survival benefit for one item. Each year the previous total
 * grows at the pool interest rate, then that year's education and marriage benefits are added;
 * both are read from series already stored in the same InsuranceBO. Results are appended to the
 * item's own series, so both input series must be filled first.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

public class Compute_122201 extends BaseCompute {


    /**
     * <pre>
     * 每年累计生存保险金=上期累计生存保险金*(1+利率)+每年年初支付的教育保险金+每年年初支付的婚嫁保险金
     * </pre>
     *
     * @param item
     * @param insuranceBO
     */
    @Override
    public void computeSumSurviveValueByYear(Item item, InsuranceBO insuranceBO) {
        int interestSize = getDataSize(insuranceBO);
        Interest interest = insuranceBO.getInterest(item.getId());
        Interest computeEducateValue = insuranceBO.getInterest("computeEducateValue", false);// 每年支付的教育保险金
        Interest computeMarriedCongratulateValue = insuranceBO.getInterest("computeMarriedCongratulateValue", false);// 每年支付的婚嫁保险金
        // 每年年初的累计生存保险金总额= 上期累计生存保险金*(1+利率)+教育保险金+婚嫁保险金
        BigDecimal sumSurviveValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        // Index i is the policy year. Input series shorter than getDataSize leave
        // ComputeCst.ZERO_INTEREST for the missing years instead of failing.
        for (int i = 0; i < interestSize; i++) {
            BigDecimal computeEducateVal = new BigDecimal(ComputeCst.ZERO_INTEREST);// 教育保险金
            BigDecimal computeMarriedCongratulateVal = new BigDecimal(ComputeCst.ZERO_INTEREST);// 婚嫁保险金
            // ----------------------------------- 取教育保险金 ----------------------------------
            if (computeEducateValue != null && computeEducateValue.getInterestDataList() != null && i < computeEducateValue.getInterestDataList().size()) {
                BigDecimal interestData = (BigDecimal) computeEducateValue.getInterestDataList().get(i);
                computeEducateVal = interestData;
            }
            // ----------------------------------- 取婚嫁保险金 ----------------------------------
            if (computeMarriedCongratulateValue != null && computeMarriedCongratulateValue.getInterestDataList() != null && i < computeMarriedCongratulateValue.getInterestDataList().size()) {
                BigDecimal interestData = (BigDecimal) computeMarriedCongratulateValue.getInterestDataList().get(i);
                computeMarriedCongratulateVal = interestData;
            }
            // 每年年初的累计生存保险金总额= 上期累计生存保险金*(1+利率)+教育保险金+婚嫁保险金
            sumSurviveValue = (sumSurviveValue.multiply(new BigDecimal((1.0 + ProductPool.getInterestRate())))).add(computeEducateVal)// 教育保险金
                    .add(computeMarriedCongratulateVal);// 婚嫁保险金
            // Only the stored copy passes through round2str with 6. sumSurviveValue keeps full
            // precision into the next year.
            interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumSurviveValue, 6)));
        }
    }
}
