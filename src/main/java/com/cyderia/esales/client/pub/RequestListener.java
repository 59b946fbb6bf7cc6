/*
 * Callback pair for a request: one method receives the response text, the other the error text.
 */
package com.cyderia.esales.client.pub;

public interface RequestListener {
	
	public void responseResult(String response);
	
	public void responseException(String errorInfo);
}
