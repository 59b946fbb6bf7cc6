/*
 * Exercises ApplyService against the local databases and the EsalesServer. setUp builds a plain
 * activity, gives the App an agent with a code, an encoded password and an organ, and empties
 * T_APPLY, so each test starts with no applications. apply() builds an application with an
 * applicant and one insured whose customers are first saved through CustomerService. The tests
 * cover saving, listing and deleting, the premium totals, the beneficiary shares, and submission
 * with and without images.
 */
package com.cyderia.esales.client.apply.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyderia.esales.client.App;
import com.cyderia.esales.client.apply.dao.impl.ApplyDaoImpl;
import com.cyderia.esales.client.apply.model.Apply;
import com.cyderia.esales.client.apply.response.ApplyResponse;
import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.ApplyVO;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.apply.vo.Insurant;
import com.cyderia.esales.client.apply.vo.Insured;
import com.cyderia.esales.client.customer.model.Customer;
import com.cyderia.esales.client.customer.service.CustomerService;
import com.cyderia.esales.client.login.model.Agent;
import com.cyderia.esales.client.product.service.ProductTestData;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.PageBean;
import com.cyderia.esales.client.pub.utils.PasswordEncoder;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.EsalesServer;

/**
 * The application as ApplyService keeps and submits it: an uncommitted application saved, listed
 * and deleted (T_APPLY), the beneficiary share rule, and the new-business submission to the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyServiceTest {

	private Activity activity;
	private ApplyService service;

	@Before
	public void setUp() {
		// The agent is put on the App before ApplyService is built.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Agent agent = new Agent();
		agent.setAgentCode("8611000001");
		agent.setPassword(PasswordEncoder.encode("111111"));
		agent.setOrganId("86110100");
		((App) activity.getApplication()).setAgent(agent);
		// Emptying T_APPLY keeps the counts and lists below at the rows of this test only.
		new ApplyDaoImpl(activity).execSql("delete from T_APPLY", null);
		service = new ApplyService(activity);
	}

	private Customer customer(String name, String idNo) {
		Customer c = new Customer();
		c.setRealName(name);
		c.setSex("0");
		c.setBirthday("1980-05-01");
		c.setIdType("0");
		c.setIdNo(idNo);
		c.setState("1");
		return c;
	}

	/** An application as the proposal transfer leaves it: applicant, one insured, state "-1". */
	private ApplyVO apply() {
		CustomerService customers = new CustomerService(activity);
		ApplyVO apply = new ApplyVO();
		apply.setProposalId("P0001");
		Applicant applicant = new Applicant();
		// saveOrUpdate's result becomes the applicant's customer id, linking it to the saved
		// customer.
		applicant.setCustomerId(customers.saveOrUpdate(customer("张三", "110105198005010011")));
		applicant.setRealName("张三");
		applicant.setIdType("0");
		applicant.setIdNo("110105198005010011");
		applicant.setBirthday("1980-05-01");
		applicant.setRelationToMainInsured("01");
		apply.setApplicant(applicant);
		Insurant insurant = new Insurant();
		insurant.setCustomerId(customers.saveOrUpdate(customer("李四", "110105198005010038")));
		insurant.setRealName("李四");
		insurant.setIdType("0");
		insurant.setIdNo("110105198005010038");
		insurant.setBirthday("1980-05-01");
		Insured insured = new Insured();
		insured.setInsurant(insurant);
		// An empty insurance list, so each test adds only the products it needs.
		insured.setInsuranceList(new ArrayList<Insurance>());
		apply.getInsuredList().add(insured);
		BaseInfo baseInfo = new BaseInfo();
		// State "-1" is the uncommitted state that findRecordTotalCount("-1") counts below.
		baseInfo.setState("-1");
		baseInfo.setAgentCode("8611000001");
		apply.setBaseInfo(baseInfo);
		return apply;
	}

	@Test
	public void uncommittedApplicationIsSavedListedAndDeleted() {
		ApplyVO apply = apply();
		// A new application is saved with the result "3", and saving fills in the id checked
		// below.
		assertEquals("3", service.insertOrUpdate(apply));

		// The page bean is given the count of state "-1" rows, here 1.
		List<Map<String, String>> rows = service.findApplyListByState(new PageBean(10, 1, service.findRecordTotalCount("-1")));
		assertEquals(1, rows.size());
		assertEquals(apply.getId(), rows.get(0).get("id"));
		assertEquals("张三", rows.get(0).get("applicant_name"));
		assertEquals("李四", service.findApplyById(apply.getId()).getInsuredList().get(0).getInsurant().getRealName());

		assertTrue(service.deleteApply(apply.getId()));
		// After deletion a page with a zero count comes back empty.
		assertTrue(service.findApplyListByState(new PageBean(10, 1, 0)).isEmpty());
	}

	@Test
	public void theTotalPremiumCountsARiderWithoutAnAmount() throws Exception {
		ProductTestData.install();
		ApplyVO apply = apply();
		// Premiums 8540 and 1000 add to 9540.0; only the first product has an amount, so the sum
		// amount is 70000.0, the rider without one adding nothing.
		apply.getInsuredList().get(0).getInsuranceList().add(insurance("112222", "8540", "70000"));
		apply.getInsuredList().get(0).getInsuranceList().add(insurance("124401", "1000", null));
		Apply model = service.apply2ApplyModel(apply);
		assertEquals("9540.0", model.getSumPrem());
		assertEquals("70000.0", model.getSumAmount());
	}

	private static Insurance insurance(String code, String prem, String amount) {
		Insurance insurance = new Insurance();
		insurance.setProductCode(code);
		insurance.setPremWithJob(prem);
		insurance.setAmountWithJob(amount);
		return insurance;
	}

	private static Beneficiary bnf(String type, String lot) {
		Beneficiary b = new Beneficiary();
		b.setBnfType(type);
		b.setBnfGrade("1");
		b.setBnfLot(lot);
		return b;
	}

	@Test
	public void beneficiarySharesOfAGradeMustTotalHundred() {
		// Builds t_code.sqlite with a single bnfgrade row for grade 1, which the error message
		// names.
		new File(Env.DB_PATH).mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(Env.DB_PATH + "t_code.sqlite", null);
		db.execSQL("create table if not exists t_code (code_type TEXT, code TEXT, code_name TEXT, reserve TEXT, reverse_code TEXT)");
		db.execSQL("delete from t_code where code_type = ?", new Object[] { "bnfgrade" });
		db.execSQL("insert into t_code values (?, ?, ?, '', '')", new Object[] { "bnfgrade", "1", "第一顺序" });
		db.close();

		// Grade-1 shares of type 1 are 60% and 40, adding to 100 with the percent sign accepted;
		// the type-2 beneficiary is counted apart, and null means the list passes.
		assertNull(service.checkBeneficiary(Arrays.asList(bnf("1", "60%"), bnf("1", "40"), bnf("2", "100"))));
		// 60 plus 30 gives 90, so the rule's message comes back.
		assertEquals("身故受益人中受益顺序为1的受益人受益比例之和不为100%",
				service.checkBeneficiary(Arrays.asList(bnf("1", "60"), bnf("1", "30"))));
	}

	/** Saves the application and puts one image under IMAGES/<id>/01 as the image step does. */
	private ApplyVO savedWithImage() throws Exception {
		ApplyVO apply = apply();
		service.insertOrUpdate(apply);
		File dir = new File(Env.IMAGES + apply.getId() + "/01");
		dir.mkdirs();
		// A text file serves as the image; the submission test relies on any file under 01 being
		// enough.
		FileWriter w = new FileWriter(new File(dir, "note.txt"));
		w.write("id card");
		w.close();
		return apply;
	}

	@Test
	public void newBusinessIsSubmittedWithItsImages() throws Exception {
		// Both submissions need the server running.
		EsalesServer.ensureRunning();
		ApplyVO apply = savedWithImage();

		ApplyResponse response = service.commitApply(apply);

		// 200 with state "0" and an apply number is an accepted submission; the images are zipped
		// to IMAGES/<id>.zip next to their folder.
		assertEquals("200", response.errorCode);
		assertEquals("0", response.getState());
		assertNotNull(response.getApplyNo());
		assertTrue(new File(Env.IMAGES + apply.getId() + ".zip").exists());
	}

	@Test
	public void newBusinessWithoutImagesIsRefused() throws Exception {
		EsalesServer.ensureRunning();

		// An application never saved has no image folder, and the server answers 206.
		ApplyResponse response = service.commitApply(apply());

		assertEquals("206", response.errorCode);
	}
}
