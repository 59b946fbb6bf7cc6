/*
 * Hands a caller-given XML path to the XmlHelper constructor, which may throw.
 */
package com.cyderia.esales.client.product.service;

import com.cyderia.esales.client.pub.xml.XmlHelper;

public class ProductDetailXmlHelper extends XmlHelper {

	public ProductDetailXmlHelper(String xmlPath) throws Exception {
		super(xmlPath);
	}
	
}
