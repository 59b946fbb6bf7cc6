/*
 * Computes the benefit illustration for product 111401 on top of BaseCompute. Riders are computed
 * first, except rider 124402, which is queued in addInsuranceList and computed only after the main
 * product's own interest items. Those items come from the product's interest data and run in list
 * order. One item's failure is logged and the rest still run. Each series holds insured years plus
 * one entries. The premium-with-add-fee item adds the yearly add-on fee to the job-adjusted base
 * premium.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 111401险种计算类
 * 附加险124402在主险利益计算完成后再计算
 *
 */
public class Compute_111401 extends BaseCompute {
    /**附加产品list */
    private List<InsuranceBO> addInsuranceList = new ArrayList<InsuranceBO>();

    /**
     * 计算当前险种的各项保险利益数据
     * @param insuranceBO 当前投保险种
     * @throws Exception 计算出错
     */
    @Override
    public void computeInsuranceInterest(InsuranceBO insuranceBO)throws Exception{
        // A null insuranceBO skips both rider dispatch and the item loop, but the queued riders
        // below still run.
        if(insuranceBO != null ){
            if(insuranceBO.hasChild()){//附加险
                //循环计算各附加险利益信息
                List<InsuranceBO> childrens = insuranceBO.getAddInsurance();
                InsuranceBO addInsurance;
                for(int i = 0; i < childrens.size(); i++){
                    addInsurance = childrens.get(i);
                    //124402 延后计算，其余附加险先计算各项利益
                    if(!"124402".equals(addInsurance.getInsurance().getProductCode())) {
                        addInsurance.compute(context);
                    } else {
                        addInsuranceList.add(addInsurance);
                    }
                }
            }

            //计算险种的各项保险利益
            Product product = insuranceBO.getProduct();
            if(product != null){
                Attribute attribute = product.getInterestData();
                if(attribute != null){
                    List<Item> itemList = attribute.getItemList();
                    if(itemList != null && itemList.size() > 0){
                        Item itemInterest;
                        // List order matters: later items read series written by earlier ones. For
                        // example, computePremByYearWithJobAddFee reads computePremWithJobByYear,
                        // so that item must be listed first.
                        for(int i = 0; i < itemList.size(); i++){
                            itemInterest = itemList.get(i);
                            LogUtils.logDebug(getClass().toString(), "computeInterestItem:  " + itemInterest.getId());
                            try{
                                this.computeInsuranceInterestItem(itemInterest, insuranceBO); //计算BO中当前的某项利益演示
                            } catch (Exception e){
                                LogUtils.logError(getClass().toString(), "computeInsuranceBOInterestItem error:" + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        
        //计算延后的附加险
        if(addInsuranceList != null && addInsuranceList.size() > 0) {
            for(InsuranceBO addInsuranceBO : addInsuranceList) {
                addInsuranceBO.compute(context);
            }
        }
    }

    /**
     * 获取利益数据记录数
     * @param insuranceBO 当前投保险种
     * @return 利益数据记录数
     */
    @Override
    protected int getDataSize(InsuranceBO insuranceBO) {
        if (insuranceBO == null) {
            return 0;
        }

        // The insured period comes from the insured years and their flag, converted into a whole
        // number of policy years.
        Integer insuranceYears = Integer.valueOf(insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag()));


        // Adds one entry for the starting point. Example: a 20-year period gives 21 entries.
        return insuranceYears + 1;
    }

    /**
     * 根据日程表(带日程表的保费) 计算保费
     *
     * @param itemInterest 险种计算利益
     * @param insuranceBO 当前投保险种
     * @throws Exception 计算出错
     */
    @Override
    public void computePremByYearWithJobAddFee(Item itemInterest, InsuranceBO insuranceBO) throws Exception {
        int offset =itemInterest.getOffset();
        int dataSize = getDataSize(insuranceBO);
        Interest premWithJobAddFeeInterest =insuranceBO.getInterest(itemInterest.getId());//带日程表的保费
        //基本保费
        Interest premWithJobByInterest = insuranceBO.getInterest(ComputeCst.COMPUTE_PREMIUM_WITH_JOB_BY_YEAR, false);
        //附加项
        Interest jobAddFeeByInterest = insuranceBO.getInterest(ComputeCst.COMPUTE_JOB_ADD_FEE_BY_YEAR_WITH_JOB_ADD_FEE, false);

        // With offset 0, a zero is written first and the loop adds dataSize-1 more, so the series
        // has dataSize entries. Example: with dataSize 21 it gets 1 + 20 entries, and year i's sum
        // lands at index i+1. With any other offset there is no leading zero and only 20 entries.
        if(offset == 0) {
            premWithJobAddFeeInterest.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
        }

        for (int i=0; i < dataSize - 1; i++) {
            BigDecimal premWithJobAddFeeValue = new BigDecimal(ComputeCst.ZERO_INTEREST);    //带日程表的保费

            BigDecimal premWithJobValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
            BigDecimal jobAddFee = new BigDecimal(ComputeCst.ZERO_INTEREST);

            // Not bounds-checked, unlike the add-on fee below, so the base premium series must
            // already hold at least dataSize-1 entries.
            premWithJobValue = (BigDecimal) premWithJobByInterest.getInterestDataList().get(i);

            if (jobAddFeeByInterest != null
                    && jobAddFeeByInterest.getInterestDataList() != null
                    && i < jobAddFeeByInterest.getInterestDataList().size()) {
                // A missing or shorter add-on fee series counts as zero for that year.
                jobAddFee = (BigDecimal) jobAddFeeByInterest.getInterestDataList().get(i);
            }

            premWithJobAddFeeValue = premWithJobValue.add(jobAddFee);

            // Rounded to 6 decimal places through a string and parsed back into a BigDecimal.
            premWithJobAddFeeInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(
                    premWithJobAddFeeValue, 6)));
        }

    }
}
