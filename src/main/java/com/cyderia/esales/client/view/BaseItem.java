/*
 * Abstract contract for an item with a string key and a string value, each readable and writable.
 */
package com.cyderia.esales.client.view;

public abstract class BaseItem {
	abstract public String getValue ();
	
	abstract public String getKey ();

	abstract public void setValue (String value) ;
	
	abstract public void setKey (String key) ;
}
