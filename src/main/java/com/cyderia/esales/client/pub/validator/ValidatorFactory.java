/*
 * Keeps a static registry from validator type names to class names and builds validators from it.
 * Class initialization parses the definitions resource named by Env.VALIDATOR_CONFIG_NAME, which
 * calls registerValidator for each entry, so the registry is filled before any public method runs.
 * getValidator maps a config's type to a class name and passes it to ObjectFactory, together with
 * the config's params and the target object.
 */
package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.Env;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ValidatorFactory {
	/**
	 * If a name is registered twice, the later class name replaces the earlier one.
	 */
	private static Map<String, String> validators = new HashMap<String, String>();

	static {
		retrieveValidatorDefinitions(Env.VALIDATOR_CONFIG_NAME);
	}

	/**
	 * get validator.
	 * 
	 * @param cfg
	 * @param object
	 * @return Validator
	 */
	public static Validator getValidator(ValidatorConfig cfg, Object object) {
		LogUtils.logDebug(ValidatorFactory.class,
				"getValidator type is: " + cfg.getType());
		// An unregistered type gives a null class name, which is passed on as is.
		String className = lookupRegisteredValidatorType(cfg.getType());
		Validator validator = null;

		try {
			validator = ObjectFactory.buildValidator(className,
					cfg.getParams(), object);
		} catch (Exception e) {
			LogUtils.logDebug(ValidatorFactory.class,
					"There was a problem creating a Validator of type "
							+ className + " : caused by " + e.getMessage());
		}

		return validator;
	}

	/**
	 * register validator.
	 * 
	 * @param name
	 * @param className
	 */
	public static void registerValidator(String name, String className) {
		validators.put(name, className);
	}

	/**
	 * lookup registered validator type.
	 * 
	 * @param name
	 * @return className
	 */
	public static String lookupRegisteredValidatorType(String name) {
		String className = validators.get(name);
		if (className == null) {
			LogUtils.logDebug(ValidatorFactory.class,
					"There is no validator class mapped to the name " + name);
		}
		return className;
	}

	/**
	 * retrieve validator definitions.
	 * 
	 * @param resourceName
	 */
	private static void retrieveValidatorDefinitions(String resourceName) {
		ValidatorParser.parseValidatorDefinitions(resourceName);
	}

	/**
	 * retrieve validator config.
	 * 
	 * @param configXml
	 * @return List<ValidatorConfig>
	 */
	public static List<ValidatorConfig> retrieveValidatorConfig(String configXml) {
		// Reads and parses the resource again on every call; nothing is cached.
		return ValidatorParser.parseValidatorConfigs(configXml);
	}

}
