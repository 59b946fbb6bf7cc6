/*
 * XML helper for validator definition files, which map type names to classes; it only forwards its
 * argument to XmlHelper.
 */
package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.xml.XmlHelper;

import java.io.InputStream;

public class ValidatorDefinitionXmlHelper extends XmlHelper {

	public ValidatorDefinitionXmlHelper(String xmlPath) throws Exception {
		super(xmlPath);
	}

	public ValidatorDefinitionXmlHelper(InputStream is) throws Exception {
		super(is);
	}

}
