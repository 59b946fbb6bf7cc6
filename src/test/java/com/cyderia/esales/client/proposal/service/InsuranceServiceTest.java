/*
 * Tests InsuranceService's product offer and its rule check against the products ProductTestData
 * installs. setUp writes a login record with agent and organ to the "login" shared preferences. It
 * also rebuilds t_sell_limit in t_code.sqlite with two rows, so only those sell windows apply.
 * offered asks checkSimpleProduct for type-14 products for an insured of the given age and returns
 * their ids in order. The rule test adds 112206 with different payment terms and reads back the
 * joined refusal messages.
 */
package com.cyderia.esales.client.proposal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyderia.esales.client.product.model.SimpleProduct;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.bo.ProposalBO;
import com.cyderia.esales.client.pub.Env;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Products offered for a type, filtered by check rules and sell-time limits; a product's
 * data-initialisation rule accepts the values it allows and names the one it refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class InsuranceServiceTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ProductTestData.install();
		// commit writes the login record synchronously, so it is in place before any service reads
		// it.
		context.getSharedPreferences("login", Context.MODE_PRIVATE).edit()
				.putString("login_tag", "{\"agentInfo\":{\"agentCode\":\"A001\",\"organId\":\"86110001\",\"branchType\":\"1\"}}")
				.commit();
		new File(Env.DB_PATH).mkdirs();
		File codeDb = new File(Env.DB_PATH + "t_code.sqlite");
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(codeDb, null);
		// Dropping and recreating the table leaves each test with exactly these two sell-limit
		// rows.
		db.execSQL("drop table if exists t_sell_limit");
		db.execSQL("create table t_sell_limit (product_code text, organ_id text, limit_type text, sell_begintime text, sell_endtime text)");
		// 112222 is not on sale yet; 112223 has a window that is open now
		db.execSQL("insert into t_sell_limit values ('112222', '8611', 'D', '2099-01-01 00:00:00', '2099-12-31 00:00:00')");
		// This row has an empty organ id and a window that began in the past.
		db.execSQL("insert into t_sell_limit values ('112223', '', 'D', '2000-01-01 00:00:00', '2099-12-31 00:00:00')");
		db.close();
	}

	private List<String> offered(int age) {
		ProposalBO proposal = ProductTestData.proposal(age, "0");
		Map<String, String> types = new HashMap<String, String>();
		types.put("14", "14");
		List<String> ids = new ArrayList<String>();
		// Both the type key and its value are "14"; the returned products keep the order the
		// service gives, which the tests compare as a string.
		for (SimpleProduct sp : new InsuranceService(context).checkSimpleProduct(types, proposal, null)) {
			ids.add(sp.getId());
		}
		return ids;
	}

	@Test
	public void annuitiesForAnAdultLeaveOutChildProductAndProductNotYetOnSale() {
		// At age 30 the child product 112206 is left out, and 112222 is filtered by its future
		// sell window.
		assertEquals("[111401, 112223, 112401, 112402]", offered(30).toString());
	}

	@Test
	public void childIsOfferedTheEducationAnnuity() {
		// At age 5 112206 is offered too; 112222 stays out because of its sell window.
		assertEquals("[111401, 112206, 112223, 112401, 112402]", offered(5).toString());
	}

	@Test
	public void dataRuleAcceptsAllowedPaymentTermAndNamesRefusedOne() {
		InsuranceService service = new InsuranceService(context);
		// 112206 allows only 10 years of payment (or single payment) from the insured's age 10 on
		InsuranceBO allowed = ProductTestData.add(context, ProductTestData.proposal(12, "0"), "112206", null, "10000", "10", "25");
		// A null message means no rule refused the insurance.
		assertNull(service.getMessageInsuraceRule(service.checkCurrentInsuranceRule(allowed)));
		// Same insured age 12, but a 15-year payment term breaks two rules at once.
		InsuranceBO refused = ProductTestData.add(context, ProductTestData.proposal(12, "0"), "112206", null, "10000", "15", "25");
		// refused by the term rule and by the one that 缴费方式 年交 cascades to 缴费期间
		assertEquals("[112206]被保险人10周岁及以上时缴费期间只能选10年或趸交,[112206]被保险人10周岁及以上时年交的缴费期间只能选10年,",
				service.getMessageInsuraceRule(service.checkCurrentInsuranceRule(refused)));
	}
}
