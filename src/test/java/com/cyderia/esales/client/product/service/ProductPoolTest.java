/*
 * Installs the product definitions before each test and checks what ProductPool parses from them.
 * The first test covers the catalogue by type, the type map, the interest rate, and one product's
 * formula, interest data, form fields, init rules, riders and rules. The second test covers
 * formula items that keep their condition and return expressions as text.
 */
package com.cyderia.esales.client.product.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Product;
import com.cyderia.esales.client.product.model.SimpleProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductPoolTest {

	@Before
	public void setUp() throws Exception {
		ProductTestData.install();
	}

	@Test
	public void loadsCatalogueAndProductDetail() {
		List<String> annuities = new ArrayList<String>();
		// getProudctsByType is the pool's method name as spelled.
		for (SimpleProduct sp : ProductPool.getProudctsByType("14")) {
			annuities.add(sp.getId());
		}
		assertTrue(annuities.contains("112206"));
		assertEquals(3, ProductPool.productTypeMap.size());
		// A small delta compares the double rate without requiring exact equality.
		assertEquals(0.025, ProductPool.getInterestRate(), 1e-9);

		Product product = ProductPool.getProductDetailByID("112206");
		assertEquals("14", product.getType());
		assertEquals("sql", product.getPremFormula().getType());
		assertEquals(9, product.getInterestData().getItemList().size());
		assertEquals(3, product.getFormAttributeByID("payEndYear").getItemList().size());
		assertTrue(product.getDataInitRuleMap().containsKey("initPayEndYear"));
		assertEquals("122201", product.getAdditionInsurance().get(0).getId());
		// the product's own ageRule replaces the public one of the same id
		assertEquals("少儿教育年金保险的被保险人须在0至14周岁之间",
				product.getInsurRuleByID("ageRule").getRuleIfList().get(0).getMessage());
	}

	@Test
	public void expItemsCarryConditionAndReturnAsChildren() {
		List<Item> items = ProductPool.getProductDetailByID("112219").getPremFormula().getItemList();
		assertEquals("Integer.parseInt(${payEndYear}) == 5", items.get(0).getIf());
		assertEquals("Double.parseDouble(${multi}) * 200", items.get(0).getReturn());
		// The second item carries no condition.
		assertNull(items.get(1).getIf());
	}
}
