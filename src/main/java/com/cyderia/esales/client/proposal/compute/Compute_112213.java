/*
 * Computes bonus items for product 112213 for the three bonus types L, M and H. Each sum method
 * turns a yearly bonus series into a running total that starts again from zero whenever that
 * year's bonus prints as "0". Each cash-value method converts the running total of its type year
 * by year with an SQL lookup of a rate per thousand in nsp_112213, using age, sex, insured years
 * and policy year. When the lookup returns nothing, it falls back to the total itself. A
 * cash-value method reads its sum series without any checks, so the sum of the same type must be
 * computed first.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * 112213险种计算类
 *
 */
public class Compute_112213 extends BaseCompute {
    /**
     * 经验红利(生存分红)合计
     *
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeSumIncrementalValueL(Item itemInterest, InsuranceBO insuranceBO) {
        // dataSize comes from BaseCompute; this class does not override it.
        int dataSize = getDataSize(insuranceBO);
        Interest sumBonusLInterest = insuranceBO.getInterest(itemInterest.getId());
        // The literal is the same text as ComputeCst.COMPUTE_INCREMENTAL_VALUE_L.
        Interest bonusLInterest = insuranceBO.getInterest("computeIncrementalValueL", false); //经验红利(生存分红)
        BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);   //经验红利(生存分红)合计
        for (int i = 0; i < dataSize; i++) {
            BigDecimal bonusLValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
            // A missing or short bonus series leaves the default zero, which also triggers the
            // reset below.
            if (bonusLInterest != null && bonusLInterest.getInterestDataList() != null && i < bonusLInterest.getInterestDataList().size()) {
                bonusLValue = (BigDecimal) bonusLInterest.getInterestDataList().get(i);
            }
            //红利为0时累计值清零
            if (bonusLValue.toString().equals(ComputeCst.ZERO_INTEREST)) {
                sumBonusL = new BigDecimal(0);
            }

            // Adds after the reset, so a zero year stores 0 and the next year starts from its own
            // bonus.
            sumBonusL = sumBonusL.add(bonusLValue);
            sumBonusLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumBonusL, 6)));

        }
    }

    /**
     * 经验红利(终期分红)合计
     *
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeSumIncrementalValueM(Item itemInterest, InsuranceBO insuranceBO) {
        // Same steps as computeSumIncrementalValueL, applied to the terminal bonus series; the
        // variable names still say L.
        int dataSize = getDataSize(insuranceBO);
        Interest sumBonusLInterest = insuranceBO.getInterest(itemInterest.getId());
        Interest bonusLInterest = insuranceBO.getInterest("computeIncrementalValueM", false); //经验红利(终期分红)
        BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);   //经验红利(终期分红)合计
        for (int i = 0; i < dataSize; i++) {
            BigDecimal bonusLValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
            if (bonusLInterest != null && bonusLInterest.getInterestDataList() != null && i < bonusLInterest.getInterestDataList().size()) {
                bonusLValue = (BigDecimal) bonusLInterest.getInterestDataList().get(i);
            }
            //红利为0时累计值清零
            if (bonusLValue.toString().equals(ComputeCst.ZERO_INTEREST)) {
                sumBonusL = new BigDecimal(0);
            }

            sumBonusL = sumBonusL.add(bonusLValue);
            sumBonusLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumBonusL, 6)));
        }
    }

    /**
     * 经验红利(高额投保红利)合计
     *
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeSumIncrementalValueH(Item itemInterest, InsuranceBO insuranceBO) {
        // Same steps again, applied to the high-sum bonus series.
        int dataSize = getDataSize(insuranceBO);
        Interest sumBonusLInterest = insuranceBO.getInterest(itemInterest.getId());
        Interest bonusLInterest = insuranceBO.getInterest("computeIncrementalValueH", false); //经验红利(高额投保红利)
        BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);   //经验红利(高额投保红利)合计
        for (int i = 0; i < dataSize; i++) {
            BigDecimal bonusLValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
            if (bonusLInterest != null && bonusLInterest.getInterestDataList() != null && i < bonusLInterest.getInterestDataList().size()) {
                bonusLValue = (BigDecimal) bonusLInterest.getInterestDataList().get(i);
            }
            //红利为0时累计值清零
            if (bonusLValue.toString().equals(ComputeCst.ZERO_INTEREST)) {
                sumBonusL = new BigDecimal(0);
            }

            sumBonusL = sumBonusL.add(bonusLValue);
            sumBonusLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumBonusL, 6)));
        }
    }

    /**
     * 现金价值（生存分红）
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeCashValueWithSurviveL(Item itemInterest, InsuranceBO insuranceBO) {
        int dataSize = getDataSize(insuranceBO);
        Interest expireValueinterest = insuranceBO.getInterest(itemInterest.getId());
        Interest sumBonusLInterest = insuranceBO.getInterest(ComputeCst.COMPUTE_SUM_INCREMENTAL_VALUE_L, false);   //经验红利(生存分红)合计
        BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        // The formula is built in code with 0 decimal places and the SQL type, then passed to
        // BaseCompute.computeAttribute together with the inherited context.
        Attribute cashValueFormula = new Attribute();
        cashValueFormula.setDigit(0);
        cashValueFormula.setType(ComputeType.SQL);
        for (int i = 0; i < dataSize; i++) {
            // Cast and indexed without null or size checks, so the L sum series must already hold
            // dataSize entries.
            BigDecimal sumBonusLValue = (BigDecimal)sumBonusLInterest.getInterestDataList().get(i);
            // The total is inserted as BigDecimal text, and polyear is i+1, so index 0 looks up
            // policy year 1. The ${getAge}, ${sex} and ${insuYears} placeholders stay in the text
            // for computeAttribute. Example: a total of 1500 and an nsp_rate of 800 give 1500 ×
            // 800 / 1000 = 1200.
            cashValueFormula.setValue("select '' seq,"+sumBonusLValue+"*nsp_rate/1000 value from nsp_112213  where age=${getAge} and sex='${sex}' and insuyear=${insuYears} and polyear ="+(i+1));
            String sExpireValue = computeAttribute(cashValueFormula, insuranceBO, context);
            // A null or empty lookup result stores the accumulated total unchanged.
            if (sExpireValue != null && !sExpireValue.equals("")) {
                // A lookup result is rounded to getDigit() places, which is 0 here, so the stored
                // value is whole.
                expireValue = new BigDecimal(NumberUtils.round2str(new BigDecimal(sExpireValue), cashValueFormula.getDigit()));
            }else{
                expireValue = sumBonusLValue;
            }
            expireValueinterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue, 6)));
        }
    }

    /**
     * 现金价值（终期分红）
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeCashValueWithSurviveM(Item itemInterest, InsuranceBO insuranceBO) {
        int dataSize = getDataSize(insuranceBO);
        Interest expireValueinterest = insuranceBO.getInterest(itemInterest.getId());
        // Reads the M sum series instead of L, against the same nsp_112213 table and with the same
        // fallback.
        Interest sumBonusLInterest = insuranceBO.getInterest(ComputeCst.COMPUTE_SUM_INCREMENTAL_VALUE_M, false);   //经验红利(终期分红)合计
        BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        Attribute cashValueFormula = new Attribute();
        cashValueFormula.setDigit(0);
        cashValueFormula.setType(ComputeType.SQL);
        for (int i = 0; i < dataSize; i++) {
            // Needs the M sum to have been computed first, with dataSize entries.
            BigDecimal sumBonusLValue = (BigDecimal)sumBonusLInterest.getInterestDataList().get(i);
            cashValueFormula.setValue("select '' seq,"+sumBonusLValue+"*nsp_rate/1000 value from nsp_112213  where age=${getAge} and sex='${sex}' and insuyear=${insuYears} and polyear ="+(i+1));
            String sExpireValue = computeAttribute(cashValueFormula, insuranceBO, context);
            if (sExpireValue != null && !sExpireValue.equals("")) {
                expireValue = new BigDecimal(NumberUtils.round2str(new BigDecimal(sExpireValue), cashValueFormula.getDigit()));
            }else{
                expireValue = sumBonusLValue;
            }

            expireValueinterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue, 6)));
        }
    }

    /**
     * 现金价值（高额投保红利）
     * @param itemInterest 险种计算利益
     * @param insuranceBO  当前投保险种
     */
    public void computeCashValueWithSurviveH(Item itemInterest, InsuranceBO insuranceBO) {
        int dataSize = getDataSize(insuranceBO);
        Interest expireValueinterest = insuranceBO.getInterest(itemInterest.getId());
        // Reads the H sum series instead of L. The lookup, rounding and fallback are the same as
        // for L.
        Interest sumBonusLInterest = insuranceBO.getInterest(ComputeCst.COMPUTE_SUM_INCREMENTAL_VALUE_H, false);   //经验红利(高额投保红利)合计
        BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
        Attribute cashValueFormula = new Attribute();
        cashValueFormula.setDigit(0);
        cashValueFormula.setType(ComputeType.SQL);
        for (int i = 0; i < dataSize; i++) {
            // Needs the H sum to have been computed first, with dataSize entries.
            BigDecimal sumBonusLValue = (BigDecimal)sumBonusLInterest.getInterestDataList().get(i);
            cashValueFormula.setValue("select '' seq,"+sumBonusLValue+"*nsp_rate/1000 value from nsp_112213  where age=${getAge} and sex='${sex}' and insuyear=${insuYears} and polyear ="+(i+1));
            String sExpireValue = computeAttribute(cashValueFormula, insuranceBO, context);
            if (sExpireValue != null && !sExpireValue.equals("")) {
                expireValue = new BigDecimal(NumberUtils.round2str(new BigDecimal(sExpireValue), cashValueFormula.getDigit()));
            }else{
                expireValue = sumBonusLValue;
            }

            expireValueinterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue, 6)));
        }
    }



}
