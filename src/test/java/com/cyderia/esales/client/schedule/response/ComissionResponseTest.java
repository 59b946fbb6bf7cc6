/*
 * Parses a queryAgentSalary answer into ComissionResponse with JsonUtils, the same way
 * CommissionDetailsFragment reads it. The test checks the wage summary and both commission lists,
 * cylists and xylists.
 */
package com.cyderia.esales.client.schedule.response;

import static org.junit.Assert.assertEquals;

import com.cyderia.esales.client.pub.utils.JsonUtils;

import org.junit.Test;

/**
 * The queryAgentSalary answer as CommissionDetailsFragment parses it.
 */
public class ComissionResponseTest {

	@Test
	public void wageAndBothCommissionListsAreRead() {
		// Keys are unquoted and strings use single quotes, which JsonUtils.json2Obj accepts here.
		// Field names such as Contno and Riskname keep their capital first letter.
		String json = "{errorCode:'200',tranDataVo:{agentcode:'8612000001',indexcalno:'202403',sumMoney:'3200.50',"
				+ "cylists:{commissionList:[{Contno:'P001',Riskname:'少儿教育金',Transmoney:'5000',Fyc:'800'}]},"
				+ "xylists:{commissionList:[{Contno:'P002',Fyc:'120'},{Contno:'P003',Fyc:'80'}]}}}";
		ComissionResponse resp = (ComissionResponse) JsonUtils.json2Obj(ComissionResponse.class, json);
		WageResponseVo wage = resp.getTranDataVo();
		assertEquals("202403", wage.getIndexcalno());
		assertEquals("3200.50", wage.getSumMoney());
		assertEquals("少儿教育金", wage.getCylists().getCommissionList().get(0).getRiskname());
		// xylists holds two entries in input order, so index 1 is the second one, with Fyc "80".
		assertEquals(2, wage.getXylists().getCommissionList().size());
		assertEquals("80", wage.getXylists().getCommissionList().get(1).getFyc());
	}
}
