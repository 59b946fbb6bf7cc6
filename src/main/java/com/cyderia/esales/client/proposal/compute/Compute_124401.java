/*
 * Builds yearly benefit tables for a policy, with one row per policy year, by filling the data
 * list of each Interest that InsuranceBO holds for an item id. computeInterestByMethod clears an
 * item's list and sets the shared offset field from the main insurance's product code. It then
 * reflectively calls the public method whose name matches the item id. computeAccountValue builds
 * the base yearly amounts, computePartReceive turns withdrawal ages into row indices, and the L, M
 * and H methods roll an account forward at three fixed annual rates. Later items read lists filled
 * by earlier ones, so computeAccountValue and computePartReceive must run before the tier methods,
 * and each tier's account value must run before its cash, death and expiry rows.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.Executor;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("all")
public class Compute_124401 extends BaseCompute {
	/**
	 * Shared by every method of this instance: it is 1 by default and set to 0 in
	 * computeInterestByMethod when the main product code is "112222". At 0, getDataSize adds a row
	 * and computePartReceive maps each age one index later. No shown code sets it back to 1, so
	 * the instance keeps 0 from then on.
	 */
	private int offset = 1;

	/**
	 * 根据计算方法计算指定的计算项
	 * 
	 * @param item
	 * @param insuranceBO
	 */
	protected void computeInterestByMethod(Item item, InsuranceBO insuranceBO) {
		// Every compute method appends to this list, so clearing it first stops a rerun of the
		// item from adding a second set of rows after the old ones.
		Interest interest = insuranceBO.getInterest(item.getId());
		if(interest!=null && interest.getInterestDataList()!=null){
			interest.getInterestDataList().clear();
		}
		// Finds a method on this object whose name is the item id and whose parameters are (Item,
		// InsuranceBO); an id with no such method is skipped without any message.
		Method method = Executor.findMethod(this, item.getId(), new Class[] { Item.class, InsuranceBO.class });
		if (null != method) {
			try {
				// The offset is taken from the main insurance, not from the insuranceBO passed in,
				// so items on any insurance of this insured use the main product's year numbering.
				InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
				LogUtils.logInfo("dev", "mainInsuranceBo.getInsurance().getProductCode():" + mainInsuranceBo.getInsurance().getProductCode());
				if("112222".equals(mainInsuranceBo.getInsurance().getProductCode())){
					offset = 0;
					item.setOffset(offset);
				}
				Executor.executeMethod(this, method, item, insuranceBO);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**  
	 * 计算利益项目--计算项目：账户价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeAccountValue(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest(item.getId());
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest age = null ;
		Interest lifeAssured = null ;
		// Only these two product codes feed in values; for any other code both sources stay null
		// and every row is zero.
		if("112223".equals(mainInsuranceBo.getInsurance().getProductCode())){
			age = mainInsuranceBo.getInterest("computeSurviveValue", false);
			lifeAssured = mainInsuranceBo.getInterest("computeBirthdayValue", false);
			
		}else if("112222".equals(mainInsuranceBo.getInsurance().getProductCode())){
			// For "112222" only the computeSurviveValue list is used, and this table's offset is
			// set here as well.
			age = mainInsuranceBo.getInterest("computeSurviveValue", false);
			accountValue.setOffset(offset);
			
		}
		
		for (int i = 0; i < DATA_SIZE; i++) {
			
			BigDecimal value =  new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Each source counts only where its list exists and reaches row i, so a shorter list
			// adds zero to the later rows. Example: 1000 from computeSurviveValue and 200 from
			// computeBirthdayValue give 1200.000000.
			if(lifeAssured!=null && lifeAssured.getInterestDataList()!=null && i<lifeAssured.getInterestDataList().size()){
				value = (BigDecimal)lifeAssured.getInterestDataList().get(i);
				LogUtils.logInfo("dev123", "accountValue:" + value);
			} 
			if(age!=null && age.getInterestDataList()!=null && i<age.getInterestDataList().size()){
				value = ((BigDecimal)age.getInterestDataList().get(i)).add(value);
			}
			// Rounding to 6 places through round2str gives every stored row the same precision
			// that later methods read back and cast to BigDecimal.
			accountValue.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
	}
	
	/**  
	 * 计算利益项目--计算项目：投入
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeInto(Item item, InsuranceBO insuranceBO)
	{
		int DATA_SIZE = getDataSize(insuranceBO);
		// Reads the account value table, so computeAccountValue must already have filled at least
		// DATA_SIZE rows, or get(i) throws.
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest into = insuranceBO.getInterest(item.getId());
		into.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for(int i=0;i<DATA_SIZE;i++){
			// Copies the account value row by row, rounded to 6 places.
			into.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValue.getInterestDataList().get(i),6)));
		}
		
	}
	
	/**  
	 * 计算利益项目--计算项目：投入累计
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeSumInto(Item item, InsuranceBO insuranceBO)
	{
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest sumInto = insuranceBO.getInterest(item.getId());
		sumInto.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		// Running total: row i is the account value of row i plus the previous total, so account
		// values 100, 100, 50 give 100, 200, 250.
		for(int i=0;i<DATA_SIZE;i++){
			if(i==0){
				sumInto.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValue.getInterestDataList().get(i),6)));
				
			}else if (i > 0) {
				sumInto.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(((BigDecimal)accountValue.getInterestDataList().get(i)).add((BigDecimal)sumInto.getInterestDataList().get(i-1)),6)));
			}
		}
		
	}
	
	

	/**  
	 * 计算利益项目--计算项目：部分领取
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computePartReceive(Item item, InsuranceBO insuranceBO) {

		int DATA_SIZE = getDataSize(insuranceBO);
		Interest partReceive = insuranceBO.getInterest(item.getId());
		partReceive.setOffset(offset);
		// Both keys and amounts are strings; keys are parsed with Integer.valueOf and amounts with
		// new BigDecimal, so a non-numeric entry throws.
		Map<String, String> partReceiveMap = insuranceBO.getInsurance().getDealType().getPartReceiveMap();
		LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap:" + partReceiveMap.size());
		Map<Integer, String> tempPartReceiveMap = new HashMap<Integer, String>();
		// 领取年龄换算为保单年度
		for (Map.Entry<String, String> entry : partReceiveMap.entrySet()) {
			LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:" + entry.getKey() + ":" + entry.getValue());
			// Example: key "60" with insured age 40 and offset 1 gives index 19, and with offset 0
			// it gives 20. An index outside 0..DATA_SIZE-1 is never looked up, so that withdrawal
			// has no effect.
			int year  =Integer.valueOf(entry.getKey())-insuranceBO.getInsurantBO().getAge() - offset;
			LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:" + year);
			tempPartReceiveMap.put(year, entry.getValue());
			LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:" + year);
		}
		int i=0;
		LogUtils.logInfo("dev", "111:"+i + ":" + tempPartReceiveMap.containsKey(5));
		LogUtils.logInfo("dev", "222:"+i + ":" + tempPartReceiveMap.containsKey(5));
		// Years with no withdrawal get zero, so the table always has DATA_SIZE rows for the tier
		// methods to index.
		while (i < DATA_SIZE) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			LogUtils.logInfo("dev", "i:"+i + ":" + tempPartReceiveMap.containsKey(i));
			if (tempPartReceiveMap.containsKey(i)) {
				
				value = new BigDecimal(tempPartReceiveMap.get(i
						));
			}
			
			partReceive.getInterestDataList().add(value);
			
			i++;
		}
	}
	/**  
	 * 计算利益项目--计算项目：low档账户价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeAccountValueL(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		// Needs both computeAccountValue and computePartReceive filled for all DATA_SIZE rows.
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest partReceive = insuranceBO.getInterest("computePartReceive", false);
		Interest accountValueL = insuranceBO.getInterest(item.getId());
		accountValueL.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			if(i==0){
				// Row 0 has no prior balance, so it is the year's account value minus that year's
				// withdrawal.
				value = ((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} else if (i>0) {
				// Each later row grows the previous balance by (1+2.5/100/12)^12, about 1.025288,
				// which is 2.5% compounded monthly. It then adds the year's account value and
				// subtracts its withdrawal. Example: a balance of 1000, an account value of 0 and
				// a withdrawal of 100 give 1025.288 - 100 = 925.288. The factor is built from a
				// double, so the product carries many digits until the rounding below.
				value = ((BigDecimal)accountValueL.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+2.5/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} 
			accountValueL.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
	}
	
	
	/**  
	 * 计算利益项目--计算项目：low档现金价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeCashValueL(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueL = insuranceBO.getInterest("computeAccountValueL", false);
		Interest cashValueL = insuranceBO.getInterest(item.getId());
		cashValueL.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Cash value equals the low account value, rounded to 6 places.
			cashValueL.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueL.getInterestDataList().get(i),6)));
		}
		
	}
	
	/**  
	 * 计算利益项目--计算项目：low档身故
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeDieL(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueL = insuranceBO.getInterest("computeAccountValueL", false);
		Interest dieL = insuranceBO.getInterest(item.getId());
		dieL.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Death benefit equals the low account value, rounded to 6 places.
			dieL.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueL.getInterestDataList().get(i),6)));
		}
	}
	
	/**  
	 * 计算利益项目--计算项目：low档期满给付
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeExpireValueL(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest accountValueL = insuranceBO.getInterest("computeAccountValueL", false);
		Interest expireValueL = insuranceBO.getInterest(item.getId());
		expireValueL.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Only the last row is nonzero. It is the second-to-last low balance grown one year at
			// the same factor plus the final year's account value, and unlike computeAccountValueL
			// no withdrawal is subtracted.
			if(i==DATA_SIZE-1){
				
				value = ((BigDecimal)accountValueL.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+2.5/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i));
			}
			expireValueL.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
		
	}
	
	
	/**  
	 * 计算利益项目--计算项目：middle档账户价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeAccountValueM(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest partReceive = insuranceBO.getInterest("computePartReceive", false);
		Interest accountValueM = insuranceBO.getInterest(item.getId());
		accountValueM.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			if(i==0){
				value = ((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} else if (i>0) {
				// Uses the same recurrence as the low tier at 4.5% compounded monthly, a factor of
				// about 1.045940.
				value = ((BigDecimal)accountValueM.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+4.5/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} 
			accountValueM.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
	}
	
	
	/**  
	 * 计算利益项目--计算项目：middle档现金价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeCashValueM(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueM = insuranceBO.getInterest("computeAccountValueM", false);
		Interest cashValueM = insuranceBO.getInterest(item.getId());
		cashValueM.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Cash value equals the middle account value, rounded to 6 places.
			cashValueM.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueM.getInterestDataList().get(i),6)));
		}
		
	}
	
	/**  
	 * 计算利益项目--计算项目：middle档身故
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeDieM(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueM = insuranceBO.getInterest("computeAccountValueM", false);
		Interest dieM = insuranceBO.getInterest(item.getId());
		dieM.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Death benefit equals the middle account value, rounded to 6 places.
			dieM.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueM.getInterestDataList().get(i),6)));
		}
	}
	
	/**  
	 * 计算利益项目--计算项目：middle档期满给付
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeExpireValueM(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest accountValueM = insuranceBO.getInterest("computeAccountValueM", false);
		Interest expireValueM = insuranceBO.getInterest(item.getId());
		expireValueM.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Only the last row is filled, using the middle factor and no withdrawal.
			if(i==DATA_SIZE-1){
				
				value = ((BigDecimal)accountValueM.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+4.5/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i));
			}
			expireValueM.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
		
	}
	
	
	/**  
	 * 计算利益项目--计算项目：high档账户价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeAccountValueH(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest partReceive = insuranceBO.getInterest("computePartReceive", false);
		Interest accountValueH = insuranceBO.getInterest(item.getId());
		accountValueH.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			
			if(i==0){
				value = ((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} else if (i>0) {
				// Uses the same recurrence as the low tier at 6.0% compounded monthly, a factor of
				// about 1.061678.
				value = ((BigDecimal)accountValueH.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+6.0/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i)).subtract((BigDecimal)partReceive.getInterestDataList().get(i));
				
			} 
			accountValueH.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
	}
	
	
	/**  
	 * 计算利益项目--计算项目：high档现金价值
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeCashValueH(Item item, InsuranceBO insuranceBO){
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueH = insuranceBO.getInterest("computeAccountValueH", false);
		Interest cashValueH = insuranceBO.getInterest(item.getId());
		cashValueH.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Cash value equals the high account value, rounded to 6 places.
			cashValueH.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueH.getInterestDataList().get(i),6)));
		}
		
	}
	
	/**  
	 * 计算利益项目--计算项目：high档身故
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeDieH(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValueH = insuranceBO.getInterest("computeAccountValueH", false);
		Interest dieH = insuranceBO.getInterest(item.getId());
		dieH.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			// Death benefit equals the high account value, rounded to 6 places.
			dieH.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueH.getInterestDataList().get(i),6)));
		}
	}
	
	/**  
	 * 计算利益项目--计算项目：high档期满给付
	 * @param item 计算项目对象
	 * @param insuranceBO  数据源
	 * @return void    
	 */
	public void computeExpireValueH(Item item, InsuranceBO insuranceBO)
	{
		
		int DATA_SIZE = getDataSize(insuranceBO);
		Interest accountValue = insuranceBO.getInterest("computeAccountValue", false);
		Interest accountValueH = insuranceBO.getInterest("computeAccountValueH", false);
		Interest expireValueH = insuranceBO.getInterest(item.getId());
		expireValueH.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		for (int i = 0; i < DATA_SIZE; i++) {
			BigDecimal value = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Only the last row is filled, using the high factor and no withdrawal.
			if(i==DATA_SIZE-1){
				
				value = ((BigDecimal)accountValueH.getInterestDataList().get(i-1)).multiply((new BigDecimal(Math.pow(1+6.0/100/12, 12)))).add((BigDecimal)accountValue.getInterestDataList().get(i));
			}
			expireValueH.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(value,6)));
		}
		
	}
	

	/**
	 * 获取保单的保险年度数，offset为0时多算一年
	 * @param insuranceBO
	 * @return
	 */
	protected int getDataSize(InsuranceBO insuranceBO) {
		int dataSize = 0;
		// A null policy gives zero rows, so every loop that uses this size adds nothing.
		if (null == insuranceBO) {
			return 0;
		} else {
			// The year count comes from the insurance years and their flag; when offset is 0 one
			// more row is added, so 20 years give 21 rows.
			dataSize = Integer.valueOf(insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag()));
			if(offset==0){
				dataSize++;
			}
		}

		return dataSize;

	}
}
