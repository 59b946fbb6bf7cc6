/*
 * Hands the path of product.xml under the product definition root to the XmlHelper constructor,
 * which may throw.
 */
package com.cyderia.esales.client.product.service;

import com.cyderia.esales.client.product.cst.ProductCst;
import com.cyderia.esales.client.pub.xml.XmlHelper;

public class ProductXmlHelper extends XmlHelper {

	public ProductXmlHelper() throws Exception {
		super(ProductCst.PRODUCT_DEFINE_ROOT_PATH + "product.xml");
	}
	
}
