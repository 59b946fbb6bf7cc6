/*
 * Runs the interest computation for a policy and its add-on policies. Any add-on whose product
 * code is 124401 is held back and computed only after the parent's own interest items. Each
 * interest item of the product is computed separately, so a failure in one is logged and the rest
 * still run. getDataSize sets the number of yearly entries to the policy period in years plus one.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.List;

public class Compute_112222 extends BaseCompute {
	/**
	 * Set during the child scan and never cleared, so once found it stays set for later calls on
	 * the same object.
	 */
	private InsuranceBO addInsurance124401 = null;
	
	
	@Override
	public void computeInsuranceInterest(InsuranceBO insuranceBO) throws Exception
	{
		LogUtils.logInfo("tag123", "addInsurance124401:" + addInsurance124401);
		if(insuranceBO != null) 
		{
			if(insuranceBO.hasChild()){
				List<InsuranceBO> childrens = insuranceBO.getAddInsurance();
				for(int i=0;i<childrens.size();i++){
					InsuranceBO addInsurance = childrens.get(i);
					if (!"124401".equals(addInsurance.getInsurance().getProductCode())) {
						addInsurance.compute(this.context);
					} else {
						addInsurance124401 = addInsurance;
					}
				}
			}
			
			Product product = insuranceBO.getProduct();
			if(product != null)
			{	
				Attribute attribute = product.getInterestData();
				if(attribute != null)
				{	   
					List<Item> itemList  = attribute.getItemList();
					if(itemList != null && itemList.size() > 0) 
					{
						for(int j=0;j<itemList.size();j++)
						{
							Item item =itemList.get(j);
							LogUtils.logDebug(this.getClass().toString(), "computeInterestItem:  "+item.getId());
							try 
							{
								
								this.computeInsuranceInterestItem(item,insuranceBO);
							
								
							}
							catch (Exception e) 
							{
								LogUtils.logError(this.getClass().toString(), "computeInsuranceBOInterestItem error:" + e.getMessage());
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		LogUtils.logInfo("tag123", "addInsurance124401:" + addInsurance124401);
		// A non-null value here may have been stored by an earlier call.
		if(addInsurance124401 != null){
			addInsurance124401.compute(this.context);
		}
	}
	
	@Override
	protected int getDataSize(InsuranceBO insuranceBO){
		// A 20-year period gives 21 entries; a null insuranceBO gives 0.
		return (insuranceBO == null ? 0 : Integer.valueOf(insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(),insuranceBO.getInsurance().getInsuYearsFlag())) + 1);
	}
}
