/*
 * Runs a rule list against an application object, which expressions see as "mainobj", and wraps
 * the messages in a MessageWrapper.
 */
package com.cyderia.esales.client.rulecheck;

import com.cyderia.esales.client.product.model.Rule;

import java.util.List;

public class ApplyRuleCheck extends BaseRuleCheck {

	@Override
	public MessageWrapper execute(Object applyBO, List<Rule> ruleList) {
		MessageWrapper mw = new MessageWrapper();
		mw.setMsgList(checkRuleList(applyBO, ruleList));
		return mw;
	}

	@Override
	protected String getExeObjectName() {
		return "mainobj";
	}

}
