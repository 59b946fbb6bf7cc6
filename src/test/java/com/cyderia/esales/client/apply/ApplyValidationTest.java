/*
 * Runs ValidatorUtils over applicant and base-info objects with validator rule files, as the
 * policy step does, and compares the returned messages. One test uses its own rule file to check
 * that quotes in a property value stay inside the string they are spliced into.
 */
package com.cyderia.esales.client.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.apply.vo.Applicant;
import com.cyderia.esales.client.apply.vo.BaseInfo;
import com.cyderia.esales.client.pub.ValidatorsCst;
import com.cyderia.esales.client.pub.validator.ValidationMessageWrapper;
import com.cyderia.esales.client.pub.validator.ValidatorUtils;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The checks the application wizard runs through ValidatorUtils when the policy information step
 * is left (PolicyInputFragment.checkPolicyInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyValidationTest {

	@Test
	public void applicantWithoutPostalAddressIsRefused() throws Exception {
		// Every required field but the postal address is filled, so the address message is the
		// only one returned.
		Applicant applicant = new Applicant();
		applicant.setRealName("张三");
		applicant.setSex("0");
		applicant.setBirthday("1980-05-01");
		applicant.setIdType("1");
		applicant.setIdNo("G12345678");
		applicant.setMobile("13912345678");
		applicant.setOccupationCode("0001001");

		ValidationMessageWrapper result = ValidatorUtils.validate(ValidatorsCst.APPLY_APPLICANT_FIELD_VALIDATOR, applicant);

		assertEquals(Collections.singletonList("请输入投保人通讯地址"), result.getInvalidMessages());
	}

	@Test
	public void bankIsAskedForOnlyWithBankTransfer() throws Exception {
		BaseInfo baseInfo = new BaseInfo();
		// With pay mode "5", no bank is needed and the info passes. With "0", the first message
		// asks for the first-payment bank.
		baseInfo.setPayMode("5");
		assertTrue(ValidatorUtils.validate(ValidatorsCst.APPLY_INSURANCE_INFO_FIELD_VALIDATOR, baseInfo).isValid());

		baseInfo.setPayMode("0");
		assertEquals("请选择首期缴费银行", ValidatorUtils.validate(ValidatorsCst.APPLY_INSURANCE_INFO_FIELD_VALIDATOR, baseInfo)
				.getInvalidMessages().get(0));
	}

	@Test
	public void quotesInAPropertySplicedIntoAConditionStayInItsString() throws Exception {
		Applicant applicant = new Applicant();
		// The address holds double quotes; the result must be the missing-mobile message alone,
		// with no error from the quotes.
		applicant.setPostalAddress("北京市\"东方\"大厦");
		assertEquals(Collections.singletonList("请输入投保人手机号"),
				ValidatorUtils.validate("validators/Quoted-condition-validation.xml", applicant).getInvalidMessages());
	}
}
