/*
 * Callback an Attribute's owner supplies to answer a per-form yes/no question.
 */
package com.cyderia.esales.client.product.model;

public interface AttributeContainer {

	//要显示的转换成true，否则false
	public boolean isTrue(Attribute attribute, String formID);
}
