/*
 * Tests ProposalService against a fresh esales.sqlite, which setUp deletes so counts start from
 * zero. save builds a ProposalBO from ProductTestData for a 5-year-old insured, sets id, agent and
 * title, and saves it. Saving an existing id again updates that row rather than adding one. The
 * test then pages the list, filters by title, loads a proposal with its insurance and product, and
 * deletes it.
 */
package com.cyderia.esales.client.proposal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.proposal.model.Proposal;
import com.cyderia.esales.client.pub.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Proposals saved in esales.sqlite, listed by agent and title a page of ten at a time, loaded and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProposalServiceTest {

	private Context context;
	private ProposalService service;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ProductTestData.install();
		// The file is deleted before the service is constructed, so the service starts from an
		// empty database.
		new File(Env.DB_PATH + "esales.sqlite").delete();
		service = new ProposalService(context);
	}

	private ProposalBO save(String id, String agent, String title) {
		ProposalBO proposalBO = ProductTestData.proposal(5, "0");
		Proposal proposal = proposalBO.getProposal();
		proposal.setId(id);
		proposal.setAgentCode(agent);
		proposal.setTitle(title);
		assertTrue(service.saveProposal(proposalBO, null));
		return proposalBO;
	}

	@Test
	public void savesListsLoadsAndDeletesProposals() {
		for (int i = 1; i <= 12; i++) {
			save("P" + i, "A001", "计划" + i);
		}
		save("Q1", "B002", "计划1");
		// Saving P1 again renames it; the agent still has 12 proposals, not 13.
		ProposalBO first = save("P1", "A001", "教育计划");
		// The premium is set on the added insurance before saveInsurace writes it.
		ProductTestData.add(context, first, "112206", null, "10000", "10", "25").getInsurance().setPrem("720.00");
		assertTrue(service.saveInsurace(first, null, false));

		// The fifth argument is the offset: 0 returns the first 10 of A001's 12 rows and 10
		// returns the last 2; Q1 belongs to B002 and is never counted.
		assertEquals(10, service.findProposalList("", null, null, null, 0, "A001").size());
		assertEquals(2, service.findProposalList("", null, null, null, 10, "A001").size());
		// 计划10, 计划11 and 计划12: P1 was renamed on its second save
		assertEquals(3, service.findProposalList("计划1", null, null, null, 0, "A001").size());
		// The title matches as a substring, and each row carries the product_code of its
		// insurance, here 112206 saved above.
		List<Map<String, String>> edu = service.findProposalList("教育", null, null, null, 0, "A001");
		assertEquals("112206", edu.get(0).get("product_code"));

		ProposalBO loaded = new ProposalBO();
		// findProposalBO fills the ProposalBO it is given and returns true when the proposal is
		// found.
		assertTrue(service.findProposalBO("P1", loaded, null));
		assertEquals("教育计划", loaded.getProposal().getTitle());
		assertEquals("720.00", loaded.getInsuranceBOList().get(0).getInsurance().getPrem());
		assertEquals("少儿教育年金保险", loaded.getInsuranceBOList().get(0).getProduct().getName());

		// Deleting the proposal also removes its insurance rows, as the two checks below show.
		assertTrue(service.deleteProposalList("P1"));
		assertNull(service.getProposal("P1"));
		assertEquals(0, service.getInsuranceList("P1").size());
	}
}
