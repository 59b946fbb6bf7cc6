/*
 * Overrides how a formula attribute becomes a six-place decimal string, choosing by its type.
 * "sql" queries the product database for two rates and applies a tiered charge per thousand of the
 * insured amount. "exp" evaluates expression items in an interpreter with insuranceBO bound.
 * "method" calls a method of this object by name through reflection. Every missing, empty, failing
 * or unmatched case returns ZERO_INTEREST rounded to six places.
 */
package com.cyderia.esales.client.proposal.compute;

import android.content.Context;

import com.cyderia.esales.client.product.model.Attribute;
import com.cyderia.esales.client.product.model.Item;
import com.cyderia.esales.client.proposal.bo.InsuranceBO;
import com.cyderia.esales.client.proposal.dao.impl.ComputeDaoImpl;
import com.cyderia.esales.client.pub.Executor;
import com.cyderia.esales.client.pub.InterpreterWrapper;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class Compute_121714 extends BaseCompute {
	/**
	 * The tag is built from BaseCompute, so log lines from this class carry the base class name.
	 */
	private String LOG_TAG = BaseCompute.class.toString();

	@Override
	protected String computeAttribute(Attribute attribute,
			InsuranceBO insuranceBO, Context context) {
		// A null attribute or a missing or empty type gives ZERO_INTEREST without touching the
		// database.
		if (attribute == null || attribute.getType() == null
				|| attribute.getType().equals(""))
			return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
					6);
		if (attribute.getType().equals("sql")) {
			String sql = attribute.getValue();
			if (sql != null && !sql.equals("")) {
				sql = ComputeHelper.replaceVariableValue(sql, insuranceBO);
			}
			LogUtils.logDebug(LOG_TAG, sql);
			LogUtils.logDebug(LOG_TAG, "computeSQL productDB is: "
					+ insuranceBO.getProduct().getDBPath());
			// The product's own database file, found through getDBPath, is opened for each call.
			ComputeDaoImpl dao = new ComputeDaoImpl(context, insuranceBO.getProduct().getDBPath());
			List<Map<String, String>> rows = dao.query2MapList(sql, null);
			double value = 0,rate1 = 0,rate2 = 0;
			double money = Double.valueOf(insuranceBO.getInsurance().getAmount());
			// If several rows hold rate1 or rate2, the last one read wins. No rows leave both
			// rates at 0, so the value is 0.
			for (Map<String, String> map : rows) {
				if(map.containsKey("rate1")) {
					rate1 = Float.valueOf(map.get("rate1"));
				}
				if(map.containsKey("rate2")) {
					rate2 = Float.valueOf(map.get("rate2"));
				}
			}
			// The first 5000 is charged at rate1 per thousand and the rest at rate2, with 5*rate1
			// being the charge on that first 5000. An amount of 8000 with rate1 2 and rate2 1.5
			// gives 3*1.5 + 5*2 = 14.5.
			if (money <= 5000) {
				value = (money / 1000) * rate1;
			} else {
				value = (((money - 5000) / 1000) * rate2) + 5 * rate1;
			}

			return NumberUtils.round2str(new BigDecimal(value), 6);
		} else if (attribute.getType().equals("exp")) {
			List<Item> itemList = attribute.getItemList();
			if (itemList != null && itemList.size() > 0) {
				for (int i = 0; i < itemList.size(); i++) {
					Item item = itemList.get(i);
					String ifNode = item.getIf();
					LogUtils.logDebug(BaseCompute.class, "computeAmount exp ifNode is: " + ifNode);
					// The first item without a condition ends the loop, returning whatever its
					// expression leaves in "result". Items after it are never checked.
					if (ifNode == null || ifNode.equals("")) {
						String expNode = item.getValue();
						LogUtils.logDebug(BaseCompute.class,
								"computeAmount exp value is: " + expNode);
						expNode = ComputeHelper.replaceVariable(expNode);
						try {
							InterpreterWrapper ip = new InterpreterWrapper();
							
							ip.set("insuranceBO", insuranceBO);
							ip.eval(expNode, true);
							
							return NumberUtils.round2str(ip.getBigDecimal("result"),
									6);
						}catch (Exception e) {
							e.printStackTrace();
							return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
									6);
						}
					} else {
						ifNode = ComputeHelper.replaceVariable(ifNode);
						try {
							InterpreterWrapper ip = new InterpreterWrapper();
						
							ip.set("insuranceBO", insuranceBO);
							ip.eval(ifNode, true);
							
							boolean ifResult = ip.getBoolean("result");
							// A false condition moves on to the next item. If no item returns,
							// control falls through to the final ZERO_INTEREST return.
							if (ifResult) {
								String returnNode = item.getReturn();
								LogUtils.logDebug(BaseCompute.class,
										"computeAmount exp returnNode is: " + returnNode);
								returnNode = ComputeHelper.replaceVariable(returnNode);
								if (returnNode == null || returnNode.equals("")) {
									return NumberUtils.round2str(new BigDecimal(
											ComputeCst.ZERO_INTEREST),
											6);
								} else {
									InterpreterWrapper returnIp = new InterpreterWrapper();
									returnIp.set("insuranceBO", insuranceBO);
									returnIp.eval(returnNode, true);
									return NumberUtils.round2str(returnIp.getBigDecimal("result"),
											6);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
									6);
						}
					}
				}
			} else {
				return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
						6);
			}
		} else if (attribute.getType().equals("method")) {
			// Looks up a method on this object named by the attribute value and taking one
			// InsuranceBO. Its return value is converted through toString into a BigDecimal.
			Method method = Executor.findMethod(
					this, attribute.getValue(), new Class[]{InsuranceBO.class});
			if (method != null) {
				try {
					return NumberUtils.round2str(new BigDecimal((Executor
							.executeMethod(this, method, insuranceBO))
							.toString()),
							6);
				} catch (Exception e) {
					e.printStackTrace();
					return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
							6);
				}
			} else {
				return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),
						6);
			}
		}
		 // Reached for an unknown type, or when no "exp" item produced a value.
		 return NumberUtils.round2str(new BigDecimal(ComputeCst.ZERO_INTEREST),6);
	}

}
