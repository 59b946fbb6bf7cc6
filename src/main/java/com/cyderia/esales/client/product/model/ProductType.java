/*
 * Pairs a catalogue product type's id and name with the SimpleProduct entries under it, plus a
 * selected flag that defaults to false. The product list is kept as the reference passed in and
 * stays null until set.
 */
package com.cyderia.esales.client.product.model;

import java.io.Serializable;
import java.util.List;

/**
 * A product type of the catalogue with the products listed under it.
 */
public class ProductType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private boolean selected;
	private List<SimpleProduct> productList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<SimpleProduct> getProductList() {
		return productList;
	}

	public void setProductList(List<SimpleProduct> productList) {
		this.productList = productList;
	}
}
