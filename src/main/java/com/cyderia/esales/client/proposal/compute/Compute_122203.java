/*
 * Produces a yearly death benefit for one item as the larger of two amounts: the cash value
 * including survival benefits plus the maturity benefit, or the year's total premium times 1.05.
 * The three inputs are read by year index from series already stored in the InsuranceBO, and each
 * result is appended to the item's series.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

public class Compute_122203 extends BaseCompute {
    /**
     * 当年身故领取的身故保险金
     *
     * @param item
     * @param insuranceBO
     */
    public void computeDie(Item item, InsuranceBO insuranceBO) {
        int interestSize = getDataSize(insuranceBO);
        Interest interest = insuranceBO.getInterest(item.getId());
        Interest computeCashValueWithSurvive = insuranceBO.getInterest("computeCashValueWithSurvive", false);// 含生存保险金的现金价值
        Interest computeSumPremByyearWithJobAddFee = insuranceBO.getInterest("computeSumPremByYearWithJobAddFee", false);// 当期年缴保险费总额
        Interest computeExpire = insuranceBO.getInterest("computeExpire", false);// 满期保险金
        // These holders live outside the loop, so when an input series is shorter than
        // getDataSize, the last value read is reused for the later years. Before any read they
        // hold ComputeCst.ZERO_INTEREST.
        BigDecimal cashValueWithSurvive = new BigDecimal(ComputeCst.ZERO_INTEREST);
        BigDecimal sumPremByyearWithJobAddFee = new BigDecimal(ComputeCst.ZERO_INTEREST);
        BigDecimal CacheValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        for (int i = 0; i < interestSize; i++) {
            BigDecimal tmp = new BigDecimal(ComputeCst.ZERO_INTEREST);
            if (computeCashValueWithSurvive != null && computeCashValueWithSurvive.getInterestDataList() != null && i < computeCashValueWithSurvive.getInterestDataList().size()) {
                cashValueWithSurvive = (BigDecimal) computeCashValueWithSurvive.getInterestDataList().get(i);
            }
            if (computeSumPremByyearWithJobAddFee != null && computeSumPremByyearWithJobAddFee.getInterestDataList() != null && i < computeSumPremByyearWithJobAddFee.getInterestDataList().size()) {
                sumPremByyearWithJobAddFee = (BigDecimal) computeSumPremByyearWithJobAddFee.getInterestDataList().get(i);
            }
            if (computeExpire != null && computeExpire.getInterestDataList() != null && i < computeExpire.getInterestDataList().size()) {
                CacheValue = (BigDecimal) computeExpire.getInterestDataList().get(i);
            }
            // 取 (现金价值+满期保险金) 与 (保险费总额*1.05) 中的较大者
            BigDecimal die = cashValueWithSurvive.add(CacheValue);
            BigDecimal tmpZuiDi = sumPremByyearWithJobAddFee.multiply(new BigDecimal(1.05));
            // Example: a cash value of 900 plus a maturity benefit of 100 gives 1000, which is
            // below 1000 × 1.05 = 1050, so 1050 is kept; on a tie the first amount wins. new
            // BigDecimal(1.05) holds the double's exact binary value, a hair above 1.05.
            if (die.compareTo(tmpZuiDi) == -1) {
                tmp = tmpZuiDi;
            } else {
                tmp = die;
            }
            // round2str with 6 is applied only to the stored result, not to the compared amounts.
            interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(tmp, 6)));
        }
    }
}
