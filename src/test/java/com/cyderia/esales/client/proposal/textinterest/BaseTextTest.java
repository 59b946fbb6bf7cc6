/*
 * Builds a proposal with one main insurance and a rider whose parent is that main product, then
 * checks that the main product's benefit text has its variables and expressions filled in and the
 * rider's text appended after its own.
 */
package com.cyderia.esales.client.proposal.textinterest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseTextTest {

	@Test
	public void benefitTextFillsVariablesExpressionsAndRiderText() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ProductTestData.install();
		ProposalBO p = ProductTestData.proposal(5, "0");
		// The expected total of 8000.0 is the amount 10000 at 20% for each of the four ages from
		// 18 to 21: 10000 × 0.2 × 4.
		InsuranceBO main = ProductTestData.add(context, p, "112206", null, "10000", "10", "25");
		ProductTestData.add(context, p, "122201", "112206", "5000", "10", "25");
		main.initInterestText(true);
		assertEquals("被保险人生存至18至21周岁，每年领取教育金10000元的20%，合计8000.0元。"
				+ "附加教育金：15至17周岁每年领取5000元的10%。", main.getInterestText());
	}
}
