/*
 * Looks up a public method by name and parameter types on an object's runtime class, then invokes
 * it on that object; findMethod's result is meant to be passed to executeMethod.
 */
package com.cyderia.esales.client.pub;

import com.cyderia.esales.client.pub.utils.LogUtils;

import java.lang.reflect.Method;

/**
 * 根据方法名，获取到相应的方法对象
 * 
 * 
 */
public class Executor {

	/**
	 * 根据方法名获取到方法对象
	 * 
	 * @param methodName
	 * @param arg
	 * @return
	 */
	public static Method findMethod(Object object, String methodName,
			Class[] arg) {
		Method method = null;
		try {
			// getMethod finds only public methods, inherited ones included; on a miss the name is
			// logged and null is returned.
			method = object.getClass().getMethod(methodName, arg);
		} catch (NoSuchMethodException e) {
			LogUtils.logError(Executor.class.toString(),
					"NoSuchMethodException:  " + methodName);
		}
		return method;
	}

	/**
	 * 执行方法
	 * 
	 * @param method
	 * @return
	 * @throws Exception
	 */
	public static Object executeMethod(Object object, Method method,
			Object... parameters) throws Exception {
		// A null method from findMethod makes this throw NullPointerException, so callers must
		// check first.
		return method.invoke(object, parameters);
	}

}
