/*
 * Runs FormRuleCheck over a single rule made of two if-nodes, passing the value under test as
 * formObj. The first node rejects values over 60 with a message. The second has the test clause
 * "true" and no return clause, so any value that gets past the first node reaches it.
 */
package com.cyderia.esales.client.rulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.RuleIf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A rule evaluated by BaseRuleCheck through BeanShell: the first matching if-node decides. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormRuleCheckTest {

	/**
	 * The order in the list matters: tooOld is tried first, and otherwise catches everything
	 * tooOld lets through.
	 */
	private List<Rule> ageRule() {
		RuleIf tooOld = new RuleIf();
		tooOld.setTestClause("formObj > 60");
		tooOld.setReturnClause("false");
		tooOld.setMessage("年龄超过60岁");
		RuleIf otherwise = new RuleIf();
		otherwise.setTestClause("true");
		Rule rule = new Rule();
		rule.setId("age");
		rule.setRuleIfList(Arrays.asList(tooOld, otherwise));
		return Collections.singletonList(rule);
	}

	@Test
	public void matchingNodeReturnsItsMessage() {
		// 70 > 60 matches tooOld, so its "false" return clause makes the result invalid and its
		// message is reported.
		MessageWrapper mw = new FormRuleCheck().execute(Integer.valueOf(70), ageRule());
		assertFalse(mw.isValid());
		assertEquals(Collections.singletonList("年龄超过60岁"), mw.getInvalidMessages());
	}

	@Test
	public void laterNodeDecidesWhenFirstDoesNotMatch() {
		// 30 > 60 fails tooOld, so the "true" node is reached. With no return clause it leaves the
		// result valid.
		assertTrue(new FormRuleCheck().execute(Integer.valueOf(30), ageRule()).isValid());
	}
}
