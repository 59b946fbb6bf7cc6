/*
 * Runs a rule list against a form object, which expressions see as "formObj", and wraps the
 * messages in a MessageWrapper.
 */
package com.cyderia.esales.client.rulecheck;

import com.cyderia.esales.client.product.model.Rule;

import java.util.List;

public class FormRuleCheck extends BaseRuleCheck {


	@Override
	protected String getExeObjectName() {
		return "formObj";
	}
	
	@Override
	public MessageWrapper execute(Object formObj, List<Rule> ruleList) {
		MessageWrapper mw = new MessageWrapper();
		mw.setMsgList(checkRuleList(formObj, ruleList));
		return mw;
	}

}
