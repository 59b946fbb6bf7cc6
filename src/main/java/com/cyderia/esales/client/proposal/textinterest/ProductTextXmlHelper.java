/*
 * Loads a product tip XML file through XmlHelper and returns the first interestText element's text
 * as the benefit template. The constructor parses the given path, so a missing or malformed file
 * fails there, not in getInterestText.
 */
package com.cyderia.esales.client.proposal.textinterest;

import com.cyderia.esales.client.pub.xml.XmlHelper;

import org.w3c.dom.NodeList;

/**
 * Reads a product's benefit-text file (&lt;id&gt;_tip.xml): the template is the text of its first
 * interestText element.
 */
public class ProductTextXmlHelper extends XmlHelper {

	public ProductTextXmlHelper(String tipFilePath) throws Exception {
		super(tipFilePath);
	}

	public String getInterestText() throws Exception {
		NodeList nodeList = getNodes("//interestText");
		// With no interestText element the template is an empty string, never null.
		if (nodeList == null || nodeList.getLength() == 0) {
			return "";
		}
		return nodeList.item(0).getTextContent();
	}
}
