/*
 * Evaluates rules: each Rule holds RuleIf nodes whose test and return clauses are expression
 * strings. ${id} placeholders are replaced with ProductPool service-variable values, and
 * ExpressionTools then evaluates the text against the current object under the name that
 * getExeObjectName gives. That object lives in a field, so checkRuleList, checkDataRuleList or
 * checkRule(r, obj) must set it before doIfNode and doExp read it, and checks on different objects
 * must not interleave on one instance.
 */
package com.cyderia.esales.client.rulecheck;

import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.product.model.Rule;
import com.cyderia.esales.client.product.model.RuleIf;
import com.cyderia.esales.client.product.service.ProductPool;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.model.Insurance;
import com.cyderia.esales.client.pub.ExpressionTools;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseRuleCheck {
	/**
	 * Set by checkRuleList, checkDataRuleList and checkRule with a non-null object; checkRule(r)
	 * reuses whatever was set last.
	 */
	private Object exeExpressionObject;
	private String LOG_TAG = BaseRuleCheck.class.toString();

	public abstract MessageWrapper execute(Object obejct, List<Rule> ruleList);

	/**
	 * Returns null for a null list; otherwise one Message per rule, skipping only null rules,
	 * since checkRule returns null just for those.
	 */
	public List<Message> checkRuleList(Object obj, List<Rule> ruleList) {
		if (ruleList != null) {
			exeExpressionObject = obj;
			List<Message> msgList = new ArrayList<Message>();
			Message msg = new Message();
			Message tempMsg;
			for (Rule r : ruleList) {
				tempMsg = checkRule(r);
				if (tempMsg != null) {
					msgList.add(tempMsg);
				}
			}
			return msgList;
		}
		return null;
	}

	/**
	 * Each non-null result is kept, and its valid flag is recomputed from the rule's return value
	 * and the insurance's current value. insuranceBO must be non-null because the first log line
	 * reads it.
	 */
	public List<Message> checkDataRuleList(InsuranceBO insuranceBO, List<Rule> ruleList) {
		LogUtils.logDebug(
				getClass(),
				"checkInitDataRule(" + insuranceBO.getInsurance().getProductCode() + ") dataRuleList size is: "
						+ (ruleList == null ? 0 : ruleList.size()));
		if (ruleList != null) {
			exeExpressionObject = insuranceBO;
			Insurance insurance = insuranceBO.getInsurance();
			List<Message> msgList = new ArrayList<Message>();
			Message msg = new Message();
			Message tempMsg;
			InterpreterWrapper inWrapper = new InterpreterWrapper();

			for (Rule r : ruleList) {
				LogUtils.logDebug(getClass(), "checkInitDataRule is : " + r.getId());
				tempMsg = checkRule(r);
				if (tempMsg != null) {
					String value = "";
					String flag = "";
					String ruleId = r.getId();
					String valueMethod = "";

					// "initCascade" is tested first because it also starts with "init"; the other
					// order would turn "initCascadeAge" into "CascadeAge" instead of "Age".
					if (ruleId.startsWith("initCascade")) {
						valueMethod = ruleId.substring(11);
					} else if (ruleId.startsWith("init")) {
						valueMethod = ruleId.substring(4);
					}
					// For ids with neither prefix, value and flag stay empty, so such messages
					// always end valid.
					if (valueMethod != null && !valueMethod.equals("")) {
						String flagMethod = valueMethod + "Flag";
						try {
							value = inWrapper.evalGet(valueMethod, insurance);
						} catch (Exception e) {
							LogUtils.logError(LOG_TAG, "checkDataRuleList evalGet " + valueMethod + " error: "
									+ e.getMessage());
							value = "";
						}
						try {
							flag = inWrapper.evalGet(flagMethod, insurance);
						} catch (Exception e) {
							LogUtils.logError(LOG_TAG, "checkDataRuleList evalGet " + flagMethod + " error: "
									+ e.getMessage());
							flag = "";
						}
					}

					LogUtils.logDebug(getClass(), "checkInitDataRule " + ruleId + " returnValue is: "
							+ tempMsg.getReturnValue());
					LogUtils.logDebug(getClass(), "checkInitDataRule " + ruleId + " value is: " + value);

					// An empty return value means there is no list of allowed values, so the
					// current value is accepted.
					if (tempMsg.getReturnValue() == null || tempMsg.getReturnValue().equals("")) {
						LogUtils.logDebug(getClass(), "checkInitDataRule " + ruleId + " returnValue is null");
						tempMsg.setValid(true);
					} else {
						// The return value lists the allowed values: a message stays valid when it
						// contains the current value, plus ":flag" when flag is non-empty; for
						// value "15" and return "10:Y" it becomes invalid.
						if (value == null
								|| value.equals("")
								|| tempMsg.getReturnValue()
										.contains(value + (flag == null || flag.equals("") ? "" : (":" + flag)))) {
							tempMsg.setValid(true);
						} else {
							tempMsg.setValid(false);
						}
					}
					msgList.add(tempMsg);
				}
			}
			return msgList;
		}
		return null;
	}

	public Message checkRule(Rule r) {
		return checkRule(r, null);
	}

	/**
	 * Walks the nodes in order and stops at the first whose test holds, returning its message; if
	 * none holds, the result is the last node's message with continued set to true. A rule with no
	 * nodes yields a fresh Message, and a null rule yields null.
	 */
	public Message checkRule(Rule r, Object object) {
		if (object != null) {
			exeExpressionObject = object;
		}
		Message msg = null;
		if (r != null) {
			LogUtils.logDebug(LOG_TAG, "checkRule: " + r.getId());
			msg = new Message();
			List<RuleIf> ruleIfList = r.getRuleIfList();
			if (ruleIfList != null && ruleIfList.size() > 0) {
				for (RuleIf node : ruleIfList) {
					msg = doIfNode(node);
					if (!msg.isContinued()) {
						break;
					}
				}
			}
		}
		return msg;
	}

	/**
	 * A failing placeholder substitution or expression is logged, and the fresh Message is kept.
	 * When the test holds, child nodes are evaluated but the message returned is still this
	 * node's, and only a leaf node's return clause replaces it. continued false then stops
	 * checkRule at this node, even if the return expression yields "false".
	 */
	protected Message doIfNode(RuleIf ruleIf) {
		Message validator = new Message();
		String testClause = ruleIf.getTestClause();
		LogUtils.logDebug(LOG_TAG, "doIfNode testClause is: " + testClause);
		if (testClause != null && !testClause.equals("")) {
			try {
				testClause = expressionHandle(testClause);
				validator = doExp(testClause);
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError(LOG_TAG, "doIfNode error:" + e.getMessage());
			}
		}
		if (validator.isValid() == true) {
			validator.setMsg(ruleIf.getMessage());
			List<RuleIf> childRuleIfs = ruleIf.getChildRuleIfList();
			if (childRuleIfs != null && childRuleIfs.size() > 0) {
				for (RuleIf r : childRuleIfs) {
					doIfNode(r);
				}
			} else {
				String returnValue = ruleIf.getReturnClause();
				if (returnValue != null && !returnValue.equals("")) {
					validator = doReturn(returnValue);
					validator.setMsg(ruleIf.getMessage());
				}
			}
			validator.setContinued(false);
		} else {
			validator.setContinued(true);
		}
		LogUtils.logDebug(LOG_TAG, "doIfNode testClause result: " + validator.isValid());
		return validator;
	}

	/**
	 * If placeholder substitution throws, a fresh Message is returned in place of a result.
	 */
	protected Message doReturn(String returnValue) {
		Message validator;
		try {
			validator = doExp(expressionHandle(returnValue));
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, "doReturn error: " + e.getMessage());
			validator = new Message();
		}
		return validator;
	}

	/**
	 * 表达式处理 ${mainobj.Proposal.ProposalBackUp.IndexTotal} --> 10
	 */
	private String expressionHandle(String ex) throws Exception {
		// Each ${id} is replaced with the value of the service variable of that id, and unknown
		// ids become empty; for example "${a} > 3" with a = "10" becomes "10 > 3". The lazy match
		// makes "${a}+${b}" two separate placeholders.
		if (ex == null || ex.equals("")) {
			return ex;
		}
		Pattern p = Pattern.compile("[$][{](.*?)[}]");
		Matcher m = p.matcher(ex);
		while (m.find()) {
			String temp = m.group(0);
			String id = temp.substring(2, temp.length() - 1);
			String afterUpdate = "";
			Item item = ProductPool.getServiceVariableByID(id);
			if (item != null) {
				afterUpdate = item.getValue();
			}
			ex = ex.replace(temp, afterUpdate);
		}
		return ex;
	}

	/**
	 * "true" or "false" sets the valid flag, any other text becomes the return value (e.g.
	 * "10:Y"), and null becomes an empty return value; on an exception the fresh Message is
	 * returned.
	 */
	protected Message doExp(String expression) {
		Message msg = new Message();
		try {
			String resultTemp = ExpressionTools.executeExpression(expression, getExeObjectName(),exeExpressionObject);			
			if (resultTemp == null) {
				msg.setReturnValue("");
			} else {
				if (resultTemp.equals("true") || resultTemp.equals("false")) {
					msg.setValid(Boolean.valueOf(resultTemp));
				} else {
					msg.setReturnValue(resultTemp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logError(LOG_TAG, "doExp(" + expression + ") error: " + e.getMessage());
		}

		return msg;

	}

	/**
	 * The name under which exeExpressionObject is bound when ExpressionTools evaluates an
	 * expression.
	 */
	abstract protected String getExeObjectName();
}
