/*
 * Reads two kinds of classpath XML resources. Definition files list validators/validator elements,
 * whose name and class attributes are registered in ValidatorFactory. Config files list
 * validators/field elements, and each element child of a field becomes one ValidatorConfig with a
 * type, an optional if condition and a parameter map. Both methods catch every exception, print it
 * and debug-log it instead of passing it on.
 */
package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.utils.LogUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ValidatorParser {
	/**
	 * parse validator configs.
	 * 
	 * @param resourceName
	 * @return List<ValidatorConfig>
	 */
	public static List<ValidatorConfig> parseValidatorConfigs(String resourceName) {
		List<ValidatorConfig> configList = null;
		try {
			InputStream inputStream = ValidatorParser.class.getClassLoader()
					.getResourceAsStream(resourceName);
			ValidatorConfigXmlHelper helper = new ValidatorConfigXmlHelper(
					inputStream);
			if (helper != null) {
				// Each matched field supplies its name attribute to all validators nested in it.
				NodeList field = helper.getNodes("//validators/field");
				if (field != null) {
					// The list exists only when the query returns nodes. The result is therefore
					// null on an early failure, but a partly filled list when an error occurs
					// after this point.
					configList = new ArrayList<ValidatorConfig>();
					for (int i = 0; i < field.getLength(); i++) {
						Node fieldNode = field.item(i);
						if (isValidNode(fieldNode)) {
							// A field without a name attribute throws NullPointerException. The
							// outer catch ends the whole parse, keeping the configs gathered so
							// far.
							String fieldName = fieldNode.getAttributes()
									.getNamedItem("name").getNodeValue();
							LogUtils.logDebug(ValidatorParser.class,
									"fieldName is:" + fieldName);
							NodeList fieldValidator = fieldNode
									.getChildNodes();

							if (fieldValidator != null
									&& fieldValidator.getLength() > 0) {
								for (int j = 0; j < fieldValidator.getLength(); j++) {
									Node validatorNode = fieldValidator
											.item(j);
									if (isValidNode(validatorNode)) {
										LogUtils.logDebug(
												ValidatorParser.class,
												"validatorNode name is:"
														+ validatorNode
																.getNodeName());
										LogUtils.logDebug(
												ValidatorParser.class,
												"validatorNode name is:"
														+ validatorNode
																.getNodeType());
										String type = validatorNode
												.getAttributes()
												.getNamedItem("type")
												.getNodeValue();
										// A new map per validator, seeded with fieldName so that
										// ObjectFactory sets the validator's fieldName property.
										Map<String, String> params = new HashMap<String, String>();
										params.put("fieldName", fieldName);
										NodeList paramList = validatorNode
												.getChildNodes();
										ValidatorConfig validatorConfig = new ValidatorConfig();
										if (paramList != null) {
											for (int k = 0; k < paramList
													.getLength(); k++) {
												Node paramNode = paramList
														.item(k);
												if (isValidNode(paramNode)) {
													// A child element named "if" becomes the condition
													// rather than a parameter; every other child maps
													// its element name to its text. For example,
													// children if and max with text "5" give params
													// {fieldName, max="5"} plus the condition. A child
													// named fieldName overrides the seeded value.
													if ("if"
															.equals(paramNode
																	.getNodeName())) {
														validatorConfig
																.setIf(paramNode
																		.getTextContent());
													} else {
														params.put(
																paramNode
																		.getNodeName(),
																paramNode
																		.getTextContent());
													}
												}
											}
										}
										validatorConfig.setType(type);
										validatorConfig.setParams(params);
										configList.add(validatorConfig);
									}
								}
							}

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logDebug(ValidatorParser.class,
					"parseValidatorConfigs error: " + e.getMessage());
		}
		// Null when parsing failed before the field query returned, or when that query returned
		// null.
		return configList;
	}

	/**
	 * parse validator definitions.
	 * 
	 * @param resourceName
	 */
	public static void parseValidatorDefinitions(String resourceName) {
		try {
			InputStream inputStream = ValidatorParser.class.getClassLoader()
					.getResourceAsStream(resourceName);
			ValidatorDefinitionXmlHelper helper = new ValidatorDefinitionXmlHelper(
					inputStream);
			if (helper != null) {
				NodeList nodes = helper
						.getNodes("//validators/validator");
				// A null node list throws here and is caught below, so no definitions are
				// registered.
				for (int i = 0; i < nodes.getLength(); i++) {
					Node validatorNode = nodes.item(i);
					if (isValidNode(validatorNode)) {
						String name = validatorNode.getAttributes()
								.getNamedItem("name").getNodeValue();
						String className = validatorNode.getAttributes()
								.getNamedItem("class").getNodeValue();
						LogUtils.logDebug(ValidatorParser.class, "name is: "
								+ name);
						LogUtils.logDebug(ValidatorParser.class, "class"
								+ className);
						// Entries are registered in document order, so a repeated name keeps the
						// last class.
						ValidatorFactory.registerValidator(name, className);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logDebug(ValidatorParser.class,
					"parseValidatorDefinitions error: " + e.getMessage());
		}
	}

	/**
	 * check a node.
	 * 
	 * @param node
	 * @return if valid, return true, otherwise return false.
	 */
	private static boolean isValidNode(Node node) {
		// Excludes only text and comment nodes; in indented XML these include the whitespace
		// between elements.
		if (node == null) {
			return false;
		}
		if (node.getNodeType() == Node.TEXT_NODE) {
			return false;
		}
		if (node.getNodeType() == Node.COMMENT_NODE) {
			return false;
		}
		return true;
	}
}
