/*
 * Builds two yearly lists for a policy: an accumulated annuity value and a death benefit. The
 * death benefit splits the years at getYear minus the insured's age. The payout kind from the deal
 * type decides whether only the years before that point are filled (kinds 1 and 3) or the later
 * years as well (kinds 2 and 4). Inputs are read by name from the premium, cash value and annuity
 * lists, which must already be filled.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

public class Compute_112402 extends BaseCompute {

	
	public void computeSumAnnuityValue(Item interestItem,InsuranceBO insuranceBO) {

		int dataSize = this.getDataSize(insuranceBO);
		Interest interest = insuranceBO.getInterest(interestItem.getId());
		// A missing annuity list, or years past its end, count as zero for that year.
		Interest interestList = insuranceBO.getInterest("computeAnnuityValue", false);
		BigDecimal interestResult = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal bonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(interestList != null && interestList.getInterestDataList() != null && i < interestList.getInterestDataList().size()){
				bonusL = (BigDecimal) interestList.getInterestDataList().get(i);
			}
			// Rolls the running total forward at ProductPool's interest rate and adds this year's
			// annuity. With rate 0.03 and annuity 500 in years 0 and 1, the entries are 500 and
			// 1015.
			interestResult = interestResult.multiply(
					new BigDecimal(1 + ProductPool.getInterestRate()))
					.add(bonusL);
			interest.getInterestDataList().add(
					new BigDecimal(NumberUtils.round2str(interestResult,
							6)));
		}
	}
	
	public void computeDieValue(Item interestItem, InsuranceBO insuranceBO) {
		 int dataSize = this.getDataSize(insuranceBO);
		 // getYear must parse as an integer, or Integer.parseInt throws and nothing is appended.
		 int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType().getGetYear());
		 int age = insuranceBO.getInsurantBO().getAge();
		 String type =	insuranceBO.getInsurance().getDealType().getGetYearKind();
		 Interest resultInterest = insuranceBO.getInterest(interestItem.getId());
		 Interest sumPremList = insuranceBO.getInterest("computeSumPremByYearWithJobAddFee", false); 
		 Interest cashValueList = insuranceBO.getInterest("computeCashValueWithSurvive",false);
		 Interest annuityValueList = insuranceBO.getInterest("computeAnnuityValue",false);
		 

		 // These carry over between years: a missing or short source list makes later years reuse
		 // the last value read.
		 BigDecimal sumPremListResult = new BigDecimal(ComputeCst.ZERO_INTEREST);
		 BigDecimal cashValueListResult = new BigDecimal(ComputeCst.ZERO_INTEREST);
		 BigDecimal annuityValueListResult = new BigDecimal(ComputeCst.ZERO_INTEREST);
	        
		 // Kinds 1 and 3 fill only the first getYear-age years, and that count is not bounded by
		 // dataSize. If getYear is at or below the age, nothing is added. Any other kind adds no
		 // entries.
		 if("1".equals(type) || "3".equals(type)){
				for(int i=0;i<getYear-age;i++){
					BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);	
					if(sumPremList != null && sumPremList.getInterestDataList()!=null && i < sumPremList.getInterestDataList().size()){
						sumPremListResult = (BigDecimal) sumPremList.getInterestDataList().get(i);
					}
					if(cashValueList != null && cashValueList.getInterestDataList()!=null && i < cashValueList.getInterestDataList().size()){
						cashValueListResult = (BigDecimal) cashValueList.getInterestDataList().get(i);
					}
					if(annuityValueList != null && annuityValueList.getInterestDataList()!=null && i < annuityValueList.getInterestDataList().size()){
						annuityValueListResult = (BigDecimal) annuityValueList.getInterestDataList().get(i);
					}
					BigDecimal b1 = cashValueListResult.add(annuityValueListResult);
					BigDecimal b2 = sumPremListResult;
					
					// The larger of cash plus annuity and premiums paid; a tie keeps b1.
					result = b1.compareTo(b2)==-1?b2:b1;
				
					resultInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result,6)));
				}
				}else if("2".equals(type) || "4".equals(type)){
				for(int i=0;i<getYear-age;i++){
					BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
					
					if(sumPremList != null && sumPremList.getInterestDataList()!=null && i < sumPremList.getInterestDataList().size()){
						sumPremListResult = (BigDecimal) sumPremList.getInterestDataList().get(i);
					}
					if(cashValueList != null && cashValueList.getInterestDataList()!=null && i < cashValueList.getInterestDataList().size()){
						cashValueListResult = (BigDecimal) cashValueList.getInterestDataList().get(i);
					}
					if(annuityValueList != null && annuityValueList.getInterestDataList()!=null && i < annuityValueList.getInterestDataList().size()){
						annuityValueListResult = (BigDecimal) annuityValueList.getInterestDataList().get(i);
					}
					BigDecimal b1 = cashValueListResult.add(annuityValueListResult);
					BigDecimal b2 = sumPremListResult;
		
					result = b1.compareTo(b2)==-1?b2:b1;

					resultInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result,6)));
				}
				// continues where the first loop stopped, never below index 0
				for(int i=Math.max(0, getYear-age);i<dataSize;i++){
					BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
					if(sumPremList != null && sumPremList.getInterestDataList()!=null && i < sumPremList.getInterestDataList().size()){
						sumPremListResult = (BigDecimal) sumPremList.getInterestDataList().get(i);
					}
					if(cashValueList != null && cashValueList.getInterestDataList()!=null && i < cashValueList.getInterestDataList().size()){
						cashValueListResult = (BigDecimal) cashValueList.getInterestDataList().get(i);
					}
					if(annuityValueList != null && annuityValueList.getInterestDataList()!=null && i < annuityValueList.getInterestDataList().size()){
						annuityValueListResult = (BigDecimal) annuityValueList.getInterestDataList().get(i);
					}						
					BigDecimal b1 = cashValueListResult.add(annuityValueListResult);
					BigDecimal b2 = sumPremListResult;
					// When b1 is at least the premiums, the entry stays ZERO_INTEREST.
					if(b1.compareTo(b2)==-1){
						// Premiums less b1 times the years since payouts started: with premiums
						// 10000, b1 2000, i 40, getYear 70 and age 35, this gives 10000 - 2000*6 =
						// -2000, which is clamped to 0.
						result = b2.subtract(b1.multiply(new BigDecimal(i+1-Math.max(0, getYear-age))));
						if(result.compareTo(new BigDecimal(0))==-1){
							result=new BigDecimal(0);
						}
					}
					
					LogUtils.logError("类型2，4", "类型2，4 result="+result);
					
					resultInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result,6)));
				}
		}
	}
	
}
