/*
 * Validates a Beneficiary bean with the APPLY_BENEFICIARY_FIELD_VALIDATOR rule set through
 * ValidatorUtils and reads the outcome from a ValidationMessageWrapper. Only the ID type and
 * number change between tests. This shows that the ID card check both rejects a bad check
 * character and is skipped for another ID type.
 */
package com.cyderia.esales.client.pub.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.apply.vo.Beneficiary;
import com.cyderia.esales.client.pub.ValidatorsCst;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** A beneficiary checked against validators/Apply-Beneficiary-validation.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValidatorUtilsTest {

	/** A resident ID card: born 1949-12-31, female (even sequence digit), check character X. */
	private static final String ID_NO = "11010519491231002X";

	/**
	 * Every field except idType and idNo is fixed, so those two alone decide whether validation
	 * passes.
	 */
	private Beneficiary beneficiary(String idType, String idNo) {
		Beneficiary b = new Beneficiary();
		b.setRealName("张三");
		b.setSex("1");
		b.setBirthday("1949-12-31");
		b.setIdType(idType);
		b.setIdNo(idNo);
		b.setRelationToInsured("01");
		b.setBnfLot("100");
		return b;
	}

	@Test
	public void validBeneficiaryPasses() throws Exception {
		ValidationMessageWrapper result = ValidatorUtils.validate(ValidatorsCst.APPLY_BENEFICIARY_FIELD_VALIDATOR,
				beneficiary("0", ID_NO));
		assertTrue(result.isValid());
	}

	@Test
	public void wrongCheckCharacterFails() throws Exception {
		ValidationMessageWrapper result = ValidatorUtils.validate(ValidatorsCst.APPLY_BENEFICIARY_FIELD_VALIDATOR,
				beneficiary("0", "110105194912310021"));
		assertFalse(result.isValid());
		// A list with exactly one message also proves that no other rule on the bean failed.
		assertEquals(Collections.singletonList("身份证号码有误，请重新确认!"), result.getInvalidMessages());
	}

	@Test
	public void idCardRuleAppliesOnlyToIdCardType() throws Exception {
		// The idcard validator's <if> (BeanShell) skips it for a passport ("1").
		ValidationMessageWrapper result = ValidatorUtils.validate(ValidatorsCst.APPLY_BENEFICIARY_FIELD_VALIDATOR,
				beneficiary("1", "110105194912310021"));
		assertTrue(result.isValid());
	}
}
