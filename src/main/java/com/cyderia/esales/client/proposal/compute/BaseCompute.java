/*
 * Fills an InsuranceBO with per-policy-year columns of figures, and works out its amount, premium
 * and job add fee from product formulas. execute stores the Android context, sets the tip text and
 * the column styles, then runs computeInsuranceInterest. That computes each added insurance first,
 * then walks the product's interest items in list order, giving each a fresh Interest. Each column
 * is filled by an SQL query, by a per-year expression, or by calling the public method of this
 * class named after the item id. Many of those methods read columns made by earlier items through
 * insuranceBO.getInterest, so the item order in the product data decides which source columns are
 * already filled.
 */
package com.cyderia.esales.client.proposal.compute;

import android.content.Context;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.dao.impl.ComputeDaoImpl;
import com.cyderia.esales.client.proposal.model.ComputeResult;
import com.cyderia.esales.client.pub.Executor;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

/**
 * The context field is set only in execute. computeInterestBySql and the child compute calls read
 * it, so those paths need execute to have run first on this instance.
 */
public class BaseCompute implements ComputeInterface {

	/**
	 * Tag for the LogUtils calls; Class.toString yields the text "class " followed by the full
	 * class name.
	 */
	private String LOG_TAG = BaseCompute.class.toString();

	/*** Context **/
	protected Context context;

	/*** sum prem by year ***/
	public void computeSumPremByYear(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		insuranceBO.getProposalBO().getPremWithJobByProductCode("");
		// Running total of the premium column: entry i is the stored entry i-1 plus premium year
		// i. The loop reads back what it appended one pass earlier, so the target list must be
		// empty on entry, which the clear in computeInterestByMethod provides. Example: premiums
		// 100, 100, 0 give 100, 200, 200.
		Interest spbyInterest = insuranceBO.getInterest(interestItem.getId());
		Interest pbyInterest = insuranceBO.getInterest("computePremByYear");
		// size is the policy period in years from getDataSize, and the target gets exactly size
		// entries.
		int size = getDataSize(insuranceBO);
		BigDecimal aSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				// Year 0 has no previous total, so it starts from the first premium entry. An
				// empty premium column throws here, before any entry is added.
				aSum = new BigDecimal(pbyInterest.getInterestDataList().get(i).toString());
			} else {
				// pbyInterest holds one entry per year for i below its size. Once i reaches its
				// size, the running total is carried forward unchanged.
				if (i >= pbyInterest.getInterestDataList().size()) {
					aSum = new BigDecimal(spbyInterest.getInterestDataList().get(i - 1).toString());
				} else {
					aSum = new BigDecimal(spbyInterest.getInterestDataList().get(i - 1).toString()).add(new BigDecimal(pbyInterest.getInterestDataList().get(i).toString()));
				}
			}
			// Each stored total is rounded to 6 digits, and the next year adds to that rounded
			// value because it is read back from the list.
			spbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aSum, 6)));
		}
	}

	public void computeSumPremByYearWithJobAddFee(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		// Same running total as computeSumPremByYear, but over the premium-plus-job-add-fee
		// column, so that column's item must come earlier in the list. Example: 120, 120 give 120,
		// 240.
		Interest spbyInterest = insuranceBO.getInterest(interestItem.getId());
		Interest pbyInterest = insuranceBO.getInterest("computePremByYearWithJobAddFee");
		int size = getDataSize(insuranceBO);
		BigDecimal aSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				aSum = new BigDecimal(pbyInterest.getInterestDataList().get(i).toString());
			} else {
				if (i >= pbyInterest.getInterestDataList().size()) {
					aSum = new BigDecimal(spbyInterest.getInterestDataList().get(i - 1).toString());
				} else {
					aSum = new BigDecimal(spbyInterest.getInterestDataList().get(i - 1).toString()).add(new BigDecimal(pbyInterest.getInterestDataList().get(i).toString()));
				}
			}
			spbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aSum, 6)));
		}
	}

	/*** prem by year ***/
	public void computePremByYear(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		// Repeats the insurance premium for each paying year and pads the rest of the policy
		// period with ZERO_INTEREST, giving exactly getDataSize entries. Example: prem 1000, pay
		// period 3 and policy period 5 give 1000, 1000, 1000, then two ZERO_INTEREST entries.
		Interest pbyInterest = insuranceBO.getInterest(interestItem.getId());
		int size = getDataSize(insuranceBO);
		// getPrem is parsed by BigDecimal, so an empty or non-numeric premium throws
		// NumberFormatException and no entries are added.
		BigDecimal aPrem = new BigDecimal(insuranceBO.getInsurance().getPrem());
		// getPayPeriodYear turns the pay end year and its flag into a count of paying years. A
		// count at or above the policy period fills every year with the premium.
		int payPeriodYear = insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
		for (int i = 0; i < size; i++) {
			if (i < payPeriodYear) {
				pbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aPrem, 6)));
			} else {
				pbyInterest.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
			}
		}
	}

	/*** jobAddfee prem by year ***/
	public void computePremWithJobByYear(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		// Same layout as computePremByYear, using the premium that includes the job add fee.
		// computePremByYearWithJobAddFee reads this column by id without a size check, so this
		// column must be filled first.
		Interest pbyInterest = insuranceBO.getInterest(interestItem.getId());
		int size = getDataSize(insuranceBO);
		BigDecimal aPrem = new BigDecimal(insuranceBO.getInsurance().getPremWithJob());
		int payPeriodYear = insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
		for (int i = 0; i < size; i++) {
			if (i < payPeriodYear) {
				pbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aPrem, 6)));
			} else {
				pbyInterest.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
			}
		}
	}

	/*** jobAddfee by year ***/
	public void computeJobAddFeeByYear(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		Interest pbyInterest = insuranceBO.getInterest(interestItem.getId());
		int size = getDataSize(insuranceBO);
		// An absent job add fee leaves the column empty rather than padded. computeJobAddFee
		// stores an empty string when its formula gives ZERO_INTEREST, so that case also ends here
		// with no entries.
		String sJobAddFee = insuranceBO.getInsurance().getJobAddFee();
		if (sJobAddFee == null || sJobAddFee.equals(""))
			return;
		BigDecimal aPrem = new BigDecimal(insuranceBO.getInsurance().getJobAddFee());
		int payPeriodYear = insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
		for (int i = 0; i < size; i++) {
			if (i < payPeriodYear) {
				pbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aPrem, 6)));
			} else {
				pbyInterest.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
			}
		}
	}

	/*** jobAddfee by year ***/
	public void computeJobAddFeeByYearWithJobAddFee(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		Interest pbyInterest = insuranceBO.getInterest(interestItem.getId());
		int size = getDataSize(insuranceBO);
		// Reads the with-job fee. An empty value leaves the column empty, and
		// computePremByYearWithJobAddFee then counts the fee as ZERO_INTEREST for every year.
		String sJobAddFee = insuranceBO.getInsurance().getJobAddFeeWithJob();
		if (sJobAddFee == null || sJobAddFee.equals(""))
			return;
		BigDecimal aPrem = new BigDecimal(insuranceBO.getInsurance().getJobAddFeeWithJob());
		int payPeriodYear = insuranceBO.getPayPeriodYear(insuranceBO.getInsurance().getPayEndYear(), insuranceBO.getInsurance().getPayEndYearFlag());
		for (int i = 0; i < size; i++) {
			if (i < payPeriodYear) {
				pbyInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(aPrem, 6)));
			} else {
				pbyInterest.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
			}
		}
	}

	public void computePremByYearWithJobAddFee(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		// Adds the with-job premium column and the with-job add fee column year by year. The
		// premium column is read unguarded and must hold at least size entries; the fee column may
		// be missing or short and then counts as ZERO_INTEREST. Example: premium 500 each year and
		// fee entries 20, 20 over three years give 520, 520, 500.
		int size = getDataSize(insuranceBO);
		Interest pbyWithJobAddFeeInterest = insuranceBO.getInterest(interestItem.getId());
		Interest pbyInterest = insuranceBO.getInterest("computePremWithJobByYear", false);
		Interest jadInterest = insuranceBO.getInterest("computeJobAddFeeByYearWithJobAddFee", false);
		for (int i = 0; i < size; i++) {
			BigDecimal tempPrem = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal prem = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal jobAddFee = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// The cast expects BigDecimal entries, which computePremWithJobByYear always adds.
			prem = (BigDecimal) pbyInterest.getInterestDataList().get(i);
			if (jadInterest != null && jadInterest.getInterestDataList() != null && i < jadInterest.getInterestDataList().size())
				jobAddFee = (BigDecimal) jadInterest.getInterestDataList().get(i);
			tempPrem = prem.add(jobAddFee);
			pbyWithJobAddFeeInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(tempPrem, 6)));
		}
	}

	/*** insurant age ***/
	public void computeInsurantAge(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		// Lists the insured's age for each policy year as age plus the year index plus the item
		// offset, stored as Integer, unlike the BigDecimal columns. Example: age 30, offset 1 and
		// three years give 31, 32, 33.
		int size = getDataSize(insuranceBO);
		Interest ageInterest = insuranceBO.getInterest(interestItem.getId());
		int age = insuranceBO.getInsurantBO().getAge();
		for (int i = 0; i < size; i++) {
			ageInterest.getInterestDataList().add(new Integer(age + i + interestItem.getOffset()));
		}
	}

	/*** amount ***/
	@Override
	public boolean computeAmount(InsuranceBO insuranceBO, Context aManager) {
		// Derives the sum insured from the product amount formula. It returns true without change
		// when neither premium nor multi is set, or when the formula is missing or empty. It
		// returns false, leaving the amount untouched, when the formula yields null, empty or
		// zero. Otherwise it stores the result rounded to the formula's digit count and returns
		// true.
		LogUtils.logDebug(LOG_TAG, "computeAmount begin-------------");
		if ((insuranceBO.getInsurance().getPrem() == null || insuranceBO.getInsurance().getPrem().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals(""))) {
			LogUtils.logDebug(LOG_TAG, "computeAmount insuranceBO.getInsurance().getPrem() is null");
			return true;
		}
		boolean flag = true;
		Attribute amountFormula = insuranceBO.getProduct().getAmountFormula();
		if (amountFormula == null || amountFormula.getValue() == null || amountFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "computeAmount insuranceBO.getProduct().getAmountFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, "prem is: " + insuranceBO.getInsurance().getPrem());
		LogUtils.logDebug(LOG_TAG, amountFormula);
		String amount = ComputeCst.ZERO_INTEREST;
		LogUtils.logDebug(BaseCompute.class, "NumberUtils.round2str amount is: " + amount);

		// computeAttribute returns a string rounded to 6 digits, or ZERO_INTEREST for missing
		// types, lookup misses and caught failures.
		amount = computeAttribute(amountFormula, insuranceBO, aManager);

		// Parsing compares the numeric value, so any formatting of zero, such as six zero
		// decimals, counts as zero.
		if (amount == null || amount.equals("") || Double.parseDouble(amount) == 0) {
			flag = false;
		} else {
			// Rounding uses the formula attribute's own digit count, not the 6 used inside
			// computeAttribute, so the stored amount may carry fewer places than the computed one.
			insuranceBO.getInsurance().setAmount(NumberUtils.round2str(new BigDecimal(amount), amountFormula.getDigit()));
		}
		return flag;
	}

	/*** amountjobAddfee ***/
	@Override
	public boolean computeAmountWithJob(InsuranceBO insuranceBO, Context aManager) {
		// Mirror of computeAmount for the with-job figures. It needs premWithJob or multi plus the
		// product's amount-with-job formula, and it writes only amountWithJob.
		LogUtils.logDebug(LOG_TAG, "computeAmountWithJob begin-------------");
		if ((insuranceBO.getInsurance().getPremWithJob() == null || insuranceBO.getInsurance().getPremWithJob().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals(""))) {
			LogUtils.logDebug(LOG_TAG, "computeAmountWithJob insuranceBO.getInsurance().getPremWithJob() is null");
			return true;
		}
		boolean flag = true;
		Attribute amountWithJobFormula = insuranceBO.getProduct().getAmountWithJobFormula();
		if (amountWithJobFormula == null || amountWithJobFormula.getValue() == null || amountWithJobFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "amountWithJobFormula insuranceBO.getProduct().getAmountWithJobFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, "getPremWithJob is: " + insuranceBO.getInsurance().getPremWithJob());
		LogUtils.logDebug(LOG_TAG, amountWithJobFormula);
		String amountWithJob = ComputeCst.ZERO_INTEREST;
		LogUtils.logDebug(BaseCompute.class, "NumberUtils.round2str amountWithJob is: " + amountWithJob);

		amountWithJob = computeAttribute(amountWithJobFormula, insuranceBO, aManager);
		if (amountWithJob == null || amountWithJob.equals("") || Double.parseDouble(amountWithJob) == 0) {
			flag = false;
		} else {
			insuranceBO.getInsurance().setAmountWithJob(NumberUtils.round2str(new BigDecimal(amountWithJob), amountWithJobFormula.getDigit()));
		}
		return flag;
	}

	/*** prem ***/
	@Override
	public boolean computePrem(InsuranceBO insuranceBO, Context aManager) {
		// Works in the direction opposite to computeAmount: it starts from the amount (or multi)
		// and evaluates the premium formula. A zero or empty result returns false and keeps the
		// old premium; otherwise the premium is stored rounded to the formula's digit count.
		LogUtils.logDebug(LOG_TAG, "computePrem begin-------------");
		if ((insuranceBO.getInsurance().getAmount() == null || insuranceBO.getInsurance().getAmount().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals(""))) {
			LogUtils.logDebug(LOG_TAG, "computePrem insuranceBO.getInsurance().getAmount() is null");
			return true;
		}
		boolean flag = true;
		Attribute premFormula = insuranceBO.getProduct().getPremFormula();
		if (premFormula == null || premFormula.getValue() == null || premFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "computePrem insuranceBO.getProduct().getPremFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, "amount is: " + insuranceBO.getInsurance().getAmount());
		LogUtils.logDebug(LOG_TAG, premFormula);
		String prem = ComputeCst.ZERO_INTEREST;
		LogUtils.logDebug(BaseCompute.class, "NumberUtils.round2str prem is: " + prem);

		prem = computeAttribute(premFormula, insuranceBO, aManager);
		if (prem == null || prem.equals("") || Double.parseDouble(prem) == 0) {
			flag = false;
		} else {
			LogUtils.logDebug(LOG_TAG, "computePrem result-------------" + NumberUtils.round2str(new BigDecimal(prem), premFormula.getDigit()));
			insuranceBO.getInsurance().setPrem(NumberUtils.round2str(new BigDecimal(prem), premFormula.getDigit()));
		}
		return flag;
	}

	/*** prem with JobAddFee ***/
	@Override
	public boolean computePremWithJob(InsuranceBO insuranceBO, Context aManager) {
		// With-job counterpart of computePrem. It needs amountWithJob or multi and writes only
		// premWithJob; its log texts repeat those of computePrem.
		LogUtils.logDebug(LOG_TAG, "computePrem begin-------------");
		if ((insuranceBO.getInsurance().getAmountWithJob() == null || insuranceBO.getInsurance().getAmountWithJob().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals(""))) {
			LogUtils.logDebug(LOG_TAG, "computePrem insuranceBO.getInsurance().getAmount() is null");
			return true;
		}
		boolean flag = true;
		Attribute premWithJobFormula = insuranceBO.getProduct().getPremWithJobFormula();
		if (premWithJobFormula == null || premWithJobFormula.getValue() == null || premWithJobFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "computePrem insuranceBO.getProduct().getPremFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, "amount is: " + insuranceBO.getInsurance().getAmountWithJob());
		LogUtils.logDebug(LOG_TAG, premWithJobFormula);
		String prem = ComputeCst.ZERO_INTEREST;
		LogUtils.logDebug(BaseCompute.class, "NumberUtils.round2str prem is: " + prem);

		prem = computeAttribute(premWithJobFormula, insuranceBO, aManager);
		if (prem == null || prem.equals("") || Double.parseDouble(prem) == 0) {
			flag = false;
		} else {
			insuranceBO.getInsurance().setPremWithJob(NumberUtils.round2str(new BigDecimal(prem), premWithJobFormula.getDigit()));
		}
		return flag;
	}

	/*** jobAddfee ***/
	@Override
	public boolean computeJobAddFee(InsuranceBO insuranceBO, Context aManager) {
		LogUtils.logDebug(LOG_TAG, "computeJobAddFee begin-------------");
		// Skips only when amount, multi and premium are all unset, so unlike the other formulas a
		// premium alone is enough to evaluate the job add fee.
		if ((insuranceBO.getInsurance().getAmount() == null || insuranceBO.getInsurance().getAmount().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals("")) && (insuranceBO.getInsurance().getPrem() == null || insuranceBO.getInsurance().getPrem().equals("")))
			return true;

		boolean flag = true;
		Attribute jobAddFeeFormula = insuranceBO.getProduct().getJobAddFeeFormula();
		if (jobAddFeeFormula == null || jobAddFeeFormula.getValue() == null || jobAddFeeFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "computeJobAddFee insuranceBO.getProduct().getJobAddFeeFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, jobAddFeeFormula);
		String jobAddFee = ComputeCst.ZERO_INTEREST;
		jobAddFee = computeAttribute(jobAddFeeFormula, insuranceBO, aManager);

		// A zero or empty fee is stored as an empty string and still returns true, so a product
		// with no job add fee never fails this step. computeJobAddFeeByYear then leaves its column
		// empty.
		if (jobAddFee == null || jobAddFee.equals("") || Double.valueOf(jobAddFee).doubleValue() == 0) {
			insuranceBO.getInsurance().setJobAddFee("");
			flag = true;
		} else {
			jobAddFee = NumberUtils.round2str(new BigDecimal(jobAddFee), jobAddFeeFormula.getDigit());
			insuranceBO.getInsurance().setJobAddFee(jobAddFee);
		}
		return flag;
	}

	/*** jobAddfee WithJob ***/
	@Override
	public boolean computeJobAddFeeWithJob(InsuranceBO insuranceBO, Context aManager) {
		LogUtils.logDebug(LOG_TAG, "computeJobAddFee begin-------------");
		// Same rule as computeJobAddFee for the with-job fee; the third check reads the plain
		// premium, not premWithJob.
		if ((insuranceBO.getInsurance().getAmountWithJob() == null || insuranceBO.getInsurance().getAmountWithJob().equals("")) && (insuranceBO.getInsurance().getMulti() == null || insuranceBO.getInsurance().getMulti().equals("")) && (insuranceBO.getInsurance().getPrem() == null || insuranceBO.getInsurance().getPrem().equals("")))
			return true;

		boolean flag = true;
		Attribute jobAddFeeWithJobFormula = insuranceBO.getProduct().getJobAddFeeWithJobFormula();
		if (jobAddFeeWithJobFormula == null || jobAddFeeWithJobFormula.getValue() == null || jobAddFeeWithJobFormula.getValue().equals("")) {
			LogUtils.logDebug(LOG_TAG, "computeJobAddFeeWithJob insuranceBO.getProduct().getJobAddFeeWithJobFormula() is null");
			return true;
		}

		LogUtils.logDebug(LOG_TAG, jobAddFeeWithJobFormula);
		String jobAddFee = ComputeCst.ZERO_INTEREST;

		jobAddFee = computeAttribute(jobAddFeeWithJobFormula, insuranceBO, aManager);

		// An empty stored value makes computeJobAddFeeByYearWithJobAddFee return before adding
		// entries.
		if (jobAddFee == null || jobAddFee.equals("") || Double.valueOf(jobAddFee).doubleValue() == 0) {
			insuranceBO.getInsurance().setJobAddFeeWithJob("");
			flag = true;
		} else {
			jobAddFee = NumberUtils.round2str(new BigDecimal(jobAddFee), jobAddFeeWithJobFormula.getDigit());
			insuranceBO.getInsurance().setJobAddFeeWithJob(jobAddFee);
		}
		return flag;
	}

	/*** compute attribute value by sql, exp or method ***/
	protected String computeAttribute(Attribute adAttribute, InsuranceBO insuranceBO, Context aManager) {
		// Returns a value string for an attribute according to its type. sql runs a query on the
		// product database, exp evaluates conditional expressions, and method calls a method of
		// this class by name. A missing or unknown type, a lookup miss and a caught failure all
		// yield ZERO_INTEREST rounded to 6 digits, so callers see that value rather than an
		// exception in those cases.
		String result = null;
		if (adAttribute == null || adAttribute.getType() == null || adAttribute.getType().equals("")) {
			result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
			return result;
		}
		if (adAttribute.getType().equals("sql")) {
			String sqlNode = adAttribute.getValue();
			if (sqlNode != null && !sqlNode.equals(""))
				sqlNode = ComputeHelper.replaceVariableValue(sqlNode, insuranceBO);
			LogUtils.logDebug(LOG_TAG, sqlNode);

			LogUtils.logDebug(LOG_TAG, "computeSQL productDB is: " + insuranceBO.getProduct().getDBPath());
			// Opens the database at the product's DB path with the context passed in, not the
			// context field, so this branch does not depend on execute having run.
			ComputeDaoImpl computeDao = new ComputeDaoImpl(aManager, insuranceBO.getProduct().getDBPath());
			List<ComputeResult> computeResultList = computeDao.rawQuery(sqlNode, null);
			ComputeResult cr = null;
			// Only a single-row result is used; no rows and several rows both give ZERO_INTEREST.
			// The row value passes through double before it becomes a BigDecimal.
			if (computeResultList != null && computeResultList.size() == 1) {
				LogUtils.logDebug(LOG_TAG, "computeResultList is not null...........");
				cr = computeResultList.get(0);
				LogUtils.logDebug(LOG_TAG, "computeResultList is  -----" + cr.getValue());
				if (cr != null && cr.getValue() != null && !cr.getValue().equals("")) {
					result = NumberUtils.round2str(new BigDecimal(cr.getValue().doubleValue()), 6);
				} else {
					result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
				}
			} else {
				LogUtils.logDebug(LOG_TAG, "computeResultList is null...........");
				result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
			}
		} else if (adAttribute.getType().equals("exp")) {
			// Items are tried in list order. A conditional item is evaluated with insuranceBO
			// bound, and its result variable is read as a boolean: when true, its return
			// expression gives the value and the search ends; when false, the next item is tried.
			// An item with no condition ends the search at once with its value expression.
			// Example: for a conditional item followed by a plain one, a false condition falls
			// through to the plain item's value.
			List<Item> itemList = adAttribute.getItemList();
			// zero unless an item without condition or with a true condition gives a value
			result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
			if (itemList != null && itemList.size() > 0) {
				int size = itemList.size();
				for (int i = 0; i < size; i++) {
					Item ai = itemList.get(i);
					String ifNode = ai.getIf();
					LogUtils.logDebug(BaseCompute.class, "computeAmount exp ifNode is: " + ifNode);
					if (ifNode != null && !ifNode.equals("")) {
						ifNode = ComputeHelper.replaceVariable(ifNode);
						try {
							// Each expression runs in a new InterpreterWrapper, so no variable set
							// by one item is seen by the next; only insuranceBO is provided.
							InterpreterWrapper iw = new InterpreterWrapper();
							iw.set("insuranceBO", insuranceBO);
							iw.eval(ifNode, true);
							boolean flag = iw.getBoolean("result");
							if (flag) {
								String returnNode = ai.getReturn();
								LogUtils.logDebug(BaseCompute.class, "computeAmount exp returnNode is: " + returnNode);
								returnNode = ComputeHelper.replaceVariable(returnNode);
								// A true condition with an empty return expression yields
								// ZERO_INTEREST instead of trying later items.
								if (returnNode != null && !returnNode.equals("")) {
									InterpreterWrapper nodeIw = new InterpreterWrapper();
									nodeIw.set("insuranceBO", insuranceBO);
									nodeIw.eval(returnNode, true);
									BigDecimal returnValue = nodeIw.getBigDecimal("result");
									result = NumberUtils.round2str(returnValue, 6);
								} else {
									result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
								}
								break;
							}
						} catch (Exception e) {
							e.printStackTrace();
							result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
							break;
						}
					} else {
						String valueNode = ai.getValue();
						LogUtils.logDebug(BaseCompute.class, "computeAmount exp value is: " + valueNode);
						valueNode = ComputeHelper.replaceVariable(valueNode);
						try {
							InterpreterWrapper valueIw = new InterpreterWrapper();
							valueIw.set("insuranceBO", insuranceBO);
							valueIw.eval(valueNode, true);
							BigDecimal returnValue = valueIw.getBigDecimal("result");
							result = NumberUtils.round2str(returnValue, 6);
						} catch (Exception e) {
							e.printStackTrace();
							result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
						}
						// The plain item ends the loop whether or not its expression succeeded.
						break;
					}
				}
			}
		} else if (adAttribute.getType().equals("method")) {
			// Looks up a method on this object named by the attribute value and taking a single
			// InsuranceBO. Its return is read through toString into a BigDecimal, so it must
			// return a number or numeric text. A null return throws inside the try and gives
			// ZERO_INTEREST.
			Method method = Executor.findMethod(this, adAttribute.getValue(), new Class[] { InsuranceBO.class });
			if (method != null) {
				try {
					Object objectReturn = Executor.executeMethod(this, method, insuranceBO);
					result = NumberUtils.round2str(new BigDecimal(objectReturn.toString()), 6);
				} catch (Exception e) {
					e.printStackTrace();
					result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
				}
			} else {
				result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
			}
		} else {
			result = NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST), 6);
		}
		return result;
	}

	/**
	 * Stores the context first because computeInterestBySql and the child compute calls read the
	 * field; a null BO still updates the context before returning. The tip and the styles are set
	 * before any column is computed.
	 */
	@Override
	public void execute(InsuranceBO insuranceBO, Context context) throws Exception {
		this.context = context;

		if (insuranceBO == null)
			return;

		// 显示提示信息
		initInsuranceInterestTip(insuranceBO);

		// 显示样式初始化
		initInterestStyle(insuranceBO);

		computeInsuranceInterest(insuranceBO);
	}

	public void computeInsuranceInterest(InsuranceBO insuranceBO) throws Exception {
		if (insuranceBO == null)
			return;
		// Added insurances are computed through their own compute before the parent's columns. An
		// exception from a child is not caught here and stops the parent as well.
		if (insuranceBO.hasChild()) {
			List<InsuranceBO> childrens = insuranceBO.getAddInsurance();
			for (int i = 0; i < childrens.size(); i++) {
				InsuranceBO addInsurance = childrens.get(i);
				addInsurance.compute(context);
			}
		}

		Product product = insuranceBO.getProduct();
		if (product == null)
			return;
		Attribute interestAttribute = product.getInterestData();
		if (interestAttribute != null) {
			List<Item> interestList = interestAttribute.getItemList();
			if (interestList != null && interestList.size() > 0) {
				int size = interestList.size();
				// Items run strictly in list order, each inside its own try. A failing item is
				// logged and the remaining items still run; a column that failed part way keeps
				// whatever entries it already had.
				for (int i = 0; i < size; i++) {
					Item item = interestList.get(i);
					LogUtils.logDebug(getClass().toString(), "computeInterestItem:  " + item.getId());
					try {
						computeInsuranceInterestItem(item, insuranceBO);
					} catch (Exception e) {
						LogUtils.logError(getClass().toString(), "computeInsuranceBOInterestItem error:" + e.getMessage());
						e.printStackTrace();
					}

				}
			}
		}

	}

	protected void computeInsuranceInterestItem(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		if (interestItem == null || insuranceBO == null)
			return;

		// A new Interest is built from the item's id, digit and offset and added before dispatch,
		// so the fill methods below can fetch it by id.
		Interest insuranceInterestData = new Interest(interestItem.getId(), interestItem.getDigit(), interestItem.getOffset());
		insuranceBO.addInterest(insuranceInterestData);

		String computeType = interestItem.getType();
		if ("sql".equals(computeType)) {
			computeInterestBySql(interestItem, insuranceBO);
		} else if ("exp".equals(computeType)) {
			computeInterestByExp(interestItem, insuranceBO);
		} else {
			computeInterestByMethod(interestItem, insuranceBO);
		}
	}

	protected void computeInterestBySql(Item interestItem, InsuranceBO insuranceBO) {
		if (insuranceBO == null)
			return;

		// The column covers year numbers from offset to offset plus the policy period minus one.
		int insuranceLastPolicyYear = getDataSize(insuranceBO);

		Interest interestData = insuranceBO.getInterest(interestItem.getId());
		if (interestData != null && interestData.getInterestDataList() != null) {
			interestData.getInterestDataList().clear();
		}

		// Query values are rounded to a fixed 6 digits; the item's digit is only passed to the
		// Interest constructor.
		int digit = 6;
		String sqlNode = interestItem.getValue();
		if (sqlNode != null && !sqlNode.equals("")) {
			sqlNode = ComputeHelper.replaceVariableValue(sqlNode, insuranceBO);
		}
		// Uses the context field, so execute must have stored it first.
		ComputeDaoImpl computeDao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
		List<ComputeResult> computeResultList = computeDao.rawQuery(sqlNode, null);

		// With no rows the bounds form an empty range at the offset, so the middle loop reads
		// nothing and the column is all zeros.
		int resultMinSeq = interestItem.getOffset();
		int resultMaxSeq = interestItem.getOffset() - 1;
		if (computeResultList != null && !computeResultList.isEmpty()) {
			// The seq values of the first and last rows set the range filled from the query.
			resultMinSeq = Integer.valueOf(computeResultList.get(0).getSeq());
			resultMaxSeq = Integer.valueOf(computeResultList.get(computeResultList.size() - 1).getSeq());
		}

		int i = interestItem.getOffset();
		// Leading ZERO_INTEREST entries for years before the first seq. Example: offset 1, policy
		// period 10 and seqs 3 to 7 give ZERO_INTEREST for years 1 and 2, rows 0 to 4 for years 3
		// to 7, and ZERO_INTEREST for years 8 to 10, ten entries in all.
		for (; i < resultMinSeq; i++) {
			interestData.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
		}

		// Indexes results as computeResultList.get(i - resultMinSeq), so the query rows are taken
		// to be dense and ordered by seq. With offset 1 and seqs 1..5, rows 0..4 are read for
		// years 1..5.
		for (; (resultMinSeq <= i) && (i <= resultMaxSeq); i++) {
			interestData.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(new BigDecimal(computeResultList.get(i - resultMinSeq).getValue().doubleValue()), digit)));
		}

		// Trailing ZERO_INTEREST entries are added only while i stays within the policy period, so
		// none are added when the seqs already reach its last year.
		for (; i > resultMaxSeq && (i <= insuranceLastPolicyYear + interestItem.getOffset() - 1); i++) {
			interestData.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
		}
	}

	protected void computeInterestByMethod(Item interestItem, InsuranceBO insuranceBO) {
		// Clears the column, then calls the public method of this class whose name equals the item
		// id and whose parameters are (Item, InsuranceBO). When no such method exists, the column
		// stays empty with no log entry; exceptions are printed and logged with the item id.
		Interest interestData = insuranceBO.getInterest(interestItem.getId());
		if (interestData != null && interestData.getInterestDataList() != null) {
			interestData.getInterestDataList().clear();
		}

		Method method = Executor.findMethod(this, interestItem.getId(), new Class[] { Item.class, InsuranceBO.class });
		if (method != null) {
			try {
				Executor.executeMethod(this, method, interestItem, insuranceBO);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, "compute method error(" + interestItem.getId() + "):" + e.getMessage());
			}
		}
	}

	/*** 获取InsuranceBO 显示的提示信息 **/
	public void initInsuranceInterestTip(InsuranceBO insuranceBO) throws Exception {
		// Needs a product. The tip stays as it was when the product has no tip attribute.
		Attribute interestTip = insuranceBO.getProduct().getInterestTip();
		if (interestTip != null)
			insuranceBO.setInterestTip(interestTip.getValue());
	}

	/*** 获取InsuranceBO 数据表头样式 ***/
	public void initInterestStyle(InsuranceBO insuranceBO) throws Exception {
		if (insuranceBO == null)
			return;
		Product product = insuranceBO.getProduct();
		if (product == null)
			return;
		Attribute interestStyle = product.getInterestDataStyle();
		if (interestStyle != null) {
			List<Item> styleList = interestStyle.getItemList();
			if (styleList != null && styleList.size() > 0) {
				// Builds one style per style item in the same order. A style with no name is named
				// by its id, and an empty parent name is stored as null.
				InterestStyle[] interestStyleArray = new InterestStyle[styleList.size()];
				for (int i = 0; i < styleList.size(); i++) {
					Item item = styleList.get(i);
					InterestStyle style = new InterestStyle();
					style.setId(item.getId());
					if(item.getName()==null||item.getName().equals("")){
						style.setName(style.getId());
					}else{
						style.setName(item.getName());
					}
					if (item.getParentName() == null || item.getParentName().equals("")) {
						style.setParentName(null);
					} else {
						style.setParentName(item.getParentName());
					}
					style.setColumnWidth(item.getColumnWidth());
					interestStyleArray[i] = style;

					// Links the style to the column with the same id when getInterest returns one;
					// the full array is then stored on the BO.
					Interest interest = insuranceBO.getInterest(style.getId(), true);
					if (interest != null)
						interest.setInterestStyle(style);
				}
				insuranceBO.setInterestStyles(interestStyleArray);
			}

		}
	}

	protected void computeInterestByExp(Item interestItem, InsuranceBO insuranceBO) throws Exception {
		LogUtils.logDebug(LOG_TAG, "computeExp interestStyle id is: " + interestItem.getId());
		if (insuranceBO == null)
			return;

		// Fills one entry per policy year from the compute attribute whose id matches the item,
		// not from the item itself. The item expressions go through replaceVariable once into
		// exps. Then, for each zero-based year index bound as i, the items are tried in order,
		// much as in the exp branch of computeAttribute.
		int insuranceLastPolicyYear = getDataSize(insuranceBO);

		Interest interestData = insuranceBO.getInterest(interestItem.getId());
		if (interestData != null && interestData.getInterestDataList() != null) {
			interestData.getInterestDataList().clear();
		}

		int digit = 6;
		Attribute adInterestData = insuranceBO.getProduct().getComputeAttributeById(interestItem.getId());
		// With no matching compute attribute, the column stays empty.
		if (adInterestData == null)
			return;
		int computeSum = insuranceLastPolicyYear;

		boolean exeFlag = false;
		boolean existItem = false;
		String[][] exps = null;

		List<Item> itemList = adInterestData.getItemList();
		if (itemList != null && itemList.size() > 0) {
			int size = itemList.size();
			// Each exps row holds the condition, return and value in that order. Missing parts
			// become empty strings so the loop below can test them with equals.
			exps = new String[size][3];
			for (int i = 0; i < size; i++) {
				Item item = itemList.get(i);
				String ifNode = item.getIf();
				String returnNode = item.getReturn();
				String valueNode = item.getValue();
				if (ifNode != null && !ifNode.equals("")) {
					ifNode = ComputeHelper.replaceVariable(ifNode);
				} else {
					ifNode = "";
				}

				if (returnNode != null && !returnNode.equals("")) {
					returnNode = ComputeHelper.replaceVariable(returnNode);
				} else {
					returnNode = "";
				}

				if (valueNode != null && !valueNode.equals("")) {
					valueNode = ComputeHelper.replaceVariable(valueNode);
				} else {
					valueNode = "";
				}

				exps[i][0] = ifNode;
				exps[i][1] = returnNode;
				exps[i][2] = valueNode;
			}
			existItem = true;
		}

		for (int j = 0; j < computeSum; j++) {
			if (existItem) {
				// For each year, the first item without a condition supplies the value and stops
				// the search. A conditional item whose test passes supplies its return value, and
				// an exception in either case adds ZERO_INTEREST and stops. Example: a first item
				// whose condition holds only in year 0 and returns 100, followed by a plain item
				// with value 50, gives 100, 50, 50 over three years.
				int k = 0;
				do {
					String ifNode = exps[k][0];
					if (ifNode == null || ifNode.equals("")) {
						String valueNode = exps[k][2];
						valueNode = ComputeHelper.replaceVariable(valueNode);
						LogUtils.logDebug(LOG_TAG, "computeExp interest id(" + interestItem.getId() + ") exp is: " + valueNode);
						String returnValue = ComputeCst.ZERO_INTEREST;
						InterpreterWrapper iw;
						try {
							iw = new InterpreterWrapper();
							iw.set("insuranceBO", insuranceBO);
							iw.set("i", j);
							iw.eval(valueNode, true);
							BigDecimal v = iw.getBigDecimal("result");
							returnValue = NumberUtils.round2str(v, digit);
							interestData.getInterestDataList().add(new BigDecimal(returnValue));
						} catch (Exception e) {
							interestData.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
							e.printStackTrace();
						}
						exeFlag = true;
						break;
					}

					LogUtils.logDebug(LOG_TAG, "computeExp interest id(" + interestItem.getId() + ") expIf is: " + ifNode);
					InterpreterWrapper iw;
					try {
						iw = new InterpreterWrapper();
						iw.set("insuranceBO", insuranceBO);
						iw.set("i", j);
						iw.eval(ifNode, true);
						boolean flag = iw.getBoolean("result");
						if (flag) {
							String returnNode = exps[k][1];
							LogUtils.logDebug(LOG_TAG, "computeExp interest id(" + interestItem.getId() + ") expReturn is: " + returnNode);
							if (returnNode != null && !returnNode.equals("")) {
								String returnValue = ComputeCst.ZERO_INTEREST;
								InterpreterWrapper nodeIw = new InterpreterWrapper();
								nodeIw.set("insuranceBO", insuranceBO);
								nodeIw.set("i", j);
								nodeIw.eval(returnNode, true);
								BigDecimal nodeV = nodeIw.getBigDecimal("result");
								returnValue = NumberUtils.round2str(nodeV, digit);
								interestData.getInterestDataList().add(new BigDecimal(returnValue));
							}
							exeFlag = true;
							break;
						}
					} catch (Exception e) {
						interestData.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));
						e.printStackTrace();
						exeFlag = true;
						break;
					}

					k++;
				} while (k < itemList.size());
			}

			// When no item matched in that year, a ZERO_INTEREST entry keeps the column aligned
			// with the year index; exeFlag is then reset for the next year.
			if (!exeFlag)
				interestData.getInterestDataList().add(new BigDecimal(ComputeCst.ZERO_INTEREST));

			exeFlag = false;
		}
	}

	/*** Policy Year ***/
	public void computePolicyYear(Item interestItem, InsuranceBO insuranceBO) {
		// Lists policy year numbers starting at the offset, stored as Integer. Example: offset 1
		// over three years gives 1, 2, 3.
		Interest pyInterest = insuranceBO.getInterest(interestItem.getId());
		int size = getDataSize(insuranceBO);
		for (int i = 0; i < size; i++) {
			pyInterest.getInterestDataList().add(new Integer(interestItem.getOffset() + i));
		}
	}

	/*** get Data Size of Policy period for Year ***/
	protected int getDataSize(InsuranceBO insuranceBO) {
		// A null BO gives 0, so every per-year loop that uses this size adds nothing.
		if (insuranceBO == null) {
			return 0;
		}
		return Integer.valueOf(insuranceBO.getPolicyPeriodYear(insuranceBO.getInsurance().getInsuYears(), insuranceBO.getInsurance().getInsuYearsFlag())).intValue();
	}

	/*** compute sum of bonusL */
	public void computeSumBonusL(Item interestItem, InsuranceBO insuranceBO) {
		// Compounds the low bonus column: each year, the running sum grows by one plus
		// ProductPool's bonus interest rate, then the year's bonus is added. Example: rate 0.03
		// and bonuses 100, 100 give 100, then 203. A missing or short bonus column counts as
		// ZERO_INTEREST.
		int size = getDataSize(insuranceBO);
		Interest sumBonusInterest = insuranceBO.getInterest(interestItem.getId());
		Interest bonusInterest = insuranceBO.getInterest("computeBonusL", false);
		BigDecimal bonusLSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		LogUtils.logError(LOG_TAG, "computeSumBonusL size is: " + size);
		for (int i = 0; i < size; i++) {
			BigDecimal bonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (bonusInterest != null && bonusInterest.getInterestDataList() != null && i < bonusInterest.getInterestDataList().size()) {
				bonusL = (BigDecimal) bonusInterest.getInterestDataList().get(i);
			}
			bonusLSum = bonusLSum.multiply(new BigDecimal(1.0 + ProductPool.getBonusInterestRate())).add(bonusL);
			// Only the stored entries are rounded to 6 digits; the running sum keeps its full
			// precision from year to year.
			sumBonusInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(bonusLSum, 6)));
		}
	}

	/*** compute sum of bonusM */
	public void computeSumBonusM(Item interestItem, InsuranceBO insuranceBO) {
		// Same compounding as computeSumBonusL, over the computeBonusM column.
		int size = getDataSize(insuranceBO);
		Interest sumBonusInterest = insuranceBO.getInterest(interestItem.getId());
		Interest bonusInterest = insuranceBO.getInterest("computeBonusM", false);
		BigDecimal bonusMSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < size; i++) {
			BigDecimal bonusM = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (bonusInterest != null && bonusInterest.getInterestDataList() != null && i < bonusInterest.getInterestDataList().size()) {
				bonusM = (BigDecimal) bonusInterest.getInterestDataList().get(i);
			}
			bonusMSum = bonusMSum.multiply(new BigDecimal(1.0 + ProductPool.getBonusInterestRate())).add(bonusM);
			sumBonusInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(bonusMSum, 6)));
		}
	}

	/*** compute sum of bonusH */
	public void computeSumBonusH(Item interestItem, InsuranceBO insuranceBO) {
		// Same compounding as computeSumBonusL, over the computeBonusH column.
		int size = getDataSize(insuranceBO);
		Interest sumBonusInterest = insuranceBO.getInterest(interestItem.getId());
		Interest bonusInterest = insuranceBO.getInterest("computeBonusH", false);
		BigDecimal bonusHSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < size; i++) {
			BigDecimal bonusH = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (bonusInterest != null && bonusInterest.getInterestDataList() != null && i < bonusInterest.getInterestDataList().size()) {
				bonusH = (BigDecimal) bonusInterest.getInterestDataList().get(i);
			}
			bonusHSum = bonusHSum.multiply(new BigDecimal(1.0 + ProductPool.getBonusInterestRate())).add(bonusH);
			sumBonusInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(bonusHSum, 6)));
		}
	}

	/*** compute sum of survive value by year */
	public void computeSumSurviveValueByYear(Item interestItem, InsuranceBO insuranceBO) {
		// Compounds at ProductPool's interest rate and adds each year's survive, birthday and
		// expire values. Example: rate 0.05, survive 100 in years 0 and 1 and the others
		// ZERO_INTEREST give 100, then 205. Missing or short source columns count as
		// ZERO_INTEREST.
		int size = getDataSize(insuranceBO);
		Interest sumSurviveValueInterest = insuranceBO.getInterest(interestItem.getId());
		Interest serviceFeeInterest = insuranceBO.getInterest("computeSurviveValue", false);
		Interest percentageBonusInterest = insuranceBO.getInterest("computeBirthdayValue", false);
		Interest gratuityInterest = insuranceBO.getInterest("computeExpireValue", false);
		BigDecimal serviceFeeSum = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < size; i++) {
			BigDecimal serviceFee = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal percentageBonus = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal gratuity = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (serviceFeeInterest != null && serviceFeeInterest.getInterestDataList() != null && i < serviceFeeInterest.getInterestDataList().size()) {
				serviceFee = (BigDecimal) serviceFeeInterest.getInterestDataList().get(i);
			}
			if (percentageBonusInterest != null && percentageBonusInterest.getInterestDataList() != null && i < percentageBonusInterest.getInterestDataList().size()) {
				percentageBonus = (BigDecimal) percentageBonusInterest.getInterestDataList().get(i);
			}
			if (gratuityInterest != null && gratuityInterest.getInterestDataList() != null && i < gratuityInterest.getInterestDataList().size()) {
				gratuity = (BigDecimal) gratuityInterest.getInterestDataList().get(i);
			}
			serviceFeeSum = serviceFeeSum.multiply(new BigDecimal(1.0 + ProductPool.getInterestRate())).add(serviceFee).add(percentageBonus).add(gratuity);
			sumSurviveValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(serviceFeeSum, 6)));
		}
	}

	/*** compute CashValueWithSurvive */
	public void computeCashValueWithSurvive(Item interestItem, InsuranceBO insuranceBO) {
		// Adds the survive value and cash value columns year by year. This method and
		// computeCashValue read each other's column, so whichever item runs first finds the other
		// absent or short and uses ZERO_INTEREST for it.
		int size = getDataSize(insuranceBO);
		Interest cashValueWithSurviveInterest = insuranceBO.getInterest(interestItem.getId());
		Interest costInterest = insuranceBO.getInterest("computeSurviveValue", false);
		Interest cashValueInterest = insuranceBO.getInterest("computeCashValue", false);
		for (int i = 0; i < size; i++) {
			BigDecimal cashValueWithSurvive = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal cost = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal cashValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (costInterest != null && costInterest.getInterestDataList() != null && i < costInterest.getInterestDataList().size()) {
				cost = (BigDecimal) costInterest.getInterestDataList().get(i);
			}
			if (cashValueInterest != null && cashValueInterest.getInterestDataList() != null && i < cashValueInterest.getInterestDataList().size()) {
				cashValue = (BigDecimal) cashValueInterest.getInterestDataList().get(i);
			}
			cashValueWithSurvive = cost.add(cashValue);
			cashValueWithSurviveInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(cashValueWithSurvive, 6)));
		}
	}

	/*** compute CashValue */
	public void computeCashValue(Item interestItem, InsuranceBO insuranceBO) {
		// The cash value is the with-survive column minus the survive value and the birthday
		// value. Example: 1500 with survive 300 and birthday 200 gives 1000.
		int size = getDataSize(insuranceBO);
		Interest cashValueInterest = insuranceBO.getInterest(interestItem.getId());
		Interest costInterest = insuranceBO.getInterest("computeSurviveValue", false);
		Interest cashValueWithSurviveInterest = insuranceBO.getInterest("computeCashValueWithSurvive", false);
		Interest percentageBonusInterest = insuranceBO.getInterest("computeBirthdayValue", false);
		for (int i = 0; i < size; i++) {
			BigDecimal cashValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal cost = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal cashValueWithSurvive = new BigDecimal(ComputeCst.ZERO_INTEREST);
			BigDecimal percentageBonus = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (percentageBonusInterest != null && percentageBonusInterest.getInterestDataList() != null && i < percentageBonusInterest.getInterestDataList().size()) {
				percentageBonus = (BigDecimal) percentageBonusInterest.getInterestDataList().get(i);
			}
			if (costInterest != null && costInterest.getInterestDataList() != null && i < costInterest.getInterestDataList().size()) {
				cost = (BigDecimal) costInterest.getInterestDataList().get(i);
			}
			if (cashValueWithSurviveInterest != null && cashValueWithSurviveInterest.getInterestDataList() != null && i < cashValueWithSurviveInterest.getInterestDataList().size()) {
				cashValueWithSurvive = (BigDecimal) cashValueWithSurviveInterest.getInterestDataList().get(i);
			}
			cashValue = cashValueWithSurvive.subtract(cost).subtract(percentageBonus);
			cashValueInterest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(cashValue, 6)));
		}
	}

}
