/*
 * Builds year-by-year value series for one product in three parallel variants, suffixed L, M and
 * H, which differ only in the stored series they read. Each method finds its output series in
 * InsuranceBO by the item's id and appends one six-place-rounded BigDecimal per year, for
 * getDataSize years. Inputs are series that other computations stored under fixed keys, so the
 * order of calls matters. The incremental values come first, then computeSumIncrementalValue*,
 * then computeAnnuityValue*, and after those the death, survival and cash-value series. The payout
 * index, getYear minus the insured's age, splits most series into two phases. Some years are
 * priced through an SQL rate query on nsp_112401 that goes through the inherited computeAttribute
 * with the inherited context.
 */
package com.cyderia.esales.client.proposal.compute;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Declares no fields of its own; the only state it uses is what is passed in, plus the inherited
 * context handed to computeAttribute.
 */
public class Compute_112401 extends BaseCompute {

	/**
	 * Turns the yearly series stored under computeIncrementalValueL into a running total, one
	 * entry per year; inputs 5, 3, 4 with no reset give 5, 8, 12. The output interest is appended
	 * to without a null check, so it must exist, and new entries go after whatever its list
	 * already holds.
	 */
	public void computeSumIncrementalValueL(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest sumBonusLInterest = (Interest) insuranceBO
				.getInterest(interestItem.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeIncrementalValueL", false);
		BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bonusL = null;
		for (int i = 0; i < dataSize; i++) {
			bonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			// Years past the end of the source list, or every year when that series is absent,
			// keep the ZERO_INTEREST value set just above.
			if (bonusLInterest != null
					&& bonusLInterest.getInterestDataList() != null
					&& i < bonusLInterest.getInterestDataList().size()) {
				bonusL = (BigDecimal) bonusLInterest.getInterestDataList()
						.get(i);
			}
			// A year whose value prints exactly as ZERO_INTEREST restarts the total from 0 before
			// that year is added; BigDecimal.toString keeps scale, so an equal number written with
			// a different scale does not match.
			if (bonusL.toString().equals(ComputeCst.ZERO_INTEREST)) {
				sumBonusL = new BigDecimal(0);
			}
			sumBonusL = sumBonusL.add(bonusL);
			// Only the stored copy is rounded to six places; the unrounded total carries into the
			// next year.
			sumBonusLInterest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(sumBonusL, 6)));
		}
	}
	
	/**
	 * M variant of the running total, reading computeIncrementalValueM, with the same fallback for
	 * missing years and the same reset rule.
	 */
	public void computeSumIncrementalValueM(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest sumBonusLInterest = (Interest) insuranceBO
				.getInterest(interestItem.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeIncrementalValueM", false);
		BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bonusL = null;
		for (int i = 0; i < dataSize; i++) {
			bonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (bonusLInterest != null
					&& bonusLInterest.getInterestDataList() != null
					&& i < bonusLInterest.getInterestDataList().size()) {
				bonusL = (BigDecimal) bonusLInterest.getInterestDataList()
						.get(i);
			}
			// Same scale-sensitive string match as in the L variant; it decides whether the total
			// restarts from 0.
			if (bonusL.toString().equals(ComputeCst.ZERO_INTEREST)) {
				sumBonusL = new BigDecimal(0);
			}
			sumBonusL = sumBonusL.add(bonusL);
			sumBonusLInterest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(sumBonusL, 6)));
		}
	}
	
	/**
	 * H variant of the running total, reading computeIncrementalValueH.
	 */
	public void computeSumIncrementalValueH(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest sumBonusLInterest = (Interest) insuranceBO
				.getInterest(interestItem.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeIncrementalValueH", false);
		BigDecimal sumBonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bonusL = null;
		for (int i = 0; i < dataSize; i++) {
			bonusL = new BigDecimal(ComputeCst.ZERO_INTEREST);
			if (bonusLInterest != null
					&& bonusLInterest.getInterestDataList() != null
					&& i < bonusLInterest.getInterestDataList().size()) {
				bonusL = (BigDecimal) bonusLInterest.getInterestDataList()
						.get(i);
			}
			if (bonusL.toString().equals(ComputeCst.ZERO_INTEREST)) {
				sumBonusL = new BigDecimal(0);
			}
			sumBonusL = sumBonusL.add(bonusL);
			sumBonusLInterest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(sumBonusL, 6)));
		}
	}
	
	/**
	 * Produces a flat payout series from the L running total. Years before index getYear - age - 1
	 * keep the ZERO_INTEREST start value, each year from that index on holds one tenth of the
	 * total at that index, and the last year is forced to 0. Example: getYear 60, age 40 and
	 * dataSize 30 give index 19, so years 0 to 18 keep the start value, years 19 to 28 hold 0.1 ×
	 * total[19], and year 29 is 0.
	 */
	public void computeAnnuityValueL(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeSumIncrementalValueL", false);

		// getYear is stored as text on the deal type; Integer.parseInt throws
		// NumberFormatException when it is not a whole number.
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {

			// Needs getYear > age and a computeSumIncrementalValueL series at least getYear - age
			// long. Otherwise get throws IndexOutOfBoundsException once this branch is reached,
			// and an absent series throws NullPointerException.
			if (i >= getYear - age - 1) {
				// The index is fixed, so every payout year repeats the same figure instead of
				// following later totals.
				result = (BigDecimal) bonusLInterest.getInterestDataList().get(
						getYear - age - 1);
				result = result.multiply(new BigDecimal(0.1));
			}
			// This check comes after the payout branch, so the final year is 0 even when it also
			// lies in the payout phase.
			if (i == dataSize - 1) {
				result = new BigDecimal(0);
			}
			interest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * M variant of the flat payout series, reading computeSumIncrementalValueM with the same index
	 * and preconditions.
	 */
	public void computeAnnuityValueM(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeSumIncrementalValueM", false);

		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {

			if (i >= getYear - age - 1) {
				result = (BigDecimal) bonusLInterest.getInterestDataList().get(
						getYear - age - 1);
				result = result.multiply(new BigDecimal(0.1));
			}
			if (i == dataSize - 1) {
				result = new BigDecimal(0);
			}
			interest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * H variant of the flat payout series, reading computeSumIncrementalValueH.
	 */
	public void computeAnnuityValueH(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest bonusLInterest = (Interest) insuranceBO.getInterest(
				"computeSumIncrementalValueH", false);

		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {

			if (i >= getYear - age - 1) {
				result = (BigDecimal) bonusLInterest.getInterestDataList().get(
						getYear - age - 1);
				result = result.multiply(new BigDecimal(0.1));
			}
			// Overrides the payout computed just above for the last year.
			if (i == dataSize - 1) {
				result = new BigDecimal(0);
			}
			interest.getInterestDataList().add(new BigDecimal(
					NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * Values each year in two phases split at polyear = getYear - age. Before it, a rate-table
	 * query prices the L running total. From it on, the value is the L annuity times the years
	 * left after this one, plus the last computeBirthdayValueL entry. The local named
	 * computeSumExpireValue holds the computeAnnuityValueL series.
	 */
	public void computeDieValueL(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueL", false);
		Interest computeSumExpireValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueL", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueL", false);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal sumExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		// A single Attribute is reused for every year's query; setValue replaces the SQL each
		// pass, and digit 2 sets how the query result is rounded.
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		// The running total needs at least min(polyear, dataSize) entries; the annuity and
		// birthday series need dataSize entries once the later phase is reached.
		for (int i = 0; i < dataSize; i++) {
			if (i < polyear) {
				// before the payout year the value comes from the rate table
				result = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(i);
				// The total is spliced into the SQL as literal text and multiplied by
				// nsp_rate/1000. polyear is set to i + 1, the one-based year, and the ${...}
				// fields stay in the text as placeholders.
				cashValueFormula
						.setValue("select '' seq,"
								+ result
								+ "*nsp_rate/1000 value from nsp_112401 where age=${getAge} and sex='${sex}'"
								+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
								+ (i + 1));
				String sExpireValue = computeAttribute(cashValueFormula,
						insuranceBO, context);
				// When the query result is null or empty, result keeps the unrounded running total
				// for that year.
				if (sExpireValue != null && !sExpireValue.equals("")) {
					result = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else {
				// Example: with dataSize 30 and i 25, the value is annuity[25] × 4 + birthday[29].
				// At i 29 the factor is 0, leaving only birthday[29].
				sumExpireValue = (BigDecimal) computeSumExpireValue
						.getInterestDataList().get(i);
				sumExpireValue = sumExpireValue
						.multiply(new BigDecimal(dataSize - i - 1));
				bExpireValue = (BigDecimal) computeBirthdayValue
						.getInterestDataList().get(dataSize - 1);
				result = sumExpireValue.add(bExpireValue);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * M variant of computeDieValueL; the local named computeSumIncrementalValueL holds the
	 * computeSumIncrementalValueM series, and the annuity and birthday series are the M ones.
	 */
	public void computeDieValueM(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueM", false);
		Interest computeSumExpireValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueM", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueM", false);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal sumExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		for (int i = 0; i < dataSize; i++) {
			if (i < polyear) {
				// before the payout year the value comes from the rate table
				result = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(i);
				cashValueFormula
						.setValue("select '' seq,"
								+ result
								+ "*nsp_rate/1000 value from nsp_112401 where age=${getAge} and sex='${sex}'"
								+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
								+ (i + 1));
				String sExpireValue = computeAttribute(cashValueFormula,
						insuranceBO, context);
				if (sExpireValue != null && !sExpireValue.equals("")) {
					result = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else {
				sumExpireValue = (BigDecimal) computeSumExpireValue
						.getInterestDataList().get(i);
				sumExpireValue = sumExpireValue
						.multiply(new BigDecimal(dataSize - i - 1));
				// Only the last entry of computeBirthdayValueM is read, so that series must hold
				// dataSize entries.
				bExpireValue = (BigDecimal) computeBirthdayValue
						.getInterestDataList().get(dataSize - 1);
				result = sumExpireValue.add(bExpireValue);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * H variant of computeDieValueL over the H running total, annuity and birthday series.
	 */
	public void computeDieValueH(Item interestItem, InsuranceBO insuranceBO) {
		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueH", false);
		Interest computeSumExpireValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueH", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueH", false);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal sumExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal bExpireValue = new BigDecimal(ComputeCst.ZERO_INTEREST);
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		for (int i = 0; i < dataSize; i++) {
			if (i < polyear) {
				// before the payout year the value comes from the rate table
				result = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(i);
				cashValueFormula
						.setValue("select '' seq,"
								+ result
								+ "*nsp_rate/1000 value from nsp_112401 where age=${getAge} and sex='${sex}'"
								+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
								+ (i + 1));
				String sExpireValue = computeAttribute(cashValueFormula,
						insuranceBO, context);
				if (sExpireValue != null && !sExpireValue.equals("")) {
					result = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else {
				sumExpireValue = (BigDecimal) computeSumExpireValue
						.getInterestDataList().get(i);
				sumExpireValue = sumExpireValue
						.multiply(new BigDecimal(dataSize - i - 1));
				// Every later-phase year adds the same final birthday entry, as in the L variant.
				bExpireValue = (BigDecimal) computeBirthdayValue
						.getInterestDataList().get(dataSize - 1);
				result = sumExpireValue.add(bExpireValue);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}
	
	
	
	/**
	 * Starting at index polyear - 1, accumulates the unsuffixed computeAnnuityValue payouts plus
	 * the computeAnnuityValueL payouts, grown at ProductPool.getInterestRate(). In the final year
	 * the total is settled with the two birthday series. Entries before index polyear - 1 keep the
	 * ZERO_INTEREST start value.
	 */
	public void computeSumSurviveValueL(Item interestItem,
			InsuranceBO insuranceBO) {

		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeAnnuityValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValue", false);
		Interest computeAnnuityValueL = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueL", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValue", false);
		Interest computeBirthdayValueL = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueL", false);

		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA3 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		// Needs polyear of at least 1. With getYear ≤ age, the test i > polyear - 1 already holds
		// at i 0, and get(i - 1) then asks for index -1.
		for (int i = 0; i < dataSize; i++) {
			// Here the total restarts as this year's two payouts plus pvH1 and pvH2, which still
			// hold their start values at this point.
			if (i == polyear - 1) {
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i);
				pvA2 = (BigDecimal) computeAnnuityValueL
						.getInterestDataList().get(i);
				result = pvA1.add(pvA2).add(pvH1).add(pvH2);
			}
			if (i > polyear - 1) {
				// accumulate the previous year's payouts with interest
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i - 1);
				pvA2 = (BigDecimal) computeAnnuityValueL.getInterestDataList()
						.get(i - 1);
				pvA3 = pvA1.add(pvA2).add(pvH1).add(pvH2);
				// Each addition is year i - 1's payouts times (1 + rate) to the power i - (polyear
				// - 1); the total already held is not grown again. Example: with polyear 20 and
				// rate 0.03, at i 21 the year-20 payouts are multiplied by 1.03² = 1.0609.
				pvA3 = pvA3.multiply(new BigDecimal(Math.pow(1.0 + ProductPool.getInterestRate(),
						i - (polyear - 1))));
				result = result.add(pvA3);
			}
			// This runs after the accumulation step of the same pass, so the birthday values join
			// only here and are never compounded. The pvA1 and pvA2 taken back out are the payouts
			// read earlier in this pass.
			if (i == dataSize - 1) {
				pvH1 = (BigDecimal) computeBirthdayValue.getInterestDataList()
						.get(i);
				pvH2 = (BigDecimal) computeBirthdayValueL.getInterestDataList()
						.get(i);
				// Prints the total before the birthday adjustment to standard output on every
				// call.
				System.out.println(result);
				result = result.add(pvH1).add(pvH2).subtract(pvA1)
						.subtract(pvA2);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * M variant of the survival total: it mixes the unsuffixed computeAnnuityValue and
	 * computeBirthdayValue series with the M ones, under the same preconditions.
	 */
	public void computeSumSurviveValueM(Item interestItem,
			InsuranceBO insuranceBO) {

		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeAnnuityValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValue", false);
		Interest computeAnnuityValueL = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueM", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValue", false);
		Interest computeBirthdayValueL = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueM", false);

		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA3 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {
			if (i == polyear - 1) {
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i);
				pvA2 = (BigDecimal) computeAnnuityValueL
						.getInterestDataList().get(i);
				result = pvA1.add(pvA2).add(pvH1).add(pvH2);
			}
			if (i > polyear - 1) {
				// accumulate the previous year's payouts with interest
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i - 1);
				pvA2 = (BigDecimal) computeAnnuityValueL.getInterestDataList()
						.get(i - 1);
				pvA3 = pvA1.add(pvA2).add(pvH1).add(pvH2);
				pvA3 = pvA3.multiply(new BigDecimal(Math.pow(1.0 + ProductPool.getInterestRate(),
						i - (polyear - 1))));
				result = result.add(pvA3);
			}
			if (i == dataSize - 1) {
				pvH1 = (BigDecimal) computeBirthdayValue.getInterestDataList()
						.get(i);
				pvH2 = (BigDecimal) computeBirthdayValueL.getInterestDataList()
						.get(i);
				// Prints the pre-adjustment total to standard output, as in the L variant.
				System.out.println(result);
				result = result.add(pvH1).add(pvH2).subtract(pvA1)
						.subtract(pvA2);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}
	
	/**
	 * H variant of the survival total, pairing the unsuffixed annuity and birthday series with the
	 * H ones.
	 */
	public void computeSumSurviveValueH(Item interestItem,
			InsuranceBO insuranceBO) {

		int dataSize = getDataSize(insuranceBO);
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeAnnuityValue = (Interest) insuranceBO.getInterest(
				"computeAnnuityValue", false);
		Interest computeAnnuityValueL = (Interest) insuranceBO.getInterest(
				"computeAnnuityValueH", false);
		Interest computeBirthdayValue = (Interest) insuranceBO.getInterest(
				"computeBirthdayValue", false);
		Interest computeBirthdayValueL = (Interest) insuranceBO.getInterest(
				"computeBirthdayValueH", false);

		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH1 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvH2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal pvA3 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		for (int i = 0; i < dataSize; i++) {
			if (i == polyear - 1) {
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i);
				pvA2 = (BigDecimal) computeAnnuityValueL
						.getInterestDataList().get(i);
				result = pvA1.add(pvA2).add(pvH1).add(pvH2);
			}
			if (i > polyear - 1) {
				// accumulate the previous year's payouts with interest
				pvA1 = (BigDecimal) computeAnnuityValue.getInterestDataList()
						.get(i - 1);
				pvA2 = (BigDecimal) computeAnnuityValueL.getInterestDataList()
						.get(i - 1);
				pvA3 = pvA1.add(pvA2).add(pvH1).add(pvH2);
				pvA3 = pvA3.multiply(new BigDecimal(Math.pow(1.0 + ProductPool.getInterestRate(),
						i - (polyear - 1))));
				result = result.add(pvA3);
			}
			if (i == dataSize - 1) {
				pvH1 = (BigDecimal) computeBirthdayValue.getInterestDataList()
						.get(i);
				pvH2 = (BigDecimal) computeBirthdayValueL.getInterestDataList()
						.get(i);
				System.out.println(result);
				result = result.add(pvH1).add(pvH2).subtract(pvA1)
						.subtract(pvA2);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(result, 6)));
		}
	}

	/**
	 * Before the payout year, prices the L running total, rounded to a whole number, through the
	 * nsp_112401 query. From the payout year on, it scales the total frozen at index getYear - age
	 * - 1 by this year's computeCashValue entry over the insured amount. Example: a frozen total
	 * of 50000, computeCashValue[i] of 8000 and an amount of 100000 give 4000.
	 */
	public void computeCashValueL(Item interestItem, InsuranceBO insuranceBO)
			throws Exception {
		int dataSize = getDataSize(insuranceBO);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueL", false);
		Interest computeCashValue = (Interest) insuranceBO.getInterest(
				"computeCashValue", false);

		BigDecimal ageYear = null;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal r2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		for (int i = 0; i < dataSize; i++) {
			ageYear = (BigDecimal) computeSumIncrementalValueL
					.getInterestDataList().get(i);
			// Unlike the death series, the query receives the total rounded to 0 places, and that
			// rounded figure is also the stored value when the query returns null or empty.
			r2 = new BigDecimal(NumberUtils.round2str(ageYear, 0));
			cashValueFormula
					.setValue("select '' seq,"
							+ r2
							+ "*nsp_rate/1000 value from nsp_112401  where age=${getAge} and sex='${sex}'"
							+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
							+ (i + 1));
			String sExpireValue = computeAttribute(cashValueFormula,
					insuranceBO, context);
			// i + age < getYear is the same test as i < polyear; the query above runs in both
			// phases.
			if (i + age < getYear) {
				if (sExpireValue != null && !sExpireValue.equals("")) {
					r2 = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else if (i + age >= getYear) {
				// Needs getYear > age and a computeCashValue series with dataSize entries.
				r2 = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(getYear - age - 1);
				result = (BigDecimal) computeCashValue.getInterestDataList()
						.get(i);
				// From the payout year on, the total frozen at year getYear - age - 1 is scaled by
				// the base cash value relative to the insured amount. The quotient is taken to
				// DECIMAL128 precision before the six-place rounding, and the amount must not be zero.
				r2 = r2.multiply(result).divide(
						new BigDecimal(insuranceBO.getInsurance().getAmount()), MathContext.DECIMAL128);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(r2, 6)));
		}
	}
	
	/**
	 * M variant of the cash-value series, over computeSumIncrementalValueM. It shares the
	 * unsuffixed computeCashValue series and the insured amount with the L and H variants.
	 */
	public void computeCashValueM(Item interestItem, InsuranceBO insuranceBO)
	 {
		int dataSize = getDataSize(insuranceBO);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueM", false);
		Interest computeCashValue = (Interest) insuranceBO.getInterest(
				"computeCashValue", false);

		BigDecimal ageYear = null;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal r2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		for (int i = 0; i < dataSize; i++) {
			ageYear = (BigDecimal) computeSumIncrementalValueL
					.getInterestDataList().get(i);
			r2 = new BigDecimal(NumberUtils.round2str(ageYear, 0));
			cashValueFormula
					.setValue("select '' seq,"
							+ r2
							+ "*nsp_rate/1000 value from nsp_112401  where age=${getAge} and sex='${sex}'"
							+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
							+ (i + 1));
			String sExpireValue = computeAttribute(cashValueFormula,
					insuranceBO, context);
			if (i + age < getYear) {
				if (sExpireValue != null && !sExpireValue.equals("")) {
					r2 = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else if (i + age >= getYear) {
				r2 = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(getYear - age - 1);
				result = (BigDecimal) computeCashValue.getInterestDataList()
						.get(i);
				// Frozen M total times this year's base cash value, divided by the insured amount
				// at DECIMAL128 precision; a zero amount makes divide throw ArithmeticException.
				r2 = r2.multiply(result).divide(
						new BigDecimal(insuranceBO.getInsurance().getAmount()), MathContext.DECIMAL128);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(r2, 6)));
		}
	}
	
	/**
	 * H variant of the cash-value series, over computeSumIncrementalValueH with the same two
	 * phases.
	 */
	public void computeCashValueH(Item interestItem, InsuranceBO insuranceBO)
	  {
		int dataSize = getDataSize(insuranceBO);
		int getYear = Integer.parseInt(insuranceBO.getInsurance().getDealType()
				.getGetYear());
		int age = insuranceBO.getInsurantBO().getAge();
		int polyear = getYear - age;
		Interest interest = (Interest) insuranceBO.getInterest(interestItem
				.getId());
		Interest computeSumIncrementalValueL = (Interest) insuranceBO
				.getInterest("computeSumIncrementalValueH", false);
		Interest computeCashValue = (Interest) insuranceBO.getInterest(
				"computeCashValue", false);

		BigDecimal ageYear = null;
		BigDecimal result = new BigDecimal(ComputeCst.ZERO_INTEREST);
		BigDecimal r2 = new BigDecimal(ComputeCst.ZERO_INTEREST);
		Attribute cashValueFormula = new Attribute();
		cashValueFormula.setDigit(2);
		cashValueFormula.setType("sql");
		for (int i = 0; i < dataSize; i++) {
			ageYear = (BigDecimal) computeSumIncrementalValueL
					.getInterestDataList().get(i);
			// The whole-number rounding here also sets the fallback stored when the query result
			// is empty.
			r2 = new BigDecimal(NumberUtils.round2str(ageYear, 0));
			cashValueFormula
					.setValue("select '' seq,"
							+ r2
							+ "*nsp_rate/1000 value from nsp_112401  where age=${getAge} and sex='${sex}'"
							+ " and getyear=${getYear} and insuyear=${insuYears} and polyear ="
							+ (i + 1));
			String sExpireValue = computeAttribute(cashValueFormula,
					insuranceBO, context);
			if (i + age < getYear) {
				if (sExpireValue != null && !sExpireValue.equals("")) {
					r2 = new BigDecimal(NumberUtils.round2str(
							new BigDecimal(sExpireValue),
							cashValueFormula.getDigit()));
				}
			} else if (i + age >= getYear) {
				r2 = (BigDecimal) computeSumIncrementalValueL
						.getInterestDataList().get(getYear - age - 1);
				result = (BigDecimal) computeCashValue.getInterestDataList()
						.get(i);
				// Same frozen-total scaling as the L and M variants, with the quotient kept to
				// DECIMAL128 precision before the six-place rounding.
				r2 = r2.multiply(result).divide(
						new BigDecimal(insuranceBO.getInsurance().getAmount()), MathContext.DECIMAL128);
			}
			interest.getInterestDataList().add(new BigDecimal(NumberUtils.round2str(r2, 6)));
		}
	}
	

}
