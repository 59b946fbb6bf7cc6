package com.cyderia.esales.client.pub;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.cyderia.esales.client.pub.utils.LogUtils;

/**
 * 处理表达式工具
 */
public class ExpressionTools {

	private static final String PROP_RESULT = "result";

	/**
	 * 执行数学表达式
	 * 
	 * @param expression
	 * @param round
	 *            精度
	 * @return 计算结果
	 */
	public static String executeMathExp(String expression, int round) {
		String str = "0";
		// Empty or null input yields "0", the same text a failed evaluation returns, so callers
		// cannot tell the two apart.
		if (expression == null || expression.equals("")) {
			return str;
		}
		try {
			InterpreterWrapper ip = new InterpreterWrapper();
			// The expression is wrapped as result=(...), so it must be a single expression, not
			// statements.
			ip.eval(expression, true);
			// The value from getDouble is rounded to the precision given by round; a round of 0
			// means the template gave none, and getDouble's rounding then stands.
			double result = ip.getDouble(PROP_RESULT);
			str = String.valueOf(round > 0 ? BigDecimal.valueOf(result)
					.setScale(round, RoundingMode.HALF_UP).doubleValue() : result);
		} catch (Exception e) {
			LogUtils.logError(ExpressionTools.class.toString(),
					"executeCompExp(...):" + e.getMessage());
		}
		return str;
	}

	/**
	 * 执行表达式
	 * 
	 * @param expression
	 *            表达式
	 * @param expObj
	 *            表达式当中的对象
	 * @param obj
	 *            对象的实例
	 * @return 执行结果
	 */
	public static String executeExpression(String expression, String expObj,
			Object obj) {
		String str = "";
		// Empty input and any evaluation failure both give "", not null.
		if (expression == null || expression.equals("")) {
			return str;
		}
		try {
			InterpreterWrapper ip = new InterpreterWrapper();
			// The object is bound under the name expObj, so the expression must refer to it by
			// exactly that name.
			ip.set(expObj, obj);
			ip.eval(expression, true);
			str = ip.getString(PROP_RESULT);
		} catch (Exception e) {
			LogUtils.logError(ExpressionTools.class.toString(),
					"executeExpression error:" + e.getMessage());
			e.printStackTrace();
		}
		return str;
	}
}
