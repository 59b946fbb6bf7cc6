/*
 * Checks premium, amount and occupation add-fee computation on InsuranceBO objects against the
 * installed product rate tables. Each test builds a proposal for an insured of a given age and sex
 * with ProductTestData, adds a product with its amount, pay period and insurance period, then
 * calls a compute method. The result is read back from the Insurance the call writes into. A false
 * return means no rate applies, and the expected strings fix both the rounding and the number
 * format.
 */
package com.cyderia.esales.client.proposal.compute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Premium, amount and job add-fee formulas of the three kinds (sql, exp, banded sql). */
@RunWith(RobolectricTestRunner.class)
public class PremiumComputeTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// The compute calls take a Context, which Robolectric's application supplies here.
		context = RuntimeEnvironment.getApplication();
		// Runs before every test, so each one prices against the same freshly installed product
		// tables.
		ProductTestData.install();
	}

	@Test
	public void sqlPremiumAndAmountFromRateTable() {
		// rt_112206, age 5, male, 25 years paid over 10: rate 72 per 1000
		ProposalBO proposal = ProductTestData.proposal(5, "0");
		// 10000 at 72 per 1000 gives 720, written with two decimals.
		InsuranceBO main = ProductTestData.add(context, proposal, "112206", null, "10000", "10", "25");
		assertTrue(main.computePrem(context));
		assertEquals("720.00", main.getInsurance().getPrem());

		// The amount is cleared so that computeAmount derives it from the premium: 1440 / 72 ×
		// 1000 = 20000, written without decimals.
		main.getInsurance().setAmount("");
		main.getInsurance().setPrem("1440");
		assertTrue(main.computeAmount(context));
		assertEquals("20000", main.getInsurance().getAmount());
	}

	@Test
	public void sqlPremiumAtEveryAgeSoldAndSinglePaymentAsSinglePremium() {
		// 35 lies between the rate rows of ages 30 and 40 (52 and 56 per 1000)
		ProposalBO proposal = ProductTestData.proposal(35, "0");
		// Halfway between 52 and 56 gives 54 per 1000, so 10000 costs 540.00.
		InsuranceBO main = ProductTestData.add(context, proposal, "112102", null, "10000", "10", "20");
		assertTrue(main.computePrem(context));
		assertEquals("540.00", main.getInsurance().getPrem());

		// 缴费期间 趸交 (1000) costs the ten yearly premiums discounted at 2.5%, not one of them
		InsuranceBO endowment = ProductTestData.add(context, proposal, "112213", null, "10000", "10", "10");
		assertTrue(endowment.computePrem(context));
		assertEquals("1040.00", endowment.getInsurance().getPrem());
		// Ten payments of 1040 due at the start of each year, discounted at 2.5%, are worth 1040 ×
		// 8.9709 ≈ 9329.70.
		endowment.getInsurance().setPayEndYear("1000");
		assertTrue(endowment.computePrem(context));
		assertEquals("9329.70", endowment.getInsurance().getPrem());

		// past the ages the child annuity sells to there is no rate
		ProposalBO older = ProductTestData.proposal(15, "0");
		// At age 15 the rate lookup finds nothing, and computePrem returns false instead of
		// writing a premium.
		assertEquals(false, ProductTestData.add(context, older, "112206", null, "10000", "10", "25").computePrem(context));
	}

	@Test
	public void expFormulaTakesFirstTrueBranchElseDefault() {
		ProposalBO proposal = ProductTestData.proposal(30, "1");
		InsuranceBO main = ProductTestData.add(context, proposal, "112219", null, null, "5", "10");
		// With multi 2 the five-year branch gives 400.00 and the ten-year branch 300.00, which is
		// 200 and 150 for each unit.
		main.getInsurance().setMulti("2");
		main.computePrem(context);
		assertEquals("400.00", main.getInsurance().getPrem());
		main.getInsurance().setPayEndYear("10");
		main.computePrem(context);
		assertEquals("300.00", main.getInsurance().getPrem());
		// computeAmount uses the same formula set and, with multi 2, yields 20000.
		main.computeAmount(context);
		assertEquals("20000", main.getInsurance().getAmount());
	}

	@Test
	public void jobAddFeeOnlyForRiskyOccupations() {
		ProposalBO proposal = ProductTestData.proposal(5, "0");
		InsuranceBO main = ProductTestData.add(context, proposal, "112206", null, "10000", "10", "25");
		// The add fee is computed from the premium already set. For occupation 4001001 it is
		// 72.00, a tenth of 720.00; for 1001001 it is the empty string, not zero.
		main.getInsurance().setPrem("720.00");
		proposal.getInsurantBOList().get(0).getInsurant().setOccupationCode("4001001");
		main.computeJobAddFee(context);
		assertEquals("72.00", main.getInsurance().getJobAddFee());
		proposal.getInsurantBOList().get(0).getInsurant().setOccupationCode("1001001");
		main.computeJobAddFee(context);
		assertEquals("", main.getInsurance().getJobAddFee());
	}

	@Test
	public void accidentRiderPremiumIsBandedAtFiveThousand() {
		// rt_121714 age 30: rate1 1.8 for the first 5000, rate2 1.1 above
		ProposalBO proposal = ProductTestData.proposal(30, "0");
		ProductTestData.add(context, proposal, "112102", null, "10000", "10", "20");
		// 8000 splits as 5000 × 1.8 / 1000 = 9.00 plus 3000 × 1.1 / 1000 = 3.30, giving 12.30.
		InsuranceBO rider = ProductTestData.add(context, proposal, "121714", "112102", "8000", null, "1");
		rider.computePrem(context);
		assertEquals("12.30", rider.getInsurance().getPrem());
		// Below the band edge only rate1 applies: 4000 × 1.8 / 1000 = 7.20.
		rider.getInsurance().setAmount("4000");
		rider.computePrem(context);
		assertEquals("7.20", rider.getInsurance().getPrem());
	}
}
