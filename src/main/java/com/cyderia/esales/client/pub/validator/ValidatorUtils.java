package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.ExpressionTools;
import com.cyderia.esales.client.pub.utils.BeanUtils;
import com.cyderia.esales.client.pub.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Entry point: loads the config resource on every call and runs each applicable validator.
 */
public class ValidatorUtils {
	/**
	 * validate an object against the validators configured in the given
	 * resource.
	 * 
	 * @param validatorConfigXml
	 * @param object
	 * @return the validation messages, or null if no validator is configured
	 * @throws ValidationException
	 */
	public static ValidationMessageWrapper validate(String validatorConfigXml,
			Object object) throws ValidationException {
		try {
			List<ValidatorConfig> configList = ValidatorFactory
					.retrieveValidatorConfig(validatorConfigXml);
			if (configList == null || configList.isEmpty()) {
				// No config, or a resource that could not be read, means no validation, signalled
				// by null.
				return null;
			}
			ValidationMessageWrapper wrapper = new ValidationMessageWrapper();
			List<ValidationMessage> vmList = new ArrayList<ValidationMessage>();
			for (ValidatorConfig validatorConfig : configList) {
				// A config without an "if" keeps its existing isValid state; with one, the
				// condition is re-evaluated for this object each time.
				if (validatorConfig.getIf() != null
						&& !validatorConfig.getIf().equals("")) {
					String ifClause = replaceVariable(
							validatorConfig.getIf(), object);
					LogUtils.logDebug(ValidatorUtils.class,
							"validate ifClause is: " + ifClause);
					// The condition is evaluated with the object bound as "obj"; only the exact
					// string "true" enables the validator.
					String result = ExpressionTools.executeExpression(ifClause,
							"obj", object);
					LogUtils.logDebug(ValidatorUtils.class,
							"validate ifClause result is: " + result);
					if (result != null && result.equals("true")) {
						validatorConfig.setValid(true);
					} else {
						validatorConfig.setValid(false);
					}

				}
				if (validatorConfig.isValid()) {
					ValidationMessage vm = null;
					Validator validator = ValidatorFactory.getValidator(
							validatorConfig, object);
					if (validator != null) {
						vm = validator.validate(object);
					}
					// Validators that could not be built or return null add nothing, so they never
					// cause failure.
					if (vm != null) {
						vmList.add(vm);
					}
				}
			}
			wrapper.setMsgList(vmList);
			return wrapper;
		} catch (Exception e) {
			// All failures, including parse and expression errors, reach the caller as
			// ValidationException.
			throw new ValidationException(e.getMessage(), e);
		}
	}

	/**
	 * replace the ${...} variables of an express with property values of the
	 * object.
	 * 
	 * @param express
	 * @param object
	 * @return the express with its variables replaced
	 */
	private static String replaceVariable(String express, Object object) {
		Pattern pattern = Pattern.compile("[$][{](.*?)[}]");
		Matcher matcher = pattern.matcher(express);
		// Unlike the params substitution, every ${...} here is replaced textually; a null or
		// missing property becomes "". Backslashes and double quotes in the value are escaped, so a
		// value spliced into a string literal stays inside it.
		while (matcher.find()) {
			String variable = matcher.group(0);
			String variableName = variable.substring(2,
					variable.length() - 1);
			Object variableValue = null;
			try {
				LogUtils.logDebug(ValidatorUtils.class, "replaceVariable name is:"
						+ variableName);
				variableValue = BeanUtils.getPropertyValue(
						object, variableName);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}

			express = express
					.replace(
							variable,
							variableValue == null ? ""
									: variableValue.toString().replace("\\", "\\\\")
											.replace("\"", "\\\""));
		}
		return express;
	}
}
