package com.cyderia.esales.client.view;

/**
 * A code-table entry: key (code), value (name shown) and reserve (a marker such as "Y" for a
 * preset option).
 */
public class ItemView extends BaseItem {

	private String key;

	private String value;

	private String reserve;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getReserve() {
		return reserve;
	}

	public void setReserve(String reserve) {
		this.reserve = reserve;
	}

	/** The text shown in lists and spinners. */
	@Override
	public String toString() {
		return value;
	}
}
