package com.cyderia.esales.client.pub;

import bsh.EvalError;
import bsh.Interpreter;

import com.cyderia.esales.client.pub.utils.BeanUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;
import com.cyderia.esales.client.pub.utils.NumberUtils;

import java.math.BigDecimal;

/**
 * 查询表达式帮助类
 */
public class InterpreterWrapper extends Interpreter {

	/** 默认的结果变量名 */
	public static final String PROP_REUSULT = "result";

	/**
	 * 获取字符串值
	 * 
	 * @param name
	 *            字段名称
	 * @return 返回字符串值
	 */
	public String getString(String name) throws EvalError {
		Object object = super.get(name);
		// A missing variable reads as "", so an unset result is indistinguishable from an empty
		// string.
		return String.valueOf(object == null ? "" : object.toString());
	}

	/**
	 * 获取boolean值
	 * 
	 * @param name
	 *            字段名称
	 * @return 返回boolean
	 */
	public boolean getBoolean(String name) throws EvalError {
		Object object = super.get(name);
		// Any text other than "true", ignoring case, reads as false, including a missing variable.
		return Boolean.valueOf(object == null ? "false" : object.toString());
	}

	/**
	 * 获取int 值
	 * 
	 * @param name
	 *            int类型
	 * @return 返回 int型
	 */
	public int getInt(String name) throws EvalError {
		Object object = super.get(name);
		// A missing variable reads as 0; a non-integer value such as "2.5" throws
		// NumberFormatException.
		return Integer.parseInt(object == null ? "0" : object.toString());
	}

	/**
	 * 获取 BigDecimal类型
	 * 
	 * @param name
	 *            类型名称
	 * @return 返回 BigDecimal类型
	 */
	public BigDecimal getBigDecimal(String name) throws EvalError {
		Object object = super.get(name);
		// The value is parsed from its text form, so a double such as 0.1 keeps its printed digits
		// rather than its binary value.
		return new BigDecimal(object == null ? "0" : object.toString());
	}

	/**
	 * 获取Double类型
	 * 
	 * @param name
	 *            Double类型
	 * @return 返回Double类型
	 */
	public Double getDouble(String name) throws EvalError {
		Object object = super.get(name);
		// A missing variable reads as 0 and non-numeric text throws NumberFormatException before
		// rounding.
		double value = Double.parseDouble(object == null ? "0" : object
				.toString());
		return NumberUtils.round(value);
	}

	/**
	 * 解析计算表达式，并返回计算结果
	 * 
	 * @param expression
	 *            表达式
	 * @param isComputed
	 *            是否需要计算
	 * @return 计算结果
	 */
	public Object eval(String expression, boolean isComputed) throws EvalError {
		String expr = expression;
		Object result = null;
		if (isComputed) {
			// The parentheses keep operator precedence inside the expression, e.g. "1+2" becomes
			// result=(1+2) and stores 3.
			expr = PROP_REUSULT + "=" + "(" + expression
					+ ")";
		}
		LogUtils.logDebug("eval",expr);
		// Without isComputed the text runs unchanged and nothing is stored in result.
		result = super.eval(expr);
		return result;
	}

	/**
	 * 执行get方法
	 * 
	 * @param methodName
	 *            方法名
	 * @param obj
	 *            对象实例
	 * @return 返回结果
	 */
	public String evalGet(String methodName, Object obj) throws EvalError {
		String result = null;
		LogUtils.logDebug(InterpreterWrapper.class,"evalGet methodName is" + methodName);
		try {
			Object objResult = BeanUtils.getPropertyValue(obj, methodName);
			// A null property value returns null rather than "".
			if (objResult != null) {
				LogUtils.logDebug(InterpreterWrapper.class,"evalGet result is:" + objResult);
				 result = objResult.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reflection failures are rethrown as EvalError so callers handle one exception type.
			throw new bsh.EvalError(e.getMessage(), null, null);
		}
		return result;
	}

	/**
	 * 执行方法set
	 * 
	 * @param methodName
	 *            set 方法名
	 * @param value
	 *            值对象
	 * @param obj
	 *            对象实例
	 */
	public void evalSet(String methodName, String value, Object obj)
			throws EvalError {
		LogUtils.logDebug(InterpreterWrapper.class,"evalSet methodName is:" + methodName);
		LogUtils.logDebug(InterpreterWrapper.class,"evalSet value is:" + value);
		try{
		    BeanUtils.setPropertyValue(obj, methodName, value);
		}catch(Exception e){
			 e.printStackTrace();
			 throw new bsh.EvalError(e.getMessage(), null, null);
		}
	}

	/**
	 * Get方法表达式格式化
	 * 
	 * @param methodName
	 *            方法名称
	 * @param isUp
	 *            是否区分大小写
	 * @return 以obj.get...() 为格式的字符串
	 */
	private String formatGetMethod(String methodName, boolean isUp) {
		StringBuilder sb = new StringBuilder();
		if (isUp) {// 区分大小
			// For "userOID" this builds "obj.getUserOID()"; an empty name throws on substring.
			sb.append("obj.").append("get")
					.append(methodName.substring(0, 1).toUpperCase())
					.append(methodName.substring(1));
		} else {
			sb.append("obj.").append(methodName);
		}
		sb.append("()");
		return sb.toString();
	}

	/**
	 * Set方法表达式格式化
	 * 
	 * @param methodName
	 *            set 方法名
	 * @param value
	 *            值对象
	 * @param isUp
	 *            是否区分大写
	 * @return 以obj.set...() 为格式的字符串，如(obj.setUserOID("0x123456"))
	 */
	private String formatSetMethod(String methodName, String value,
			boolean isUp) {
		StringBuilder sb = new StringBuilder();
		if (isUp) {
			sb.append("obj.").append("set")
					.append(methodName.substring(0, 1).toUpperCase())
					.append(methodName.substring(1));
		} else {
			sb.append("obj.").append(methodName);
		}
		// The value is put between quotes without escaping, so a quote inside it breaks the
		// generated call.
		sb.append("(\"").append(value).append("\")");
		return sb.toString();
	}

}
