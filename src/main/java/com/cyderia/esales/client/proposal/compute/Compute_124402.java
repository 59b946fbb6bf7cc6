/*
 * Builds year-by-year tables for an insurance that sits beside a main insurance, keeping each
 * table as a list of BigDecimal values inside an Interest that the InsuranceBO stores under the
 * name of the compute method that fills it. computeInterestByMethod is the entry point: it empties
 * the item's list, picks the shared offset from the main insurance's product code, and then runs
 * the method whose name equals the item id. Each compute method appends one value per year index,
 * up to getDataSize. Later methods read the lists left by earlier ones: premium, 3% charge, inflow
 * and partial withdrawal lead to account balances at three rates, and those lead to cash, death,
 * maturity and combined survival values. Items must therefore run in dependency order, and they
 * must all use the same offset.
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

/**
 * The three letters L, M and H are used twice in the method names. The first letter picks the
 * inflow series, which reads computeBonusL, computeBonusM or computeBonusH from the main
 * insurance. The second letter on the account methods picks the rate: L is lowEnsureRate, M is
 * middleEnsureRate and H is highEnsureRate. The only field the methods share is offset, so running
 * one instance for several proposals carries offset from one run into the next.
 */
public class Compute_124402 extends BaseCompute {
	
	/**
	 * Starts at 1 and is set to 0 in computeInterestByMethod when the main product code is 112222
	 * or 111401. No code here sets it back to 1. It moves the base premium from index 0 to index 1
	 * and changes which addPremMap key each index reads. It also changes where partial withdrawals
	 * and the payout start land, and when it is 0 getDataSize adds one extra slot.
	 */
	private int offset = 1;
	/**
	 * Used by the LL, ML and HL account methods, which multiply each year's balance by 1 + 0.03.
	 * Because the BigDecimal(double) constructor takes the exact binary value of 1.03, the
	 * products carry long tails until round2str trims them.
	 */
	private double lowEnsureRate = 0.03d;
	/**
	 * Used by the LM, MM and HM account methods as the factor 1 + 0.045. For example, a first-year
	 * net premium of 9700 grows to about 10136.5.
	 */
	private double middleEnsureRate = 0.045d;
	/**
	 * Used by the LH, MH and HH account methods as the factor 1 + 0.06. For example, a first-year
	 * net premium of 9700 grows to about 10282.
	 */
	private double highEnsureRate = 0.06d;
	
	/**
	 * This is the dispatcher for every item. The item id is also the name of the compute method,
	 * and it is also the key the other methods use to read earlier results, such as computePremL.
	 * If no method matches the id, the item's list is left empty.
	 */
	@Override
	protected void computeInterestByMethod(Item item, InsuranceBO insuranceBO) {
		LogUtils.logInfo("dev123", "computeInterestByMethod:" + item.getId());
		Interest interest = insuranceBO.getInterest(item.getId());
		// The compute methods only append. Without this clear, a second run would leave the old
		// values at the front of the list, and reads by year index would pick up stale numbers.
		if (interest != null && interest.getInterestDataList() != null) {
			interest.getInterestDataList().clear();
		}
		// The lookup uses the item id together with the (Item, InsuranceBO) parameter shape that
		// every compute method below has.
		Method method = Executor.findMethod(this, item.getId(), new Class<?>[] { Item.class, InsuranceBO.class });
		if (method != null) {
			try {
				InsuranceBO mainInsuranceBo = (InsuranceBO) ((InsuranceBO) insuranceBO.getInsurantBO().getMainInsurance()
						.get(0));
				LogUtils.logInfo("dev", "mainInsuranceBo.getInsurance().getProductCode():" + mainInsuranceBo.getInsurance().getProductCode());
				// Offset must be settled before the compute method runs, because getDataSize and
				// the index arithmetic in every method read the field. The same value is copied
				// onto the item.
				if ("112222".equals(mainInsuranceBo.getInsurance().getProductCode()) || "111401".equals(mainInsuranceBo.getInsurance().getProductCode())) {
					offset = 0;
					item.setOffset(offset);
				} 
				// The method is invoked on this instance, so it sees the offset that was just set
				// and shares the same InsuranceBO lists.
				Executor.executeMethod(this, method, item, insuranceBO);
				
			} catch (Exception e) {
				// Any exception raised inside the try is printed and swallowed, and no exception
				// reaches the caller. The item's list keeps whatever values were appended before
				// the failure, which may be fewer than getDataSize.
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * Builds the yearly inflow list for the L series from lists that the main insurance has
	 * already computed. Which source lists are used depends on the main product code. A source
	 * list that is missing, or shorter than dataSize, adds zero for the years it does not cover.
	 */
	public void computeIntoL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoInterest = insuranceBO.getInterest(item.getId());
		intoInterest.setOffset(offset);
		// The main insurance is always the first entry of the insured person's main-insurance
		// list. An empty list makes get(0) throw.
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest surviveValueInterest = null;
		Interest birthdayInterest = null;
		Interest bonusLInterest = null;
		Interest annuityValueInterest = null;
		Interest pensionAnnuity = null;
		LogUtils.logInfo("dev123", "computeIntoL");
		// Product 112223 takes the survival, birthday and L bonus lists. Product 112222 takes the
		// survival and L bonus lists. Products 112216 and 112221 take only the L bonus list.
		// Product 111401 takes the annuity and pension lists. For any other code all sources stay
		// null, and every year's inflow is 0.
		if ("112223".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			birthdayInterest = mainInsuranceBo.getInterest("computeBirthdayValue", false);
			bonusLInterest = mainInsuranceBo.getInterest("computeBonusL", false);
			LogUtils.logInfo("dev123", "bonusLInterest:"+bonusLInterest.getInterestDataList().size());
		} else if ("112222".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			bonusLInterest = mainInsuranceBo.getInterest("computeBonusL", false);
			intoInterest.setOffset(offset);
		} else if ("112216".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusLInterest = mainInsuranceBo.getInterest("computeBonusL", false);
			LogUtils.logInfo("dev123", "bonusLInterest:"+bonusLInterest.getInterestDataList().size());
		} else if ("112221".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusLInterest = mainInsuranceBo.getInterest("computeBonusL", false);
		} else if ("111401".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			annuityValueInterest = mainInsuranceBo.getInterest("computeAnnuityValue", false);
			pensionAnnuity = mainInsuranceBo.getInterest("computePensionAnnuity", false);
		}
		for (int i = 0; i < dataSize; i++) {
			BigDecimal intoValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// The birthday value starts the sum for the year. The survival and bonus values are
			// added to it below.
			if (birthdayInterest != null && birthdayInterest.getInterestDataList() != null
					&& i < birthdayInterest.getInterestDataList().size()) {
				intoValue = (BigDecimal) birthdayInterest.getInterestDataList().get(i);
			}
			if (surviveValueInterest != null && surviveValueInterest.getInterestDataList() != null
					&& i < surviveValueInterest.getInterestDataList().size()) {
				// The survival value is added on top of the birthday value. For example, a
				// birthday value of 100 plus a survival value of 500 gives 600 before the bonus is
				// added.
				intoValue = ((BigDecimal) surviveValueInterest.getInterestDataList().get(i)).add(intoValue);
			}
			if (bonusLInterest != null && bonusLInterest.getInterestDataList() != null
					&& i < bonusLInterest.getInterestDataList().size()) {
				LogUtils.logInfo("dev123", "intoValue:" + intoValue);
				intoValue = ((BigDecimal) bonusLInterest.getInterestDataList().get(i)).add(intoValue);
			}
			// This step replaces the running value instead of adding to it. Only product 111401
			// sets the annuity and pension lists, and that branch sets no birthday, survival or
			// bonus list, so nothing is lost in practice.
			if (annuityValueInterest != null && annuityValueInterest.getInterestDataList() != null
					&& i < annuityValueInterest.getInterestDataList().size()) {
				intoValue = (BigDecimal) annuityValueInterest.getInterestDataList().get(i);
			}
			if (pensionAnnuity != null && pensionAnnuity.getInterestDataList() != null
					&& i < pensionAnnuity.getInterestDataList().size()) {
				LogUtils.logInfo("LS", "intoValue:" + intoValue);
				// The pension annuity is added to the annuity value. For example, 1200 plus 300
				// gives a stored inflow of 1500.
				intoValue = ((BigDecimal) pensionAnnuity.getInterestDataList().get(i)).add(intoValue);
			}
			// The stored value goes through NumberUtils.round2str with 6. The list ends with
			// exactly dataSize entries, which computeSumPremL, computeAccountValueL and the
			// account methods index into.
			intoInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(intoValue, 6)));
		}
	}
	
	/**
	 * Builds the yearly premium list. The base premium appears in one slot only, and extra
	 * premiums come from addPremMap. Entries are stored without the round2str step used by the
	 * other tables.
	 */
	public void computePremL(Item item, InsuranceBO insuranceBO){
		Interest premLInterest = insuranceBO.getInterest(item.getId());
		premLInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		// An empty premium string counts as 0, so the base slot then holds only whatever
		// addPremMap adds.
		BigDecimal premium = new BigDecimal("".equals(insuranceBO.getInsurance().getPrem()) ? "0"
				: insuranceBO.getInsurance().getPrem());
		insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(),
				insuranceBO.getInsurance().getPayEndYearFlag());
		Map<String, String> addPremMap = insuranceBO.getInsurance().getAddPremMap();
		LogUtils.logInfo("dev", "addPremMap:" + addPremMap.size());
		for (int i = 0; i < dataSize; i++) {
			BigDecimal addPrem = new BigDecimal(ComputeCst.ZERO_INTEREST);
			//实际保费。
			if(offset==0&&i==1){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}else if (offset==1&&i==0){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}
			LogUtils.logInfo("dev", "addPremMap.containsKey"+addPremMap.containsKey(i+""));
			// Keys in addPremMap are policy-year strings, read at index key minus offset. With
			// offset 1 the key "3" lands at index 2. With offset 0 it lands at index 3, and the
			// key "0" fills the leading slot. A key beyond the last index is never read, and a
			// value that is not a number makes new BigDecimal throw.
			if (addPremMap.containsKey((offset + i) + "")) {
				addPrem = addPrem.add(new BigDecimal(addPremMap.get((offset + i) + "")));
			}
			premLInterest.getInterestDataList().add(addPrem);
		}
	
	}
	
	/**
	 * Keeps a running total of inflow plus premium, so it must run after computeIntoL and
	 * computePremL. Both of those lists need at least dataSize entries, or get(i) throws.
	 */
	public void computeSumPremL(Item item, InsuranceBO insuranceBO){
		Interest intoLInterest = insuranceBO.getInterest("computeIntoL", false);
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		// Removing the interest and fetching it again gives an empty list. That matters because
		// each year reads get(i-1) from this same list, which must be the value appended in the
		// previous iteration.
		insuranceBO.removeInterest(item.getId());
		Interest sumPremLInterest = insuranceBO.getInterest(item.getId());
		sumPremLInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(i==0){
				sumPremL = ((BigDecimal)intoLInterest.getInterestDataList().get(i)).add((BigDecimal)premLInterest.getInterestDataList().get(i));
			}else if (i>0){
				// Each year adds the previous total. For example, inflow [0, 50, 50] and premium
				// [10000, 0, 0] give [10000, 10050, 10100].
				sumPremL = ((BigDecimal)intoLInterest.getInterestDataList().get(i)).add((BigDecimal)premLInterest.getInterestDataList().get(i)).add((BigDecimal)sumPremLInterest.getInterestDataList().get(i-1));
			}
			sumPremLInterest.getInterestDataList().add(sumPremL);
		}
	}
	
	/**
	 * The yearly charge is 3% of that year's premium, so computePremL must run first. The list is
	 * removed and rebuilt so that it starts empty.
	 */
	public void computeInitL(Item item, InsuranceBO insuranceBO){
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		insuranceBO.removeInterest(item.getId());
		Interest initLInterest = insuranceBO.getInterest(item.getId());
		initLInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal premL = (BigDecimal)premLInterest.getInterestDataList().get(i);
			// For example, a premium of 10000 gives a charge of 300.00. In years with no premium
			// the charge is zero.
			sumPremL = new BigDecimal(NumberUtils.round2str(premL, 6)).multiply(new BigDecimal("0.03"));
			initLInterest.getInterestDataList().add(sumPremL);
		}
	}
	
	/**
	 * The value for each year is that year's inflow plus premium minus charge. Earlier years are
	 * not carried forward, so this is a per-year net amount, not a balance. It depends on the
	 * computeIntoL, computePremL and computeInitL lists.
	 */
	public void computeAccountValueL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoLInterest = insuranceBO.getInterest("computeIntoL", false);
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		Interest initLInterest = insuranceBO.getInterest("computeInitL", false);
		Interest accountValueLInterest = insuranceBO.getInterest(item.getId());
		accountValueLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// For example, inflow 0, premium 10000 and charge 300 give 9700.
			accountValue = ((BigDecimal)intoLInterest.getInterestDataList().get(i))
					.add((BigDecimal)premLInterest.getInterestDataList().get(i))
					.subtract((BigDecimal)initLInterest.getInterestDataList().get(i));
			accountValueLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValue, 6)));
		}
	}
	
	/**
	 * Turns partial-withdrawal requests into a yearly list. Years with no request get 0.
	 */
	public void computePartReceiveL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest partReceiveInterest = insuranceBO.getInterest(item.getId());
		partReceiveInterest.setOffset(offset);
		Map<String, String> partReceiveMap =  insuranceBO.getInsurance().getDealType().getPartReceiveMap();
		LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap:"+partReceiveMap.size());
        Map<Integer, String> tempPartReceiveMap = new HashMap();
        int policyYear = 0;
        for(Map.Entry<String, String> partReceive : partReceiveMap.entrySet()) {
        	LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+partReceive.getKey()+":"+partReceive.getValue());
            // Each key is read as an integer and turned into a year index by subtracting the
            // insured age and the offset. For example, key "45" with age 30 gives index 14 when
            // offset is 1 and 15 when offset is 0. A key that is not an integer makes
            // Integer.valueOf throw.
            policyYear = Integer.valueOf(partReceive.getKey()) - insuranceBO.getInsurantBO().getAge() - offset;
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
            // If two keys give the same index, only the last one iterated is kept. An index below
            // 0 or at or beyond dataSize is never read by the loop below.
            tempPartReceiveMap.put(policyYear, partReceive.getValue());
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
        }
		for (int i = 0; i < dataSize; i++) {
			BigDecimal partReceive = new BigDecimal(ComputeCst.ZERO_INTEREST);
			LogUtils.logInfo("dev", "i:"+i+":" + tempPartReceiveMap.containsKey(i));
			if(tempPartReceiveMap.containsKey(i)){
				// The amount string is parsed as it stands, so it must be a valid BigDecimal
				// literal.
				partReceive = new BigDecimal(tempPartReceiveMap.get(i));
			}
			partReceiveInterest.getInterestDataList().add(partReceive);
		}
	}
	
	/**
	 * This body does nothing. The list stored under this name is filled by computeAccountValueLM,
	 * so if this item runs after that method, computeInterestByMethod's clear would empty the
	 * list.
	 */
	public void computeYearValueReceiveLM(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the L-series account balance at the middle rate and, beside it, the yearly 2% payout
	 * list stored under computeYearValueReceiveLM. It needs the computePremL, computeInitL,
	 * computeIntoL and computePartReceiveL lists. Each balance depends on the previous one, so the
	 * loop must run in year order.
	 */
	public void computeAccountValueLM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		Interest initLInterest = insuranceBO.getInterest("computeInitL", false);
		Interest intoLInterest = insuranceBO.getInterest("computeIntoL", false);
		Interest partReceiveLInterest = insuranceBO.getInterest("computePartReceiveL", false);
		Interest accountValueLMInterest = insuranceBO.getInterest(item.getId());
		accountValueLMInterest.setOffset(offset);
		Interest yearValueReceiveLInterest = insuranceBO.getInterest("computeYearValueReceiveLM");
		yearValueReceiveLInterest.setOffset(offset);
		// A null or empty getYear means no payout start, which is stored as 0. Any other value
		// must be an integer string.
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		// The payout start index is the start age minus the insured age minus one when offset is
		// 1. For example, a start of 60 with age 30 gives 29 when offset is 1 and 30 when offset
		// is 0. A result of exactly 0 also turns payouts off.
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueLM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				// In the first year the net premium is credited, then inflow is added and
				// withdrawal taken away. For example, (10000 - 300) × 1.045 + 0 - 0 is about
				// 10136.5. No payout is taken this year.
				accValueLM = (((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + middleEnsureRate))
								.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i));
				// A zero payout is still appended so that the payout list keeps one entry per
				// year, in step with the balance list.
				yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
			} else if (i > 0) {
				// Payouts start at the computed index and continue every later year. If the start
				// index is negative, every year from index 1 onward pays.
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of what the balance would be before any payout. For
					// example, a previous balance of 10136.5 with no new money grows to about
					// 10592.6425, which gives a payout of about 211.85285.
					yearValueLL = ((BigDecimal) accountValueLMInterest.getInterestDataList().get( i - 1))
							.add((BigDecimal) premLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + middleEnsureRate))
							.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				} else {
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				}
				LogUtils.logInfo("dev123", "partReceiveLInterest.getInterestDataList().get(i):"+partReceiveLInterest.getInterestDataList().get(i));
				LogUtils.logInfo("dev123", "yearValueReceiveLInterest.getInterestDataList().get(i):"+yearValueReceiveLInterest.getInterestDataList().get(i));
				// This year's balance is the previous balance plus premium minus charge, grown at
				// the rate, plus inflow, minus withdrawal and minus the payout just appended. In
				// the example above the result is about 10380.78965. get(i) reads that payout only
				// if the payout list started empty, because this method appends to it without
				// clearing it.
				accValueLM = ((BigDecimal) accountValueLMInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + middleEnsureRate))
						.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveLInterest.getInterestDataList().get(i));
			}
			LogUtils.logInfo("dev123", "accountValueLL:"+accountValueLMInterest+"i:"+i);
			// The stored balance goes through round2str with 6, and the next year reads this
			// stored value as its previous balance.
			accountValueLMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueLM, 6)));
		
		}
	}
	
	/**
	 * The cash value is the middle-rate L balance for each year, passed through round2str. It
	 * needs computeAccountValueLM to have filled dataSize entries.
	 */
	public void computeCashValueLM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLMInterest = insuranceBO.getInterest("computeAccountValueLM", false);
		Interest cashValueLMInterest = insuranceBO.getInterest(item.getId());
		cashValueLMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueLMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the middle-rate L balance, year by year.
	 */
	public void computeDieLM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLMInterest = insuranceBO.getInterest("computeAccountValueLM", false);
		Interest dieLMInterest = insuranceBO.getInterest(item.getId());
		dieLMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieLMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Every entry is zero except the last, which holds the final middle-rate L balance. When
	 * dataSize is 0 the list stays empty.
	 */
	public void computeExpireValueLM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLMInterest = insuranceBO.getInterest("computeAccountValueLM", false);
		Interest expireValueLMInterest = insuranceBO.getInterest(item.getId());
		expireValueLMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Only the final index is filled. For example, with 20 entries only index 19 carries
			// the balance.
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueLMInterest.getInterestDataList().get(i);
			}
			expireValueLMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueLL, so running this
	 * item after that method would clear it.
	 */
	public void computeYearValueReceiveLL(Item item, InsuranceBO insuranceBO){
			}
	
	/**
	 * Uses the same recurrence as computeAccountValueLM at the low rate. For example, a net
	 * premium of 9700 × 1.03 gives 9991 in the first year. The 2% payouts are written to the
	 * computeYearValueReceiveLL list.
	 */
	public void computeAccountValueLL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		Interest initLInterest = insuranceBO.getInterest("computeInitL", false);
		Interest intoLInterest = insuranceBO.getInterest("computeIntoL", false);
		Interest partReceiveLInterest = insuranceBO.getInterest("computePartReceiveL", false);
		Interest accountValueLLInterest = insuranceBO.getInterest(item.getId());
		accountValueLLInterest.setOffset(offset);
		Interest yearValueReceiveLInterest = insuranceBO.getInterest("computeYearValueReceiveLL", false);
		yearValueReceiveLInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		// The payout start index is the start age minus the insured age minus the offset, or 0,
		// meaning no payouts, when no start age is given.
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accountValueLL = (((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + lowEnsureRate))
								.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i));
				yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of the balance before payout, computed at the low rate. The
					// balance below then subtracts that payout for the same index.
					yearValueLL = ((BigDecimal) accountValueLLInterest.getInterestDataList().get(i - 1))
							.add((BigDecimal) premLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + lowEnsureRate))
							.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				} else {
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				}
				LogUtils.logInfo("dev123", "partReceiveLInterest.getInterestDataList().get(i):"+partReceiveLInterest.getInterestDataList().get(i));
				LogUtils.logInfo("dev123", "yearValueReceiveLInterest.getInterestDataList().get(i):"+yearValueReceiveLInterest.getInterestDataList().get(i));
				accountValueLL = ((BigDecimal) accountValueLLInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + lowEnsureRate))
						.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveLInterest.getInterestDataList().get(i));
			}
			// This year's stored balance becomes the previous balance for the next iteration.
			accountValueLLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValueLL, 6)));
		
		}
	}
	
	/**
	 * The cash value is the low-rate L balance for each year, passed through round2str. It depends
	 * on computeAccountValueLL.
	 */
	public void computeCashValueLL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLLInterest = insuranceBO.getInterest("computeAccountValueLL", false);
		Interest cashValueLLInterest = insuranceBO.getInterest(item.getId());
		cashValueLLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueLLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the low-rate L balance, year by year.
	 */
	public void computeDieLL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLLInterest = insuranceBO.getInterest("computeAccountValueLL", false);
		Interest dieLLInterest = insuranceBO.getInterest(item.getId());
		dieLLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieLLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the last year holds the low-rate L balance; every earlier year is zero.
	 */
	public void computeExpireValueLL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLLInterest = insuranceBO.getInterest("computeAccountValueLL", false);
		Interest expireValueLLInterest = insuranceBO.getInterest(item.getId());
		expireValueLLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueLLInterest.getInterestDataList().get(i);
			}
			expireValueLLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueLH.
	 */
	public void computeYearValueReceiveLH(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Uses the same recurrence at the high rate. For example, 9700 × 1.06 gives 10282 in the first
	 * year. It reads the L-series premium, charge, inflow and withdrawal lists.
	 */
	public void computeAccountValueLH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premLInterest = insuranceBO.getInterest("computePremL", false);
		Interest initLInterest = insuranceBO.getInterest("computeInitL", false);
		Interest intoLInterest = insuranceBO.getInterest("computeIntoL", false);
		Interest partReceiveLInterest = insuranceBO.getInterest("computePartReceiveL", false);
		Interest accountValueLHInterest = insuranceBO.getInterest(item.getId());
		accountValueLHInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		// With a start age of 65, age 40 and offset 0, payouts begin at index 25.
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		Interest yearValueReceiveLInterest = insuranceBO.getInterest("computeYearValueReceiveLH", false);
		yearValueReceiveLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueLH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accValueLH = (((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + highEnsureRate))
								.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i));
				yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The 2% payout is taken from the high-rate balance before payout. In years
					// before the start index a zero payout is appended instead.
					yearValueLL = ((BigDecimal) accountValueLHInterest.getInterestDataList().get( i - 1))
							.add((BigDecimal) premLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + highEnsureRate))
							.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				} else {
					yearValueReceiveLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				}
				accValueLH = ((BigDecimal) accountValueLHInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initLInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + highEnsureRate))
						.add((BigDecimal) intoLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveLInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveLInterest.getInterestDataList().get(i));
			}
			// The previous balance that the next year reads is this stored value, not the
			// unrounded one.
			accountValueLHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueLH, 6)));
		
		}
	}
	
	/**
	 * The cash value is the high-rate L balance for each year, passed through round2str.
	 */
	public void computeCashValueLH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLHInterest = insuranceBO.getInterest("computeAccountValueLH", false);
		Interest cashValueLHInterest = insuranceBO.getInterest(item.getId());
		cashValueLHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueLHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the high-rate L balance, year by year.
	 */
	public void computeDieLH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLHInterest = insuranceBO.getInterest("computeAccountValueLH", false);
		Interest dieLHInterest = insuranceBO.getInterest(item.getId());
		dieLHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieLHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueLHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the high-rate L balance; all earlier entries are zero.
	 */
	public void computeExpireValueLH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueLHInterest = insuranceBO.getInterest("computeAccountValueLH", false);
		Interest expireValueLHInterest = insuranceBO.getInterest(item.getId());
		expireValueLHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueLHInterest.getInterestDataList().get(i);
			}
			expireValueLHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Adds, year by year, the main insurance's cash value with survival, this insurance's
	 * middle-rate L cash value, and, if present, the main insurance's maturity list. When the
	 * proposal also holds product 121307, its cash value list is added one year later. Every list
	 * read by index must have at least dataSize entries.
	 */
	public void computeSurviveSumValueL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest mainCashValueInterest = mainInsuranceBo.getInterest("computeCashValueWithSurvive", false);
		Interest cashValueLMInterest = insuranceBO.getInterest("computeCashValueLM", false);
		Interest mainExpireValueInterest = mainInsuranceBo.getInterest("computeExpireValue", false);
		// The product 121307 is looked up across the whole proposal, not only for this insured
		// person. If that product is missing, or has no computeCashValueWithSurvive list, the
		// plain sum is used.
		InsuranceBO insuranceBO121307 = insuranceBO.getProposalBO().getInsuranceBoByCode("121307");
		Interest cashValue121307Interest = null;
		int maxYear = 0;
		if(insuranceBO121307!=null){
			cashValue121307Interest = insuranceBO121307.getInterest("computeCashValueWithSurvive", false);
			if(cashValue121307Interest != null){
				// The length of the 121307 list decides for how many years it is added.
				maxYear = cashValue121307Interest.getInterestDataList().size();
			LogUtils.logInfo("dev456", "size121307:"+maxYear);
			}
			
		}
		Interest surviveSumValueInterest = insuranceBO.getInterest(item.getId());
		surviveSumValueInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal cashValue121306 = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal sumSt = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(cashValue121307Interest!=null ){
				// Index 0 uses the main value alone. Indexes 1 to maxYear add the 121307 value
				// from one year earlier. Later indexes use the main value alone again. For
				// example, with maxYear 5, index 1 adds 121307's entry 0 and index 5 adds its
				// entry 4.
				if(i==0){
					cashValue121306 = (BigDecimal)mainCashValueInterest.getInterestDataList().get(i);
				}else if(i<(maxYear+1)){
					cashValue121306 = ((BigDecimal)mainCashValueInterest.getInterestDataList().get(i)).add((BigDecimal)cashValue121307Interest.getInterestDataList().get(i-1));
				}else if (i>maxYear){
					cashValue121306 = (BigDecimal)mainCashValueInterest.getInterestDataList().get(i);
				}
			}else{
				cashValue121306 = (BigDecimal)mainCashValueInterest.getInterestDataList().get(i);
			}
			BigDecimal cashValue121305 = (BigDecimal)cashValueLMInterest.getInterestDataList().get(i);
			sumSt = cashValue121306.add(cashValue121305);
			// The main insurance's maturity list is added only when it exists. When it does exist
			// it must cover every index.
			if(mainExpireValueInterest != null){
				sumSt = sumSt.add((BigDecimal)mainExpireValueInterest.getInterestDataList().get(i));
			}
			// The sum goes through round2str with 6 before it is stored.
			surviveSumValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumSt,6)));
		}
	}
	
	/**
	 * Builds the M-series inflow from the main insurance's lists, using computeBonusM. Unlike
	 * computeIntoL it has no annuity branch, so for product 111401 every year is 0.
	 */
	public void computeIntoM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoInterest = insuranceBO.getInterest(item.getId());
		intoInterest.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest surviveValueInterest = null;
		Interest birthdayInterest = null;
		Interest bonusMInterest = null;
		// Product 112223 adds birthday, survival and M bonus values. Product 112222 adds survival
		// and M bonus. Products 112216 and 112221 add only the M bonus.
		if ("112223".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			birthdayInterest = mainInsuranceBo.getInterest("computeBirthdayValue", false);
			bonusMInterest = mainInsuranceBo.getInterest("computeBonusM", false);
		} else if ("112222".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			bonusMInterest = mainInsuranceBo.getInterest("computeBonusM", false);
			intoInterest.setOffset(offset);
		} else if ("112216".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusMInterest = mainInsuranceBo.getInterest("computeBonusM", false);
		} else if ("112221".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusMInterest = mainInsuranceBo.getInterest("computeBonusM", false);
		} 
		for (int i = 0; i < dataSize; i++) {
			BigDecimal intoValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (birthdayInterest != null && birthdayInterest.getInterestDataList() != null
					&& i < birthdayInterest.getInterestDataList().size()) {
				intoValue = (BigDecimal) birthdayInterest.getInterestDataList().get(i);
				LogUtils.logInfo("dev123", "intoValue:" + intoValue);
			}
			// Each source list counts only for the years it covers. A list of 10 entries adds
			// nothing from index 10 onward.
			if (surviveValueInterest != null && surviveValueInterest.getInterestDataList() != null
					&& i < surviveValueInterest.getInterestDataList().size()) {
				intoValue = ((BigDecimal) surviveValueInterest.getInterestDataList().get(i)).add(intoValue);
			}
			if (bonusMInterest != null && bonusMInterest.getInterestDataList() != null
					&& i < bonusMInterest.getInterestDataList().size()) {
				intoValue = ((BigDecimal) bonusMInterest.getInterestDataList().get(i)).add(intoValue);
			}
			// The list ends with dataSize entries, as computeSumPremM and the M account methods
			// expect.
			intoInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(intoValue, 6)));
		}
	}
	
	/**
	 * Builds the M-series premium list with the same placement as computePremL. The base premium
	 * goes in the first policy year, and addPremMap amounts go at key minus offset.
	 */
	public void computePremM(Item item, InsuranceBO insuranceBO){
		Interest premMInterest = insuranceBO.getInterest(item.getId());
		premMInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		BigDecimal premium = new BigDecimal("".equals(insuranceBO.getInsurance().getPrem()) ? "0"
				: insuranceBO.getInsurance().getPrem());
		insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(),
				insuranceBO.getInsurance().getPayEndYearFlag());
		Map<String, String> addPremMap = insuranceBO.getInsurance().getAddPremMap();
		LogUtils.logInfo("dev", "addPremMap:" + addPremMap.size());
		for (int i = 0; i < dataSize; i++) {
			BigDecimal addPrem = new BigDecimal(ComputeCst.ZERO_INTEREST);
			//实际保费。
			if(offset==0&&i==1){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}else if (offset==1&&i==0){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}
			LogUtils.logInfo("dev", "addPremMap.containsKey"+addPremMap.containsKey(i+""));
			// For example, with offset 1 the key "2" adds its amount to index 1.
			if (addPremMap.containsKey((offset + i) + "")) {
				addPrem = addPrem.add(new BigDecimal(addPremMap.get((offset + i) + "")));
			}
			premMInterest.getInterestDataList().add(addPrem);
		}
	
	}
	
	/**
	 * Keeps a running total of M inflow plus M premium. The list is removed and rebuilt first, so
	 * get(i-1) always reads the total from the previous iteration.
	 */
	public void computeSumPremM(Item item, InsuranceBO insuranceBO){
		Interest intoMInterest = insuranceBO.getInterest("computeIntoM", false);
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		insuranceBO.removeInterest(item.getId());
		Interest sumPremMInterest = insuranceBO.getInterest(item.getId());
		sumPremMInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(i==0){
				sumPremL = ((BigDecimal)intoMInterest.getInterestDataList().get(i)).add((BigDecimal)premMInterest.getInterestDataList().get(i));
			}else if (i>0){
				// For example, inflow [0, 20] and premium [5000, 0] give [5000, 5020].
				sumPremL = ((BigDecimal)intoMInterest.getInterestDataList().get(i)).add((BigDecimal)premMInterest.getInterestDataList().get(i)).add((BigDecimal)sumPremMInterest.getInterestDataList().get(i-1));
			}
			sumPremMInterest.getInterestDataList().add(sumPremL);
		}
	}
	
	/**
	 * The M-series charge is 3% of each year's M premium, on a list that has just been rebuilt
	 * empty. For example, 5000 gives 150.00.
	 */
	public void computeInitM(Item item, InsuranceBO insuranceBO){
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		insuranceBO.removeInterest(item.getId());
		Interest initMInterest = insuranceBO.getInterest(item.getId());
		initMInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal premM = (BigDecimal)premMInterest.getInterestDataList().get(i);
			sumPremL = new BigDecimal(NumberUtils.round2str(premM, 6)).multiply(new BigDecimal("0.03"));
			initMInterest.getInterestDataList().add(sumPremL);
		}
	}
	
	/**
	 * The value for each year is M inflow plus M premium minus M charge, with no carry-over
	 * between years.
	 */
	public void computeAccountValueM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoMInterest = insuranceBO.getInterest("computeIntoM", false);
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		Interest initMInterest = insuranceBO.getInterest("computeInitM", false);
		Interest accountValueInterest = insuranceBO.getInterest(item.getId());
		accountValueInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			accountValue = ((BigDecimal)intoMInterest.getInterestDataList().get(i))
					.add((BigDecimal)premMInterest.getInterestDataList().get(i))
					.subtract((BigDecimal)initMInterest.getInterestDataList().get(i));
			accountValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValue, 6)));
		}
	}
	
	/**
	 * Turns the same partial-withdrawal requests into a year-indexed list for the M series, using
	 * key minus insured age minus offset. For example, key "50", age 35 and offset 1 give index
	 * 14.
	 */
	public void computePartReceiveM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest partReceiveInterest = insuranceBO.getInterest(item.getId());
		partReceiveInterest.setOffset(offset);
		Map<String, String> partReceiveMap =  insuranceBO.getInsurance().getDealType().getPartReceiveMap();
		LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap:"+partReceiveMap.size());
        Map<Integer, String> tempPartReceiveMap = new HashMap();
        int policyYear = 0;
        for(Map.Entry<String, String> partReceive : partReceiveMap.entrySet()) {
        	LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+partReceive.getKey()+":"+partReceive.getValue());
            policyYear = Integer.valueOf(partReceive.getKey()) - insuranceBO.getInsurantBO().getAge() - offset;
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
            tempPartReceiveMap.put(policyYear, partReceive.getValue());
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
        }
		for (int i = 0; i < dataSize; i++) {
			BigDecimal partReceive = new BigDecimal(ComputeCst.ZERO_INTEREST);
			LogUtils.logInfo("dev", "i:"+i+":" + tempPartReceiveMap.containsKey(i));
			// Only indexes that some key maps to get an amount; every other index gets 0.
			if(tempPartReceiveMap.containsKey(i)){
				partReceive = new BigDecimal(tempPartReceiveMap.get(i));
			}
			partReceiveInterest.getInterestDataList().add(partReceive);
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueMM.
	 */
	public void computeYearValueReceiveMM(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the M-series balance at the middle rate, with 2% payouts from the start index, and
	 * writes those payouts into the computeYearValueReceiveMM list. It needs computePremM,
	 * computeInitM, computeIntoM and computePartReceiveM to have run.
	 */
	public void computeAccountValueMM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		Interest initMInterest = insuranceBO.getInterest("computeInitM", false);
		Interest intoMInterest = insuranceBO.getInterest("computeIntoM", false);
		Interest partReceiveMInterest = insuranceBO.getInterest("computePartReceiveM", false);
		Interest accountValueMMInterest = insuranceBO.getInterest(item.getId());
		accountValueMMInterest.setOffset(offset);
		Interest yearValueReceiveMInterest = insuranceBO.getInterest("computeYearValueReceiveMM");
		yearValueReceiveMInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		// The payout start index is the start age minus the insured age minus the offset. A
		// missing start age gives 0, which means no payouts.
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueMM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				// For example, a first-year premium of 5000 with a charge of 150 gives 4850 ×
				// 1.045, about 5068.25, before inflow and withdrawal.
				accValueMM = (((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + middleEnsureRate))
								.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i));
				yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
			} else if (i > 0) {
				// From the start index on, 2% of the balance before payout is set aside each year.
				// Before it, a zero payout is appended so that the payout list stays aligned by
				// index.
				if ((policyYear != 0) && (i >= policyYear)) {
					yearValueLL = ((BigDecimal) accountValueMMInterest.getInterestDataList().get( i - 1))
							.add((BigDecimal) premMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + middleEnsureRate))
							.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				} else {
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				}
				// This year's balance subtracts the payout appended for this same index, so the
				// payout list must have started empty for get(i) to line up.
				accValueMM = ((BigDecimal) accountValueMMInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + middleEnsureRate))
						.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveMInterest.getInterestDataList().get(i));
			}
			accountValueMMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueMM, 6)));
		
		}
	}
	
	/**
	 * The cash value is the middle-rate M balance for each year, passed through round2str.
	 */
	public void computeCashValueMM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMMInterest = insuranceBO.getInterest("computeAccountValueMM", false);
		Interest cashValueMMInterest = insuranceBO.getInterest(item.getId());
		cashValueMMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueMMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the middle-rate M balance, year by year.
	 */
	public void computeDieMM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMMInterest = insuranceBO.getInterest("computeAccountValueMM", false);
		Interest dieMMInterest = insuranceBO.getInterest(item.getId());
		dieMMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieMMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final year holds the middle-rate M balance; every other year is zero.
	 */
	public void computeExpireValueMM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMMInterest = insuranceBO.getInterest("computeAccountValueMM", false);
		Interest expireValueMMInterest = insuranceBO.getInterest(item.getId());
		expireValueMMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueMMInterest.getInterestDataList().get(i);
			}
			expireValueMMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueML.
	 */
	public void computeYearValueReceiveML(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the M-series balance at the low rate. For example, 4850 × 1.03 gives 4995.5 in the
	 * first year. The 2% payouts go to the computeYearValueReceiveML list.
	 */
	public void computeAccountValueML(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		Interest initMInterest = insuranceBO.getInterest("computeInitM", false);
		Interest intoMInterest = insuranceBO.getInterest("computeIntoM", false);
		Interest partReceiveMInterest = insuranceBO.getInterest("computePartReceiveM", false);
		Interest accountValueMLInterest = insuranceBO.getInterest(item.getId());
		accountValueMLInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		Interest yearValueReceiveMInterest = insuranceBO.getInterest("computeYearValueReceiveML", false);
		yearValueReceiveMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValueML = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueLL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accountValueML = (((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + lowEnsureRate))
								.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i));
				yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The 2% payout is taken from the low-rate M balance before payout. It applies
					// only when the start index is not zero and the year has reached it.
					yearValueLL = ((BigDecimal) accountValueMLInterest.getInterestDataList().get( i - 1))
							.add((BigDecimal) premMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + lowEnsureRate))
							.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				} else {
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueLL, 6)));
				}
				accountValueML = ((BigDecimal) accountValueMLInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + lowEnsureRate))
						.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveMInterest.getInterestDataList().get(i));
			}
			// Each stored balance is the base for the following year.
			accountValueMLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValueML, 6)));
		
		}
	}
	
	/**
	 * The cash value is the low-rate M balance for each year, passed through round2str.
	 */
	public void computeCashValueML(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMLInterest = insuranceBO.getInterest("computeAccountValueML", false);
		Interest cashValueMLInterest = insuranceBO.getInterest(item.getId());
		cashValueMLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueMLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the low-rate M balance, year by year.
	 */
	public void computeDieML(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMLInterest = insuranceBO.getInterest("computeAccountValueML", false);
		Interest dieMLInterest = insuranceBO.getInterest(item.getId());
		dieMLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieMLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the low-rate M balance.
	 */
	public void computeExpireValueML(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMLInterest = insuranceBO.getInterest("computeAccountValueML", false);
		Interest expireValueMLInterest = insuranceBO.getInterest(item.getId());
		expireValueMLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueMLInterest.getInterestDataList().get(i);
			}
			expireValueMLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueMH.
	 */
	public void computeYearValueReceiveMH(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the M-series balance at the high rate. For example, 4850 × 1.06 gives 5141 in the
	 * first year. The 2% payouts go to the computeYearValueReceiveMH list, which must start empty
	 * for get(i) to read the payout just appended.
	 */
	public void computeAccountValueMH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premMInterest = insuranceBO.getInterest("computePremM", false);
		Interest initMInterest = insuranceBO.getInterest("computeInitM", false);
		Interest intoMInterest = insuranceBO.getInterest("computeIntoM", false);
		Interest partReceiveMInterest = insuranceBO.getInterest("computePartReceiveM", false);
		Interest accountValueMHInterest = insuranceBO.getInterest(item.getId());
		accountValueMHInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		Interest yearValueReceiveMInterest = insuranceBO.getInterest("computeYearValueReceiveMH", false);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValueMH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValueMH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accountValueMH = (((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + highEnsureRate))
								.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i));
				yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueMH, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of the high-rate balance before payout. Before the start
					// index a zero is appended instead.
					yearValueMH = ((BigDecimal) accountValueMHInterest.getInterestDataList().get(i - 1))
							.add((BigDecimal) premMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + highEnsureRate))
							.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueMH, 6)));
				} else {
					yearValueReceiveMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValueMH, 6)));
				}
				accountValueMH = ((BigDecimal) accountValueMHInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initMInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + highEnsureRate))
						.add((BigDecimal) intoMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveMInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveMInterest.getInterestDataList().get(i));
			}
			// This year's stored balance becomes the previous balance for the next year.
			accountValueMHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValueMH, 6)));
		
		}
	}
	
	/**
	 * The cash value is the high-rate M balance for each year, passed through round2str.
	 */
	public void computeCashValueMH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMHInterest = insuranceBO.getInterest("computeAccountValueMH", false);
		Interest cashValueMHInterest = insuranceBO.getInterest(item.getId());
		cashValueMHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueMHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the high-rate M balance, year by year.
	 */
	public void computeDieMH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMHInterest = insuranceBO.getInterest("computeAccountValueMH", false);
		Interest dieMHInterest = insuranceBO.getInterest(item.getId());
		dieMHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieMHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueMHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the high-rate M balance.
	 */
	public void computeExpireValueMH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueMHInterest = insuranceBO.getInterest("computeAccountValueMH", false);
		Interest expireValueMHInterest = insuranceBO.getInterest(item.getId());
		expireValueMHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueMHInterest.getInterestDataList().get(i);
			}
			expireValueMHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Adds, year by year, the main insurance's cash value with survival, the middle-rate M cash
	 * value, and the main insurance's maturity list when it exists. Unlike computeSurviveSumValueL
	 * it does not look at product 121307.
	 */
	public void computeSurviveSumValueM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest mainCashValueInterest = mainInsuranceBo.getInterest("computeCashValueWithSurvive", false);
		Interest cashValueMMInterest = insuranceBO.getInterest("computeCashValueMM", false);
		Interest mainExpireValueInterest = mainInsuranceBo.getInterest("computeExpireValue", false);
		Interest surviveSumValueInterest = insuranceBO.getInterest(item.getId());
		surviveSumValueInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumSt = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// If the maturity list exists it is added at every index, so it must cover dataSize
			// entries. For example, a main cash value of 800, an MM cash value of 5068 and a
			// maturity value of 0 give 5868.
			if(mainExpireValueInterest != null){
				sumSt = ((BigDecimal)mainCashValueInterest.getInterestDataList().get(i)).add((BigDecimal)cashValueMMInterest.getInterestDataList().get(i)).add((BigDecimal)mainExpireValueInterest.getInterestDataList().get(i));
			}else{
				sumSt = ((BigDecimal)mainCashValueInterest.getInterestDataList().get(i)).add((BigDecimal)cashValueMMInterest.getInterestDataList().get(i));
			}
			surviveSumValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumSt,6)));
		}
	}
	
	/**
	 * Builds the H-series inflow from the main insurance's lists, using computeBonusH. The
	 * product-code branches are the same as in computeIntoM.
	 */
	public void computeIntoH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoInterest = insuranceBO.getInterest(item.getId());
		intoInterest.setOffset(offset);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest surviveValueInterest = null;
		Interest birthdayInterest = null;
		Interest bonusHInterest = null;
		// For any main product other than 112223, 112222, 112216 or 112221 every source stays
		// null, so all years are zero.
		if ("112223".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			birthdayInterest = mainInsuranceBo.getInterest("computeBirthdayValue", false);
			bonusHInterest = mainInsuranceBo.getInterest("computeBonusH", false);
		} else if ("112222".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			surviveValueInterest = mainInsuranceBo.getInterest("computeSurviveValue", false);
			bonusHInterest = mainInsuranceBo.getInterest("computeBonusH", false);
			intoInterest.setOffset(offset);
		} else if ("112216".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusHInterest = mainInsuranceBo.getInterest("computeBonusH", false);
		} else if ("112221".equals(mainInsuranceBo.getInsurance().getProductCode())) {
			bonusHInterest = mainInsuranceBo.getInterest("computeBonusH", false);
		} 
		for (int i = 0; i < dataSize; i++) {
			BigDecimal intoValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (birthdayInterest != null && birthdayInterest.getInterestDataList() != null
					&& i < birthdayInterest.getInterestDataList().size()) {
				intoValue = (BigDecimal) birthdayInterest.getInterestDataList().get(i);
				LogUtils.logInfo("dev123", "intoValue:" + intoValue);
			}
			if (surviveValueInterest != null && surviveValueInterest.getInterestDataList() != null
					&& i < surviveValueInterest.getInterestDataList().size()) {
				intoValue = ((BigDecimal) surviveValueInterest.getInterestDataList().get(i)).add(intoValue);
			}
			if (bonusHInterest != null && bonusHInterest.getInterestDataList() != null
					&& i < bonusHInterest.getInterestDataList().size()) {
				intoValue = ((BigDecimal) bonusHInterest.getInterestDataList().get(i)).add(intoValue);
			}
			// The list ends with dataSize entries, which the H-series sum, charge and account
			// methods index into.
			intoInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(intoValue, 6)));
		}
	}
	
	/**
	 * Builds the H-series premium list with the same placement rule as the L and M series. The
	 * base premium goes in the first policy year, and addPremMap amounts go at key minus offset.
	 */
	public void computePremH(Item item, InsuranceBO insuranceBO){
		Interest premHInterest = insuranceBO.getInterest(item.getId());
		premHInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		BigDecimal premium = new BigDecimal("".equals(insuranceBO.getInsurance().getPrem()) ? "0"
				: insuranceBO.getInsurance().getPrem());
		Map<String, String> addPremMap = insuranceBO.getInsurance().getAddPremMap();
		LogUtils.logInfo("dev", "addPremMap:" + addPremMap.size());
		for (int i = 0; i < dataSize; i++) {
			BigDecimal addPrem = new BigDecimal(ComputeCst.ZERO_INTEREST);
			//实际保费。
			if(offset==0&&i==1){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}else if (offset==1&&i==0){
				addPrem = new BigDecimal(NumberUtils.round2str(premium, 6));
			}
			LogUtils.logInfo("dev", "addPremMap.containsKey"+addPremMap.containsKey(i+""));
			if (addPremMap.containsKey((offset + i) + "")) {
				addPrem = addPrem.add(new BigDecimal(addPremMap.get((offset + i) + "")));
			}
			premHInterest.getInterestDataList().add(addPrem);
		}
	}
	
	/**
	 * Keeps a running total of H inflow plus H premium, on a list that is rebuilt empty first.
	 */
	public void computeSumPremH(Item item, InsuranceBO insuranceBO){
		Interest intoHInterest = insuranceBO.getInterest("computeIntoH", false);
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		insuranceBO.removeInterest(item.getId());
		Interest sumPremHInterest = insuranceBO.getInterest(item.getId());
		sumPremHInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(i==0){
				sumPremH = ((BigDecimal)intoHInterest.getInterestDataList().get(i)).add((BigDecimal)premHInterest.getInterestDataList().get(i));
			}else if (i>0){
				// For example, inflow [0, 30, 30] and premium [8000, 0, 0] give [8000, 8030,
				// 8060].
				sumPremH = ((BigDecimal)intoHInterest.getInterestDataList().get(i)).add((BigDecimal)premHInterest.getInterestDataList().get(i)).add((BigDecimal)sumPremHInterest.getInterestDataList().get(i-1));
			}
			sumPremHInterest.getInterestDataList().add(sumPremH);
		}
	}
	
	/**
	 * The H-series charge is 3% of each year's H premium. For example, 8000 gives 240.00.
	 */
	public void computeInitH(Item item, InsuranceBO insuranceBO){
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		insuranceBO.removeInterest(item.getId());
		Interest initHInterest = insuranceBO.getInterest(item.getId());
		initHInterest.setOffset(offset);
		int dataSize = this.getDataSize(insuranceBO);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumPremL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal premL = (BigDecimal)premHInterest.getInterestDataList().get(i);
			sumPremL = new BigDecimal(NumberUtils.round2str(premL, 6)).multiply(new BigDecimal("0.03"));
			initHInterest.getInterestDataList().add(sumPremL);
		}
	}
	
	/**
	 * The value for each year is H inflow plus H premium minus H charge, with no carry-over
	 * between years.
	 */
	public void computeAccountValueH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest intoHInterest = insuranceBO.getInterest("computeIntoH", false);
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		Interest initHInterest = insuranceBO.getInterest("computeInitH", false);
		Interest accountValueInterest = insuranceBO.getInterest(item.getId());
		accountValueInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accountValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			accountValue = ((BigDecimal)intoHInterest.getInterestDataList().get(i))
					.add((BigDecimal)premHInterest.getInterestDataList().get(i))
					.subtract((BigDecimal)initHInterest.getInterestDataList().get(i));
			accountValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accountValue, 6)));
		}
	}
	
	/**
	 * Maps partial-withdrawal keys to year indexes for the H series, using key minus insured age
	 * minus offset. Unmatched indexes get 0.
	 */
	public void computePartReceiveH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest partReceiveInterest = insuranceBO.getInterest(item.getId());
		partReceiveInterest.setOffset(offset);
		Map<String, String> partReceiveMap =  insuranceBO.getInsurance().getDealType().getPartReceiveMap();
		LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap:"+partReceiveMap.size());
        Map<Integer, String> tempPartReceiveMap = new HashMap();
        int policyYear = 0;
        for(Map.Entry<String, String> partReceive : partReceiveMap.entrySet()) {
        	LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+partReceive.getKey()+":"+partReceive.getValue());
            policyYear = Integer.valueOf(partReceive.getKey()) - insuranceBO.getInsurantBO().getAge() - offset;
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
            tempPartReceiveMap.put(policyYear, partReceive.getValue());
            LogUtils.logInfo("dev", "computePartReceive-getPartReceiveMap-for:"+policyYear);
        }
		for (int i = 0; i < dataSize; i++) {
			BigDecimal partReceive = new BigDecimal(ComputeCst.ZERO_INTEREST);
			LogUtils.logInfo("dev", "i:"+i+":" + tempPartReceiveMap.containsKey(i));
			if(tempPartReceiveMap.containsKey(i)){
				partReceive = new BigDecimal(tempPartReceiveMap.get(i));
			}
			partReceiveInterest.getInterestDataList().add(partReceive);
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueHM.
	 */
	public void computeYearValueReceiveHM(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the H-series balance at the middle rate, with 2% payouts from the start index written
	 * to the computeYearValueReceiveHM list. For example, 7760 × 1.045 gives about 8109.2 in the
	 * first year.
	 */
	public void computeAccountValueHM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		Interest initHInterest = insuranceBO.getInterest("computeInitH", false);
		Interest intoHInterest = insuranceBO.getInterest("computeIntoH", false);
		Interest partReceiveHInterest = insuranceBO.getInterest("computePartReceiveH", false);
		Interest accountValueHMInterest = insuranceBO.getInterest(item.getId());
		accountValueHMInterest.setOffset(offset);
		Interest yearValueReceiveHInterest = insuranceBO.getInterest("computeYearValueReceiveHM");
		yearValueReceiveHInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueLM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValuehM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accValueLM = (((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + middleEnsureRate))
								.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i));
				yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of the middle-rate H balance before payout, taken every
					// year from the start index on.
					yearValuehM = ((BigDecimal) accountValueHMInterest.getInterestDataList().get(i - 1))
							.add((BigDecimal) premHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + middleEnsureRate))
							.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				} else {
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				}
				
				accValueLM = ((BigDecimal) accountValueHMInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + middleEnsureRate))
						.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveHInterest.getInterestDataList().get(i));
			}
			// The stored balance, after round2str, is what the next year reads as the previous
			// balance.
			accountValueHMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueLM, 6)));
		
		}
	}
	
	/**
	 * The cash value is the middle-rate H balance for each year. computeSurviveSumValueH reads
	 * this list.
	 */
	public void computeCashValueHM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHMInterest = insuranceBO.getInterest("computeAccountValueHM", false);
		Interest cashValueHMInterest = insuranceBO.getInterest(item.getId());
		cashValueHMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueHMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the middle-rate H balance, year by year.
	 */
	public void computeDieHM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHMInterest = insuranceBO.getInterest("computeAccountValueHM", false);
		Interest dieHMInterest = insuranceBO.getInterest(item.getId());
		dieHMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieHMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHMInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the middle-rate H balance.
	 */
	public void computeExpireValueHM(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHMInterest = insuranceBO.getInterest("computeAccountValueHM", false);
		Interest expireValueHMInterest = insuranceBO.getInterest(item.getId());
		expireValueHMInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueHMInterest.getInterestDataList().get(i);
			}
			expireValueHMInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueHL.
	 */
	public void computeYearValueReceiveHL(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the H-series balance at the low rate. For example, 7760 × 1.03 gives 7992.8 in the
	 * first year. The 2% payouts go to the computeYearValueReceiveHL list.
	 */
	public void computeAccountValueHL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		Interest initHInterest = insuranceBO.getInterest("computeInitH", false);
		Interest intoHInterest = insuranceBO.getInterest("computeIntoH", false);
		Interest partReceiveHInterest = insuranceBO.getInterest("computePartReceiveH", false);
		Interest accountValueHLInterest = insuranceBO.getInterest(item.getId());
		accountValueHLInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		Interest yearValueReceiveHInterest = insuranceBO.getInterest("computeYearValueReceiveHL", false);
		yearValueReceiveHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueHL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValuehM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accValueHL = (((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + lowEnsureRate))
								.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i));
				yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of the low-rate H balance before payout, taken only from
					// the start index on.
					yearValuehM = ((BigDecimal) accountValueHLInterest.getInterestDataList().get(i - 1))
							.add((BigDecimal) premHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + lowEnsureRate))
							.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				} else {
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				}
				accValueHL = ((BigDecimal) accountValueHLInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + lowEnsureRate))
						.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveHInterest.getInterestDataList().get(i));
			}
			// Each stored balance is carried into the next year's calculation.
			accountValueHLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueHL, 6)));
		
		}
	}
	
	/**
	 * The cash value is the low-rate H balance for each year, passed through round2str.
	 */
	public void computeCashValueHL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHLInterest = insuranceBO.getInterest("computeAccountValueHL", false);
		Interest cashValueHLInterest = insuranceBO.getInterest(item.getId());
		cashValueHLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueHLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the low-rate H balance, year by year.
	 */
	public void computeDieHL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHLInterest = insuranceBO.getInterest("computeAccountValueHL", false);
		Interest dieHLInterest = insuranceBO.getInterest(item.getId());
		dieHLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieHLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHLInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the low-rate H balance.
	 */
	public void computeExpireValueHL(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHLInterest = insuranceBO.getInterest("computeAccountValueHL", false);
		Interest expireValueHLInterest = insuranceBO.getInterest(item.getId());
		expireValueHLInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueHLInterest.getInterestDataList().get(i);
			}
			expireValueHLInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	
	/**
	 * Empty body. The list under this name is filled by computeAccountValueHH.
	 */
	public void computeYearValueReceiveHH(Item item, InsuranceBO insuranceBO){
		
	}
	
	/**
	 * Builds the H-series balance at the high rate. For example, 7760 × 1.06 gives 8225.6 in the
	 * first year. The 2% payouts go to the computeYearValueReceiveHH list, which has to start
	 * empty.
	 */
	public void computeAccountValueHH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest premHInterest = insuranceBO.getInterest("computePremH", false);
		Interest initHInterest = insuranceBO.getInterest("computeInitH", false);
		Interest intoHInterest = insuranceBO.getInterest("computeIntoH", false);
		Interest partReceiveHInterest = insuranceBO.getInterest("computePartReceiveH", false);
		Interest accountValueHHInterest = insuranceBO.getInterest(item.getId());
		accountValueHHInterest.setOffset(offset);
		int year = (insuranceBO.getInsurance().getDealType().getGetYear()==null || "".equals(insuranceBO.getInsurance().getDealType().getGetYear())) ? 0 : Integer.valueOf(
				insuranceBO.getInsurance().getDealType().getGetYear());
		int policyYear = (year == 0 ? 0
				: (year - insuranceBO.getInsurantBO().getAge() - (offset == 0 ? 0 : 1)));
		Interest yearValueReceiveHInterest = insuranceBO.getInterest("computeYearValueReceiveHH", false);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal accValueHH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal yearValuehM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == 0) {
				accValueHH = (((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i)))
								.multiply(new BigDecimal(1 + highEnsureRate))
								.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
								.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i));
				yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
			} else if (i > 0) {
				if ((policyYear != 0) && (i >= policyYear)) {
					// The payout is 2% of the high-rate H balance before payout. Before the start
					// index a zero is appended so that get(i) below still finds an entry.
					yearValuehM = ((BigDecimal) accountValueHHInterest.getInterestDataList().get(i - 1))
							.add((BigDecimal) premHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
							.multiply(new BigDecimal(1 + highEnsureRate))
							.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
							.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i)).multiply(new BigDecimal("0.02"));
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				} else {
					yearValueReceiveHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(yearValuehM, 6)));
				}
				accValueHH = ((BigDecimal) accountValueHHInterest.getInterestDataList().get(i - 1))
						.add((BigDecimal) premHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) initHInterest.getInterestDataList().get(i))
						.multiply(new BigDecimal(1 + highEnsureRate))
						.add((BigDecimal) intoHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) partReceiveHInterest.getInterestDataList().get(i))
						.subtract((BigDecimal) yearValueReceiveHInterest.getInterestDataList().get(i));
			}
			// This year's stored balance is the previous balance for the next year.
			accountValueHHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(accValueHH, 6)));
		
		}
	}
	
	/**
	 * The cash value is the high-rate H balance for each year, passed through round2str.
	 */
	public void computeCashValueHH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHHInterest = insuranceBO.getInterest("computeAccountValueHH", false);
		Interest cashValueHHInterest = insuranceBO.getInterest(item.getId());
		cashValueHHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			cashValueHHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * The death value is taken unchanged from the high-rate H balance, year by year.
	 */
	public void computeDieHH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHHInterest = insuranceBO.getInterest("computeAccountValueHH", false);
		Interest dieHHInterest = insuranceBO.getInterest(item.getId());
		dieHHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			dieHHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str((BigDecimal)accountValueHHInterest.getInterestDataList().get(i), 6)));
		}
	}
	
	/**
	 * Only the final index holds the high-rate H balance.
	 */
	public void computeExpireValueHH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		Interest accountValueHHInterest = insuranceBO.getInterest("computeAccountValueHH", false);
		Interest expireValueHHInterest = insuranceBO.getInterest(item.getId());
		expireValueHHInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal expireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (i == dataSize - 1) {
				expireValue = (BigDecimal) accountValueHHInterest.getInterestDataList().get(i);
			}
			expireValueHHInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(expireValue,6)));
		}
	}
	/**
	 * Adds, year by year, the main insurance's cash value with survival, the middle-rate H cash
	 * value from computeCashValueHM, and the main insurance's maturity list when it exists.
	 */
	public void computeSurviveSumValueH(Item item, InsuranceBO insuranceBO){
		int dataSize = this.getDataSize(insuranceBO);
		InsuranceBO mainInsuranceBo = insuranceBO.getInsurantBO().getMainInsurance().get(0);
		Interest mainCashValueInterest = mainInsuranceBo.getInterest("computeCashValueWithSurvive", false);
		Interest cashValueHMInterest = insuranceBO.getInterest("computeCashValueHM", false);
		Interest mainExpireValueInterest = mainInsuranceBo.getInterest("computeExpireValue", false);
		Interest surviveSumValueInterest = insuranceBO.getInterest(item.getId());
		surviveSumValueInterest.setOffset(offset);
		for (int i = 0; i < dataSize; i++) {
			BigDecimal sumSt = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if(mainExpireValueInterest != null){
				sumSt = ((BigDecimal)mainCashValueInterest.getInterestDataList().get(i)).add((BigDecimal)cashValueHMInterest.getInterestDataList().get(i)).add((BigDecimal)mainExpireValueInterest.getInterestDataList().get(i));
			}else{
				sumSt = ((BigDecimal)mainCashValueInterest.getInterestDataList().get(i)).add((BigDecimal)cashValueHMInterest.getInterestDataList().get(i));
			}
			surviveSumValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(sumSt,6)));
		}
	}
	
	/**
	 * Sets how many yearly entries every list gets. A null InsuranceBO gives 0, so every loop is
	 * skipped. Otherwise the count is the policy period in years, plus one leading slot when
	 * offset is 0. For example, a 20-year period gives 20 entries with offset 1 and 21 with offset
	 * 0.
	 */
	@Override
	protected int getDataSize(InsuranceBO insuranceBO) {
		int size = 0;
		if (insuranceBO == null) {
			size = 0;
		}
		else {
			// The policy period comes from the insurance's term and term flag through
			// getPolicyPeriodYear, and is then read as an integer.
			size = Integer.valueOf(insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO
					.getInsurance().getInsuYearsFlag()));
			// The extra slot matches the one-step shift that offset 0 causes in the premium,
			// withdrawal and payout indexes.
			if (offset == 0)
				size = size + 1;

		}
		return size;
	}
	
}
