/*
 * Stores one node of a product's parsed attribute data as a Serializable bean with an optional
 * list of child items. addChild builds the tree, and getIf and getReturn look up a child by id and
 * return its value. getObjectValue and toString both give the name, so lists and adapters show
 * items by name.
 */
package com.cyderia.esales.client.product.model;

import com.cyderia.esales.client.product.cst.ProductXmlExpress;
import com.cyderia.esales.client.pub.adapter.ObjectAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One item of a product attribute: a form option, an interest column, a formula branch. An
 * item with a condition carries it in child items with the ids "if" and "return".
 */
public class Item implements Serializable, ObjectAdapter {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String value;
	private String type;
	private String format;
	private String flag;
	private String parentName;
	/**
	 * Starts at 1 rather than 0, so an item whose offset is never set keeps 1.
	 */
	private int offset = 1;
	private int digit;
	private float columnWidth;
	/**
	 * Stays null until the first addChild, so an item with no children has no list at all.
	 */
	private List<Item> children;

	public void addChild(Item item) {
		// A null item is dropped silently and does not create the list.
		if (item == null)
			return;
		if (children == null)
			children = new ArrayList<Item>();
		children.add(item);
	}

	/**
	 * Returns the value of the first child whose id matches, so a later child with the same id is
	 * never seen. It returns null when there are no children, when nothing matches, or when the
	 * match has a null value. childId must not be null, since equals is called on it.
	 */
	private String getChildValue(String childId) {
		if (children != null) {
			for (Item child : children) {
				if (childId.equals(child.getId()))
					return child.getValue();
			}
		}
		return null;
	}

	public String getIf() {
		return getChildValue(ProductXmlExpress.IF);
	}

	public String getReturn() {
		return getChildValue(ProductXmlExpress.RETURN);
	}

	/**
	 * Returns the name, which is null if setName was never called.
	 */
	@Override
	public String getObjectValue() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getDigit() {
		return digit;
	}

	public void setDigit(int digit) {
		this.digit = digit;
	}

	public float getColumnWidth() {
		return columnWidth;
	}

	public void setColumnWidth(float columnWidth) {
		this.columnWidth = columnWidth;
	}
}
