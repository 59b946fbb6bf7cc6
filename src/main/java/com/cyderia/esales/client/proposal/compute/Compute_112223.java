/*
 * Computes yearly interest lists for a policy. Add-ons are handled by deferring any child with
 * product code 124401 until after the parent's items. The other methods build accumulated survival
 * values, accumulated birthday values and a death benefit. Each reads other items' lists by name
 * through getInterest(name, false) and appends one entry per year, so those source lists must be
 * filled first and the target list must start empty for indexes to match years.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.List;

public class Compute_112223  extends BaseCompute {
	/**
	 * Set when a child with product code 124401 is found and never cleared, so it stays set for
	 * later calls on the same object.
	 */
	private InsuranceBO addInsurance124401 = null;
	@Override
	public void computeInsuranceInterest(InsuranceBO insuranceBO) throws Exception{
		LogUtils.logInfo("tag123", "addInsurance124401:" + addInsurance124401);
		if (insuranceBO != null) {
			if (insuranceBO.hasChild()) {
				List<InsuranceBO> childrens = insuranceBO.getAddInsurance();
				for (int i = 0; i < childrens.size(); i++) {
					InsuranceBO addInsurance = childrens.get(i);
					if (!"124401".equals(addInsurance.getInsurance()
							.getProductCode())) {
						addInsurance.compute(this.context);
					} else {
						addInsurance124401 = addInsurance;
					}
				}
			}

			Product product = insuranceBO.getProduct();
			if (product != null)
			{
				Attribute attribute = product.getInterestData();
				if (attribute != null)
				{
					List<Item> itemList = attribute.getItemList();
					if (itemList != null && itemList.size() > 0) {
						for (int j = 0; j < itemList.size(); j++)
						{
							Item item = itemList.get(j);
							LogUtils.logDebug(this.getClass().toString(),
									"computeInterestItem:  " + item.getId());
							try {

								// A failure in one item is logged and swallowed so the remaining
								// items still run.
								this.computeInsuranceInterestItem(item,
										insuranceBO);

							} catch (Exception e) {
								LogUtils.logError(this.getClass().toString(),
										"computeInsuranceBOInterestItem error:"
												+ e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		LogUtils.logInfo("tag123", "addInsurance124401:" + addInsurance124401);
		// The held-back add-on runs only after every parent interest item has been attempted.
		if (addInsurance124401 != null) {
			addInsurance124401.compute(this.context);
		}
	}
	
	@Override
	public void computeSumSurviveValueByYear(Item interestItem,InsuranceBO insuranceBO) {

		int dataSize = this.getDataSize(insuranceBO);
		Interest sumSurviveValueInterest = insuranceBO.getInterest(interestItem.getId());
		
		// Passing false selects the existing "computeSurviveValue" list by name. A missing list,
		// or years beyond its length, count as zero here.
		Interest surviveValueInterest = insuranceBO.getInterest("computeSurviveValue", false);
		
		BigDecimal sumSurviveValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal surviveValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			if(surviveValueInterest != null && surviveValueInterest.getInterestDataList() != null && i < surviveValueInterest.getInterestDataList().size()){
				surviveValue = (BigDecimal) surviveValueInterest.getInterestDataList().get(i);
			}
			
			// Each year rolls the running total forward one year at ProductPool's interest rate,
			// then adds that year's survival value. With rate 0.03 and survival 100 in years 0 and
			// 1, the entries are 100 and 203.
			sumSurviveValue = sumSurviveValue.multiply(
					new BigDecimal(1 + ProductPool.getInterestRate()))
					.add(surviveValue);
			sumSurviveValueInterest.getInterestDataList().add(
					new BigDecimal(NumberUtils.round2str(sumSurviveValue,
							6)));
		}

	}
	public void computeSumBirthdayValue(Item interestItem,InsuranceBO insuranceBO) {

		int dataSize = this.getDataSize(insuranceBO);
		Interest sumSurviveValueInterest = insuranceBO.getInterest(interestItem.getId());		
		Interest birthdayValueInterest = insuranceBO.getInterest("computeBirthdayValue", false);
		
		BigDecimal sumBirthdayValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal educateValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		// educateValue is declared outside the loop. A year past the end of the birthday list
		// therefore reuses the last value read instead of zero, unlike the survival sum above.
		for (int i = 0; i < dataSize; i++) {
		
			if(birthdayValueInterest != null && birthdayValueInterest.getInterestDataList() != null && i < birthdayValueInterest.getInterestDataList().size()){
				educateValue = (BigDecimal) birthdayValueInterest.getInterestDataList().get(i);
			}
			
			// Same roll-forward as the survival sum: the total times one plus the interest rate,
			// plus this year's value.
			sumBirthdayValue = sumBirthdayValue.multiply(
					new BigDecimal(1 +  ProductPool.getInterestRate()))
					.add(educateValue);
			sumSurviveValueInterest.getInterestDataList().add(
					new BigDecimal(NumberUtils.round2str(sumBirthdayValue,
							6)));
		}

	}
	public void computeDieValue(Item interestItem,InsuranceBO insuranceBO) {

		int dataSize = this.getDataSize(insuranceBO);
		Interest resultInterest = insuranceBO.getInterest(interestItem.getId());		
		Interest computeBirthdayValueInterest = insuranceBO.getInterest("computeBirthdayValue", false);	
		Interest computeSurviveValueInterest = insuranceBO.getInterest("computeSurviveValue", false);	
		Interest computeCashValueWithSurviveInterest = insuranceBO.getInterest("computeCashValueWithSurvive", false);	
		Interest computeSumPremByYearWithJobAddFeeInterest = insuranceBO.getInterest("computeSumPremByYearWithJobAddFee", false);	
		
		// These four hold their values across years. When a source list is missing or too short,
		// later years reuse the last value read, or ZERO_INTEREST if none was ever read.
		BigDecimal birthdayValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal surviveValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal cashValueWithSurvive = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal sumPremByYearWithJobAddFee = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {
		
			BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			if(computeBirthdayValueInterest != null && computeBirthdayValueInterest.getInterestDataList() != null && i < computeBirthdayValueInterest.getInterestDataList().size()){
				birthdayValue = (BigDecimal) computeBirthdayValueInterest.getInterestDataList().get(i);
			}
			
			if(computeSurviveValueInterest != null && computeSurviveValueInterest.getInterestDataList() != null && i < computeSurviveValueInterest.getInterestDataList().size()){
				surviveValue = (BigDecimal) computeSurviveValueInterest.getInterestDataList().get(i);
			}
			
				if(computeCashValueWithSurviveInterest != null && computeCashValueWithSurviveInterest.getInterestDataList() != null && i < computeCashValueWithSurviveInterest.getInterestDataList().size()){
					cashValueWithSurvive = (BigDecimal) computeCashValueWithSurviveInterest.getInterestDataList().get(i);
				}
			
			if(computeSumPremByYearWithJobAddFeeInterest != null && computeSumPremByYearWithJobAddFeeInterest.getInterestDataList() != null && i < computeSumPremByYearWithJobAddFeeInterest.getInterestDataList().size()){
				sumPremByYearWithJobAddFee = (BigDecimal) computeSumPremByYearWithJobAddFeeInterest.getInterestDataList().get(i);
			}
			
			// b1 is the combined birthday, survival and cash values; b2 is the premiums paid
			// scaled by 1.05.
			BigDecimal b1 = birthdayValue.add(surviveValue).add(cashValueWithSurvive);
			BigDecimal b2 = sumPremByYearWithJobAddFee.multiply(new BigDecimal(1.05));
			
			// Keeps the larger of the two, and b1 on a tie. With birthday 1000, survival 500 and
			// cash 8000, b1 is 9500. Premiums of 10000 give b2 10500, so 10500 is stored.
			result = b1.compareTo(b2)==-1?b2:b1;
			
			resultInterest.getInterestDataList().add(
					new BigDecimal(NumberUtils.round2str(result,
							6)));
		}

	}
	
	
}
