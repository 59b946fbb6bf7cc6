/*
 * Checks benefit tables produced by the per-product compute classes. setUp installs the product
 * definitions. add() attaches an insurance with amount 10000 and computes its premium at once;
 * compute() then fills every interest column. assertValue compares one cell with
 * BigDecimal.compareTo, so "2000" and "2000.00" count as equal, and it puts the actual cell in the
 * failure message. Row 0 is the first policy year unless a product counts from year 0, as the
 * 112222 and 111401 tests show.
 */
package com.cyderia.esales.client.proposal.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.LoadClassHelper;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.InterpreterWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Benefit tables: one value per compute class, worked out from the rate tables in
 * stubs/data/products (amount 10000, so a table value per 1000 is multiplied by 10).
 */
@RunWith(RobolectricTestRunner.class)
public class InterestComputeTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ProductTestData.install();
	}

	private InsuranceBO add(ProposalBO p, String code, String main, String payEndYear, String insuYears) {
		// Premium is computed here, so any later compute() starts from it.
		InsuranceBO bo = ProductTestData.add(context, p, code, main, "10000", payEndYear, insuYears);
		bo.computePrem(context);
		return bo;
	}

	private static void assertValue(String expected, InsuranceBO bo, String interestId, int index) {
		Object actual = bo.getInterest(interestId, false).getInterestDataList().get(index);
		// On failure the message reads like "computeCashValue[12]=…", naming the column, row and
		// actual value.
		assertEquals(interestId + "[" + index + "]=" + actual, 0, new BigDecimal(expected).compareTo(new BigDecimal(actual.toString())));
	}

	private static int size(InsuranceBO bo, String interestId) {
		return bo.getInterest(interestId, false).getInterestDataList().size();
	}

	@Test
	public void educationAnnuityWithRiderAndTotals() {
		ProposalBO p = ProductTestData.proposal(5, "0");
		InsuranceBO main = add(p, "112206", null, "10", "25");
		InsuranceBO rider = add(p, "122201", "112206", "10", "25");
		// Only the main is computed, yet rider columns are checked below, so the rider's table is
		// filled by this call too.
		main.compute(context);

		// One row per year of the 25-year term.
		assertEquals(25, size(main, "computePolicyYear"));
		assertValue("6", main, "computeInsurantAge", 0);
		// The sum over all 10 paying years is 7200, so the yearly premium is 720.
		assertValue("7200", main, "computeSumPremByYear", 24);
		// age 18 in policy year 13: education 200 per 1000
		assertValue("2000", main, "computeEducateValue", 12);
		// Compute_112206: cash value 641 per 1000 less the education paid that year
		assertValue("4410", main, "computeCashValue", 12);
		// Compute_112206: 2000 * 1.025 + 2000
		assertValue("4050", main, "computeSumSurviveValueByYear", 13);
		// Compute_122201: rider education 100 per 1000 at ages 15-17
		assertValue("2025", rider, "computeSumSurviveValueByYear", 10);

		// The totals merge the main with its riders into strings with two decimals, and "--" where
		// no value exists.
		Map<String, Interest> totals = main.getInterestMapIncludeAdd(main.getInterestStyles());
		List<Object> educate = totals.get("computeEducateValue").getInterestDataList();
		// Row 11 is age 17, so only the rider pays (100 × 10); row 12 is age 18, so only the main
		// pays (200 × 10).
		assertEquals("1000.00", educate.get(11));
		assertEquals("2000.00", educate.get(12));
		assertEquals("--", educate.get(0));
	}

	@Test
	public void marriageRider122202() {
		ProposalBO p = ProductTestData.proposal(5, "1");
		add(p, "112206", null, "10", "25");
		InsuranceBO rider = add(p, "122202", "112206", "10", "25");
		rider.compute(context);
		// marriage 500 per 1000 at age 22, policy year 17
		assertValue("5000", rider, "computeMarriedCongratulateValue", 16);
		assertValue("1000", rider, "computeSumSurviveValueByYear", 9);
	}

	@Test
	public void sumPremiumCarriesForwardPastAShortPremiumColumn() throws Exception {
		ProposalBO p = ProductTestData.proposal(5, "0");
		InsuranceBO main = add(p, "112206", null, "10", "25");
		main.compute(context);
		List<Object> prem = main.getInterest("computePremByYear", false).getInterestDataList();
		// Cutting the premium column to 3 rows and emptying the sum column lets
		// computeSumPremByYear run alone on a short input.
		prem.subList(3, prem.size()).clear();
		main.getInterest("computeSumPremByYear", false).getInterestDataList().clear();
		Item item = new Item();
		item.setId("computeSumPremByYear");
		// The item's id names the column the method fills.
		new Compute_112206().computeSumPremByYear(item, main);
		assertEquals(25, size(main, "computeSumPremByYear"));
		// 3 × 720 = 2160, and that sum is carried unchanged through row 24.
		assertValue("2160", main, "computeSumPremByYear", 3);
		assertValue("2160", main, "computeSumPremByYear", 24);
	}

	@Test
	public void participatingWholeLifeBonusAndExpColumn() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "112102", null, "10", "20");
		InsuranceBO rider = add(p, "122203", "112102", "10", "20");
		main.compute(context);
		// BaseCompute: bonus 11 then 12, summed at the bonus rate 3%
		assertValue("23.33", main, "computeSumBonusL", 1);
		// exp column: the larger of the amount and 105% of premiums paid
		assertValue("10000", main, "computeDieValue", 19);
		// Compute_122203: premium 670, first year 670 * 1.05 beats cash value 603
		assertValue("703.5", rider, "computeDie", 0);
		// last year: cash value 6030 plus maturity 10000
		assertValue("16030", rider, "computeDie", 19);
		// 缴费期间 趸交 (1000): the single premium 484.43 per 1000 in year 1 only, with its own cash values
		InsuranceBO single = add(ProductTestData.proposal(35, "0"), "112102", null, "1000", "20");
		// Built in its own proposal, aged 35, so it does not join the first insurance.
		single.compute(context);
		// 484.43 per 1000 × 10 = 4844.3.
		assertValue("4844.3", single, "computePremByYear", 0);
		assertValue("0", single, "computePremByYear", 1);
		assertValue("3660.1", single, "computeCashValueWithSurvive", 0);
	}

	@Test
	public void unitEndowmentExpireValueInLastYearOnly() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		// No amount is given; the multiple of 2 is set before the premium is computed.
		InsuranceBO main = ProductTestData.add(context, p, "112219", null, null, "5", "10");
		main.getInsurance().setMulti("2");
		main.computePrem(context);
		main.compute(context);
		assertValue("0", main, "computeExpireValue", 8);
		// The expire value appears only in row 9, the last of the 10 years.
		assertValue("2000", main, "computeExpireValue", 9);
	}

	@Test
	public void participatingEndowmentCashValueOfBonus() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "112213", null, "10", "10");
		main.compute(context);
		// Compute_112213: bonuses 100, 200, 300 summed to 600, times nsp 915 per 1000
		assertValue("600", main, "computeSumIncrementalValueL", 2);
		assertValue("549", main, "computeCashValueWithSurviveL", 2);
	}

	@Test
	public void annuityDeathBenefitIsAtLeast105PercentOfPremiums() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "112223", null, "10", "20");
		main.compute(context);
		// Compute_112223: premium 920 * 1.05 beats cash value 552
		assertValue("966", main, "computeDieValue", 0);
	}

	@Test
	public void annuityWithUniversalAccountRider() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = ProductTestData.add(context, p, "112222", null, "70000", "5", "10");
		main.computePrem(context);
		InsuranceBO rider = ProductTestData.add(context, p, "124401", "112222", null, null, "10");
		// ProposalBO.check124401: 6% of the amount from year 0, so 4200 * 1.025288 + 4200 = 8506.21 at 31
		assertEquals("[124401]部分领取金额不合法", p.check124401("31", "8507", rider));
		// The limit is 8506.21, so 8507 is refused and 8506 passes; an empty string means the
		// amount is accepted.
		assertEquals("", p.check124401("31", "8506", rider));
		// The accepted withdrawal is recorded under age "31", the withdrawal the account value is
		// reduced by.
		rider.getInsurance().getDealType().getPartReceiveMap().put("31", "8506");
		main.compute(context);
		// Compute_112222 counts from year 0: 11 rows of survival benefit 4200
		assertEquals(11, size(main, "computeSurviveValue"));
		assertValue("4200", main, "computeSurviveValue", 0);
		assertValue("4200", main, "computeSurviveValue", 10);
		// Compute_124401 (run after the main): survival paid into the account, grown monthly at 2.5%, less the withdrawal
		assertValue("4200", rider, "computeAccountValueL", 0);
		assertValue("0.211519", rider, "computeAccountValueL", 1);
	}

	@Test
	public void pensionWithUniversalRiderFromYearZero() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "111401", null, "10", "20");
		InsuranceBO rider = ProductTestData.add(context, p, "124402", "111401", null, null, "20");
		// The rider has no amount, so its premium is set directly.
		rider.getInsurance().setPrem("1000");
		main.compute(context);
		// Compute_111401: year 0 row is zero, premium 620 in years 1-10
		assertValue("0", main, "computePremByYearWithJobAddFee", 0);
		assertValue("620", main, "computePremByYearWithJobAddFee", 10);
		assertValue("0", main, "computePremByYearWithJobAddFee", 11);
		// Compute_124402: first premium 1000 plus the pension 800 paid in year 10
		assertValue("1800", rider, "computeSumPremL", 10);
	}

	@Test
	public void participatingAnnuityPaysTenthOfBonusFromDrawingAge() throws Exception {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "112401", null, "10", "40");
		// 领取年龄 60 picked on the form: the insurance dialog writes the item's id to the field's id
		for (Attribute field : main.getProduct().getFormAttributeList()) {
			if ("领取年龄".equals(field.getName())) {
				// Writes the first choice's id into the insurance property named by the field's
				// id, as the dialog would.
				new InterpreterWrapper().evalSet(field.getId(), field.getItemList().get(0).getId(), main.getInsurance());
			}
		}
		main.compute(context);
		// Compute_112401: bonuses 50 * year summed over years 1-30 = 23250
		assertValue("0", main, "computeAnnuityValueL", 28);
		assertValue("2325", main, "computeAnnuityValueL", 29);
		// Back to 0 by the last row, index 39.
		assertValue("0", main, "computeAnnuityValueL", 39);
	}

	@Test
	public void pensionAnnuitySumAndDeathBenefitUntilDrawingAge() {
		ProposalBO p = ProductTestData.proposal(30, "0");
		InsuranceBO main = add(p, "112402", null, "10", "40");
		main.getInsurance().getDealType().setGetYear("60");
		// The drawing kind decides the death benefit; kinds 1 and 2 are compared in this test and
		// the next.
		main.getInsurance().getDealType().setGetYearKind("1");
		main.compute(context);
		// Compute_112402: annuity 1000 from age 60, summed at 2.5%
		assertValue("1000", main, "computeSumAnnuityValue", 29);
		assertValue("2025", main, "computeSumAnnuityValue", 30);
		// kind 1: death benefit only until the drawing age, the premium 770 beats cash value 385
		assertEquals(30, size(main, "computeDieValue"));
		assertValue("770", main, "computeDieValue", 0);
	}

	@Test
	public void pensionDeathBenefitCountsTheYearsSinceDrawingBegan() {
		ProposalBO p = ProductTestData.proposal(35, "0");
		InsuranceBO main = add(p, "112402", null, "10", "40");
		main.getInsurance().getDealType().setGetYear("60");
		main.getInsurance().getDealType().setGetYearKind("2");
		main.compute(context);
		// kind 2, drawing from 60 at 35: in year 25 the premiums 7900 less one year of cash value
		// and annuity (4950), clamped at 0 from year 26
		assertValue("7900", main, "computeDieValue", 24);
		// 7900 − 4950 = 2950.
		assertValue("2950", main, "computeDieValue", 25);
		assertValue("0", main, "computeDieValue", 26);
	}

	@Test
	public void multiProductWithoutOwnClassUsesBaseMultiCompute() throws Exception {
		// "999999" has no compute class of its own, so the helper falls back to BaseMultiCompute.
		assertTrue(LoadClassHelper.getComputeExecutor("999999", true) instanceof BaseMultiCompute);
	}
}
