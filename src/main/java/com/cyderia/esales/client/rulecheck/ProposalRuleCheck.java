/*
 * Runs a rule list against a proposal object, which expressions see as "mainobj", and wraps the
 * messages in a MessageWrapper.
 */
package com.cyderia.esales.client.rulecheck;

import com.cyderia.esales.client.product.model.Rule;

import java.util.List;

public class ProposalRuleCheck extends BaseRuleCheck {

	@Override
	public MessageWrapper execute(Object proposalBO, List<Rule> ruleList) {
		MessageWrapper mw = new MessageWrapper();
		mw.setMsgList(checkRuleList(proposalBO, ruleList));
		return mw;
	}

	@Override
	protected String getExeObjectName() {
		return "mainobj";
	}
}
