/*
 * Creates validators by class name and fills their properties from a string map, resolving ${name}
 * placeholders against a context object. buildValidator loads the class, instantiates it and
 * passes it to setProperties, which writes each map entry as a bean property.
 */
package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.utils.BeanUtils;
import com.cyderia.esales.client.pub.utils.ClassLoaderUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ObjectFactory implements Serializable {
	/**
	 * get class.
	 * 
	 * @param className
	 * @return
	 * @throws ClassNotFoundException
	 */
	public static Class getClassInstance(String className)
			throws ClassNotFoundException {
		return ClassLoaderUtils.loadClass(className, null);
	}

	/**
	 * build bean.
	 * 
	 * @param clazz
	 * @return
	 * @throws Exception
	 */
	public static Object buildBean(Class clazz) throws Exception {
		// Needs a public no-argument constructor.
		return clazz.newInstance();
	}

	/**
	 * build validator.
	 * 
	 * @param className
	 * @param params
	 * @param object
	 * @return
	 * @throws Exception
	 */
	public static Validator buildValidator(String className, Map params,
			Object object) throws Exception {
		// The loaded class must implement Validator, otherwise the cast throws ClassCastException.
		Validator validator = (Validator) buildBean(getClassInstance(className));
		setProperties(validator, params, object);
		return validator;
	}

	/**
	 * set properties.
	 * 
	 * @param bean
	 * @param props
	 * @param object
	 * @throws Exception
	 */
	public static void setProperties(Object bean, Map props, Object object)
			throws Exception {
		if (props != null) {
			Iterator i = props.entrySet().iterator();

			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				// Keys and values must be Strings, or the casts throw ClassCastException.
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				Object propValue = value;
				// Null and empty values are written unchanged.
				if (value != null && !value.equals("")) {
					Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
					Matcher matcher = pattern.matcher(value);
					// Only the first placeholder counts, and it replaces the whole value with the
					// resolved object, which keeps its type. For example, "a${x}b" becomes the
					// value of property x of object, not a string.
					if (matcher.find()) {
						String variable = matcher.group(0);
						String variableName = variable.substring(2,
								variable.length() - 1);
						try {
							if (SystemParam.SYSTEM_PARAM_CURRENT_DATE
									.equals(variableName)) {
								Date obj = new Date(System.currentTimeMillis());
								propValue = obj;
							} else {
								propValue = BeanUtils.getPropertyValue(object,
										variableName);
							}
						} catch (NoSuchFieldException e) {
							e.printStackTrace();
						}
					}
				}
				BeanUtils.setPropertyValue(bean, key, propValue);
			}
		}
	}

}
