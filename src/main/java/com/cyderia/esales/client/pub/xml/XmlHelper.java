/*
 * Parses an XML file or stream into a DOM once, at construction, and answers XPath node-set
 * queries against it. Subclasses can reach the parsed document directly.
 */
package com.cyderia.esales.client.pub.xml;

import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * An XML document read into a DOM and queried by XPath.
 */
public class XmlHelper {

	protected Document document;

	/** Reads the file at xmlPath. */
	public XmlHelper(String xmlPath) throws Exception {
		InputStream is = new FileInputStream(xmlPath);
		try {
			load(is);
		} finally {
			// Closing in finally releases the file even when parsing throws.
			is.close();
		}
	}

	/** Reads the whole stream and closes it. */
	public XmlHelper(InputStream is) throws Exception {
		try {
			load(is);
		} finally {
			is.close();
		}
	}

	private void load(InputStream is) throws Exception {
		// The factory keeps its defaults, so the parser is not namespace-aware.
		document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
	}

	public NodeList getNodes(String xpath) throws Exception {
		// A new XPath object is made on each call. An expression whose result is not a node-set
		// throws XPathExpressionException.
		return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, document, XPathConstants.NODESET);
	}
}
