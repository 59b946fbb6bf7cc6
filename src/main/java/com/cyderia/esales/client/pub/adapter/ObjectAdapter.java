/*
 * Contract for objects that expose a single String value.
 */
package com.cyderia.esales.client.pub.adapter;

public interface ObjectAdapter {

	public String getObjectValue();
	
}
