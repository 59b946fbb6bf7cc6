/*
 * Fills the interest list for the given item with one value per policy year. Every entry is
 * ZERO_INTEREST except the last, which comes from an SQL formula on the rt_112219 table keyed by
 * age, sex, insurance years and payment-end years. Values are appended, so list indexes match
 * years only when the list starts empty.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

public class Compute_112219 extends BaseCompute {
		
	public void computeExpireValue(Item interestItem,InsuranceBO insuranceBO) {
		
		int dataSize = this.getDataSize(insuranceBO);
		Interest expireValueInterest = insuranceBO.getInterest(interestItem.getId());
		
		for(int i=0;i<dataSize;i++){
			
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			// Only the final year runs the query. With dataSize 0, nothing is appended.
			if(i == (dataSize-1)){
				
				Attribute expireValueFormula = new Attribute();
				expireValueFormula.setDigit(2);
				expireValueFormula.setType("sql");
				expireValueFormula.setValue("select '' seq,${multi}*rate value from rt_112219  where age=${getAge} and sex='${sex}' and insuyear=${insuYears} and payendyear=${payEndYear}");
				
				String sExpireValue = this.computeAttribute(expireValueFormula, insuranceBO,
						this.context);
				
				// A null or empty query result leaves the final entry at ZERO_INTEREST. Otherwise
				// the value is rounded to two places here and to six when stored.
				if (sExpireValue != null && !sExpireValue.equals("")) {
					expireValue = new BigDecimal(NumberUtils.round2str(new BigDecimal(
							sExpireValue), expireValueFormula.getDigit()));
				}
				
			}
			
			
			expireValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,
					6)));

			
		}
		
	}

	
}
