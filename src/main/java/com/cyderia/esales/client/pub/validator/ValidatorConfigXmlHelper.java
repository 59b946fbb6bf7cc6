/*
 * XML helper for validator configuration files, which list validators per field; it only forwards
 * its argument to XmlHelper.
 */
package com.cyderia.esales.client.pub.validator;

import com.cyderia.esales.client.pub.xml.XmlHelper;

import java.io.InputStream;

public class ValidatorConfigXmlHelper extends XmlHelper {

	public ValidatorConfigXmlHelper(String xmlPath) throws Exception {
		super(xmlPath);
	}

	public ValidatorConfigXmlHelper(InputStream is) throws Exception {
		super(is);
	}

}
